/*
 * Runs the listener-side classroom screen: it shows a four-tab menu over one content container,
 * keeps two floating balls on screen (one opens a drawing overlay, the other a full-screen
 * document web view), and joins a messaging connection whose messages drive most of the screen.
 * onCreate binds views, starts the foreground service, builds both ball managers and then
 * registers and connects; every connection callback is moved onto the UI thread. Incoming messages
 * reach changLocalControl, which opens lock, sharing, vote, paper and control screens or downloads
 * whiteboard images. The flags isLockScreen, isPush and islockPush decide when hiddenFloatView and
 * displayFloatView hide or restore the balls, and isShowScrawl and isShowPPT record which overlays
 * are attached so they are removed exactly once.
 */
package com.norvario.education.listening;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.DensityUtil;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.LockActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.broadcast.LockReceiver;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.CloseAfterAnswerMsg;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.FloatMenuCfg;
import com.norvario.education.entity.LockEvent;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.entity.VoteBeanInfo;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatball.FloatPermissionManager;
import com.norvario.education.floatball.MenuItem;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiAddStudentTask;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.httpresponse.AddStudentTaskResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiListeningInfo;
import com.norvario.education.httprequest.localapi.LocalApiRegister;
import com.norvario.education.httprequest.localapi.LocalApiSendPicToTea;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.pushscreen.LocalControlActivity;
import com.norvario.education.pushscreen.LockScreenActivity;
import com.norvario.education.pushscreen.PlayActivity;
import com.norvario.education.service.ForegroundListenService;
import com.norvario.education.student.course.AnswerPaperActivity;
import com.norvario.education.student.course.StudentCourseBlankFragment;
import com.norvario.education.student.course.StudentVoteActivity;
import com.norvario.education.student.performance.PerformanceFragment;
import com.norvario.education.student.whiteboard.StudentWhiteBoardFragment;
import com.norvario.education.teacher.more.MoreFragment;
import com.norvario.education.teacher.student.AboutDialog;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.BackGroudSeletor;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FloatBallCfg;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.utils.XMPPConnectionUtils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.DrawingView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that owns the listening session from onCreate until exitApp calls finish; the overlays
 * it adds through the application-level WindowManager are removed in onDestroy if still attached.
 */
public class ListeningInfoActivity extends BaseFragmentActivity {

    /**
     * Read from the "className" intent extra in onCreate and used only as an argument to the log
     * upload in uploadFileLog.
     */
    private String className;
    /**
     * Read from the "listeningId" intent extra, defaulting to 0 when the extra is missing; passed
     * to LocalControlUtils.StopListeningInfo when the session exits.
     */
    private int listeningId;
    /**
     * Document path set from the payload of EventBus message 5002; createPPT builds the viewer URL
     * from it, and displayFloatView shows the document ball only while it is non-empty.
     */
    private String path;

    private File newFile;
    /**
     * Request code given to startActivityForResult when checkOverlayPermission opens the system
     * overlay-permission screen.
     */
    private static final int REQUEST_CODE = 0x01;
    /**
     * In createFloatView, a ball click sets this and clears clickBoll, and the close button does
     * the reverse, so each click handler acts only when its layout is the one on screen.
     */
    private boolean clickClose = false; //点击关闭按钮
    /**
     * Starts true because createFloatView first adds the collapsed ball layout, so the first ball
     * click is accepted.
     */
    private boolean clickBoll = true; //可以点击球
    private boolean isAddView = false; //是否添加视图
    private WindowManager mWindowManager;
    private WindowManager mPPTWindowManager; //上层PPT浮球
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private LinearLayout mFloatBallLayout;
    /**
     * Inflated once in addPPTFloatMenuItem with no parent; createPPT attaches and removes this
     * same instance, so the web view inside it keeps its state between openings.
     */
    private LinearLayout mPPTLayout; //PPT最上层显示界面

    private boolean isOnline = false;
    /**
     * True only while mTuyaLayout is attached to mWindowManager; every removeView of that layout
     * is guarded by it so the view is never removed when it is not attached.
     */
    private boolean isShowScrawl = false; //是否正在显示涂鸦
    /**
     * 本地锁屏控制Fragment
     */
    private StudentCourseBlankFragment mCourseFragment;
    /**
     * All four tab fragments are created and added together in initView and switched with
     * FragmentUtils.hideAllShowFragment; the whiteboard one is also the target of many control
     * messages.
     */
    private StudentWhiteBoardFragment mStudentWhiteBoardFragment;
    private PerformanceFragment mPerformanceFrag;
    private MoreFragment mMoreFrag;
    /**
     * Number of vote images downloaded so far; downloadVotePic resets it to 0 and the vote screen
     * opens when it equals the list size.
     */
    private int currentNumber;
    private VoteBeanInfo voteBeanInfo;
    /**
     * Collects downloaded vote images in completion order, not in the order of the incoming list,
     * and is passed whole to StudentVoteActivity.
     */
    private ArrayList<VoteBeanInfo> votelist;
    private RelativeLayout mTuyaLayout;
    /**
     * Drawing surface inside mTuyaLayout; createScrawl resets its pen each time the overlay opens,
     * and every close path calls clean and initializePen before removal.
     */
    private DrawingView mDrawingView;
    private ImageButton brush;
    private ImageButton undo;
    private ImageButton screenshot;
    private ImageButton quxiao;

    /**
     * Web view inside mPPTLayout that createPPT loads with the document viewer URL.
     */
    private WebView officeWebView;

    //画笔粗细
    PopupWindow strokePopupWindow;
    RadioGroup strokeColorRG;
    /**
     * Popup size in dp: 165 high and 300 wide, converted with ScreenUtils.dip2px in initStrokePop;
     * the 300 dp width is also the left offset used in landscape by showParamsPopupWindow.
     */
    int strokePupWindowsDPHeight = 165;
    int pupWindowsDPWidth = 300;
    /**
     * Set to 2 in initStrokePop; the stroke popup paths elsewhere also pass the literal 2 as their
     * flag.
     */
    int strokeMode;

    private LinearLayout paint_bar;
    /**
     * Intrinsic width of the circle drawable, taken in initStrokePop; setSeekBarProgress treats it
     * as the 100% pen size.
     */
    private int size;
    /**
     * Set by lockScreen messages or a "lock" LockState cache value and cleared by unlockScreen;
     * read with isPush by hiddenFloatView and displayFloatView.
     */
    private boolean isLockScreen = false;
    /**
     * Set when screen sharing starts (message or class-state query) and cleared by
     * StopScreenSharing.
     */
    private boolean isPush = false;
    /**
     * Set true by hiddenFloatView only when lock and sharing are both active; displayFloatView
     * then clears it on its next call instead of showing the balls, so one release alone does not
     * bring them back.
     */
    private boolean islockPush = false;

    /**
     * Pen colours picked by the radio buttons in the stroke popup; black is also the fallback for
     * any unknown button id.
     */
    static final int COLOR_BLACK = Color.parseColor("#FF000000");// 黑色
    static final int COLOR_RED = Color.parseColor("#FFFF4444");// 红色
    static final int COLOR_GREEN = Color.parseColor("#FF99CC00");// 绿色
    static final int COLOR_ORANGE = Color.parseColor("#FFFFBB33");//橙色
    static final int COLOR_BLUE = Color.parseColor("#FF33B5E5");

    /**
     * True only while mPPTLayout is attached to mPPTWindowManager; it guards every removeView of
     * that layout and makes createPPT act as a toggle.
     */
    private boolean isShowPPT = false;

    //浮球管理器
    private FloatBallManager mFloatballManager; //浮球管理器
    //权限管理器
    private FloatPermissionManager mFloatPermissionManager;
    /**
     * Second ball manager for the document overlay, built by pptFloatView and kept hidden until a
     * document is opened or displayFloatView finds a non-empty path.
     */
    private FloatBallManager mPPTFloatballManager; //上层PPT浮球管理器
    private FloatPermissionManager mPPTFloatPermissionManager; //上层PPT权限管理器

    /**
     * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in onCreate and unregistered in onDestroy.
     */
    private LockReceiver lockReceiver;
    /**
     * Handles of the 500 ms delays that open the answer screen for pushTopic and pushPaper;
     * onDestroy disposes them if still pending so no screen opens after this activity is gone.
     */
    private Disposable timerSubscribe;
    private Disposable pushPagerSubscribe;
    /**
     * Set at the start of exitApp; connection-closed and reconnect-failed callbacks check it so no
     * reconnect starts once the session is ending.
     */
    private boolean isOpenFile = false;

    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.tv_stu_name)
    TextView mTvStuName;

    /**
     * 本地锁屏控制 底部菜单
     */
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.iv_course)
    ImageView mIvCourse;
    @BindView(R.id.iv_stu_pic)
    ImageView mIvStuPic;
    @BindView(R.id.tv_whiteboard)
    TextView mTvWhiteboard;
    @BindView(R.id.iv_white_board)
    ImageView mIvWhiteBoard;
    @BindView(R.id.tv_performance)
    TextView mTvPerformance;
    @BindView(R.id.iv_performance)
    ImageView mIvPerformance;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.teacher)
    RelativeLayout mTeacher;
    @BindView(R.id.tool_bar)
    LinearLayout mToolBar;
    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;
    @BindView(R.id.ll_content)
    FrameLayout mLlContent;
    @BindView(R.id.menu)
    LinearLayout mMenu;
    @BindView(R.id.ll_course)
    LinearLayout mLlCourse;
    @BindView(R.id.ll_white_board)
    LinearLayout mLlWhiteBoard;
    @BindView(R.id.ll_performance)
    LinearLayout mLlPerformance;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.iv_leader_tab)
    ImageView iv_leader_tab;
    @BindView(R.id.iv_monitor_tab)
    ImageView iv_monitor_tab;
    /**
     * Online indicator switched between the on-line and off-line drawables by
     * openFireConnectionSuccess and openFireConnectFail.
     */
    @BindView(R.id.iv_app_online)
    ImageView ivAppOnline;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView, and initView below depends on the bound
        // fields, so these three steps keep this order.
        setContentView(R.layout.activity_listening);
        ButterKnife.bind(this);
        //注册EventBus
        EventBus.getDefault().register(this);
        className = getIntent().getStringExtra("className");
        listeningId = getIntent().getIntExtra("listeningId", 0);
        // Starts the async class-student fetch; its result is only stored, so nothing here waits
        // for it.
        initData();
        // Foreground service that runs for the whole session; exitApp stops it.
        startService(new Intent(this, ForegroundListenService.class));
        initView();
        // Must run in onCreate because onAttachedToWindow, which comes later, calls show on the
        // manager built here.
        initFloatView();
        LocalControlUtils.listenerInfo("add");
        // Clears any saved course id; an openCourse message saves a new one.
        CommonDatas.saveCourseId("");
        /**
         * 注册锁屏监听广播
         */
        lockReceiver = new LockReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(lockReceiver, filter);
        // Registers the account and then connects; every control message handled by
        // changLocalControl arrives over this connection.
        registerOpenFire();

        // Built last; its ball stays hidden until a document event or displayFloatView shows it.
        pptFloatView();
    }

    /**
     * 浮球需要添加到指定窗口显示
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The main ball is shown every time the window attaches and hidden in
        // onDetachedFromWindow.
        mFloatballManager.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFloatballManager.hide();
    }

    /**
     * Builds the document ball: 90 dp padding, docked right-centre and set to half-hide against
     * the edge, with a 360 dp menu and 50 dp menu padding. Unlike the main ball, its manager gets
     * true as the last constructor argument. The click handler and the permission callbacks are
     * then attached; the ball has no menu items, so a click toggles the document overlay directly.
     */
    private void pptFloatView() {
        //初始化球间距
        int padding = DensityUtil.dip2px(this, 90);
        //创建图标
        Drawable drawable = BackGroudSeletor.getdrawble("float_ball", this);
        //初始化配置
        FloatBallCfg ballCfg = new FloatBallCfg(padding, drawable, FloatBallCfg.Gravity.RIGHT_CENTER,
                false);
        //设置贴边
        ballCfg.setHideHalfLater(true);
        //初始化菜单
        int menuItemSize = DensityUtil.dip2px(this, 360f);
        int menuPadding = DensityUtil.dip2px(this, 50);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuItemSize, menuPadding);
        //将上面所有配置封装进悬浮菜单管理类中
        mPPTFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, true);
        addPPTFloatMenuItem();
        setPPTFloatPermission();
    }

    private void setPPTFloatPermission() {
        //管理类
        mPPTFloatPermissionManager = new FloatPermissionManager();
        // The permission request callback always returns true after asking; the check and the
        // request are both delegated to mPPTFloatPermissionManager.
        mPPTFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(ListeningInfoActivity.this);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mPPTFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity activity) {
                mPPTFloatPermissionManager.applyPermission(activity);
            }

        });
    }

    private void addPPTFloatMenuItem() {
        //获取WindowManager
        mPPTWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams相关参数
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明

        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == 25) {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                params.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        /**
         * 这些值可以调节悬浮窗口的位置
         */
        params.x = 0;
        params.y = 0;
        // 设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Inflated with the application as context, not this activity, because the layout is added
        // to the app-level WindowManager.
        mPPTLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_ppt_view, null);
        officeWebView = (WebView) mPPTLayout.findViewById(R.id.office);

        //浮球图标设置事件监听
        mPPTFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                createPPT("");
                mPPTFloatballManager.closeMenu();
            }
        });
        mPPTFloatballManager.buildMenu();
        // Hidden straight after building; createPPT or displayFloatView is what makes it visible.
        mPPTFloatballManager.hide();
    }

    //上层PPT浮窗
    private void createPPT(String command) {
        // Toggles the full-screen document overlay: when closed it changes the ball icon, attaches
        // mPPTLayout and, for "S01", loads the document; when open it restores the other icon and
        // detaches the layout. Because it toggles, an "S01" call while the overlay is already
        // showing closes it and loads nothing.
        if (!isShowPPT) {
            //创建图标
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_cw", getApplicationContext());
            mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Window type by API level: 26 and up use the application-overlay type, 25 uses the
            // phone type, 24 uses the toast type, and anything lower the phone type again.
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
            params.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.CENTER;
            /**
             * 这些值可以调节悬浮窗口的位置
             */
            params.x = 0;
            params.y = 0;
            // 设置悬浮窗口长宽数据
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            mPPTWindowManager.addView(mPPTLayout, params);
            if (command.equals("S01")) {
                String pageurl = "";
                if (StringUtil.isNotEmpty(path)) {
                    // The first substring tested contains the second, so this test must stay first
                    // or those paths would get the other prefix; if neither matches, pageurl stays
                    // empty.
                    if (path.contains("pubquanlang")) {
                        pageurl = "http://ow365.cn/?i=YOUR_OW365_PUB_ID&n=5&furl=" + path;
                    } else if (path.contains("quanlang")) {
                        pageurl = "http://ow365.cn/?i=YOUR_OW365_ID&n=5&furl=" + path;
                    }
                    officeWebView.loadUrl(pageurl);
                    officeWebView.getSettings().setUserAgentString("android");
                    officeWebView.getSettings().setJavaScriptEnabled(true);
                    WebSettings settings = officeWebView.getSettings();
                    // 设置WebView不支持缩放
                    settings.setSupportZoom(false);
                    // 设置WebView是否显示缩放的按钮
                    settings.setBuiltInZoomControls(true);
                    // 设置WebView使用网页的viewport
                    settings.setUseWideViewPort(true);
                    LogUtils.file("文档url:" + pageurl);
                }
            }

            // Both balls are hidden and shown again right after the overlay's addView, so their
            // show calls always follow the overlay's attachment.
            isShowPPT = true;
            mPPTFloatballManager.hide();
            mPPTFloatballManager.show();
            mFloatballManager.hide();
            mFloatballManager.show();
        } else {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
            mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
            mPPTWindowManager.removeView(mPPTLayout);
            isShowPPT = false;
        }

    }

    /**
     * Builds the main ball: 90 dp padding, right-bottom, never half-hidden, with a 360 dp menu and
     * 50 dp padding; its one menu item opens the drawing overlay.
     */
    private void initFloatView() {
        //初始化球间距
        int padding = DensityUtil.dip2px(this, 90);
        //创建图标
        Drawable drawable = BackGroudSeletor.getdrawble("float_ball", this);
        //初始化配置
        FloatBallCfg ballCfg = new FloatBallCfg(padding, drawable, FloatBallCfg.Gravity.RIGHT_BOTTOM,
                false);
        //设置贴边
        ballCfg.setHideHalfLater(false);
        //初始化菜单
        int menuItemSize = DensityUtil.dip2px(this, 360f);
        int menuPadding = DensityUtil.dip2px(this, 50);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuItemSize, menuPadding);
        //将上面所有配置封装进悬浮菜单管理类中
        mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, false);
        addFloatMenuItem(); //添加菜单条目
        setFloatPermission(); //设置权限管理器
    }

    private void setFloatPermission() {
        //管理类
        mFloatPermissionManager = new FloatPermissionManager();
        // Same delegation as the document ball, but to mFloatPermissionManager; the request
        // callback always returns true.
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(ListeningInfoActivity.this);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity activity) {
                mFloatPermissionManager.applyPermission(activity);
            }

        });
    }

    /**
     * Stores the app-level WindowManager in mWindowManager, which createScrawl and every
     * overlay-removal path use, and inflates the drawing overlay and its buttons once.
     */
    private void addFloatMenuItem() {
        //获取WindowManager
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 设置window type
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT != 25) {
                if (Build.VERSION.SDK_INT >= 24) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        /*
        * 这些值可以调节悬浮窗口的位置
        */
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Inflated once here; createScrawl attaches and removes this same instance.
        mTuyaLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_tuya_view, null);
        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);
        brush = (ImageButton) mTuyaLayout.findViewById(R.id.brush);
        paint_bar = (LinearLayout) mTuyaLayout.findViewById(R.id.paint_bar);
        undo = (ImageButton) mTuyaLayout.findViewById(R.id.undo);
        screenshot = (ImageButton) mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = (ImageButton) mTuyaLayout.findViewById(R.id.quxiao);

        //浮球菜单条目设置事件监听
        MenuItem menuItem = new MenuItem(BackGroudSeletor.getdrawble("iv_suspension_ball", this)) {
            @Override
            public void action() {
                createScrawl();  //创建涂鸦
                mFloatballManager.closeMenu();
            }
        };

        // addMenuItem returns the manager, so buildMenu is chained after the only item is added.
        mFloatballManager.addMenuItem(menuItem).buildMenu();

    }


    //涂鸦
    private void createScrawl() {
        // Toggles the drawing overlay. On opening it attaches mTuyaLayout, rebuilds the stroke
        // popup and resets the pen to a blank canvas, size 10, red. On closing, or through the
        // cancel button, it clears the drawing and removes the layout.
        if (!isShowScrawl) {
            // No width or height is set, so the default WindowManager.LayoutParams size,
            // MATCH_PARENT in both directions, makes the overlay cover the screen.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (Build.VERSION.SDK_INT != 25) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    } else {
                        params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    }
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
            params.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.CENTER;
            /*
             * 这些值可以调节悬浮窗口的位置
             */
            params.x = 0;
            params.y = 0;
            mWindowManager.addView(mTuyaLayout, params);
            isShowScrawl = true;
            // Rebuilt on every opening, so the popup's colour and seek bar always begin from the
            // layout's defaults.
            initStrokePop();
            paint_bar.setVisibility(View.VISIBLE);
            // clean then initializePen come before the size and colour calls because initializePen
            // could otherwise overwrite them; every opening starts from this same pen.
            mDrawingView.clean();
            mDrawingView.initializePen();
            mDrawingView.setPenSize(10);
            mDrawingView.setPenColor(getResources().getColor(R.color.red));
            // setOnClickListener replaces the previous listener, so reopening the overlay does not
            // stack handlers on these buttons.
            brush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParamsPopupWindow(v, 2);
                }
            });

            undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawingView.undo();
                }
            });
            // Same cleanup as the else branch below; both must clear isShowScrawl or the next
            // toggle would try to remove a detached view.
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawingView.clean();
                    mDrawingView.initializePen();
                    mWindowManager.removeView(mTuyaLayout);
                    isShowScrawl = false;

                }
            });

        } else {
            mDrawingView.clean();
            mDrawingView.initializePen();
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl = false;
        }

    }

    private void initStrokePop() {
        // Sets the mode to 2, reads the base pen size from the circle drawable, then builds a
        // focusable popup from popup_sketch_stroke2 whose radio group sets the pen colour and
        // whose seek bar sets the pen size.
        strokeMode = 2;
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        // 弹出视图
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View stroke_pw = inflater.inflate(R.layout.popup_sketch_stroke2, null);
        SeekBar strokeBar = (SeekBar) stroke_pw.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) stroke_pw
                .findViewById(R.id.stroke_color_radio_group);
        // 初始化笔触pw
        strokePopupWindow = new PopupWindow(this);
        strokePopupWindow.setContentView(stroke_pw);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(this, strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 设置颜色
        strokeColorRG
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Starts at black, so a checked id outside the five known buttons also
                        // draws black.
                        int color = COLOR_BLACK;
                        if (checkedId == R.id.stroke_color_black) {
                            color = COLOR_BLACK;
                        } else if (checkedId == R.id.stroke_color_red) {
                            color = COLOR_RED;
                        } else if (checkedId == R.id.stroke_color_green) {
                            color = COLOR_GREEN;
                        } else if (checkedId == R.id.stroke_color_orange) {
                            color = COLOR_ORANGE;
                        } else if (checkedId == R.id.stroke_color_blue) {
                            color = COLOR_BLUE;
                        }

                        mDrawingView.setPenColor(color);
                    }
                });

        strokeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only progress changes matter; the start and stop tracking callbacks are left
                // empty.
                setSeekBarProgress(progress, 2);
            }
        });
    }

    /**
     * 设置笔触粗细
     *
     * @param progress 进度(1-100)
     */
    protected void setSeekBarProgress(int progress, int flag) {
        // Progress of 0 or below is raised to 1 so the pen never reaches zero width.
        int p = progress;
        if (p <= 1) {
            p = 1;
        }
        // 新的笔触尺寸
        int newSize = Math.round(size / 100f * p);
        // newSize is size scaled by p percent, rounded: with size 40 and p 25, 40 / 100 * 25 = 10.
        // The margin half of the rest uses integer division before Math.round, so 40 - 11 = 29
        // gives 14, not 15.
        int margin = Math.round((size - newSize) / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newSize, newSize);
        params.setMargins(margin, margin, margin, margin);
        // Only the pen size reaches the drawing view here; the flag argument is not read.
        mDrawingView.setPenSize((float) newSize);
    }

    /**
     * 弹出笔触框popupWindows
     *
     * @param view
     */
    private void showParamsPopupWindow(View view, int flag) {

        // Only flag 2 shows anything. In landscape the popup is moved left by its own 300 dp width
        // and up by the button height, so it sits level with and to the left of the button; in
        // portrait it drops directly below the button.
        if (BitmapUtils.isLandScreen(this)) {
            if (flag == 2) {
                strokePopupWindow.showAsDropDown(view, ScreenUtils.dip2px(this, -pupWindowsDPWidth), -view.getHeight());
            }
        } else {
            if (flag == 2) {
                strokePopupWindow.showAsDropDown(view, 0, 0);
            }
        }

    }

    private void initData() {
        //获取同班级学生信息
        new ApiGetClassStu().GetClassStu(CommonDatas.getListeningAccount(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new ApiCallback<GetClassStuResponse>() {
            // Empty data returns at once and leaves the stored class students unchanged; otherwise
            // only the first entry's student list is stored.
            @Override
            public void onSuccess(GetClassStuResponse response) {
                if (EmptyUtils.isEmpty(response.getData())) {
                    return;
                }
                StoredDatas.setClassStudent(response.getData().get(0).getClassStudent());
            }

            @Override
            public void onError(String error) {
                // An error hides the loading indicator quietly; onFailure below also shows a
                // network-error toast.
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
                showToast("网络错误，请重新登录！");
            }
        });

    }

    @Override
    public void initView() {
        // The name shown is the listening account's name followed by a line break and the teacher
        // label.
        mTvTeacherName.setText(CommonDatas.getListeningName() + "\n老师");

        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            // An empty string is passed when no icon URL is stored, so the loader still runs for
            // the avatar view.
            ImageLoader.getInstace().loadCircleImg(this, mIvStuPic, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(this, mIvStuPic, "");
        }

        if (StringUtil.isNotEmpty(CommonDatas.getUserName())) {
            mTvStuName.setText(CommonDatas.getUserName());
        }

        mCourseFragment = new StudentCourseBlankFragment();
        mStudentWhiteBoardFragment = new StudentWhiteBoardFragment();
        mPerformanceFrag = new PerformanceFragment();
        mMoreFrag = new MoreFragment();

        // Only the whiteboard fragment is added with false as the last argument; the whiteboard
        // tab, index 1, is then highlighted as the starting tab.
        FragmentUtils.addFragment(getSupportFragmentManager(), mCourseFragment, R.id.ll_content, true);
        FragmentUtils.addFragment(getSupportFragmentManager(), mStudentWhiteBoardFragment, R.id.ll_content, false);
        FragmentUtils.addFragment(getSupportFragmentManager(), mPerformanceFrag, R.id.ll_content, true);
        FragmentUtils.addFragment(getSupportFragmentManager(), mMoreFrag, R.id.ll_content, true);

        changeImageResource(1);

    }

    /**
     * Resets all four tab backgrounds and icons, then gives the selected background to index 0
     * course, 1 whiteboard, 2 performance or 3 more; any other value leaves every tab unselected.
     * Icons are reset to the same image whether selected or not.
     */
    private void changeImageResource(int i) {
        mLlCourse.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlWhiteBoard.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlPerformance.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlMore.setBackgroundColor(getResources().getColor(R.color.menu_color));

        mIvCourse.setBackgroundResource(R.mipmap.icon_course);
        mIvWhiteBoard.setBackgroundResource(R.mipmap.icon_whiteboard);
        mIvPerformance.setBackgroundResource(R.mipmap.icon_performance);
        mIvMore.setBackgroundResource(R.mipmap.icon_tab_more);

        switch (i) {
            case 0:
                mLlCourse.setBackgroundResource(R.drawable.bg_main_tab_select);
                break;
            case 1:
                mLlWhiteBoard.setBackgroundResource(R.drawable.bg_main_tab_select);
                break;
            case 2:
                mLlPerformance.setBackgroundResource(R.drawable.bg_main_tab_select);
                break;
            case 3:
                mLlMore.setBackgroundResource(R.drawable.bg_main_tab_select);
                break;
        }
    }

    @OnClick({R.id.ll_course, R.id.ll_white_board, R.id.ll_performance, R.id.ll_more, R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_course:
                FragmentUtils.hideAllShowFragment(mCourseFragment);
                changeImageResource(0);
                // Switching to the course tab also calls closeAboutUs on the course fragment; the
                // other tabs only switch.
                mCourseFragment.closeAboutUs();
                break;
            case R.id.ll_white_board:
                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                changeImageResource(1);
                break;
            case R.id.ll_performance:
                FragmentUtils.hideAllShowFragment(mPerformanceFrag);
                changeImageResource(2);
                break;
            case R.id.ll_more:
                FragmentUtils.hideAllShowFragment(mMoreFrag);
                changeImageResource(3);
                break;

            case R.id.teacher:
                // The teacher area does not exit directly; it opens a confirmation dialog and
                // hands it this activity.
                AboutDialog dialog = new AboutDialog(this);
                dialog.setBaseActivity(this);
                dialog.setMsg("是否确定退出课堂板块？");
                dialog.show();
                break;
        }
    }

    public void checkOverlayPermission() {
        // On API 23 and up without overlay permission, it shows a toast and opens the system
        // settings page for this package instead of creating the view; on older versions no
        // runtime check is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                //启动Activity让用户授权
                showToast("请打开应用悬浮窗权限！");
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    Log.e("Exception", "permission " + e.getMessage());
                }
            } else {
                createFloatView();
            }
        } else {
            createFloatView();
        }
    }


    /**
     * 悬浮球添加
     */
    public void createFloatView() {
        // Sets up a two-state floating panel: a collapsed ball layout and an expanded layout
        // swapped in and out on the same wmParams, with clickBoll and clickClose deciding which
        // click is accepted. It also re-inflates the drawing overlay, replacing the views set by
        // addFloatMenuItem.
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888; // 设置图片格式，效果为背景透明
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // 设置window type
        if (Build.VERSION.SDK_INT >= 26) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT != 25) {
                if (Build.VERSION.SDK_INT >= 24) {
                    wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        /*
        * 这些值可以调节悬浮窗口的位置
        */
        wmParams.x = 0;
        wmParams.y = 0;
        // 设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //获取浮动窗口视图所在布局
        LayoutInflater inflater = LayoutInflater.from(getApplication());
        // Both layouts are inflated from the application context because they go into the
        // app-level WindowManager.
        mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_student_view, null);
        mFloatBallLayout = (LinearLayout) inflater.inflate(R.layout.float_ball, null);

        LinearLayout mScrawlIconLayout = (LinearLayout) mFloatLayout.findViewById(R.id.ll_scrawl_icon2);
        TextView mScrawlIconText = (TextView) mFloatLayout.findViewById(R.id.tv_scrawl_icon2);
        mTuyaLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_tuya_view, null);
        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);
        brush = (ImageButton) mTuyaLayout.findViewById(R.id.brush);
        paint_bar = (LinearLayout) mTuyaLayout.findViewById(R.id.paint_bar);
        undo = (ImageButton) mTuyaLayout.findViewById(R.id.undo);
        screenshot = (ImageButton) mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = (ImageButton) mTuyaLayout.findViewById(R.id.quxiao);
        //可点击部分
        ImageView mFloatBall = (ImageView) mFloatBallLayout.findViewById(R.id.float_ball);
        LinearLayout mFloatClose = (LinearLayout) mFloatLayout.findViewById(R.id.ll_float_close);
        //测量显示大小比例
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The ball click swaps the collapsed layout for the expanded one only while clickBoll is
        // true, then flips both flags so only the close button responds next.
        mFloatBall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickBoll) {
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatBallLayout);
                        mWindowManager.addView(mFloatLayout, wmParams);
                        clickBoll = false;
                    }

                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                    clickClose = true;
                }
            }
        });
        // Mirror of the ball click: while clickClose is true it swaps the expanded layout back for
        // the ball and re-enables the ball click.
        mFloatClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (clickClose) {
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatLayout);
                        mWindowManager.addView(mFloatBallLayout, wmParams);
                        clickClose = false;
                    }

                    mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
                    clickBoll = true;

                }
            }
        });
        // The drawing entry toggles the drawing overlay and resets the flags to the collapsed
        // values.
        mScrawlIconLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                createScrawl();

                clickClose = false;
                clickBoll = true;

            }
        });
        // Only the collapsed ball layout is attached at first, matching clickBoll starting true.
        mWindowManager.addView(mFloatBallLayout, wmParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg eventBusMsg) {
        // Message 1003 starts the log-upload-then-exit sequence.
        if (eventBusMsg.what == 1003) {
            uploadFileLog();
        }
        // Message 5002 carries the document path in its object; createPPT is called only when
        // overlay permission is granted, otherwise a toast explains how to enable it.
        if (eventBusMsg.what == 5002) {
            if (mPPTFloatPermissionManager.checkPermission(getApplicationContext())) {

                path = eventBusMsg.object.toString();
                createPPT("S01");
            } else {
                ToastUtils.showShortToast("请进入平板管家--悬浮窗权限--选择智学课堂---勾选悬浮窗权限");
            }

        }
    }

    //退出程序
    private void uploadFileLog() {
        // Inside a classroom connection the log is uploaded first and exitApp runs only from the
        // success callback; without one the exit happens at once.
        if (Constants.isClassroom) {
            /***
             *上传日志
             */
            LocalControlUtils.uploadLog("S04", CommonDatas.getSubjectType(), className, new HttpCallBack.FileCallBack() {
                @Override
                public void onSuccessCallBack() {
                    exitApp();

                }
            });
        } else {
            exitApp();
        }
    }

    /**
     * Ends the session: stops reconnects, hides both balls, tears down the connection when in a
     * classroom, reports the stop with listeningId, sends a "delete" entry for this listener to
     * the local cache, stops the service, posts EventBus message 6002 and finishes.
     */
    private void exitApp() {
        // Set first so any connection-closed callback triggered by destroy below does not start a
        // reconnect.
        isOpenFile = true;
        mFloatballManager.hide();
        mPPTFloatballManager.hide();
        if (Constants.isClassroom) {
            XMPPConnectionUtils.getInstance().destroy();
        }
        LocalControlUtils.StopListeningInfo(listeningId);
        if (Constants.isClassroom) {
            // The entry sent for deletion carries the account number, user name and the current
            // time as loginTime; a JSON error is only printed and the partial object is still
            // sent.
            JSONObject object = new JSONObject();
            try {
                object.put("accountNo", CommonDatas.getAccountId());
                object.put("accountName", CommonDatas.getUserName());
                object.put("loginTime", TimeUtils.getNowString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new LocalApiListeningInfo().GetCache("listenerList", object.toString(), "delete", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {

                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }

                @Override
                public void onFailure() {

                }
            });

        }

        // The service started in onCreate is stopped here, before the 6002 post and finish.
        stopService(new Intent(this, ForegroundListenService.class));
        EventBusMsg eventBusMsg = new EventBusMsg(6002, null);
        EventBus.getDefault().post(eventBusMsg);
        finish();
    }


    /***
     * 学生端获取教师端班级锁屏信息
     */
    private void getClassLockState() {
        // Reads the "LockState" cache value; only code "0" with value "lock" acts, setting the
        // lock flag, hiding the balls and replacing any open lock screen with a new one. Errors
        // and failures are ignored.
        new LocalApiGetCache().GetCache("LockState", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("0".equals(response.getCode())) {
                    if (response.getValue().equals("lock")) {
                        LogUtils.file("当前处于锁屏状态");
                        isLockScreen = true;
                        hiddenFloatView();
                        AppManager.getInstance().finishActivity(LockScreenActivity.class);
                        openLocalScreenActivity("lockScreen");
                    }
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 跳转锁屏界面
     *
     * @param actionType
     */
    private void openLocalScreenActivity(String actionType) {
        // Started from whatever activity AppManager reports as current, not from this one, with
        // SINGLE_TOP and the action type passed as the "actionType" extra.
        Intent intent = new Intent();
        intent.putExtra("actionType", actionType);
        intent.setClass(this, LockScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppManager.getInstance().currentActivity().startActivity(intent);
    }

    /**
     * 跳转本地控制界面
     *
     * @param actionType
     */
    private void openLocalControlActivity(String actionType) {
        // Same launch pattern as the lock screen, aimed at LocalControlActivity.
        Intent intent = new Intent();
        intent.putExtra("actionType", actionType);
        intent.setClass(this, LocalControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppManager.getInstance().currentActivity().startActivity(intent);
    }

    /**
     * 隐藏悬浮球
     */
    private void hiddenFloatView() {
        // Runs 500 ms later on a Handler created here on the UI thread. In each of the three
        // branches it hides both balls and closes any open drawing or document overlay; they
        // differ only in islockPush, which is true only when lock and sharing are both active.
        // With neither flag set nothing happens.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLockScreen && isPush) {
                    islockPush = true;
                    mFloatballManager.hide();
                    mPPTFloatballManager.hide();
                    if (isShowScrawl) {
                        mDrawingView.clean();
                        mDrawingView.initializePen();
                        mWindowManager.removeView(mTuyaLayout);
                        isShowScrawl = false;
                    }
                    if (isShowPPT) {
                        Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                        mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                        mPPTWindowManager.removeView(mPPTLayout);
                        isShowPPT = false;
                    }
                } else if (isLockScreen && !isPush) {
                    islockPush = false;
                    mFloatballManager.hide();
                    mPPTFloatballManager.hide();

                    if (isShowScrawl) {
                        mDrawingView.clean();
                        mDrawingView.initializePen();
                        mWindowManager.removeView(mTuyaLayout);
                        isShowScrawl = false;
                    }
                    if (isShowPPT) {
                        Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                        mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                        mPPTWindowManager.removeView(mPPTLayout);
                        isShowPPT = false;
                    }
                } else if (!isLockScreen && isPush) {
                    islockPush = false;
                    mFloatballManager.hide();
                    mPPTFloatballManager.hide();
                    if (isShowScrawl) {
                        mDrawingView.clean();
                        mDrawingView.initializePen();
                        mWindowManager.removeView(mTuyaLayout);
                        isShowScrawl = false;
                    }
                    if (isShowPPT) {
                        Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                        mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                        mPPTWindowManager.removeView(mPPTLayout);
                        isShowPPT = false;
                    }
                }
            }
        }, 500);
    }

    /**
     * 展示悬浮球
     */
    private void displayFloatView() {
        // If islockPush is set, this call only clears it. Example: lock and sharing both active
        // set it; unlockScreen then calls this, clears it and shows nothing; the later
        // StopScreenSharing call finds it clear and shows the balls. With both flags still true
        // and islockPush clear, no branch matches and nothing is shown.
        if (!islockPush) {
            if (!isPush && !isLockScreen) {
                islockPush = false;
                mFloatballManager.show();
                // The document ball comes back only when a document path has been received, since
                // without a path it has nothing to open.
                if (StringUtil.isNotEmpty(path)) {
                    mPPTFloatballManager.show();
                }
            } else if (!isPush && isLockScreen) {
                islockPush = false;
                mFloatballManager.show();
                if (StringUtil.isNotEmpty(path)) {
                    mPPTFloatballManager.show();
                }
            } else if (isPush && !isLockScreen) {
                islockPush = false;
                mFloatballManager.show();
                if (StringUtil.isNotEmpty(path)) {
                    mPPTFloatballManager.show();
                }
            }
        } else {
            islockPush = false;
        }
    }


    /**
     * 获取班级状态
     */
    private void getClassState() {
        // Queries the current "screen", "board" and "paper" states so a client that connects
        // mid-class catches up; each callback parses the JSON and acts only on one action value,
        // printing and ignoring JSON errors.
        LocalControlUtils.getClassState("screen", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String obj) {

                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String screenStatus = jsonObject.optString("action");
                    LogUtils.file("获取推屏课堂状态" + screenStatus);
                    // Active sharing opens PlayActivity from the current activity, then sets
                    // isPush before hiding the balls, so the delayed hide sees the flag.
                    if (screenStatus.equals("StartScreenSharing")) {
                        AppManager.getInstance().currentActivity().startActivity(new Intent().setClass(ListeningInfoActivity.this, PlayActivity.class));
                        isPush = true;
                        hiddenFloatView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        LocalControlUtils.getClassState("board", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String action = jsonObject.optString("action");
                    LogUtils.file("获取白板课堂状态" + action);
                    LogUtils.d("获取白板课堂状态" + action);
                    if ("pushWhiteBoard".equals(action)) {
                        String sendtype = jsonObject.optString("sendType");
                        String teacherId = jsonObject.optString("teacherId");
                        String fromname = jsonObject.optString("fromName");
                        String imgurl = jsonObject.optString("imgUrl");
                        String tchCourseId = jsonObject.optString("tchCourseId");
                        // A whiteboard image is downloaded only when its URL and teacher id are
                        // non-empty and the teacher id equals this listening account; the sender
                        // id is passed as empty.
                        if (StringUtil.isNotEmpty(imgurl)) {
                            if (StringUtil.isNotEmpty(teacherId)) {
                                if (teacherId.equals(CommonDatas.getListeningAccount())) {
                                    //下载白板图片
                                    downloadPic(imgurl, sendtype, fromname, "", tchCourseId);
                                    LogUtils.file("pushWhiteBoard接收白板状态" + "sendType=" + sendtype
                                            + "teacherId = " + teacherId + "fromName = " + fromname + "imgUrl=" + imgurl);


                                }

                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LocalControlUtils.getClassState("paper", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String obj) {
                try {
                    JSONObject jsonObject = new JSONObject(obj);
                    String action = jsonObject.optString("action");
                    LogUtils.file("获取试卷课堂状态" + action);
                    if ("pushPaper".equals(action)) {
                        //任务ID
                        String taskId = jsonObject.optString("taskId");
                        //得到任务类型
                        String taskType = jsonObject.optString("taskType");
                        //试卷时长
                        String duration = jsonObject.optString("duration");
                        //试卷ID
                        String paperId = jsonObject.optString("paperId");
                        //课程ID
                        String courseId = jsonObject.optString("courseId");

                        String taskName = jsonObject.optString("taskName");

                        LogUtils.file("mzzzzzzzzz 正在做试卷 action.pushPaper taskId = " + taskId + " taskType = " + taskType +
                                " duration = " + duration + " paperId = " + paperId + " courseId = " + courseId + " AccountId = " + CommonDatas.getAccountId() + " taskName = " + taskName);

                        // Registers the paper as a "T03" task for this account; the answer screen
                        // below opens straight away without waiting for this call, and an error is
                        // only logged. Unlike most message handlers, this path does not compare a
                        // teacher id.
                        new ApiAddStudentTask().AddStudentTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), paperId, courseId, "T03",
                                duration, taskName, new ApiCallback<AddStudentTaskResponse>() {
                                    @Override
                                    public void onSuccess(AddStudentTaskResponse response) {

                                    }

                                    @Override
                                    public void onError(String error) {
                                        LogUtils.file("交卷失败" + error);
                                    }

                                    @Override
                                    public void onFailure() {
                                    }
                                });
                        AnswerPaperActivity.newIntent(ListeningInfoActivity.this, taskId, taskType, duration, paperId, courseId, "", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts CloseAfterAnswerMsg first, then switches to the whiteboard tab and hands over the
     * image. Note that setWhiteBoardInfo takes fromName before fromId, the reverse of this
     * method's parameters.
     */
    private void switchToWhiteBoard(File file, String fromId, String fromName, String sendType, String imgName, String tchCourseId) {
        EventBus.getDefault().post(new CloseAfterAnswerMsg());
        FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
        changeImageResource(1);
        mStudentWhiteBoardFragment.setWhiteBoardInfo(file, fromName, fromId, sendType, imgName,
                tchCourseId, "", "");

    }

    /**
     * Downloads an image from the local host base URL plus imgurl, tagged with this activity, then
     * shows it on the whiteboard from the UI thread. There is no error override, so a failed
     * download leaves the screen unchanged.
     */
    public void downloadPic(final String imgurl, final String sendtype, final String fromname, final String fid, final String tchCourseId) {

        OkGo.<File>get(CommonDatas.getLocalHost() + imgurl)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final String tempFromId = StringUtil.isNotEmpty(fid) ? fid : "";
                                // The image name is the part after the last '/': "img/a/b.png"
                                // gives "b.png", and a URL without '/' gives lastIndexOf -1 + 1 =
                                // 0, so the whole string.
                                final String tempImgUrl = imgurl.substring(imgurl.lastIndexOf('/') + 1);
                                switchToWhiteBoard(response.body(), tempFromId, fromname, sendtype, tempImgUrl, tchCourseId);
                            }
                        });

                    }
                });

    }

    /**
     * Resets the counter and result list, then starts one download per entry. An empty list starts
     * none, so the vote screen never opens.
     */
    public void downloadVotePic(final ArrayList<VoteInfo> list) {
        currentNumber = 0;
        votelist = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            downloadVoteInent(list, i);
        }
    }

    /**
     * Each success adds one named image and bumps the counter; the vote screen opens only when
     * every download has succeeded, since a failed one never counts.
     */
    private void downloadVoteInent(final ArrayList<VoteInfo> list, final int index) {
        OkGo.<File>get(CommonDatas.getLocalHost() + list.get(index).getImgurl())
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        voteBeanInfo = new VoteBeanInfo();
                        voteBeanInfo.setImg(response.body().getPath());
                        voteBeanInfo.setName(list.get(index).getName());
                        votelist.add(voteBeanInfo);
                        currentNumber++;
                        // 全部图片下载完成后打开投票界面
                        if (currentNumber == list.size()) {
                            // The whole collected list goes to the vote screen as the
                            // "imageDetails" serializable with type "vote"; SINGLE_TOP avoids
                            // stacking a second copy when one is already on top.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(ListeningInfoActivity.this, StudentVoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "vote");
                                    bundle.putSerializable("imageDetails", votelist);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });
                        }
                        LogUtils.i("下载投票图片2:" + list.toString());
                    }
                });
    }

    /**
     * Downloads a student's example image and, on the UI thread, switches to the whiteboard tab
     * and passes the sender id with the local file path.
     */
    private void downloadExample(String imgUrl, final String fromId) {

        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                                changeImageResource(1);
                                mStudentWhiteBoardFragment.examplePicList(fromId, response.body().getPath());
                            }
                        });
                    }
                });
    }

    /**
     * 截取当前界面并保存为图片
     */
    public File getDrawingCache() {
        // The decor view's drawing cache gives a bitmap of the whole window; the cache is switched
        // off again after saving.
        this.getWindow().getDecorView().setDrawingCacheEnabled(true);
        this.getWindow().getDecorView().buildDrawingCache();
        Bitmap drawingCache = this.getWindow().getDecorView().getDrawingCache();
        // Saved under a folder on external storage that is created on first use; each capture is a
        // new file named by the current millisecond time.
        String mPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/智学课堂//ScreenCache/";
        File file = new File(mPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        Bitmap bitmap = drawingCache;
        // Example name: a capture at time 1700000000000 is saved as 1700000000000.jpg.
        File cacheFile = new File(mPath, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        boolean saved = false;
        try {
            fos = new FileOutputStream(cacheFile);
            // JPEG at quality 80; saved holds compress's result and turns false if writing or
            // closing throws.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    saved = false;
                    e.printStackTrace();
                }
            }
        }
        // On failure the partial file is deleted and a toast is shown, but the File is still
        // returned; callers must check exists, as the "look" handler does.
        if (!saved) {
            cacheFile.delete();
            showToast("截取缓存图像失败");
        }
        this.getWindow().getDecorView().setDrawingCacheEnabled(false);

        return cacheFile;

    }

    public void uploadFile(File file, String fileName, String type, String courseId) {
        LogUtils.file("将查看产生的图片上传至主控机，同时通知老师去下载" + file + fileName + type + courseId);
        // A separate client for this upload: 60 s read and write timeouts and a 3 s connect
        // timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //其他配置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
        /* 上传的服务器的路径 */
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(this)
                .isMultipart(true)       // 强制使用multipart/form-data表单上传
                .params("file", file)
                .params("fileName", fileName)
                .params("fileSize", file.length())
                .params("type", type)
                .params("courseId", courseId)
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                .execute(new StringCallback() {
                    // Only a body whose "code" is "0" and whose "fileUrl" is non-empty goes on to
                    // notify the teacher; other bodies and JSON errors end quietly, and a
                    // transport error shows a send-failed toast.
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                                if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                    sendPicToTea(jsonObject.optString("fileUrl"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast("发送失败");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }
                });
    }

    /**
     * Tells the listening account where the uploaded image is; only success is logged, errors and
     * failures are ignored.
     */
    private void sendPicToTea(String fileUrl) {
        new LocalApiSendPicToTea().SendPic(CommonDatas.getListeningAccount(), fileUrl, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                LogUtils.file("上传成功，通知老师去下载显示此图片" + fileUrl);
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * EventBus触发锁屏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentLock(LockEvent event) {
        // Launches LockActivity directly and then again through a PendingIntent built from the
        // same SINGLE_TOP intent; a cancelled PendingIntent is only printed.
        Intent intent = new Intent(this, LockActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    private void registerOpenFire() {
        // Nothing connects when no account id is stored. Otherwise the connection is attempted
        // after registration whatever the outcome; only onFailure adds a toast.
        if (StringUtil.isNotEmpty(CommonDatas.getAccountId())) {
            new LocalApiRegister().Register(CommonDatas.getAccountId(), "YOUR_OPENFIRE_PASSWORD", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    connectOpenFire();
                }

                @Override
                public void onError(String error) {
                    connectOpenFire();
                }

                @Override
                public void onFailure() {
                    connectOpenFire();
                    showToast("网络错误！");
                }
            });
        }
    }

    private void connectOpenFire() {
        // Every listener callback is moved onto the UI thread with runOnUiThread because each one
        // updates views or starts activities.
        XMPPConnectionUtils.getInstance().getXMPPConnection(CommonDatas.getAccountId(), "YOUR_OPENFIRE_PASSWORD",
                CommonDatas.getLocalHostIP(), 5222, CommonDatas.getListeningAccount(),
                new XMPPConnectionUtils.OpenFireConnectionListener() {
                    @Override
                    public void connected() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openFireConnectionSuccess();
                            }
                        });
                    }

                    @Override
                    public void onLocalControl(final String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                handleOpenFireMessage(message);
                            }
                        });

                    }


                    @Override
                    public void connectionClosed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openFireConnectFail();
                                // After a normal close the client is marked offline and a
                                // reconnect starts unless the activity is finishing or exitApp has
                                // begun.
                                if (!ListeningInfoActivity.this.isFinishing() && !isOpenFile) {
                                    retryConnectOpenFire();
                                }
                            }
                        });

                    }

                    @Override
                    public void connectionClosedOnError(final Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A close whose message contains the conflict text is treated as a
                                // login from another device: the user picks reconnect or exit in a
                                // dialog. Any other error marks offline and reconnects under the
                                // same guard as a normal close.
                                if (e.getMessage() != null && e.getMessage().contains("conflict You can read more about the meaning of this stream")) {
                                    openFireConnectFail();
                                    CollectDialog dialog = new CollectDialog(ListeningInfoActivity.this);
                                    dialog.setTitle("智学课堂提示").setMessage("当前账号已在其他设备登录,是否继续登录?").setPositive("确定").setNegtive("退出")
                                            .setSingle(false).setError(true)
                                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                                @Override
                                                public void onPositiveClick() {
                                                    retryConnectOpenFire();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNegtiveClick() {
                                                    exitApp();
                                                    dialog.dismiss();
                                                }
                                            }).show();

                                } else {
                                    openFireConnectFail();
                                    if (!ListeningInfoActivity.this.isFinishing() && !isOpenFile) {
                                        retryConnectOpenFire();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void reconnectionSuccessful() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openFireConnectionSuccess();
                            }
                        });

                    }

                    @Override
                    public void reconnectionFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                openFireConnectFail();
                                if (!ListeningInfoActivity.this.isFinishing() && !isOpenFile) {
                                    retryConnectOpenFire();
                                }
                            }
                        });
                    }

                    @Override
                    public void onStateChange(final String fromID, final String status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Presence changes matter only for the listening account:
                                // "available" shows a teacher-online toast; any other status shows
                                // an offline toast, closes lock and sharing screens and resets the
                                // whiteboard example state.
                                if ("available".equals(status)) {
                                    if (StringUtil.isNotEmpty(fromID)) {
                                        if (CommonDatas.getListeningAccount().equals(fromID)) {
                                            ToastUtils.showShortToastSafe("老师上线了！");
                                        }
                                    }
                                } else {
                                    if (StringUtil.isNotEmpty(fromID)) {
                                        if (CommonDatas.getListeningAccount().equals(fromID)) {
                                            ToastUtils.showShortToastSafe("老师离线了！");
                                            AppManager.getInstance().finishActivity(LockScreenActivity.class);
                                            AppManager.getInstance().finishActivity(PlayActivity.class);
                                            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                                            changeImageResource(1);
                                            mStudentWhiteBoardFragment.examplePush(false, "", "", false);
                                        }
                                    }

                                }
                            }
                        });
                    }
                });
    }

    private void retryConnectOpenFire() {
        // The old connection is destroyed before connecting, so each retry starts fresh; retries
        // run at once with no delay.
        XMPPConnectionUtils.getInstance().destroy();
        connectOpenFire();
    }

    private void openFireConnectFail() {
        // Clearing isClassroom makes uploadFileLog and exitApp skip their server calls while
        // offline.
        Constants.isClassroom = false;
        ivAppOnline.setImageResource(R.drawable.listen_off_line);
        /**
         * 关闭锁屏涂鸦等界面
         */
        AppManager.getInstance().finishActivity(LockScreenActivity.class);
        AppManager.getInstance().finishActivity(PlayActivity.class);
        FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
        changeImageResource(1);
        mStudentWhiteBoardFragment.examplePush(false, "", "", false);
    }

    private void handleOpenFireMessage(String message) {
        String type = JsonUtil.getStrByName(message, "type");
        // Messages without a "type" field are dropped.
        if (StringUtil.isNotEmpty(type)) {
            changLocalControl(type, message);
        }
    }

    /**
     * openFire连接成功
     */
    private void openFireConnectionSuccess() {
        // Runs on the first connect and on every reconnection, so the lock and class states are
        // queried again each time.
        Constants.isClassroom = true;
        ivAppOnline.setImageResource(R.drawable.listen_on_line);
        // Role "A02" skips the catch-up while FunctionActivity is in front, other roles while
        // PreviewActivity is; otherwise the lock state and the screen, board and paper states are
        // fetched.
        if (CommonDatas.getRoleType().equals("A02")) {
            //非功能界面
            if (!Utils.isForeground(getApplicationContext(), "FunctionActivity")) {
                getClassLockState();
                getClassState();
            }
        } else {
            if (!Utils.isForeground(getApplicationContext(), "PreviewActivity")) {
                getClassLockState();
                getClassState();
            }
        }
    }

    /**
     * 处理所有反馈过来的数据，进行分类
     */
    public void changLocalControl(String type, String msg) {
        // Dispatches one control message by type through a chain of independent ifs. Most branches
        // first compare the message's fromUserId or teacherId with the listening account and
        // return when they differ, so foreign messages are ignored; remind, rollcall, award,
        // awardMsg, StudentExample, StopScreenSharing, look, submitPaper, sendPicToStu and
        // sendPicToClassmate have no such check.
        LogUtils.file("本地控制行为:type= " + type + "  msg=  " + msg);
        LogUtils.d("本地控制行为:type= " + type + "  msg=  " + msg);
        //听课端被下线，退出课堂
        if (type.equals("listenerOffline")) {
            // Closes the lock and sharing screens and resets the whiteboard at once; one second
            // later the document overlay is closed if open and the log-upload-then-exit sequence
            // starts.
            AppManager.getInstance().finishActivity(LockScreenActivity.class);
            AppManager.getInstance().finishActivity(PlayActivity.class);
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
            changeImageResource(1);
            mStudentWhiteBoardFragment.examplePush(false, "", "", false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowPPT) {
                        Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                        mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                        mPPTWindowManager.removeView(mPPTLayout);
                        isShowPPT = false;
                    }
                    uploadFileLog();
                }
            }, 1000);

        }
        // Closes the vote screen when the vote ends for this account.
        if (type.equals("OverVote")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            AppManager.getInstance().finishActivity(StudentVoteActivity.class);
        }

        // The message text is appended to the fixed deduction notice.
        if (type.equals("unfinishedSubtraction")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            String message = JsonUtil.getStrByName(msg, "message");
            ToastUtils.showShortToastSafe("很遗憾，你的任务没完成，被扣除" + message);
        }
        if (type.equals("Subtraction")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            String message = JsonUtil.getStrByName(msg, "message");
            ToastUtils.showShortToastSafe(message);
        }
        //老师开启投票
        if (type.equals("voteBall")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            // The raw message is handed to the vote screen as the "votes" string with type
            // "voteBall"; no images are downloaded on this path.
            String userDate = JsonUtil.getStrByName(msg, "message");
            Intent intent = new Intent(this, StudentVoteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "voteBall");
            bundle.putString("votes", userDate);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Downloads the example image and shows it on the whiteboard; the sender id is kept for
        // the fragment.
        if (type.equals("StudentExample")) {
            final String fromId = JsonUtil.getStrByName(msg, "fromUserId");
            String imgUrl = JsonUtil.getStrByName(msg, "message");
            downloadExample(imgUrl, fromId);
        }
        if (type.equals("cleanExample")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }

            mStudentWhiteBoardFragment.closeExample();

        }
        // Shows the whiteboard tab and switches example mode on; closeExample below switches it
        // off the same way.
        if (type.equals("openExample")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            //打开范例
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
            changeImageResource(1);
            mStudentWhiteBoardFragment.examplePush(true, "", "", false);
        }
        if (type.equals("closeExample")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            //关闭范例
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
            changeImageResource(1);
            mStudentWhiteBoardFragment.examplePush(false, "", "", false);
        }
        //进行投票流程
        if (type.equals("vote")) {
            if (!JsonUtil.getStrByName(msg, "fromUserId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            String userDate = JsonUtil.getStrByName(msg, "message");

            // Parses message.userDate into image URL and student name pairs; a JSON error keeps
            // the entries parsed before it, and an empty list means no vote screen opens.
            final ArrayList<VoteInfo> imglist = new ArrayList<>();
            try {

                JSONObject userDJson = new JSONObject(userDate);
                JSONArray jsonArray = userDJson.getJSONArray("userDate");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    VoteInfo voteInfo = new VoteInfo();
                    voteInfo.setImgurl(jsonObject.getString("fileUrl"));
                    voteInfo.setName(jsonObject.getString("studentName"));
                    imglist.add(voteInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The list goes to downloadVotePic, which opens the vote screen only after all images
            // are downloaded.
            LogUtils.i("接收的白板投票数据", imglist.toString());
            //下载投票图片并跳转投票界面
            downloadVotePic(imglist);


        }
        //学生端锁屏
        if (type.equals("lockScreen")) {
            if (!JsonUtil.getStrByName(msg, "teacherId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            // The flag is set before hiddenFloatView so its delayed check sees the lock; any open
            // lock screen is closed before a new one opens.
            isLockScreen = true;
            hiddenFloatView();
            LogUtils.file("被锁屏" + type);
            //关闭已经打开的窗口
            AppManager.getInstance().finishActivity(LockScreenActivity.class);
            openLocalScreenActivity("lockScreen");
        }
        //学生端解锁屏幕
        if (type.equals("unlockScreen")) {
            if (!JsonUtil.getStrByName(msg, "teacherId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            // The flag is cleared before displayFloatView so the ball restore sees the unlock.
            isLockScreen = false;
            displayFloatView();
            LogUtils.file("释放锁屏" + type);
            AppManager.getInstance().finishActivity(LockScreenActivity.class);
        }
        //老师提醒
        if (type.equals("remind")) {
            // Remind and rollcall close any open control screen and reopen it with their action
            // type.
            LogUtils.file("被提醒" + type);
            //关闭已经打开的窗口
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("remind");
        }
        //点名
        if (type.equals("rollcall")) {
            LogUtils.file("被点名" + type);
            //关闭已经打开的窗口
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("rollcall");
        }
        //抢答
        if (type.equals("responder")) {
            // Unlike remind and rollcall, a responder request is checked against the listening
            // account first.
            if (!JsonUtil.getStrByName(msg, "teacherId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            LogUtils.file("老师发起抢答" + type);
            //关闭已经打开的窗口
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("responder");
        }
        //打开课程
        if (type.equals("openCourse")) {
            if (!JsonUtil.getStrByName(msg, "teacherId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            LogUtils.file("打开某个课程界面" + type);
            final HashMap<String, String> openCourseMap = JsonUtil.getOpenCourseMap(msg);
            // The course tab is highlighted before the fragment-manager check, so when the
            // fragment is not attached the method returns with the tab marked but the content
            // unchanged.
            changeImageResource(0);
            if (mCourseFragment.getFragmentManager() == null) {
                return;
            }
            FragmentUtils.hideAllShowFragment(mCourseFragment);
            // The course id is saved before the details open; onCreate cleared it at session
            // start.
            CommonDatas.saveCourseId(openCourseMap.get("courseId"));
            mCourseFragment.openCourseDetails(openCourseMap.get("courseId"), openCourseMap.get("relationCourseId"), openCourseMap.get("sysCourseId"));

        }
        //奖励
        if (type.equals("award")) {
            LogUtils.file("接收推送过来的奖励信息" + type);
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            // The score is passed as an extra to a fresh control screen with action type "award".
            String score = JsonUtil.getStrByName(msg, "score");


            Intent intent = new Intent();
            intent.putExtra("actionType", "award");
            intent.putExtra("score", score);
            intent.setClass(this, LocalControlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppManager.getInstance().currentActivity().startActivity(intent);

        }
        if (type.equals("awardMsg")) {
            String message = JsonUtil.getStrByName(msg, "message");
            if (StringUtil.isNotEmpty(message)) {
                ToastUtils.showShortToastSafe(message);
            }
        }
        //打开屏幕共享
        if (type.equals("StartScreenSharing")) {
            if (!JsonUtil.getStrByName(msg, "teacherId").equals(CommonDatas.getListeningAccount())) {

                return;
            }
            // isPush is set before hiddenFloatView, whose 500 ms delay reads it, and then
            // PlayActivity is started from the current activity.
            isPush = true;
            hiddenFloatView();
            AppManager.getInstance().currentActivity().startActivity(new Intent().setClass(this, PlayActivity.class));
            LogUtils.file("打开屏幕共享" + type);
        }
        //关闭屏幕共享
        if (type.equals("StopScreenSharing")) {
            LogUtils.file("关闭屏幕共享" + type);
            // isPush is cleared before displayFloatView so the balls can return, then the sharing
            // screen is closed.
            isPush = false;
            displayFloatView();
            //关闭推屏
            AppManager.getInstance().finishActivity(PlayActivity.class);
        }

        //推送试卷
        if (type.equals("pushPaper")) {
            // Paper fields come from JsonUtil.getPaperMap; the teacherId in the map must equal the
            // listening account.
            final HashMap<String, String> map = JsonUtil.getPaperMap(msg);            //教师端账号和学生端登录账号相同才做处理

            if (!CommonDatas.getListeningAccount().equals(map.get("teacherId"))) {

                return;
            }
            LogUtils.file("接收推送过来的试卷" + type);

            //发送事件告知当前推送界面关闭当前Activity
            EventBus.getDefault().post(new StudentStopAnswerEvent());
            // StudentStopAnswerEvent is posted first and the answer screen opens 500 ms later,
            // delivered on the main thread, so the stop event is posted before the new screen
            // starts; onDestroy disposes the handle if still pending.
            pushPagerSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            AnswerPaperActivity.newIntent(ListeningInfoActivity.this, map.get("taskId"), map.get("taskType"), map.get("duration")
                                    , map.get("paperId"), map.get("courseId"), "", "");
                        }
                    });
        }
        //老师查看学生屏幕
        if (type.equals("look")) {
            LogUtils.file("教师查看学生屏幕" + type);
            // Captures the window and uploads it as "ScreenCache" with the class id in the
            // courseId field, but only when the capture file exists, since getDrawingCache deletes
            // it on failure.
            File drawingCache = getDrawingCache();
            if (drawingCache.exists()) {
                uploadFile(drawingCache, drawingCache.getName(), "ScreenCache", CommonDatas.getClassId());
            }

        }
        //老师强制学生交卷
        if (type.equals("submitPaper")) {
            Log.i("submitPaper", "老师强制学生交卷" + type);
            LogUtils.file("老师强制学生交卷" + type);
            String message = JsonUtil.getStrByName(msg, "message");
            // The forced submission is only broadcast as a StopMsg; whichever screen subscribes
            // decides what to do.
            EventBus.getDefault().post(new StopMsg("submitPaper", message));

        }

        //白板推送过来的图片
        if (type.equals("sendPicture")) {

            // Handled only when teacherId equals the listening account; an "example" send type
            // also posts StudentAnswerEvent 4006 with the image URL and sender name.
            if (CommonDatas.getListeningAccount().equals(JsonUtil.getStrByName(msg, "teacherId"))) {
                String sendtype = JsonUtil.getStrByName(msg, "sendType");
                String teacherId = JsonUtil.getStrByName(msg, "teacherId");
                String fromname = JsonUtil.getStrByName(msg, "fromName");
                String imgurl = JsonUtil.getStrByName(msg, "imgUrl");
                String tchCourseId = JsonUtil.getStrByName(msg, "tchCourseId");

                LogUtils.file("推送过来的白板" + imgurl);
                if (sendtype.equals("example")) {
                    EventBus.getDefault().post(new StudentAnswerEvent(4006, imgurl, fromname));
                }
                if (StringUtil.isNotEmpty(imgurl)) {
                    if (StringUtil.isNotEmpty(teacherId)) {
                        // The download needs teacherId to also equal the stored teacher account, a
                        // second check against a different stored value; both must match.
                        if (teacherId.equals(CommonDatas.getTeacherAccount())) {
                            LogUtils.file("当前老师时下载推送过来的白板图片" + type);

                            downloadPic(imgurl, sendtype, fromname, "", tchCourseId);

                        }

                    }
                }
            }
        }
        //白板接收推送的互改图片
        if (type.equals("sendPicToStu")) {
            // Peer-correction images carry a sender id, passed through so the whiteboard knows
            // whose work it is; no account check is made.
            String sendtype = JsonUtil.getStrByName(msg, "sendType");
            String fromId = JsonUtil.getStrByName(msg, "fromId");
            String fromname = JsonUtil.getStrByName(msg, "fromName");
            String tchCourseId = JsonUtil.getStrByName(msg, "tchCourseId");
            String imgurl = JsonUtil.getStrByName(msg, "imgUrl");
            LogUtils.file("接收推送过来的互改白板图片并下载" + type + "   " + imgurl + "  " + sendtype
                    + "   " + fromname + "   " + fromId);
            //下载白板图片
            downloadPic(imgurl, sendtype, fromname, fromId, tchCourseId);
        }
        //老师推送预约考试试题
        if (type.equals("pushTopic")) {
            /**
             * type:类型
             *teacherId：老师id
             * taskId：任务id
             * taskType:任务类型
             * duration:任务时长
             * courseId:课程id
             * paperId:试卷id
             */
            final HashMap<String, String> map = JsonUtil.getTopicMap(msg);
            // Same stop-event-then-500 ms pattern as pushPaper, but the answer screen is opened
            // with the flag true and the exam id added.
            if (CommonDatas.getListeningAccount().equals(map.get("teacherId"))) {
                LogUtils.file("教师端推送试题" + type);
                //发送事件告知当前推送界面关闭当前Activity
                EventBus.getDefault().post(new StudentStopAnswerEvent());
                timerSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                AnswerPaperActivity.newIntent(ListeningInfoActivity.this, map.get("taskId"),
                                        map.get("taskType"), map.get("duration"), map.get("paperId"),
                                        map.get("courseId"), true, "", "", map.get("examId"));
                            }
                        });


            }
        }
        //显示同学发送的图片
        if (type.equals("sendPicToClassmate")) {
            String fromName = JsonUtil.getStrByName(msg, "fromName");
            String imgurl = JsonUtil.getStrByName(msg, "imgUrl");
            // The message type itself is passed as the send type, and the sender id is empty.
            downloadPic(imgurl, type, fromName, "", JsonUtil.getStrByName(msg, "tchCourseId"));
            LogUtils.file("sendPicToClassmate" + type + fromName + imgurl);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed: fragments may handle it first, and whether they do or not the
        // activity never finishes from Back. Other keys take the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (FragmentUtils.dispatchBackPress(getSupportFragmentManager())) {
                return true;
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The EventBus and receiver registrations from onCreate are undone here.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(lockReceiver);
        if (timerSubscribe != null && !timerSubscribe.isDisposed()) {
            timerSubscribe.dispose();
        }
        if (pushPagerSubscribe != null && !pushPagerSubscribe.isDisposed()) {
            pushPagerSubscribe.dispose();
        }
        // The overlays were added through the application's WindowManager, not this activity's
        // window, so any still attached are removed here explicitly.
        if (isShowScrawl) {
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl = false;
        }
        if (isShowPPT) {
            mPPTWindowManager.removeView(mPPTLayout);
            isShowPPT = false;
        }
        super.onDestroy();
    }

}
