/*
 * Student home screen of a classroom app: it hosts four tab fragments (course, whiteboard,
 * performance, more), keeps an XMPP connection to the classroom host, and turns each incoming
 * control message into screen changes, downloads, uploads or new activities. connectOpenFire's
 * listener posts every callback to the UI thread, where changLocalControl dispatches on the
 * message type and mostly feeds StudentWhiteBoardFragment through downloadPic and the 1004
 * handler. System overlay windows (a scrawl layer, an award panel, a document viewer and two float
 * balls) are added and removed through WindowManager. Flags such as isShowScrawl, isOpenAward,
 * isShowPPT, isLockScreen and isPush record which overlays are attached, so the hide and restore
 * paths stay in step. Process-wide state is read from and written to Constants and CommonDatas.
 */
package com.norvario.education;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.DensityUtil;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.broadcast.LockReceiver;
import com.norvario.education.broadcastreceiver.HomeWatcherReceiver;
import com.norvario.education.callback.FileNewCallback;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.AwardBean;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.FloatMenuCfg;
import com.norvario.education.entity.LeaderCorrectBean;
import com.norvario.education.entity.LockEvent;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.StudentStopAnswerEvent;
import com.norvario.education.entity.VoteBeanInfo;
import com.norvario.education.entity.VoteInfo;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatball.FloatPermissionManager;
import com.norvario.education.floatball.MenuItem;
import com.norvario.education.floatballutil.FloatAwardStudtent;
import com.norvario.education.floatballutil.FloatLeaderAwardStudtent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.RecoverStudentTaskResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiRegister;
import com.norvario.education.httprequest.localapi.LocalApiSendPicToTea;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.pushscreen.LocalControlActivity;
import com.norvario.education.pushscreen.LockScreenActivity;
import com.norvario.education.pushscreen.PlayActivity;
import com.norvario.education.service.ForegroundStuService;
import com.norvario.education.student.course.AfterAnswerActivity;
import com.norvario.education.student.course.AfterExamItemAnswerActivity;
import com.norvario.education.student.course.AnswerPaperActivity;
import com.norvario.education.student.course.StudentCourseBlankFragment;
import com.norvario.education.student.course.StudentVoteActivity;
import com.norvario.education.student.performance.BlankPerformanceFragment;
import com.norvario.education.student.whiteboard.StudentWhiteBoardFragment;
import com.norvario.education.teacher.more.MoreFragment;
import com.norvario.education.teacher.student.AboutDialog;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.BackGroudSeletor;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FloatBallCfg;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.StudentLocalControlUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.utils.XMPPConnectionUtils;
import com.norvario.education.view.DrawingView;
import com.norvario.education.view.UpdateAPPDialog;
import com.norvario.education.view.dialog.LocalControlDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.roster.Roster;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses BaseFragmentActivity for showToast, showLoading, hideLoading and the initView hook. Views
 * annotated with BindView are only valid after ButterKnife.bind in onCreate.
 */
public class MainActivityForStudent extends BaseFragmentActivity {
    @BindView(R.id.ll_content)
    FrameLayout mLlContent;
    @BindView(R.id.teacher)
    LinearLayout mTeacher;
    @BindView(R.id.tv_teacher_name)
    TextView mTvTeacherName;
    @BindView(R.id.menu)
    LinearLayout mMenu;
    @BindView(R.id.iv_course)
    ImageView mIvCourse;
    @BindView(R.id.tv_course)
    TextView mTvCourse;
    @BindView(R.id.ll_course)
    LinearLayout mLlCourse;
    @BindView(R.id.iv_white_board)
    ImageView mIvWhiteBoard;
    @BindView(R.id.tv_whiteboard)
    TextView mTvWhiteboard;
    @BindView(R.id.ll_white_board)
    LinearLayout mLlWhiteBoard;
    @BindView(R.id.iv_performance)
    ImageView mIvPerformance;
    @BindView(R.id.tv_performance)
    TextView mTvPerformance;
    @BindView(R.id.ll_performance)
    LinearLayout mLlPerformance;
    @BindView(R.id.iv_more)
    ImageView mIvMore;
    @BindView(R.id.tv_more)
    TextView mTvMore;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;
    @BindView(R.id.tool_bar)
    LinearLayout mToolBar;
    /**
     * Three status dots. getStudentData shows exactly one of them, chosen by the leader and
     * monitor flags, and paints it online or offline.
     */
    @BindView(R.id.iv_app_online)
    View ivAppOnline;
    @BindView(R.id.iv_app_online_1)
    View ivAppOnline_1;
    @BindView(R.id.iv_app_online_2)
    View ivAppOnline_2;
    /**
     * Tab fragments, created or recovered in initView and switched with
     * FragmentUtils.hideAllShowFragment. Many control messages call the whiteboard fragment
     * directly, so it must exist before the XMPP connection starts.
     */
    private StudentCourseBlankFragment mCourseFragment;
    private StudentWhiteBoardFragment mStudentWhiteBoardFragment;
    private BlankPerformanceFragment mPerformanceFrag;
    private MoreFragment mMoreFrag;
    @BindView(R.id.student_vip)
    ImageView student_vip;
    @BindView(R.id.tv_stu_name)
    TextView mTvStuName;
    @BindView(R.id.iv_stu_pic)
    ImageView mIvStuPic;
    private String userName;
    private String className;
    private String accountNo;
    /**
     * WindowManager and params for the student float menu. addFloatMenuItem and createFloatView
     * both assign them, and every add or remove of the scrawl, award and menu windows goes through
     * this manager.
     */
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private RelativeLayout mFloatLayout;
    private LinearLayout mFloatBallLayout;//悬浮窗口
    /**
     * Created only in createFloatView and null until then, which is why getStudentData and
     * setMotior null-check it before changing its visibility.
     */
    private LinearLayout ll_award;//全班奖励
    private TextView tv_award;//全班奖励
    private RelativeLayout mTuyaLayout;
    private RelativeLayout mAwardLayout;

    private DrawingView mDrawingView;
    private ImageButton brush;
    private ImageButton undo;
    private ImageButton screenshot;
    private ImageButton quxiao;
    private LinearLayout paint_bar;
    private LinearLayout float_award;//全班奖励

    /**
     * Passed to the award panels together with schoolSubGroupStudent, which setMotior fills from
     * the server's group list.
     */
    private ArrayList<String> studentList;//用于全班和全组奖励时传递学生姓名
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;

    private String filePath;
    private int position;
    private Roster roster;
    private LocalControlDialog localControlDialog;
    public ArrayList<String> onlineStudent = new ArrayList<>();
    private boolean flag = false;

    /**
     * Starts this screen with the login data it reads back in onCreate, then finishes the calling
     * activity so the student cannot go back to it. The extra keys must match those read in
     * onCreate and written in onSaveInstanceState.
     */
    public static void newIntent(Activity ac, String userName, String accountNo, String classname, boolean isLeader, boolean isMonitor) {
        Intent intent = new Intent(ac, MainActivityForStudent.class);
        intent.putExtra("userName", userName);
        intent.putExtra("accountNo", accountNo);
        intent.putExtra("classname", classname);
        intent.putExtra("leader", isLeader);
        intent.putExtra("monitor", isMonitor);
        ac.startActivity(intent);
        ac.finish();
    }

    private long exitTime = 0;
    /**
     * clickClose and clickBoll alternate so that only one of the ball-click and close-click
     * listeners in createFloatView acts at a time. isOpenAward mirrors whether the award overlay
     * is attached, and isOpenFile is set once exitApp has begun.
     */
    private boolean clickClose = false;//是否点击了关闭
    private boolean clickBoll = true;
    private boolean isOpenAward = false;
    private boolean isAddView = false;
    private boolean isLeader;
    private boolean isMonitor;
    private boolean isOpenFile = false;

    /**
     * Unregisters everything onCreate registered (EventBus, the lock receiver and the home-key
     * receiver), disposes pending timers and tears down the XMPP connection before the base class
     * runs. unregisterReceiver throws IllegalArgumentException for a receiver that was never
     * registered, so this relies on onCreate having reached its registerReceiver calls.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(lockReceiver);
        unregisterHomeKeyReceiver(this);
        exitSubscribe();
        XMPPConnectionUtils.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * Handles for the 500 ms delayed launches of paper screens and for the log upload. Each handle
     * is reassigned by its message, and exitSubscribe disposes whichever is still pending.
     */
    private Disposable layerExamSubscribe;
    private Disposable layerPagerSubscribe;
    private Disposable pushPagerSubscribe;
    private Disposable pushTopicSubscribe;
    private Disposable subscribe;

    /**
     * Disposes each Rx task that is still live, so a paper screen cannot open after the student
     * has left; null handles (no such message yet) are skipped. It is called from both exitApp and
     * onDestroy, and the isDisposed check makes the second call harmless.
     */
    private void exitSubscribe() {
        if (pushPagerSubscribe != null && !pushPagerSubscribe.isDisposed()) {
            pushPagerSubscribe.dispose();
        }
        if (pushTopicSubscribe != null && !pushTopicSubscribe.isDisposed()) {
            pushTopicSubscribe.dispose();
        }
        if (layerPagerSubscribe != null && !layerPagerSubscribe.isDisposed()) {
            layerPagerSubscribe.dispose();
        }
        if (layerExamSubscribe != null && !layerExamSubscribe.isDisposed()) {
            layerExamSubscribe.dispose();
        }
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    /**
     * True while mTuyaLayout is attached to the WindowManager. createScrawl, hiddenFloatView and
     * the cancel button read it so that removeView is only called on an attached view.
     */
    private boolean isShowScrawl = false;//判断是都显示涂鸦

    /**
     * Whether the XMPP link is up; passed to getStudentData to pick the online or offline icon.
     */
    private boolean isOnline = false;

    /**
     * Terminal offline path, used when the server reports a session conflict. It marks the student
     * offline, closes the lock and play screens, returns to the whiteboard tab with the example
     * controls off, and, unlike retryConnectOpenFire, does not reconnect.
     */
    private void connectionFail() {
        isOnline = false;
        LogUtils.file("openfire连接失败");
        EventBus.getDefault().post(new StopMsg("stuOffline", ""));
        mStudentWhiteBoardFragment.setStuOffline();
        Constants.isClassroom = false;
        getStudentData(isOnline);
        AppManager.getInstance().finishActivity(LockScreenActivity.class);
        AppManager.getInstance().finishActivity(PlayActivity.class);
        //退出白板界面
        if (mStudentWhiteBoardFragment.getFragmentManager() != null) {
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
        }
        changeImageResource(1);
        // examplePush with false and empty ids turns the example controls off; the trailing true
        // is passed only on the connection-loss paths.
        mStudentWhiteBoardFragment.examplePush(false, "", "", true);
    }

    /**
     * Does the same offline cleanup as connectionFail, except that the whiteboard fragment is not
     * sent setStuOffline, then destroys the old connection and opens a new one. Its callers skip
     * it once the activity is finishing or exitApp has set isOpenFile, so a closing screen does
     * not reconnect.
     */
    private void retryConnectOpenFire() {
        isOnline = false;
        LogUtils.file("openfire掉线，尝试重连");
        Constants.isClassroom = false;
        EventBus.getDefault().post(new StopMsg("stuOffline", ""));
        getStudentData(isOnline);
        AppManager.getInstance().finishActivity(LockScreenActivity.class);
        AppManager.getInstance().finishActivity(PlayActivity.class);
        //退出白板界面
        if (mStudentWhiteBoardFragment.getFragmentManager() != null) {
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
        }
        changeImageResource(1);
        mStudentWhiteBoardFragment.examplePush(false, "", "", true);
        XMPPConnectionUtils.getInstance().destroy();
        connectOpenFire();
    }

    /**
     * Runs on the UI thread after a first connect or a reconnect. Lock and class state are only
     * pulled from the host when the role's screen (FunctionActivity for role A02, PreviewActivity
     * otherwise) is not in the foreground. While that screen is in front, the restore of lock,
     * screen push, boards and tasks is skipped.
     */
    private void openFireConnectionSuccess() {
        isOnline = true;
        EventBus.getDefault().post(new StopMsg("stuOnline", ""));
        mStudentWhiteBoardFragment.setStuOnline();
        Constants.isClassroom = true;
        getStudentData(isOnline);
        if (CommonDatas.getRoleType().equals("A02")) {
            if (!Utils.isForeground(getApplicationContext(), "FunctionActivity")) {
                LogUtils.file("openfire链接成功并获取课堂及锁屏状态");
                getClassLockState();
                getClassState();
            }
        } else {
            if (!Utils.isForeground(getApplicationContext(), "PreviewActivity")) {
                LogUtils.file("openfire链接成功并获取课堂及锁屏状态");
                getClassLockState();
                getClassState();
            }
        }
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private LockReceiver lockReceiver;
    /**
     * Created while the activity is constructed on the main thread, so messages sent from download
     * callbacks are handled on the UI thread. Only what 1004 is handled: downloadPic sends it with
     * the downloaded File as obj and the push metadata in the Bundle. Returning false also lets
     * the Handler run its own handleMessage, which does nothing here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {

                case 1004: {
                    // Switches to the whiteboard tab before handing over the image. id is absent
                    // when downloadPic received an empty fromId, so getString returns null for it.
                    if (mStudentWhiteBoardFragment != null) {
                        FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                        changeImageResource(1);
                        LogUtils.files("跳转至白板界面，并给白板设置图片");
                        String id = msg.getData().getString("id");
                        String name = msg.getData().getString("name");
                        String type = msg.getData().getString("type");
                        String imgName = msg.getData().getString("imgName");
                        String tchCourseId = msg.getData().getString("tchCourseId");
                        String uuId = msg.getData().getString("uuid");
                        String appClassroomId = msg.getData().getString("appClassroomId");

                        mStudentWhiteBoardFragment.setWhiteBoardInfo((File) msg.obj, name, id, type, imgName, tchCourseId, uuId, appClassroomId);

                    }
                    break;
                }

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_student);
        // Views must be bound before initView and getStudentData touch them.
        ButterKnife.bind(this);
        // Registered early so that onEvent and studentLock receive posts; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        Constants.isClassroom = false;
        userName = getIntent().getStringExtra("userName");
        accountNo = getIntent().getStringExtra("accountNo");
        className = getIntent().getStringExtra("classname");
        isMonitor = getIntent().getBooleanExtra("monitor", false);
        isLeader = getIntent().getBooleanExtra("leader", false);
        Constants.isListeningInfo = false;
        Constants.isStudent = true;
        // Intent extras are read first. After the process is recreated, the saved bundle overrides
        // them, including the global isStudent and isListeningInfo flags.
        if (savedInstanceState != null) {
            userName = savedInstanceState.getString("userName");
            accountNo = savedInstanceState.getString("accountNo");
            className = savedInstanceState.getString("classname");
            isLeader = savedInstanceState.getBoolean("leader");
            isMonitor = savedInstanceState.getBoolean("monitor");
            Constants.isStudent = savedInstanceState.getBoolean("isStudent", true);
            Constants.isListeningInfo = savedInstanceState.getBoolean("isListeningInfo", false);
        }
        // The foreground service runs for the life of this screen and is stopped in exitApp.
        startService(new Intent(this, ForegroundStuService.class));
        initView();//初始化信息
        initFloatView();
        // Draws the offline icon first, because isOnline is still false at this point.
        getStudentData(isOnline);
        // Clears any course id left from an earlier session before an openCourse message can set
        // one.
        CommonDatas.saveCourseId("");
        lockReceiver = new LockReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(lockReceiver, filter);
        registerHomeKeyReceiver(this);
        checkVersion();
        // Registration and connection start only after initView has created the whiteboard
        // fragment, which the connection callbacks call directly.
        registerOpenFire();
        // Builds the document-viewer ball last. It stays hidden until a document path arrives.
        pptFloatView();
    }

    /**
     * 初始化悬浮窗
     */
    private void initFloatView() {
        // 悬浮球属性：控件大小(单位：px)、图片文件、停靠位置（以及自定义在bar显示时两边的边距、底边的边距，（单位：px））、
        // 是否在bar上显示、距下方的偏移量(用以调整位置,当有虚拟按键时适用)、初始化位置x、y（单位：px）
        int floatBallSize = DensityUtil.dip2px(this, 70f);
        Drawable floatImage = BackGroudSeletor.getdrawble("float_ball", this);
        // A 70 dp ball docked bottom-right that does not half-hide at the screen edge.
        FloatBallCfg ballCfg = new FloatBallCfg(floatBallSize, floatImage, FloatBallCfg.Gravity.RIGHT_BOTTOM, false);
        ballCfg.setHideHalfLater(false);//设置悬浮球隐藏位于边缘位置
        // Shifts the ball 100 px from its docked bottom position.
        ballCfg.mOffsetY = -100;
        // 悬浮球菜单属性：菜单宽度、高度
        int menuWidth = DensityUtil.dip2px(this, 360f);
        // The menu is 360 dp wide and 70 dp tall, the same height as the ball.
        int menuHeight = DensityUtil.dip2px(this, 70f);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuWidth, menuHeight);

        // 创建FloatBallManager,提供菜单项摆放方向和是否自定义菜单项
        mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, false);

        //添加菜单项(及菜单点击事件)，可添加多个，按照添加顺序顺时针排列
        addFloatMenuItem();
        // The permission handler is attached after the menu is built. It hands checks and requests
        // to FloatPermissionManager.
        setFloatPermission();
    }

    /**
     * The scrawl ball follows this activity's window: it is shown when the window attaches and
     * hidden again in onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mFloatballManager.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFloatballManager.hide();
    }

    /**
     * 添加菜单项
     */
    private void addFloatMenuItem() {
        // Prepares the shared WindowManager and bottom-right params, inflates the scrawl layer,
        // and registers the single menu item, whose action toggles that layer.
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // Chooses the overlay window type by API level: TYPE_APPLICATION_OVERLAY from Android O,
        // TYPE_TOAST on N except N_MR1, and TYPE_PHONE otherwise. The same choice is repeated for
        // every overlay this class adds.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        //设置窗口初始停靠位置
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 涂鸦控件
        mTuyaLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_tuya_view, null);

        // If createFloatView runs later, it inflates a new scrawl layer and replaces these
        // references; createScrawl attaches whichever layer was inflated last.
        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);

        brush = (ImageButton) mTuyaLayout.findViewById(R.id.brush);
        paint_bar = (LinearLayout) mTuyaLayout.findViewById(R.id.paint_bar);
        undo = (ImageButton) mTuyaLayout.findViewById(R.id.undo);
        screenshot = (ImageButton) mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = (ImageButton) mTuyaLayout.findViewById(R.id.quxiao);


        // Tapping the item toggles the scrawl layer and then collapses the ball's menu.
        MenuItem item = new MenuItem(BackGroudSeletor.getdrawble("iv_suspension_ball", this)) {
            @Override
            public void action() {
                createScrawl();
                mFloatballManager.closeMenu();
            }
        };
        mFloatballManager.addMenuItem(item).buildMenu();
    }

    /**
     * 设置浮窗权限
     */
    private FloatPermissionManager mFloatPermissionManager;
    private FloatBallManager mFloatballManager;

    /**
     * onRequestFloatBallPermission starts the system request and reports true whether or not the
     * user grants it.
     */
    private void setFloatPermission() {
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(MainActivityForStudent.this);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity act) {
                mFloatPermissionManager.applyPermission(act);
            }
        });
    }

    /**
     * Picks the status icon from the role flags. Leader and monitor together use the third dot
     * with the class-group icons. Leader alone or monitor alone use the second dot with the group
     * or class icons. A plain student uses the first dot, green or gray. Every role except plain
     * student also reveals the award entry, once createFloatView has created it. Example: isLeader
     * true, isMonitor false and offline shows ivAppOnline_1 with icon_group_offline.
     */
    private void getStudentData(boolean isOnline) {
        if (isLeader && isMonitor) {
            ivAppOnline.setVisibility(View.GONE);
            ivAppOnline_1.setVisibility(View.GONE);
            ivAppOnline_2.setVisibility(View.VISIBLE);
            ivAppOnline_2.setBackgroundResource(isOnline ? R.mipmap.icon_class_group_online : R.mipmap.icon_class_group_offline);
            if (ll_award != null) {
                ll_award.setVisibility(View.VISIBLE);
            }
        } else if (isLeader) {
            ivAppOnline.setVisibility(View.GONE);
            ivAppOnline_1.setVisibility(View.VISIBLE);
            ivAppOnline_2.setVisibility(View.GONE);
            ivAppOnline_1.setBackgroundResource(isOnline ? R.mipmap.icon_group_online : R.mipmap.icon_group_offline);
            if (ll_award != null) {
                ll_award.setVisibility(View.VISIBLE);

            }
        } else if (isMonitor) {
            ivAppOnline.setVisibility(View.GONE);
            ivAppOnline_1.setVisibility(View.VISIBLE);
            ivAppOnline_2.setVisibility(View.GONE);
            ivAppOnline_1.setBackgroundResource(isOnline ? R.mipmap.icon_class_online : R.mipmap.icon_class_offline);
            if (ll_award != null) {
                ll_award.setVisibility(View.VISIBLE);
            }
        } else {
            ivAppOnline.setVisibility(View.VISIBLE);
            ivAppOnline_1.setVisibility(View.GONE);
            ivAppOnline_2.setVisibility(View.GONE);
            ivAppOnline.setBackgroundResource(isOnline ? R.mipmap.icon_dot_green : R.mipmap.icon_dot_gray);
        }
    }

    /**
     * Asks the server for the newest release and shows UpdateAPPDialog when it is newer than the
     * installed version. Dots are stripped only to check that both versions are numeric; the
     * comparison itself uses Utils.compareVersion on the raw strings. Example: installed 1.2.3
     * becomes 123 and passes, and a server versionCode of 1.3.0 compares greater, so a dialog
     * opens. A local name such as 1.2.3-beta fails the numeric check, and no request is sent.
     */
    private void checkVersion() {
        String oldVersion = Utils.getLocalVersionName();
        final String finalOldVersion = oldVersion.replace(".", "");

        if (StringUtil.isEmpty(finalOldVersion) || !StringUtil.strIsNum(finalOldVersion)) {
            return;
        }
        StudentLocalControlUtils.getCheckVersion(accountNo, CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), new HttpCallBack.CheckVersionCallBack() {
            @Override
            public void onSuccessCallBack(UpdateAPPResponse data) {
                // An empty data list (no release published) or a missing versionRecord offers nothing.
                if (EmptyUtils.isNotEmpty(data.data) && data.data.get(0).versionRecord != null && StringUtil.isNotEmpty(data.data.get(0).versionRecord.versionCode)) {
                    String newVersion = data.data.get(0).versionRecord.versionCode.replace(".", "");
                    if (StringUtil.isNotEmpty(newVersion) && StringUtil.strIsNum(newVersion)) {
                        if (Utils.compareVersion(data.data.get(0).versionRecord.versionCode, oldVersion) > 0) {
                            // forcedUpgrade I02 builds the dialog with setIsForce(false), and I01
                            // with setIsForce(true). Any other value shows nothing, even when a
                            // newer version exists.
                            if (StringUtil.isNotEmpty(data.data.get(0).versionRecord.forcedUpgrade) && "I02".equals(data.data.get(0).versionRecord.forcedUpgrade)) {
                                UpdateAPPDialog dialog = new UpdateAPPDialog();
                                dialog.setDownloadUrl(data.data.get(0).versionRecord.downloadUrl);
                                dialog.setIsForce(false);
                                // The dialog is told whether a classroom session is currently
                                // active.
                                if (Constants.isClassroom) {
                                    dialog.setIsOnline(true);
                                } else {
                                    dialog.setIsOnline(false);
                                }
                                dialog.setUploadTitle(data.data.get(0).versionRecord.uploadTitle);
                                dialog.setUploadDetail(data.data.get(0).versionRecord.uploadDetail);
                                dialog.setCurrentVersion(data.data.get(0).versionRecord.versionCode);
                                dialog.initUpdateAPPDialog(MainActivityForStudent.this).show();
                            }
                            if (StringUtil.isNotEmpty(data.data.get(0).versionRecord.forcedUpgrade) && "I01".equals(data.data.get(0).versionRecord.forcedUpgrade)) {
                                UpdateAPPDialog dialog = new UpdateAPPDialog();
                                dialog.setDownloadUrl(data.data.get(0).versionRecord.downloadUrl);
                                dialog.setIsForce(true);
                                if (Constants.isClassroom) {
                                    dialog.setIsOnline(true);
                                } else {
                                    dialog.setIsOnline(false);
                                }
                                dialog.setUploadTitle(data.data.get(0).versionRecord.uploadTitle);
                                dialog.setUploadDetail(data.data.get(0).versionRecord.uploadDetail);
                                dialog.setCurrentVersion(data.data.get(0).versionRecord.versionCode);
                                dialog.initUpdateAPPDialog(MainActivityForStudent.this).show();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Only passes the change to the base class; no layout is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    @Override
    public void initView() {
        mTvTeacherName.setText(CommonDatas.getTeacherName() + "\n老师");
        // With no icon URL the loader gets an empty string, leaving the placeholder choice to
        // ImageLoader.
        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(this, mIvStuPic, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(this, mIvStuPic, "");
        }
        if (StringUtil.isNotEmpty(userName)) {
            mTvStuName.setText(userName);
        }
        // After recreation the FragmentManager already holds the four fragments, so they are
        // looked up first and created only when missing. Adding them again would stack duplicates
        // in ll_content.
        mCourseFragment = (StudentCourseBlankFragment) FragmentUtils.findFragment(getSupportFragmentManager(), StudentCourseBlankFragment.class);
        mStudentWhiteBoardFragment = (StudentWhiteBoardFragment) FragmentUtils.findFragment(getSupportFragmentManager(), StudentWhiteBoardFragment.class);
        mPerformanceFrag = (BlankPerformanceFragment) FragmentUtils.findFragment(getSupportFragmentManager(), BlankPerformanceFragment.class);
        mMoreFrag = (MoreFragment) FragmentUtils.findFragment(getSupportFragmentManager(), MoreFragment.class);

        if (mCourseFragment == null) {
            mCourseFragment = new StudentCourseBlankFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), mCourseFragment, R.id.ll_content, true);
        }
        if (mStudentWhiteBoardFragment == null) {
            mStudentWhiteBoardFragment = new StudentWhiteBoardFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), mStudentWhiteBoardFragment, R.id.ll_content, false);
        }

        if (mPerformanceFrag == null) {
            mPerformanceFrag = new BlankPerformanceFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), mPerformanceFrag, R.id.ll_content, true);
        }
        if (mMoreFrag == null) {
            mMoreFrag = new MoreFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), mMoreFrag, R.id.ll_content, true);
        }
        // Selects the whiteboard tab by default, through the same path a tap on it takes.
        onViewClicked(mLlWhiteBoard);//默认显示白板界面

        // The vip level is looked up with the account id parsed as an int, so a non-numeric id
        // throws NumberFormatException. S00 hides the badge, and S01 and S02 choose the two badge
        // images. Any other code leaves vipType at -1 and the badge as the layout defined it.
        String studentVip = StoredDatas.getStudentVip(Integer.parseInt(CommonDatas.getAccountId()));
        int vipType = -1;
        switch (studentVip) {
            case "S00":
                vipType = 0;
                break;
            case "S01":
                vipType = 1;
                break;
            case "S02":
                vipType = 2;
                break;
        }
        switch (vipType) {
            case 0:
                student_vip.setVisibility(View.GONE);
                break;
            case 1:
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vip);
                break;
            case 2:
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
    }


    /**
     * Index of the selected tab (0 course, 1 whiteboard, 2 performance, 3 more), set only by
     * changeImageResource. Several handlers read it so they do not reshow the whiteboard when it
     * is already in front.
     */
    private int viewPosition;

    /**
     * Resets all four tabs to the unselected background, icon and white text, then highlights the
     * one at position. It changes only the tab bar; showing the matching fragment is up to the
     * caller. A position outside 0 to 3 leaves every tab unselected but is still stored in
     * viewPosition.
     */
    private void changeImageResource(int position) {
        //全部改为白色背景
        mLlCourse.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlWhiteBoard.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlPerformance.setBackgroundColor(getResources().getColor(R.color.menu_color));
        mLlMore.setBackgroundColor(getResources().getColor(R.color.menu_color));
        //全部改为默认图片
        mIvCourse.setBackgroundResource(R.mipmap.icon_course);
        mIvWhiteBoard.setBackgroundResource(R.mipmap.icon_whiteboard);
        mIvPerformance.setBackgroundResource(R.mipmap.icon_performance);
        mIvMore.setBackgroundResource(R.mipmap.icon_tab_more);
        //全部改为白色字体
        mTvCourse.setTextColor(getResources().getColor(R.color.white));
        mTvWhiteboard.setTextColor(getResources().getColor(R.color.white));
        mTvPerformance.setTextColor(getResources().getColor(R.color.white));
        mTvMore.setTextColor(getResources().getColor(R.color.white));
        viewPosition = position;
        //选中的变色
        switch (position) {
            case 0:
                mLlCourse.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                mTvCourse.setTextColor(getResources().getColor(R.color.color_129065));
                mIvCourse.setBackgroundResource(R.mipmap.icon_course_select);
                break;
            case 1:
                mLlWhiteBoard.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                mTvWhiteboard.setTextColor(getResources().getColor(R.color.color_129065));
                mIvWhiteBoard.setBackgroundResource(R.mipmap.icon_whiteboard_select);
                break;
            case 2:
                mLlPerformance.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                mTvPerformance.setTextColor(getResources().getColor(R.color.color_129065));
                mIvPerformance.setBackgroundResource(R.mipmap.icon_performance_select);
                break;
            case 3:
                mLlMore.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                mTvMore.setTextColor(getResources().getColor(R.color.color_129065));
                mIvMore.setBackgroundResource(R.mipmap.icon_tab_more_select);
                break;
        }
    }

    /**
     * Lets fragments place another fragment into ll_content in place of mFrom. All options are
     * passed straight to FragmentUtils.hideAddFragment.
     */
    public void addFrag(Fragment to, Fragment mFrom, boolean addToBackStack, boolean isNeedInit) {
        FragmentUtils.hideAddFragment(getSupportFragmentManager(), mFrom, to, R.id.ll_content, addToBackStack, isNeedInit);
    }

    /**
     * Request code used when opening the overlay-permission settings screen.
     */
    private static final int REQUEST_CODE = 1;

    //   检测是否开启悬浮窗口权限
    public void checkOverlayPermission() {
        // From Android M, drawing over other apps needs the user's grant. Without it, the settings
        // page for this package opens and the float menu is not built. Below M the permission is
        // granted at install, so the menu is built directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                showToast("请打开应用悬浮窗权限！");
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    Log.e("Exception", "permission " + e.getMessage());
                    LogUtils.file("exception:" + e.getMessage());
                }
            } else {
                createFloatView();
            }
        } else {
            createFloatView();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Each tab shows its fragment and highlights its tab, and opening the course tab also closes
     * its about view. The teacher header does not switch tabs: it opens AboutDialog asking whether
     * to leave the classroom section. initView also calls this directly to select the whiteboard.
     */
    @OnClick({R.id.ll_course, R.id.ll_white_board, R.id.ll_performance, R.id.ll_more, R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_course:
                FragmentUtils.hideAllShowFragment(mCourseFragment);
                changeImageResource(0);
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
                AboutDialog dialog = new AboutDialog(this);
                dialog.setBaseActivity(this);
                dialog.setMsg("是否确定退出课堂板块？");
                dialog.show();
                break;
        }
    }

    /**
     * 注册并连接openfire服务器
     *
     */
    private void registerOpenFire() {
        // Registers this account on the XMPP server before connecting. A success reply and an
        // error reply both lead to connectOpenFire, so a server-side error does not block login.
        // Only a network failure stops here, with a toast and no connection attempt. Nothing
        // happens when accountNo is empty.
        if (StringUtil.isNotEmpty(accountNo)) {
            new LocalApiRegister().Register(accountNo, "YOUR_XMPP_PASSWORD", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    connectOpenFire();
                }

                @Override
                public void onError(String error) {
                    connectOpenFire();
                }

                @Override
                public void onFailure() {
                    showToast("网络错误！");
                }
            });
        }
    }

    /**
     * 连接openfire
     */
    private void connectOpenFire() {

        // Connects to the classroom host's IP from CommonDatas on port 5222, the standard XMPP
        // client port, and watches the teacher account's presence. Every listener callback arrives
        // off the UI thread and is posted with runOnUiThread before it touches views or fragments.
        XMPPConnectionUtils.getInstance().getXMPPConnection(accountNo, "YOUR_XMPP_PASSWORD", CommonDatas.getLocalHostIP(), 5222, CommonDatas.getTeacherAccount(), new XMPPConnectionUtils.OpenFireConnectionListener() {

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
            public void onLocalControl(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //1:获取动作类型
                        String type = JsonUtil.getStrByName(msg, "type");
                        // Messages without a type field are dropped.
                        if (StringUtil.isNotEmpty(type)) {
                            changLocalControl(type, msg);
                        }
                    }
                });
            }

            @Override
            public void connectionClosed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isOpenFile is set by exitApp, so a connection closed during shutdown is
                        // not reopened.
                        if (!MainActivityForStudent.this.isFinishing() && !isOpenFile) {
                            retryConnectOpenFire();
                        }
                    }
                });
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // In XMPP, a conflict stream error means the same account logged in elsewhere.
                // That case goes to connectionFail without reconnecting. Any other error,
                // including one with a null message, retries.
                if (e.getMessage() != null && e.getMessage().contains("conflict You can read more about the meaning of this stream")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            connectionFail();
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!MainActivityForStudent.this.isFinishing() && !isOpenFile) {
                                retryConnectOpenFire();
                            }
                        }
                    });

                }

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
                        if (!MainActivityForStudent.this.isFinishing() && !isOpenFile) {
                            retryConnectOpenFire();
                        }
                    }
                });
            }

            @Override
            public void onStateChange(String userName, String state) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback can arrive after the activity is destroyed; views and
                        // fragments are left alone then.
                        if (MainActivityForStudent.this.isDestroyed()) {
                            return;
                        }
                        // Only presence changes of the selected teacher count. available sets
                        // online, which enables the award button, and refreshes isClassId. Any
                        // other state posts teaOffline, closes the lock and play screens and
                        // returns to the whiteboard with the example controls off.
                        if (StringUtil.isNotEmpty(userName) && CommonDatas.getTeacherAccount().equals(userName)) {
                            if ("available".equals(state)) {
                                ToastUtils.showShortToastSafe("老师上线了！");
                                LogUtils.files("老师上线了");
                                online = true;
                                getClassId();
                            } else {
                                ToastUtils.showShortToastSafe("老师离线了！");
                                LogUtils.files("老师离线了");
                                EventBus.getDefault().post(new StopMsg("teaOffline", ""));
                                online = false;
                                AppManager.getInstance().finishActivity(LockScreenActivity.class);
                                AppManager.getInstance().finishActivity(PlayActivity.class);
                                //退出白板界面
                                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                                changeImageResource(1);
                                mStudentWhiteBoardFragment.examplePush(false, "", "", true);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Counts the vote entries prepared so far; the vote screen opens when it equals the list size.
     * It is shared by layerVote, downloadVotePic and task recovery, and each resets it to 0 first.
     */
    private int currentNumber;
    private String path;
    private VoteBeanInfo voteBeanInfo;
    private ArrayList<VoteBeanInfo> votelist;
    /**
     * True when the host's cached class info names a different teacher or class than this
     * student's. changLocalControl, getClassState and getClassLockState then ignore the teacher.
     * It starts false and is set asynchronously by getClassId.
     */
    private boolean isClassId;

    /**
     * 本地控制信息
     *
     * @param type
     * @param msg
     */
    public void changLocalControl(String type, String msg) {
        // Dispatch for every control message. The type checks are a chain of independent ifs on
        // distinct strings, so only one branch matches, but several branches return early, and a
        // return ends the whole method. Many branches compare the sender with
        // CommonDatas.getTeacherAccount and drop messages from any other teacher.
        LogUtils.files("本地控制行为:type= " + type + "  msg=  " + msg);
        LogUtils.i("本地控制行为:type= " + type + "  msg=  " + msg);
        // Handled before the isClassId guard so that a student who is currently ignoring this
        // teacher can still refresh the check. The refresh is asynchronous, so the guard below
        // still sees the old value for this message.
        if (type.equals("updateClassInfo")) {//班级数据更新后，重新获取课堂缓存的老师账号
            LogUtils.files("课堂数据更新，获取最新缓存的老师账号");
            getClassId();
        }
        if (isClassId) {
            LogUtils.files("当前学生不在该老师的班级中，不获取老师发过来的任何消息");
            return;

        }
        // StopLayerCommit and StopLayerCorrectCommit carry a nested JSON string in message. A
        // malformed one only prints the stack trace, and the whiteboard is not called.
        if (type.equals("StopLayerCommit")) {//继续点评、更正，保存截图，向老师发送图片
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                String tchCourseId = jsonObject.optString("tchCourseId");
                mStudentWhiteBoardFragment.stopCommit(uuid, appClassroomId, tchCourseId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type.equals("StopLayerCorrectCommit")) {//继续点评、更正，保存截图，发送到小组
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                String tchCourseId = jsonObject.optString("tchCourseId");
                mStudentWhiteBoardFragment.stopCorrectCommit(uuid, appClassroomId, tchCourseId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // layerBoardRedo takes the sender from the outer fromUserId and acts only for the selected
        // teacher. Before downloading, it clears stored leader-correct data, posts finish and
        // calls setHidden, so the redo board arrives as a fresh teacherPush board.
        if (type.equals("layerBoardRedo")) {//收到老师推过来的重做的白板，显示到白板界面
            //属性  白板图片地址boardUrl(详细路径)  老师工号teacherId
            String message = JsonUtil.getStrByName(msg, "message");
            String fromUserId = JsonUtil.getStrByName(msg, "fromUserId");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                String boardUrl = jsonObject.optString("imgUrl");
                String coureId = jsonObject.optString("tchCourseId");
                String teacherName = jsonObject.optString("fromName");


                if (CommonDatas.getTeacherAccount().equals(fromUserId)) {
                    if (StringUtil.isNotEmpty(boardUrl)) {
                        CommonDatas.setLeaderCorrect(null);
                        EventBus.getDefault().post(new StopMsg("finish", ""));
                        mStudentWhiteBoardFragment.setHidden();
                        // The stored teacher name is passed on; the message's fromName is only
                        // logged.
                        downloadPic(boardUrl, "teacherPush", CommonDatas.getTeacherName(), fromUserId, coureId, uuid, appClassroomId);
                        LogUtils.files("接收老师推过来的白板图片  老师账号：" + fromUserId + "   老师姓名：" + teacherName + "   白板类型：teacherPush   图片地址:" + boardUrl + "   tchCourseId:" + coureId);
                    } else {
                        LogUtils.files("老师推过来的白板图片地址为空  老师账号：" + fromUserId + "   老师姓名：" + teacherName + "   白板类型：teacherPush   tchCourseId:" + coureId);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // layerOpenExample and layerCloseExample turn the example controls on or off with the
        // classroom ids. The close case also brings the whiteboard forward if another tab is
        // showing.
        if (type.equals("layerOpenExample")) {
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");

                mStudentWhiteBoardFragment.examplePush(true, uuid, appClassroomId, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (type.equals("layerCloseExample")) {
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                if (viewPosition != 1) {
                    FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                    changeImageResource(1);
                }
                mStudentWhiteBoardFragment.examplePush(false, uuid, appClassroomId, false);
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
        // layerExample posts a StudentAnswerEvent with code 4006, the image and the sender name,
        // then runs the same reset-and-download sequence as layerBoardRedo, tagging the board as
        // example. It has no sender check.
        if (type.equals("layerExample")) {//白板图片地址boardUrl(详细路径)  老师工号teacherId
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                String teacherName = jsonObject.optString("fromName");
                String imgUrl = jsonObject.optString("imgUrl");
                String coureId = jsonObject.optString("tchCourseId");
                EventBus.getDefault().post(new StudentAnswerEvent(4006, imgUrl, teacherName));
                CommonDatas.setLeaderCorrect(null);
                EventBus.getDefault().post(new StopMsg("finish", ""));
                mStudentWhiteBoardFragment.setHidden();
                downloadPic(imgUrl, "example", teacherName, JsonUtil.getStrByName(msg, "fromUserId"), coureId, uuid, appClassroomId);
                LogUtils.files("接收老师推过来的白板图片   范例来源：" + teacherName + "   白板类型：example   图片地址:" + imgUrl + "   tchCourseId:" + coureId);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The poll list sits in the top-level JSON, not in message. Entries are copied into
        // votelist in order, and the vote screen opens in the iteration where currentNumber
        // reaches the list size. Example: three entries open it once, after the third. An empty
        // list opens nothing. A JSON error part way keeps the entries parsed before it, and the
        // screen opens with those.
        if (type.equals("layerVote")) {//发起投票
            currentNumber = 0;
            String appClassroomId = JsonUtil.getStrByName(msg, "appClassroomId");
            String tchCourseId = JsonUtil.getStrByName(msg, "courseId");
            String uuid = JsonUtil.getStrByName(msg, "uuid");
            ArrayList<VoteInfo> voteList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(msg);
                JSONArray jsonArray = jsonObject.getJSONArray("pollList");
                JSONObject json;
                VoteInfo voteInfo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    voteInfo = new VoteInfo();
                    voteInfo.setImgurl(json.getString("imgUrl"));
                    voteInfo.setName(json.getString("stuName"));
                    voteInfo.setIndex(json.getInt("index"));
                    voteInfo.setStuId(json.getString("stuId"));
                    voteList.add(voteInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.files("exception " + " vote:" + e.getMessage());
            }
            LogUtils.i("接收老师发起的投票数据：", uuid + ",imgUrl" + (voteList.isEmpty() ? "" : voteList.get(0).getImgurl()));
            votelist = new ArrayList<VoteBeanInfo>();
            for (int i = 0; i < voteList.size(); i++) {
                voteBeanInfo = new VoteBeanInfo();
                voteBeanInfo.setImg(voteList.get(i).getImgurl());
                voteBeanInfo.setName(voteList.get(i).getName());
                voteBeanInfo.setIndex(voteList.get(i).getIndex());
                voteBeanInfo.setStuId(voteList.get(i).getStuId());
                votelist.add(voteBeanInfo);
                currentNumber++;
                if (currentNumber == voteList.size()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MainActivityForStudent.this, StudentVoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "vote");
                            bundle.putSerializable("imageDetails", votelist);
                            bundle.putString("uuid", uuid);
                            bundle.putString("appClassroomId", appClassroomId);
                            intent.putExtras(bundle);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }
                    });

                }
            }
        }
        // Gson rebuilds the stored leader-correct record, every entry is flagged as ended, and the
        // record is saved back and posted as overCorrect. Nothing happens when no record is
        // stored.
        if (type.equals("overCorrect")) {
            if (StringUtil.isNotEmpty(CommonDatas.getLeaderCorrect())) {
                LeaderCorrectBean leaderCorrectBean = new Gson().fromJson(CommonDatas.getLeaderCorrect(), LeaderCorrectBean.class);
                for (int i = 0; i < leaderCorrectBean.getData().size(); i++) {
                    leaderCorrectBean.getData().get(i).setEndTask(true);
                }
                String json = new Gson().toJson(leaderCorrectBean);
                LogUtils.files("数据保存：" + json);
                CommonDatas.setLeaderCorrect(json);
                EventBus.getDefault().post(new StopMsg("overCorrect", json));
            }
        }

        // A correction image from a group leader is downloaded and shown on the whiteboard with
        // the sender's name.
        if (type.equals("leaderSendClassmate")) {//收到批改图片地址，下载图片
            String sendClassmate = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(sendClassmate);
                String fileUrl = jsonObject.optString("fileUrl");
                String fromName = jsonObject.optString("fromName");
                downloadCorrect(fileUrl, fromName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Brings the whiteboard forward and passes the raw message on to the leader-correct view.
        if (type.equals("leaderCorrect")) {
            String message = JsonUtil.getStrByName(msg, "message");
            FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
            changeImageResource(1);
            mStudentWhiteBoardFragment.setLeaderCorrect(message);
        }

        // A role change: setMotior clears both role flags and fetches them again from the server.
        if (type.equals("setMonitor")) {//当前设置监督生下载设置监督生的弹框通知
            setMotior();
        }
        // Closes the vote screen only when the selected teacher sent OverVote.
        if (type.equals("OverVote")) {
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不结束投票！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            AppManager.getInstance().finishActivity(StudentVoteActivity.class);
        }
        // Both deduction notices only toast and log. unfinishedSubtraction puts a fixed sentence
        // before the message content, and Subtraction shows the message as it is.
        if (type.equals("unfinishedSubtraction")) {//下载未完成任务减分提示
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不处理未完成任务减分消息的提示！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            String content = JsonUtil.getStrByName(msg, "message");
            ToastUtils.showShortToastSafe("很遗憾，你的任务没完成，被扣除" + content);
            LogUtils.file("很遗憾，你的任务没完成，被扣除" + content);
        }
        if (type.equals("Subtraction")) {
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不提示减分通知！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            String message = JsonUtil.getStrByName(msg, "message");
            ToastUtils.showShortToastSafe(message);
            LogUtils.file("减分通知:" + message);

        }
        // The vote payload reaches StudentVoteActivity as a raw string, and SINGLE_TOP reuses an
        // instance that is already on top.
        if (type.equals("voteBall")) {//收到老师悬浮球方式投票
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不接收悬浮球投票！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            String votes = JsonUtil.getStrByName(msg, "message");
            Intent intent = new Intent(MainActivityForStudent.this, StudentVoteActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "voteBall");
            bundle.putString("votes", votes);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Example images from other students are accepted from any sender and downloaded under the
        // sender id.
        if (type.equals("StudentExample")) {//收到学生范例
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            downloadExample(JsonUtil.getStrByName(msg, "message"), formUserId);
        }
        if (type.equals("cleanExample")) {//清空范例
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不处理清空范例推送功能！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            LogUtils.file("清空范例推送");
            mStudentWhiteBoardFragment.closeExample();

        }

        // Stops any running answer session, brings the whiteboard forward and enables the example
        // controls without classroom ids. closeExample below mirrors it and disables them.
        if (type.equals("openExample")) {//打开范例选项
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不显示范例功能选项！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            LogUtils.file("接收老师发来的范例功能选项");
            EventBus.getDefault().post(new StudentStopAnswerEvent());
            if (viewPosition != 1) {
                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                changeImageResource(1);
            }
            mStudentWhiteBoardFragment.examplePush(true, "", "", false);
        }
        if (type.equals("closeExample")) {//关闭范例选项
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不关闭范例推送按钮！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            LogUtils.file("关闭范例推送按钮");
            if (viewPosition != 1) {
                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                changeImageResource(1);
            }
            mStudentWhiteBoardFragment.examplePush(false, "", "", false);
        }


        // Parses userDate from the nested message and downloads every image before the vote screen
        // opens; downloadVotePic does the counting.
        if (type.equals("vote")) {//收到老师发起的投票
            String formUserId = JsonUtil.getStrByName(msg, "fromUserId");
            if (!formUserId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不处理老师发起的投票！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + formUserId);
                return;
            }
            String msg1 = JsonUtil.getStrByName(msg, "message");
            ArrayList<VoteInfo> voteList = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(msg1);
                JSONArray jsonArray = jsonObject.getJSONArray("userDate");

                JSONObject json;
                VoteInfo voteInfo;
                for (int i = 0; i < jsonArray.length(); i++) {
                    json = jsonArray.getJSONObject(i);
                    voteInfo = new VoteInfo();
                    voteInfo.setImgurl(json.getString("fileUrl"));
                    voteInfo.setName(json.getString("studentName"));
                    voteInfo.setIndex(json.getInt("index"));
                    voteList.add(voteInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.file("exception " + " vote:" + e.getMessage());
            }
            LogUtils.i("接收老师发起的投票数据：", voteList.toString());

            downloadVotePic(voteList);
        }

        // isLockScreen is set before hiddenFloatView, so overlays are removed for the locked
        // state. Any open lock screen is finished before a new one starts.
        if (type.equals("lockScreen")) {//当前学生被锁屏
            String teacherId = JsonUtil.getStrByName(msg, "teacherId");
            if (!teacherId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不锁屏！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + teacherId);
                return;
            }
            isLockScreen = true;
            hiddenFloatView();
            LogUtils.file("被锁屏" + type);
            AppManager.getInstance().finishActivity(LockScreenActivity.class);
            openLocalScreenActivity("lockScreen");
        }
        // Clears the lock flag and restores the float balls. If a screen push was also active,
        // displayFloatView only clears islockPush and leaves the balls hidden until the push ends.
        if (type.equals("unlockScreen")) {//当前学生解除锁屏
            String teacherId = JsonUtil.getStrByName(msg, "teacherId");
            if (!teacherId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不释放锁屏！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + teacherId);

                return;
            }
            isLockScreen = false;
            displayFloatView();
            LogUtils.file("释放锁屏" + type);
            AppManager.getInstance().finishActivity(LockScreenActivity.class);
        }
        // remind and rollcall each replace any open LocalControlActivity with one for the new
        // action type; neither checks the sender.
        if (type.equals("remind")) {//当前学生被提醒
            LogUtils.file("被提醒" + type);
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("remind");
        }
        if (type.equals("rollcall")) {//当前学生被点名
            LogUtils.file("被点名" + type);
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("rollcall");
        }
        // Same replacement as remind, but only for the selected teacher.
        if (type.equals("responder")) {//老师发起抢答
            String teacherId = JsonUtil.getStrByName(msg, "teacherId");
            if (!teacherId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不显示抢答页面！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + teacherId);
                return;
            }
            LogUtils.file("老师发起抢答" + type);
            AppManager.getInstance().finishActivity(LocalControlActivity.class);
            openLocalControlActivity("responder");
        }
        // Opens a course in the course tab. If the course fragment has no FragmentManager (not
        // attached), the message is dropped. The course id is saved to CommonDatas before the
        // details open.
        if (type.equals("openCourse")) {//学生打开当前课程
            String teacherId = JsonUtil.getStrByName(msg, "teacherId");
            if (!teacherId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不打开某个课程详情界面！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + teacherId);
                return;
            }
            HashMap<String, String> hashMap = JsonUtil.getOpenCourseMap(msg);
            {
                changeImageResource(0);
                if (mCourseFragment.getFragmentManager() != null) {
                    FragmentUtils.hideAllShowFragment(mCourseFragment);
                    changeImageResource(0);
                    CommonDatas.saveCourseId(hashMap.get("courseId"));
                    mCourseFragment.openCourseDetails(hashMap.get("courseId"), hashMap.get("relationCourseId"), hashMap.get("sysCourseId"));
                    LogUtils.file("打开某个课程界面  type:" + type + "   courseId:" + hashMap.get("courseId") + "   relationCourseId：" + hashMap.get("relationCourseId") + "  sysCourseId：" + hashMap.get("sysCourseId"));
                } else {
                    return;
                }
            }
        }

        // The score comes from the message, while layerAward below always uses 1. Both start
        // LocalControlActivity from the activity AppManager reports as current, so the popup
        // appears over whichever screen the student is on.
        if (type.equals("award")) {//学生获取加减分信息
            AppManager.getInstance().finishActivity(LocalControlActivity.class);

            String score = JsonUtil.getStrByName(msg, "score");

            Intent intent = new Intent();
            intent.putExtra("actionType", "award");
            intent.putExtra("score", score);
            intent.setClass(MainActivityForStudent.this, LocalControlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppManager.getInstance().currentActivity().startActivity(intent);

            LogUtils.file("接收推送过来的奖励信息" + type + "  score:" + score);
        }
        // awardMsg and layerAwardMsg only toast a non-empty message.
        if (type.equals("awardMsg")) {//通知奖励小黑板(当前选择的是全班小黑板)
            String message = JsonUtil.getStrByName(msg, "message");
            if (StringUtil.isNotEmpty(message)) {
                ToastUtils.showShortToastSafe(message);
                LogUtils.file("通知全班xx被奖励的信息:" + message);
            }
        }
        if (type.equals("layerAward")) {//课堂内发起的奖励
            AppManager.getInstance().finishActivity(LocalControlActivity.class);

            String score = "1";

            Intent intent = new Intent();
            intent.putExtra("actionType", "award");
            intent.putExtra("score", score);
            intent.setClass(MainActivityForStudent.this, LocalControlActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppManager.getInstance().currentActivity().startActivity(intent);

            LogUtils.file("接收推送过来的奖励信息" + type + "  score:" + score);
        }
        if (type.equals("layerAwardMsg")) {
            String message = JsonUtil.getStrByName(msg, "message");
            if (StringUtil.isNotEmpty(message)) {
                ToastUtils.showShortToastSafe(message);
                LogUtils.file("通知全班xx被奖励的信息:" + message);
            }
        }
        // isPush is set before hiddenFloatView, then PlayActivity opens over the current screen.
        // StopScreenSharing has no teacher check and reverses these steps.
        if (type.equals("StartScreenSharing")) {//推屏
            String teacherId = JsonUtil.getStrByName(msg, "teacherId");
            if (!teacherId.equals(CommonDatas.getTeacherAccount())) {
                LogUtils.files("当前老师和推送老师不一致，不打开屏幕共享！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + teacherId);
                return;
            }
            isPush = true;
            hiddenFloatView();
            AppManager.getInstance().currentActivity().startActivity(new Intent().setClass(MainActivityForStudent.this, PlayActivity.class));
            LogUtils.file("打开屏幕共享" + type);
        }

        if (type.equals("StopScreenSharing")) {//关闭推屏
            LogUtils.file("关闭屏幕共享" + type);
            isPush = false;
            displayFloatView();
            AppManager.getInstance().finishActivity(PlayActivity.class);
        }

        // Fields come from JsonUtil.getLayerBoardMap, and an empty boardUrl is only logged.
        // Otherwise it stops answering, resets the correcting state and downloads the board as a
        // teacherPush board.
        if (type.equals("layerBoard")) {//收到老师推过来的白板图片地址，下载图片
            //属性  白板图片地址boardUrl(详细路径)  老师工号teacherId
            HashMap<String, String> hashMap = JsonUtil.getLayerBoardMap(msg);
            if (StringUtil.isNotEmpty(hashMap.get("boardUrl"))) {
                LogUtils.file("推送过来的白板" + hashMap.get("boardUrl"));
                EventBus.getDefault().post(new StudentStopAnswerEvent());
                CommonDatas.setLeaderCorrect(null);
                EventBus.getDefault().post(new StopMsg("finish", ""));
                mStudentWhiteBoardFragment.setHidden();
                downloadPic(hashMap.get("boardUrl"), "teacherPush", CommonDatas.getTeacherName(), hashMap.get("teacherId"), hashMap.get("courseId"), hashMap.get("uuid"), hashMap.get("appClassroomId"));
                LogUtils.files("接收老师推过来的白板图片  老师账号：" + hashMap.get("teacherId") + "   老师姓名：" + CommonDatas.getTeacherName() + "   白板类型：teacherPush   图片地址:" + hashMap.get("boardUrl") + "   courseId:" + hashMap.get("courseId"));
            } else {
                LogUtils.files("老师推过来的白板图片地址为空  老师账号：" + hashMap.get("teacherId") + "   老师姓名：" + hashMap.get("teacherName") + "   白板类型：teacherPush   courseId:" + hashMap.get("courseId"));

            }
        }
        // Posts the stop-answer event and opens the paper 500 ms later on the main thread, with
        // classroom ids. The handle is kept so exitSubscribe can cancel an open that has not
        // happened yet.
        if (type.equals("layerPager")) {//收到老师推过来的试卷,延迟进入考试页面
            HashMap<String, String> hashMap = JsonUtil.getLayerPaperMap(msg);
            LogUtils.file("接收推送过来的试卷" + type);
            EventBus.getDefault().post(new StudentStopAnswerEvent());
            layerPagerSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            AnswerPaperActivity.newIntent(MainActivityForStudent.this, hashMap.get("taskId"), hashMap.get("taskType"), hashMap.get("duration"), hashMap.get("paperId"), hashMap.get("courseId"), hashMap.get("uuid"), hashMap.get("appClassroomId"));
                            LogUtils.file("接收推送过来的试卷：" + "taskId:" + hashMap.get("taskId") + "  taskType:" + hashMap.get("taskType") + "  duration:" + hashMap.get("duration") + "  paperId:" + hashMap.get("paperId") + "  courseId:" + hashMap.get("courseId"));

                        }
                    });
        }
        // Same delayed open as layerPager, but only for the selected teacher and with empty
        // classroom ids.
        if (type.equals("pushPaper")) {//收到老师推过来的试卷,延迟进入考试页面
            final HashMap<String, String> hashMap = JsonUtil.getPaperMap(msg);
            //检查是不是跟同一个老师
            if (!CommonDatas.getTeacherAccount().equals(hashMap.get("teacherId"))) {
                LogUtils.files("当前老师和推送老师不一致，不接收试卷！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + hashMap.get("teacherId"));
                return;
            }

            LogUtils.file("接收推送过来的试卷" + type);
            EventBus.getDefault().post(new StudentStopAnswerEvent());
            pushPagerSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            AnswerPaperActivity.newIntent(MainActivityForStudent.this, hashMap.get("taskId"), hashMap.get("taskType"), hashMap.get("duration"), hashMap.get("paperId"), hashMap.get("courseId"), "", "");
                            LogUtils.file("接收推送过来的试卷：" + "taskId:" + hashMap.get("taskId") + "  taskType:" + hashMap.get("taskType") + "  duration:" + hashMap.get("duration") + "  paperId:" + hashMap.get("paperId") + "  courseId:" + hashMap.get("courseId"));

                        }
                    });

        }


        // Captures this activity's window to a JPEG and uploads it as ScreenCache, with the class
        // id as courseId. getDrawingCache deletes the file on failure, so exists() returns false
        // and the upload is skipped.
        if (type.equals("look")) {//收到老师发送的屏幕共享功能的图片
            LogUtils.file("教师查看学生屏幕" + type);
            File file = getDrawingCache();
            if (file.exists()) {
                uploadFile(file, file.getName(), "ScreenCache", CommonDatas.getClassId());
            }
        }
        // Forwarded to subscribers as a StopMsg. layerSubmitPaper below forwards the nested type
        // and uuid as a StopLayerMsg instead.
        if (type.equals("submitPaper")) {//千班休息页面通知学生提交试卷
            LogUtils.files("老师通知学生提交试卷" + type);
            String message = JsonUtil.getStrByName(msg, "message");
            EventBus.getDefault().post(new StopMsg("submitPaper", message));
        }

        if (type.equals("layerSubmitPaper")) {//千班进入课堂休息页面后，通知提交试卷
            LogUtils.files("老师通知学生提交试卷" + type);
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String type1 = jsonObject.optString("type");
                EventBus.getDefault().post(new StopLayerMsg(type1, uuid));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Only the selected teacher's pushes are downloaded, and example pushes also post event
        // 4006 before the download. The reset, stop-answer and download steps run only when imgUrl
        // is set.
        if (type.equals("sendPicture")) {//收到老师推过来的白板图片地址，下载图片
            //属性  白板类型sendType(example  teacherPush)  白板图片地址boardUrl(详细路径)  老师工号teacherId
            //检查当前选择的是不是同一个老师
            if (CommonDatas.getTeacherAccount().equals(JsonUtil.getStrByName(msg, "teacherId"))) {
                String sendType = JsonUtil.getStrByName(msg, "sendType");
                String teacherId = JsonUtil.getStrByName(msg, "teacherId");
                String fromUserName = JsonUtil.getStrByName(msg, "fromName");
                String imgUrl = JsonUtil.getStrByName(msg, "imgUrl");
                String tchCourseId = JsonUtil.getStrByName(msg, "tchCourseId");

                LogUtils.file("推送过来的白板" + imgUrl);

                if (sendType.equals("example")) {
                    EventBus.getDefault().post(new StudentAnswerEvent(4006, imgUrl, fromUserName));

                }
                if (StringUtil.isNotEmpty(imgUrl)) {
                    CommonDatas.setLeaderCorrect(null);
                    EventBus.getDefault().post(new StopMsg("finish", ""));
                    //停止和老师连答
                    EventBus.getDefault().post(new StudentStopAnswerEvent());
                    mStudentWhiteBoardFragment.setHidden();
                    downloadPic(imgUrl, sendType, fromUserName, teacherId, tchCourseId, "", "");
                    LogUtils.files("接收老师推过来的白板图片  老师账号：" + teacherId + "   老师姓名：" + fromUserName + "   白板类型：" + sendType + "   图片地址:" + imgUrl + "   tchCourseId:" + tchCourseId);
                } else {
                    LogUtils.files("老师推过来的白板图片地址为空  老师账号：" + teacherId + "   老师姓名：" + fromUserName + "   白板类型：" + sendType + "   tchCourseId:" + tchCourseId);

                }

            } else {
                LogUtils.files("当前老师和推送老师不一致，不下载老师推送过来的白板图片！  当前老师:" + CommonDatas.getTeacherAccount() + "  推送人：" + JsonUtil.getStrByName(msg, "teacherId"));
                return;
            }
        }
        // Downloads a classmate's board tagged classPush, with the sender id, name and classroom
        // ids taken from the nested message.
        if (type.equals("layerClassPush")) {
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String fromName = jsonObject.optString("fromName");
                String imgUrl = jsonObject.optString("imgUrl");
                String fromId = jsonObject.optString("fromId");
                String tchCourseId = jsonObject.optString("tchCourseId");
                String uuid1 = jsonObject.optString("uuid");
                String appClassroomId1 = jsonObject.optString("appClassroomId");
                downloadPic(imgUrl, "classPush", fromName, fromId, tchCourseId, uuid1, appClassroomId1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A peer-correction image read from top-level fields and downloaded with the sender's own
        // sendType.
        if (type.equals("sendPicToStu")) {//收到推送过来的互改白板图片并下载
            //属性  白板类型sendType(example  teacherPush)  白板图片地址boardUrl(详细路径)  老师工号teacherId
            String sendType = JsonUtil.getStrByName(msg, "sendType");
                String fromUserId = JsonUtil.getStrByName(msg, "fromId");
                String fromName = JsonUtil.getStrByName(msg, "fromName");
                String imgUrl = JsonUtil.getStrByName(msg, "imgUrl");
                String tchCourseId = JsonUtil.getStrByName(msg, "tchCourseId");
                LogUtils.file("接收推送过来的互改白板图片并下载" + type + "   " + imgUrl + "  " + sendType + "   " + fromName + "   " + fromUserId);
                downloadPic(imgUrl, sendType, fromName, fromUserId, tchCourseId, "", "");
        }


        // Like layerPager, but it opens AnswerPaperActivity in its quiz form with the exam id,
        // again after 500 ms.
        if (type.equals("layerExam")) {//收到老师推过来的答题结果页小测
            HashMap<String, String> hashMap = JsonUtil.getLayerPaperMap(msg);
            LogUtils.file("接收推送过来的试卷" + type);
            EventBus.getDefault().post(new StudentStopAnswerEvent());
            layerExamSubscribe = Observable.timer(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            LogUtils.files("接收老师推送过来的试卷并跳转到答题结果页面，taskId=" + hashMap.get("taskId")
                                    + "，taskType=" + hashMap.get("taskType")
                                    + ",duration=" + hashMap.get("duration")
                                    + ",paperId=" + hashMap.get("paperId")
                                    + ",courseId=" + hashMap.get("courseId"));
                            AnswerPaperActivity.newIntent(MainActivityForStudent.this, hashMap.get("taskId"), hashMap.get("taskType"), hashMap.get("duration"), hashMap.get("paperId"), hashMap.get("courseId"), true, hashMap.get("uuid"), hashMap.get("appClassroomId"), hashMap.get("examId"));

                        }
                    });
        }

        // The message type itself, sendPicToClassmate, is passed as the board type, with no sender
        // id.
        if (type.equals("sendPicToClassmate")) {//sendPicToClassmate]：收到老师发送的全班无批注图片【type】：老师发送了全班无批注图片，命名不一致
            //属性  白板类型sendType(example  teacherPush)  白板图片地址boardUrl(详细路径)  老师工号teacherId
            String fromName = JsonUtil.getStrByName(msg, "fromName");
            //本接口为推送图片的地址，地址栏需要加入学校的接口api地址
            String imgUrl = JsonUtil.getStrByName(msg, "imgUrl");

            downloadPic(imgUrl, type, fromName, "", JsonUtil.getStrByName(msg, "tchCourseId") , "", "");
            //学生能够接收老师推送过来的收藏图片，然后接收全班无批注图片
            LogUtils.file("sendPicToClassmate：type：" + type + "  fromName：" + fromName + " imgUrl：" + imgUrl);

        }
        // Uses the same board type as sendPicToClassmate, but takes the classroom ids from the
        // nested message.
        if (type.equals("sendLayerPicToClassmate")) {//收到老师发的图片，需要下载到收藏，同时展示到小白板
            String message = JsonUtil.getStrByName(msg, "message");
            try {
                JSONObject jsonObject = new JSONObject(message);
                String uuid = jsonObject.optString("uuid");
                String appClassroomId = jsonObject.optString("appClassroomId");
                String fromName = jsonObject.optString("fromName");
                String imgUrl = jsonObject.optString("imgUrl");
                downloadPic(imgUrl, "sendPicToClassmate", fromName, "", jsonObject.optString("tchCourseId"), uuid, appClassroomId);
                LogUtils.file("sendLayerPicToClassmate：type：" + type + "  fromName：" + fromName + " imgUrl：" + imgUrl);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } if (type.equals("AwardNew")) {//新的加减分协议
            // Parses the whole message into an AwardBean and shows it with showAwardDialog when
            // Gson returns a bean.
            AwardBean awardBean = new Gson().fromJson(msg, AwardBean.class);
            if (awardBean!=null){
                showAwardDialog(awardBean);
            }
        }
    }

    /**
     * Downloads the correction image relative to the local host and hands it, with the leader's
     * name, to the whiteboard on the UI thread. Errors get only FileNewCallback's default
     * handling.
     */
    private void downloadCorrect(String path, final String fromName) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkGo.<File>get(CommonDatas.getLocalHost() + path)
                .client(builder.build())
                .tag(this)
                .execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mStudentWhiteBoardFragment.setCorrectPic(response.body(), fromName);
                            }
                        });

                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                    }
                });

        OkGo.<File>get("文件地址")
                .client(builder.build())
                .tag(this)
                .execute(new FileNewCallback("可指定文件目录、不传则默认示例学堂download目录") {
                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                    }
                });


    }

    /**
     * 判断学生是不是小组长和班长
     */
    private void setMotior() {
        // Clears both roles and hides the award entry at once, then rebuilds the flags in two
        // chained requests. The group list sets isLeader when this account's entry has identity
        // I02, and the class roster sets isMonitor when its cadre type is T02. The icon is redrawn
        // only after the second request succeeds. If either request fails, the icon is not
        // redrawn, though isLeader may already be set.
        isLeader = false;
        isMonitor = false;
        if (ll_award != null) {
            ll_award.setVisibility(View.GONE);
        }
        StudentLocalControlUtils.getStudentData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getClassId(), CommonDatas.getSubjectType(), true, new HttpCallBack.StudentDataCallBack() {
            @Override
            public void onSuccessCallBack(StudentDataResponse data) {
                // The group list is also kept in schoolSubGroupStudent, which the award panels
                // receive.
                schoolSubGroupStudent = data.getData();
                for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                    if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() != null) {
                        for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getAccountNo().equals(CommonDatas.getAccountId())) {//某个组长信息与当前id一致
                                if (StringUtil.isNotEmpty(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType()) &&
                                        "I02".equals(schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j).getIdentityType())) {
                                    isLeader = true;
                                }
                            }
                        }
                    }
                }

                StudentLocalControlUtils.getClassStu(true, new HttpCallBack.ClassStudentCallBack() {
                    @Override
                    public void onSuccessCallBack() {
                        for (int i = 0; i < StoredDatas.getClassStudent().size(); i++) {
                            if (StoredDatas.getClassStudent().get(i).getAccountNo() == Integer.parseInt(CommonDatas.getAccountId())) {//班长信息
                                if (StringUtil.isNotEmpty(StoredDatas.getClassStudent().get(i).getCadreType()) && "T02".equals(StoredDatas.getClassStudent().get(i).getCadreType())) {
                                    isMonitor = true;
                                }
                            }
                        }
                        getStudentData(isOnline);
                    }

                    @Override
                    public void onErrorCallBack(String error) {
                        LogUtils.file(error);
                    }

                    @Override
                    public void onFailureCallBack() {
                        showToast("网络错误，请重新登录！");
                    }
                });

            }

            @Override
            public void onNotCallBack() {
                showToast("没有查询到相应的学生信息！");
            }

            @Override
            public void onErrorCallBack(String data) {
                showToast(data);
                LogUtils.file(data);
            }

            @Override
            public void onFailureCallBack() {
                showToast("网络错误，请稍后重试！");
            }
        });
    }

    /**
     * Asks for storage and camera only when storage is not yet granted. The result arrives in
     * onRequestPermissionsResult under REQUEST_CAMERA.
     */
    private void checkMyPermission() {
        int checkPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (checkPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private static final int REQUEST_CAMERA = 3124;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, storage, is checked, and a denial only shows a toast pointing to
        // the settings.
        if (requestCode == REQUEST_CAMERA && grantResults.length != 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("缺少相应权限可能影响使用，请到设置中打开");
            }
        }
    }

    /**
     * Starts from AppManager's current activity rather than this one, so the popup opens over
     * whatever screen is in front. openLocalScreenActivity does the same for the lock screen.
     */
    private void openLocalControlActivity(String actionType) {
        Intent intent = new Intent();
        intent.putExtra("actionType", actionType);
        intent.setClass(MainActivityForStudent.this, LocalControlActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppManager.getInstance().currentActivity().startActivity(intent);
    }

    private void openLocalScreenActivity(String actionType) {
        Intent intent = new Intent();
        intent.putExtra("actionType", actionType);
        intent.setClass(MainActivityForStudent.this, LockScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppManager.getInstance().currentActivity().startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down is always consumed. Fragments get a chance through dispatchBackPress,
        // but whatever it returns, the activity never finishes from the back key. Other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!FragmentUtils.dispatchBackPress(getSupportFragmentManager())) {
                return true;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Static so that the static register and unregister helpers can share it. It is registered
     * against this activity in onCreate and unregistered in onDestroy.
     */
    private static HomeWatcherReceiver mHomeKeyReceiver;

    private static void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    private static void unregisterHomeKeyReceiver(Context context) {
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    /**
     * 静态变量
     **/
    // 涂鸦笔颜色黑色
    final static int COLOR_BLACK = Color.parseColor("#ff000000");
    // 涂鸦笔颜色红色
    final static int COLOR_RED = Color.parseColor("#ffff4444");
    // 涂鸦笔颜色绿色
    final static int COLOR_GREEN = Color.parseColor("#ff99cc00");
    // 涂鸦笔颜色橙色
    final static int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    // 涂鸦笔颜色蓝色
    final static int COLOR_BLUE = Color.parseColor("#ff33b5e5");

    /**
     * Pen popup state, rebuilt by initStrokePop each time the scrawl layer opens. The two sizes
     * are in dp and converted with ScreenUtils.
     */
    RadioGroup strokeColorRG;
    PopupWindow strokePopupWindow;
    int strokePupWindowsDPHeight = 165;
    int pupWindowsDPWidth = 300;
    int strokeMode;
    /**
     * Intrinsic width of the circle drawable: the width setSeekBarProgress maps progress 100 to.
     */
    private int size;


    /**
     * 获取整个屏幕的缓存内容
     */

    public File getDrawingCache() {


        // Renders this activity's decor view through its drawing cache and writes it as a JPEG at
        // quality 80 into a ScreenCache folder on external storage, named with the current time in
        // ms. On failure the file is deleted but the File is still returned, so callers test
        // exists(). The cache is switched off again at the end.
        View decorView = getWindow().getDecorView();


        decorView.setDrawingCacheEnabled(true);

        decorView.buildDrawingCache();

        Bitmap bitmap = decorView.getDrawingCache();

        String SavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂//ScreenCache/";

        File path1 = new File(SavePath);

        // mkdirs also creates any missing parent folders.
        if (!path1.exists()) {

            path1.mkdirs();

        }

        File file = new File(SavePath, System.currentTimeMillis() + ".jpg");

        try {

            FileOutputStream fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);


            fos.flush();

            fos.close();

        } catch (Exception e) {

            e.printStackTrace();
            file.delete();
            showToast("截取缓存图像失败");
            LogUtils.file("exception,截取缓存图像失败:" + e.getMessage());

        }

        decorView.setDrawingCacheEnabled(false);
        return file;
    }

    /**
     * Central path for pushed boards. It downloads url relative to the local host and sends the
     * File with its metadata to handler as what 1004, which shows it on the whiteboard. imgName is
     * the part after the last slash: files/a/board.png gives board.png, and a url without a slash
     * is kept whole. A download error is only logged, and the whiteboard is not switched.
     */
    public void downloadPic(String url, final String sendType, final String fromName, final String fromId, final String tchCourseId, final String uuid, final String appClassroomId) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkGo.<File>get(CommonDatas.getLocalHost() + url)
                .client(builder.build())
                .tag(this)
                .execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Message message = new Message();
                        Bundle data = new Bundle();
                        // id is left out when fromId is empty, so the handler reads null for it.
                        if (StringUtil.isNotEmpty(fromId)) {
                            data.putString("id", fromId);
                        }
                        data.putString("name", fromName);
                        data.putString("type", sendType);
                        data.putString("imgName", url.substring(url.lastIndexOf("/") + 1));
                        data.putString("tchCourseId", tchCourseId);
                        data.putString("uuid", uuid);
                        data.putString("appClassroomId", appClassroomId);
                        message.what = 1004;
                        message.obj = response.body();
                        message.setData(data);
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtils.files("图片下载失败：" + response.message() + "  白板类型：" + sendType + "  老师姓名:" + fromName + "   老师账号：" + fromId + "  图片地址：" + url + "   学生姓名：" + CommonDatas.getUserName());
                    }
                });
    }

    /**
     * Used by task recovery to restore the student's own board: shows the whiteboard tab and loads
     * the file with setBoardByPath.
     */
    public void downloadBoard(String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkGo.<File>get(CommonDatas.getLocalHost() + url)

                .client(builder.build())
                .tag(this)
                .execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        final File file = response.body();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                                changeImageResource(1);
                                mStudentWhiteBoardFragment.setBoardByPath(file);
                            }
                        });

                    }


                    @Override
                    public void onError(Response<File> response) {
                        super.onError(response);
                        LogUtils.files("图片下载失败：" + response.message());
                    }
                });
    }

    /**
     * Downloads an example image and adds it to the whiteboard's example list under the sender id,
     * switching tabs only when the whiteboard is not already showing. Errors get only the default
     * callback handling.
     */
    private void downloadExample(String url, final String fromId) {
        OkGo.<File>get(CommonDatas.getLocalHost() + url)
                .tag(this)
                .execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (viewPosition != 1) {
                                    FragmentUtils.hideAllShowFragment(mStudentWhiteBoardFragment);
                                    changeImageResource(1);
                                }
                                mStudentWhiteBoardFragment.examplePicList(fromId, response.body().getPath());

                            }
                        });

                    }
                });
    }

    /**
     * Resets the shared counter and list, then starts one download per vote entry. Completion
     * order decides the list order, which is why each entry carries its index. If any download
     * fails, currentNumber never reaches the size and the vote screen does not open; an empty list
     * opens nothing.
     */
    public void downloadVotePic(final ArrayList<VoteInfo> voteList) {
        currentNumber = 0;
        votelist = new ArrayList<>();
        for (int i = 0; i < voteList.size(); i++) {
            downloadVoteInent(voteList, i);
        }
    }

    private void downloadVoteInent(final ArrayList<VoteInfo> voteList, final int index) {
        OkGo.<File>get(CommonDatas.getLocalHost() + voteList.get(index).getImgurl())
                .tag(this)
                .execute(new FileNewCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // voteBeanInfo is a shared field, overwritten on every completion; the
                        // object added to votelist is the one just created.
                        voteBeanInfo = new VoteBeanInfo();
                        voteBeanInfo.setImg(response.body().getPath());
                        voteBeanInfo.setName(voteList.get(index).getName());
                        voteBeanInfo.setIndex(voteList.get(index).getIndex());
                        votelist.add(voteBeanInfo);
                        currentNumber++;
                        if (currentNumber == voteList.size()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(MainActivityForStudent.this, StudentVoteActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type", "vote");
                                    bundle.putSerializable("imageDetails", votelist);
                                    intent.putExtras(bundle);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                }
                            });

                        }
                        LogUtils.i("下载投票图片2:" + voteList.get(index).getImgurl());

                    }
                });
    }

    /**
     * Multipart POST to the host's upload endpoint, with a 3 s connect timeout and 60 s read and
     * write timeouts. A JSON reply with code 0 and a fileUrl triggers sendPicToTea. Any other
     * reply is ignored, and an HTTP error shows a send-failed toast. userId joins the account id
     * and the user name with an underscore.
     */
    public void uploadFile(final File file, String fileName, String type, String courseId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
        LogUtils.files("将查看产生的图片上传至主控机，同时通知老师去下载" + file + fileName + type + courseId);
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(this)
                .isMultipart(true)
                .params("file", file)
                .params("fileName", fileName)
                .params("fileSize", file.length())
                .params("type", type)
                .params("courseId", courseId)
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject1 = new JSONObject(response.body());
                            if (StringUtil.isNotEmpty(jsonObject1.optString("code"))) {
                                if ("0".equals(jsonObject1.optString("code"))) {
                                    if (StringUtil.isNotEmpty(jsonObject1.optString("fileUrl"))) {
                                        sendPicToTea(jsonObject1.optString("fileUrl"));
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.file("exception,图片上传至主控机失败:" + e.getMessage());
                        }

                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);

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
                });

    }

    /**
     * Tells the selected teacher where the uploaded image is stored; the outcome is only logged.
     */
    private void sendPicToTea(String url) {
        new LocalApiSendPicToTea().SendPic(CommonDatas.getTeacherAccount(), url, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtils.file("上传成功，通知老师去下载显示此图片" + url);
            }

            @Override
            public void onError(String error) {
                LogUtils.file(error);
            }

            @Override
            public void onFailure() {
            }

        });
    }

    /**
     * Main-thread bus handler. 1003 starts the log upload and exit. 1008 removes the award overlay
     * and resets its label. 5002 carries a document path and opens it in the viewer once overlay
     * permission is present.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.what == 1003) {
            uploadFileLog();
        }
        if (msg.what == 1008) {//当前的奖励页面切换成消息页面
            // Precondition: mAwardLayout is attached, because WindowManager.removeView throws for
            // a view it does not hold.
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("奖励");
        }
        if (msg.what == 5002) {
            // From Android M the system overlay setting decides. Below M,
            // mPPTFloatPermissionManager does the check, and without permission only a toast with
            // instructions appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(getApplicationContext())) {
                    showToast("请打开应用悬浮窗权限！");
                    try {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, REQUEST_CODE);
                    } catch (Exception e) {
                        Log.e("Exception", "permission " + e.getMessage());
                    }
                } else {
                    path = msg.object.toString();
                    createPPT("S01");
                }
            } else {
                if (mPPTFloatPermissionManager.checkPermission(getApplicationContext())) {
                    path = msg.object.toString();
                    createPPT("S01");
                } else {
                    ToastUtils.showShortToast("请进入平板管家--悬浮窗权限--选择示例学堂---勾选悬浮窗权限");
                }
            }
        }
    }

    //初始化PPT悬浮窗
    private void pptFloatView() {
        // Document ball: 90 dp, docked bottom-left and half-hiding at the edge, with a 360 by 50
        // dp menu. Taps reach createPPT through the manager's click listener, not through a menu
        // item.
        int floatBallSize = DensityUtil.dip2px(this, 90f);
        Drawable floatImage = BackGroudSeletor.getdrawble("float_ball", this);
        FloatBallCfg ballCfg = new FloatBallCfg(floatBallSize, floatImage, FloatBallCfg.Gravity.LEFT_BOTTOM, false);
        ballCfg.setHideHalfLater(true);
        // 悬浮球菜单属性：菜单宽度、高度
        int menuWidth = DensityUtil.dip2px(this, 360f);
        int menuHeight = DensityUtil.dip2px(this, 50f);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuWidth, menuHeight);

        // 创建FloatBallManager,提供菜单项摆放方向和是否自定义菜单项
        mPPTFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, true);
        //添加菜单项(及菜单点击事件)，可添加多个，按照添加顺序顺时针排列
        addPPTFloatMenuItem();
        setPPTFloatPermission();
    }

    /**
     * 设置浮窗权限
     */
    private FloatPermissionManager mPPTFloatPermissionManager;
    private FloatBallManager mPPTFloatballManager;
    private WindowManager mPPTWindowManager;

    private void setPPTFloatPermission() {
        // Same permission wiring as setFloatPermission, using a separate FloatPermissionManager
        // for the document ball.
        mPPTFloatPermissionManager = new FloatPermissionManager();
        mPPTFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public boolean onRequestFloatBallPermission() {
                requestFloatBallPermission(MainActivityForStudent.this);
                return true;
            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mPPTFloatPermissionManager.checkPermission(context);
            }

            @Override
            public void requestFloatBallPermission(Activity act) {
                mPPTFloatPermissionManager.applyPermission(act);
            }
        });
    }

    /**
     * 添加菜单项
     */
    private LinearLayout mPPTLayout;

    private void addPPTFloatMenuItem() {
        // Builds the full-screen viewer layout and finds its WebView, routes ball taps to
        // createPPT with an empty type, and hides the ball at once. It comes back only through
        // createPPT or displayFloatView.
        mPPTWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams pptWmParams = new WindowManager.LayoutParams();
        pptWmParams.format = PixelFormat.RGBA_8888;
        pptWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        pptWmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pptWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pptWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            pptWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置窗口初始停靠位置
        pptWmParams.x = 0;
        pptWmParams.y = -100;
        pptWmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        pptWmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mPPTLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_ppt_view, null);
        officeWebView = mPPTLayout.findViewById(R.id.office);
        //  悬浮球监听事件
        mPPTFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                createPPT("");
                mPPTFloatballManager.closeMenu();
            }
        });
        mPPTFloatballManager.buildMenu();
        mPPTFloatballManager.hide();
    }

    private WebView officeWebView;
    private boolean isShowPPT = false;

    /**
     * Toggles the viewer. Opening swaps the ball icon, attaches the layout full screen and, for
     * type S01 with a known path, loads the document into the WebView. Closing swaps the icon back
     * and removes the layout. isShowPPT must match the attachment, since removeView throws for a
     * view that is not attached.
     */
    private void createPPT(String type) {
        if (!isShowPPT) {
            Drawable drawable1 = BackGroudSeletor.getdrawble("float_ball_cw", getApplicationContext());
            mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable1);
            WindowManager.LayoutParams pptWmParams = new WindowManager.LayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                pptWmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pptWmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                pptWmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            pptWmParams.format = PixelFormat.RGBA_8888;
            pptWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            pptWmParams.gravity = Gravity.CENTER;
            //设置窗口初始停靠位置
            pptWmParams.x = 0;
            pptWmParams.y = 0;
            pptWmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            pptWmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mPPTWindowManager.addView(mPPTLayout, pptWmParams);
            // A ball tap passes an empty type, so reopening shows whatever the WebView last
            // loaded, without reloading.
            if (type.equals("S01")) {
                String url = "";
                if (StringUtil.isNotEmpty(path)) {
                    // pubexampleedu is tested first because it contains exampleedu; reversing the
                    // tests would send those paths to the other viewer address. A path matching
                    // neither leaves url empty, and the empty string is loaded.
                    if (path.contains("pubexampleedu")) {
                        url = "http://ow365.cn/?i=YOUR_OW365_PUB_ID&n=5&furl=" + path;
                    } else if (path.contains("exampleedu")) {
                        url = "http://ow365.cn/?i=YOUR_OW365_ID&n=5&furl=" + path;
                    }
                    officeWebView.loadUrl(url);
                    officeWebView.getSettings().setUserAgentString("android");
                    officeWebView.getSettings().setJavaScriptEnabled(true);
                    officeWebView.getSettings().setSupportZoom(false);
                    officeWebView.getSettings().setBuiltInZoomControls(true);
                    officeWebView.getSettings().setUseWideViewPort(true);
                    LogUtils.file("文档url:" + url);
                }
            }
            // After opening, both balls are hidden and shown again, with the viewer layout already
            // attached.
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
     * Exit path. In a classroom it reports leaving to the teacher, packs today's log into one file
     * named date_subject_class_account_name.txt and uploads it as app_log_student under a
     * time-stamped name, then exits whether the upload succeeds or fails. Outside a classroom it
     * exits at once. The subscribe guard stops a second request from starting another upload while
     * one is still running.
     */
    private void uploadFileLog() {
        if (Constants.isClassroom) {
            LocalControlUtils.leaveApp(CommonDatas.getAccountId(), CommonDatas.getUserName(), CommonDatas.getTeacherAccount());
            String mCurrentFileName = CommonDatas.getSubjectType() + "_" + className + "_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + ".txt";
            String fileName = TimeUtils.getNowString("yyyyMMdd");
            String time = TimeUtils.getNowString("yyyyMMddHHmmss");
            String log = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/";
            String mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/app-log_" + fileName + ".txt";
            String uploadLogFileName = fileName + "_" + mCurrentFileName;
            String uploadLogTimeFileName = time + "_" + mCurrentFileName;
            if (subscribe == null || subscribe.isDisposed()) {
                subscribe = Observable.create(new ObservableOnSubscribe<File>() {

                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<File> e) {
                        //首先进行文件的合并,将日志文件合并为一份
                        File file;
                        // If a file with today's upload name already exists, today's app log is
                        // merged into it; otherwise the app log is renamed to that name. Either
                        // way the same path is emitted, so a failed rename emits a missing file.
                        if (FileUtils.isFileExists(log + uploadLogFileName)) {
                            LogUtils.files("进行日志文件合并 !" + uploadLogTimeFileName);
                            List<File> files = new ArrayList<>();
                            File file1 = new File(mSavePath);
                            files.add(file1);
                            File file2 = new File(log + uploadLogFileName);
                            files.add(file2);
                            FileUtils.mergeFiles1(files, uploadLogFileName);
                            file = new File(log + uploadLogFileName);

                        } else {
                            //文件重命名
                            File initialFile = new File(mSavePath);
                            File targetFile = new File(log + uploadLogFileName);
                            LogUtils.files(initialFile.renameTo(targetFile) ? "文件重命名成功,新的文件名：" + log + uploadLogFileName : "文件重命名失败：" + mSavePath);
                            file = new File(log + uploadLogFileName);
                        }
                        e.onNext(file);
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // A missing file skips the upload and goes straight to exitApp.
                                if (EmptyUtils.isEmpty(file) || !file.exists()) {
                                    exitApp();
                                    return;
                                }
                                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                builder.readTimeout(60000L, TimeUnit.MILLISECONDS);
                                builder.writeTimeout(60000L, TimeUnit.MILLISECONDS);
                                builder.connectTimeout(3000L, TimeUnit.MILLISECONDS);
                                OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                                        .client(builder.build())
                                        .tag(Utils.getContext())
                                        .isMultipart(true)
                                        .params("file", file)
                                        .params("fileName", uploadLogTimeFileName)
                                        .params("fileSize", file.length())
                                        .params("type", "app_log_student")
                                        .params("courseId", "")

                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                hideLoading();
                                                exitApp();
                                            }

                                            @Override
                                            public void uploadProgress(Progress progress) {
                                                super.uploadProgress(progress);

                                            }


                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                hideLoading();
                                                exitApp();
                                            }

                                            @Override
                                            public void onStart(Request<String, ? extends Request> request) {
                                                super.onStart(request);
                                                // The loading dialog covers the wait, and both
                                                // success and error hide it before exiting.
                                                showLoading("退出中，请稍后...");

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                            }
                                        });
                            }
                        });
            }

        } else {
            exitApp();
        }

    }

    /**
     * Posts an EventBusMsg with what 6002, sets isOpenFile so later connection drops do not
     * reconnect, hides both balls, cancels pending timers, stops the foreground service and
     * finishes. onDestroy then unregisters everything and tears down the connection.
     */
    private void exitApp() {
        EventBusMsg eventBusMsg = new EventBusMsg(6002, null);
        EventBus.getDefault().post(eventBusMsg);
        isOpenFile = true;
        mFloatballManager.hide();
        mPPTFloatballManager.hide();
        exitSubscribe();
        stopService(new Intent(this, ForegroundStuService.class));
        finish();
    }

    /**
     * 更新课堂状态
     */
    private boolean online = false;

    /**
     * Restores classroom state after connecting, through four independent requests: leader
     * correcting, screen push, pushed boards and the student's interrupted task. All four are
     * skipped when isClassId marks another teacher's class.
     */
    private void getClassState() {

        if (isClassId) {
            LogUtils.file("当前学生不在该老师的班级中，不获取当前课堂状态");
            return;
        }
        LocalControlUtils.getClassState("correct", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    String action = jsonObject.optString("action");
                    String ids = jsonObject.optString("toUserIds");
                    LogUtils.file("获取组长批改课堂状态" + action);
                    // toUserIds is normalised so that every run of non-digits becomes a comma, and
                    // the list is wrapped in commas so ids match exactly. Example: 12; 34 becomes
                    // ,12,34, which contains ,34, for account 34 but not ,3, for account 3.
                    if (action.equals("leaderCorrect") && ("," + ids.replaceAll("\\D+", ",") + ",").contains("," + CommonDatas.getAccountId() + ",")) {
                        mStudentWhiteBoardFragment.setLeaderCorrect(null);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file("exception,获取组长批改状态失败:" + e.getMessage());
                }
            }
        });
        LocalControlUtils.getClassState("screen", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    String action = jsonObject.optString("action");
                    LogUtils.file("获取推屏课堂状态" + action);

                    // Reopens the player if the teacher is still pushing the screen. isPush is set
                    // first so that the float views are hidden.
                    if (action.equals("StartScreenSharing")) {
                        isPush = true;
                        hiddenFloatView();
                        LogUtils.file("当前处于推屏状态并打开播放器");
                        AppManager.getInstance().currentActivity().startActivity(new Intent().setClass(MainActivityForStudent.this, PlayActivity.class));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file("exception,获取推屏课堂状态失败:" + e.getMessage());
                }
            }
        });
        LocalControlUtils.getClassState("board", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String value) {
                try {
                    JSONObject jsonObject = new JSONObject(value);
                    String action = jsonObject.optString("action");
                    LogUtils.file("获取白板课堂状态" + action);
                    LogUtils.d("获取白板课堂状态" + action);

                    // pushWhiteBoard applies to every student and pushWhiteBoardLeader only to
                    // group leaders. Both download only boards from the selected teacher, with no
                    // sender id.
                    if (action.equals("pushWhiteBoard")) {
                        String sendType = jsonObject.optString("sendType");
                        String teacherId = jsonObject.optString("teacherId");
                        String teacherName = jsonObject.optString("fromName");
                        String imgUrl = jsonObject.optString("imgUrl");
                        String tchCourseId = jsonObject.optString("tchCourseId");
                        if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getTeacherAccount())) {
                            downloadPic(imgUrl, sendType, teacherName, "", tchCourseId, "", "");
                            LogUtils.file("pushWhiteBoard接收白板状态" + "sendType=" + sendType + "teacherId = " + teacherId + "fromName = " + teacherName + "imgUrl=" + imgUrl);

                        } else {
                            LogUtils.file("和当前选择的不是同一个老师，不下载全班白板图片");
                        }

                    }

                    if (action.equals("pushWhiteBoardLeader") && isLeader) {//如果是小组长
                        String sendType = jsonObject.optString("sendType");
                        String teacherId = jsonObject.optString("teacherId");
                        String teacherName = jsonObject.optString("fromName");
                        String imgUrl = jsonObject.optString("imgUrl");
                        String tchCourseId = jsonObject.optString("tchCourseId");
                        if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getTeacherAccount())) {
                            downloadPic(imgUrl, sendType, teacherName, "", tchCourseId, "", "");
                            LogUtils.file("pushWhiteBoard接收白板状态" + "sendType=" + sendType + "teacherId = " + teacherId + "fromName = " + teacherName + "imgUrl=" + imgUrl);

                        } else {
                            LogUtils.file("和当前选择的不是同一个老师，不下载小组白板图片");
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file("exception,board:" + e.getMessage());
                }
            }
        });
        // Recovers an interrupted task by action and status. For layerBoard, status S01 downloads
        // the teacher board when isSubmit is S01 and restores the student's own board when it is
        // S02. S02 restores a stored board, S04 restores peer correcting with the partner's data,
        // and S06 reopens voting when pollValue is empty. For layerPager and layerExam, any status
        // but S03 reopens the answer sheet when isSubmit is S01 and the result screen when it is
        // S02.
        LocalControlUtils.recoverStudentTask(new HttpCallBack.RecoverCallBack() {
            @Override
            public void onSuccess(final RecoverStudentTaskResponse data) {
                if (data.getTaskInfo().getAction().equals("layerBoard")) {//白板奔溃恢复
                    if (data.getTaskInfo().getTaskStatus().equals("S01")) {
                        if (data.getStudentTask().getIsSubmit().equals("S01")) {
                            downloadPic(data.getTaskInfo().getBoardUrl(), "teacherPush", CommonDatas.getTeacherName(), CommonDatas.getTeacherAccount(),
                                    data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "");
                        }
                        if (data.getStudentTask().getIsSubmit().equals("S02")) {
                            downloadBoard(data.getStudentTask().getBoardUrl());
                        }
                    }
                    if (data.getTaskInfo().getTaskStatus().equals("S02")) {
                        if (StringUtil.isNotEmpty(data.getStudentTask().getBoardUrl()) && data.getStudentTask().getIsSubmit().equals("S02")) {
                            downloadBoard(data.getStudentTask().getBoardUrl());
                        }
                    }

                    if (data.getTaskInfo().getTaskStatus().equals("S04")) {
                        //获取同一个组的学生姓名
                        if (data.getStudentTask().getIsSubmit().equals("S01")) {
                            String groupName = StoredDatas.getStudentName(data.getOtherStudentTask().getAccountNo());
                            // otherMark S03 passes true as the last flag; any other mark,
                            // including an empty one, passes false.
                            if (StringUtil.isNotEmpty(data.getStudentTask().getOtherMark()) && data.getStudentTask().getOtherMark().equals("S03")) {
                                mStudentWhiteBoardFragment.setRecoverCorrectMark(data.getOtherStudentTask().getBoardUrl(), data.getStudentTask().getEachBoardUrl(), groupName, data.getOtherStudentTask().getAccountNo() + "", data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "", true);

                            } else {
                                mStudentWhiteBoardFragment.setRecoverCorrectMark(data.getOtherStudentTask().getBoardUrl(), data.getStudentTask().getEachBoardUrl(), groupName, data.getOtherStudentTask().getAccountNo() + "", data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "", false);

                            }
                        }
                        if (data.getStudentTask().getIsSubmit().equals("S02")) {
                            //获取同一个组的学生姓名
                            String groupName = StoredDatas.getStudentName(data.getOtherStudentTask().getAccountNo());
                            if (StringUtil.isNotEmpty(data.getStudentTask().getOtherMark()) && data.getStudentTask().getOtherMark().equals("S03")) {
                                mStudentWhiteBoardFragment.setRecoverCorrectNotOther(data.getStudentTask().getEachBoardUrl(), groupName, data.getOtherStudentTask().getAccountNo() + "", data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "", true);

                            } else {
                                mStudentWhiteBoardFragment.setRecoverCorrectNotOther(data.getOtherStudentTask().getEachBoardUrl(), groupName, data.getOtherStudentTask().getAccountNo() + "", data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "", false);

                            }
                        }
                    }
                    if (data.getTaskInfo().getTaskStatus().equals("S06")) {
                        // Vote entries come straight from the task record, so nothing is
                        // downloaded, and the screen opens once currentNumber reaches the poll
                        // size.
                        if (StringUtil.isEmpty(data.getStudentTask().getPollValue())) {
                            currentNumber = 0;
                            votelist = new ArrayList<>();
                            for (int i = 0; i < data.getTaskInfo().getPollList().size(); i++) {
                                voteBeanInfo = new VoteBeanInfo();
                                voteBeanInfo.setImg(data.getTaskInfo().getPollList().get(i).getImgurl());
                                voteBeanInfo.setName(data.getTaskInfo().getPollList().get(i).getName());
                                voteBeanInfo.setIndex(data.getTaskInfo().getPollList().get(i).getIndex());
                                votelist.add(voteBeanInfo);
                                currentNumber++;
                                if (currentNumber == data.getTaskInfo().getPollList().size()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(MainActivityForStudent.this, StudentVoteActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type", "vote");
                                            bundle.putSerializable("imageDetails", votelist);
                                            bundle.putString("uuid", data.getTaskInfo().getUuid());
                                            bundle.putString("appClassroomId", data.getTaskInfo().getAppClassroomId() + "");
                                            intent.putExtras(bundle);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                if (data.getTaskInfo().getAction().equals("layerPager")) {
                    if (!data.getTaskInfo().getTaskStatus().equals("S03")) {
                        if (data.getStudentTask().getIsSubmit().equals("S01")) {
                            AnswerPaperActivity.newIntent(MainActivityForStudent.this, data.getTaskInfo().getTaskId() + "", data.getTaskInfo().getTaskType(), data.getTaskInfo().getDuration() + "", data.getTaskInfo().getTestPaperId() + "", data.getTaskInfo().getTchCourseId() + "", data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "");

                        }
                        if (data.getStudentTask().getIsSubmit().equals("S02")) {
                            AfterAnswerActivity.newIntent(MainActivityForStudent.this, data.getTaskInfo().getTaskId() + "", data.getTaskInfo().getTestPaperId() + "", data.getTaskInfo().getTchCourseId() + "", false, false, data.getTaskInfo().getUuid());

                        }
                    }
                }
                if (data.getTaskInfo().getAction().equals("layerExam")) {//答题结果页小测
                    if (!data.getTaskInfo().getTaskStatus().equals("S03")) {
                        if (data.getStudentTask().getIsSubmit().equals("S01")) {
                            AnswerPaperActivity.newIntent(MainActivityForStudent.this, data.getTaskInfo().getTaskId() + "", data.getTaskInfo().getTaskType(), data.getTaskInfo().getDuration() + "", data.getTaskInfo().getTestPaperId() + "", data.getTaskInfo().getTchCourseId() + "", true, data.getTaskInfo().getUuid(), data.getTaskInfo().getAppClassroomId() + "", data.getTaskInfo().getExamId() + "");

                        }
                        if (data.getStudentTask().getIsSubmit().equals("S02")) {
                            AfterExamItemAnswerActivity.newIntent(MainActivityForStudent.this, data.getTaskInfo().getTaskId() + "", data.getTaskInfo().getTestPaperId() + "", data.getTaskInfo().getTchCourseId() + "", false, false, data.getTaskInfo().getUuid());

                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the host's LockState cache. The value lock repeats the lockScreen handling; any other
     * value, an error or a failure leaves the screen unlocked.
     */
    private void getClassLockState() {

        if (isClassId) {
            LogUtils.files("当前学生不在该老师的班级中，不获取当前锁屏状态");
            return;
        }
        new LocalApiGetCache().GetCache("LockState", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("0".equals(baseResponse.getCode())) {
                    if (baseResponse.getValue().equals("lock")) {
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
                LogUtils.file(error);
            }

            @Override
            public void onFailure() {
            }
        });


    }

    /**
     * Brings LockActivity to the front twice, by a direct start and by sending a PendingIntent for
     * the same intent. SINGLE_TOP lets an instance already on top be reused.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studentLock(LockEvent lockEvent) {
        Intent intentBroadcast = new Intent(this, LockActivity.class);
        intentBroadcast.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intentBroadcast);
        PendingIntent pi = PendingIntent.getActivity(this, 0,
                intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏所有的悬浮窗口
     */
    private boolean isLockScreen = false;//是否锁屏
    private boolean isPush = false;//是否推屏
    private boolean islockPush = false;//是否锁屏推屏

    /**
     * When locked, pushed or both, hides both balls and detaches whichever of the scrawl, award
     * and document overlays is attached, resetting each flag to match. The three cases differ only
     * in islockPush, which is true only when both are active. With neither active, nothing
     * happens.
     */
    private void hiddenFloatView() {
        if (isLockScreen && isPush) {//被锁屏，也被推屏
            islockPush = true;
            mFloatballManager.hide();
            mPPTFloatballManager.hide();
            if (isShowScrawl) {
                mDrawingView.clean();
                mDrawingView.initializePen();
                mWindowManager.removeView(mTuyaLayout);
                isShowScrawl = false;
            }
            if (isOpenAward) {
                mWindowManager.removeView(mAwardLayout);
                float_award.removeAllViews();
                isOpenAward = false;
            }
            if (isShowPPT) {
                Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                mPPTWindowManager.removeView(mPPTLayout);

                isShowPPT = false;
            }
        } else if (isLockScreen && !isPush) {//被锁屏
            islockPush = false;
            mFloatballManager.hide();
            mPPTFloatballManager.hide();
            if (isShowScrawl) {
                mDrawingView.clean();
                mDrawingView.initializePen();
                mWindowManager.removeView(mTuyaLayout);
                isShowScrawl = false;
            }
            if (isOpenAward) {
                mWindowManager.removeView(mAwardLayout);
                float_award.removeAllViews();
                isOpenAward = false;
            }
            if (isShowPPT) {
                Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                mPPTWindowManager.removeView(mPPTLayout);

                isShowPPT = false;
            }

        } else if (!isLockScreen && isPush) {//被推屏
            islockPush = false;
            mFloatballManager.hide();
            mPPTFloatballManager.hide();
            if (isShowScrawl) {
                mDrawingView.clean();
                mDrawingView.initializePen();
                mWindowManager.removeView(mTuyaLayout);
                isShowScrawl = false;
            }
            if (isOpenAward) {
                mWindowManager.removeView(mAwardLayout);
                float_award.removeAllViews();
                isOpenAward = false;
            }
            if (isShowPPT) {
                Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
                mPPTFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
                mPPTWindowManager.removeView(mPPTLayout);

                isShowPPT = false;
            }
        }
    }

    /**
     * Restores the balls after a lock or push ends. If islockPush was set, the first call only
     * clears it and leaves the balls hidden. Example: lock then push sets it; unlock clears it
     * with the balls still hidden; stopping the push then shows them. The document ball returns
     * only when a document path is known, and overlays removed by hiddenFloatView are not
     * reopened.
     */
    private void displayFloatView() {
        if (!islockPush) {
            if (!isPush && !isLockScreen) {//都没有
                islockPush = false;
                mFloatballManager.show();
                if (StringUtil.isNotEmpty(path)) {
                    mPPTFloatballManager.show();
                }
            } else if (!isPush && isLockScreen) {//只有锁屏
                islockPush = false;
                mFloatballManager.show();
                if (StringUtil.isNotEmpty(path)) {
                    mPPTFloatballManager.show();
                }
            } else if (isPush && !isLockScreen) {//只有推屏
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
     * Builds the float menu: a collapsed ball window and an expanded menu window that swap places
     * using the same params, plus the scrawl and award overlays the menu can open. The collapsed
     * ball is attached at the end.
     */
    public void createFloatView() {
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.RGBA_8888;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置窗口初始停靠位置
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        LayoutInflater inflater = LayoutInflater.from(getApplication());

        mFloatLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_student_view, null);
        mFloatBallLayout = (LinearLayout) inflater.inflate(R.layout.float_ball, null);
        final LinearLayout mScrawlIcon = (LinearLayout) mFloatLayout.findViewById(R.id.ll_scrawl_icon2);
        final TextView mScrawlText = (TextView) mFloatLayout.findViewById(R.id.tv_scrawl_icon2);

        // 涂鸦控件
        mTuyaLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_tuya_view, null);


        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);

        brush = (ImageButton) mTuyaLayout.findViewById(R.id.brush);
        paint_bar = (LinearLayout) mTuyaLayout.findViewById(R.id.paint_bar);
        undo = (ImageButton) mTuyaLayout.findViewById(R.id.undo);
        screenshot = (ImageButton) mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = (ImageButton) mTuyaLayout.findViewById(R.id.quxiao);


        // 奖励控件
        mAwardLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_award_view, null);
        float_award = (LinearLayout) mAwardLayout.findViewById(R.id.float_award);

        // 全班奖励控件
        ll_award = (LinearLayout) mFloatLayout.findViewById(R.id.ll_award);
        tv_award = (TextView) mFloatLayout.findViewById(R.id.tv_award);

        final ImageView mFloatBall = (ImageView) mFloatBallLayout.findViewById(R.id.float_ball);
        final LinearLayout float_close = (LinearLayout) mFloatLayout.findViewById(R.id.ll_float_close);
        // Measures the menu with unspecified bounds so its size is known before it is first
        // attached.
        int ww = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int hh = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mFloatLayout.measure(ww, hh);
        //点击悬浮球展开菜单
        mFloatBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expansion runs only while clickBoll marks the ball as showing. The null check
                // keeps the remove and the add together, and updateViewLayout then applies
                // wmParams to the menu window.
                if (clickBoll) {
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatBallLayout);

                        mWindowManager.addView(mFloatLayout, wmParams);
                        clickBoll = false;
                    }
                    mWindowManager.updateViewLayout(mFloatLayout, wmParams);//刷新显示
                    clickClose = true;
                }
            }
        });

        float_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapsing runs only while clickClose marks the menu as open, and it swaps the
                // menu window back for the ball.
                if (clickClose) {
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatLayout);
                        mWindowManager.addView(mFloatBallLayout, wmParams);
                        clickClose = false;
                    }
                    mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);//刷新显示
                    clickBoll = true;
                }
            }
        });

        // The award entry works only while the teacher is present. It resets the flags to the
        // collapsed state because awardListener swaps the menu back to the ball.
        ll_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (online) {
                    awardListener();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    ToastUtils.showShortToast("老师上线后可点击奖励！");
                }
            }
        });


        // Opens or closes the scrawl layer and resets the click flags to the collapsed state.
        mScrawlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createScrawl();
                clickClose = false;
                clickBoll = true;

            }
        });
        mWindowManager.addView(mFloatBallLayout, wmParams);
    }

    /**
     * Toggles the scrawl layer. Opening attaches it centred with default params, which fill the
     * screen, rebuilds the pen popup, clears the canvas, starts with a size-10 red pen and wires
     * the brush, undo and cancel buttons. Closing, from this toggle or the cancel button, clears
     * and resets the pen and detaches the layer, keeping isShowScrawl in step with the attachment.
     */
    private void createScrawl() {
        if (!isShowScrawl) {
            WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (android.os.Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParams.format = PixelFormat.RGBA_8888;
            wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParams.gravity = Gravity.CENTER;
            //设置窗口初始停靠位置
            wmParams.x = 0;
            wmParams.y = 0;

            mWindowManager.addView(mTuyaLayout, wmParams);
            isShowScrawl = true;


            isShowScrawl = true;

            initStrokePop();
            paint_bar.setVisibility(View.VISIBLE);
            mDrawingView.clean();
            mDrawingView.initializePen();
            mDrawingView.setPenSize(10f);
            mDrawingView.setPenColor(getResources().getColor(R.color.color_ffff4444));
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

    /**
     * In landscape the popup opens to the left of the brush, shifted by its own 300 dp width and
     * raised by the button's height; in portrait it drops below the button. Only flag 2, the
     * stroke popup, is handled.
     */
    private void showParamsPopupWindow(View showAsDropDown, int flag) {
        if (BitmapUtils.isLandScreen(MainActivityForStudent.this)) {
            if (flag == 2) {
                strokePopupWindow.showAsDropDown(showAsDropDown, ScreenUtils.dip2px(this, -pupWindowsDPWidth), -showAsDropDown.getHeight());
            }
        } else {
            if (flag == 2) {
                strokePopupWindow.showAsDropDown(showAsDropDown, 0, 0);
            }
        }
    }

    /**
     * Builds the pen popup: the colour buttons map to the five colour constants, with black for an
     * unknown id, and the seek bar sets the pen width. setProgress(10) runs before the listener is
     * attached, so opening the popup does not change the pen size set in createScrawl.
     */
    private void initStrokePop() {
        strokeMode = 2;
        Drawable circleDrawable = getResources().getDrawable(R.drawable.circle);
        size = circleDrawable.getIntrinsicWidth();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View strokeView = inflater.inflate(R.layout.popup_sketch_stroke2, null);
        ImageView strokeCircle = (ImageView) strokeView.findViewById(R.id.stroke_circle);
        SeekBar strokeSeekBar = (SeekBar) strokeView.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) strokeView.findViewById(R.id.stroke_color_radio_group);

        strokePopupWindow = new PopupWindow(this);
        strokePopupWindow.setContentView(strokeView);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(this, strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSeekBarProgress(progress, 2);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Maps progress 0 to 100 onto a width up to the circle's intrinsic size, with progress below 1
     * raised to 1. Example: size 40 and progress 50 give w 20 and margin 10, and w becomes the pen
     * size.
     */
    protected void setSeekBarProgress(int progress, int flag) {
        if (progress <= 1) {
            progress = 1;
        }
        int w = Math.round(size / 100f * progress);//获得圆点的宽度
        int m = Math.round((size - w) / 2);//获得margin值
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);//设置圆点的宽、高
        params.setMargins(m, m, m, m);
        mDrawingView.setPenSize(w);
    }

    /**
     * Toggles the award panel. Opening picks the group panel for a leader who is not monitor and
     * the class panel otherwise, gives it the group list, and returns early if the panel builds no
     * view. The panel is added centred, the expanded menu is swapped back to the ball and the
     * label changes to close award. Closing detaches the panel, empties its container and does the
     * same swap.
     */
    private void awardListener() {
        if (!isOpenAward) {
            WindowManager.LayoutParams awardParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                awardParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                awardParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                awardParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            awardParams.format = PixelFormat.RGBA_8888;
            awardParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            awardParams.gravity = Gravity.CENTER;
            awardParams.x = 0;
            awardParams.y = 0;

            View awardView = null;
            if (!isMonitor && isLeader) {
                FloatLeaderAwardStudtent fa = new FloatLeaderAwardStudtent();
                awardView = fa.getAwardView(this, this);
                fa.setStudentData(schoolSubGroupStudent, studentList);
                if (awardView == null) return;
            } else {
                FloatAwardStudtent fa = new FloatAwardStudtent();
                awardView = fa.getAwardView(this, this);
                fa.setStudentData(schoolSubGroupStudent, studentList);
                if (awardView == null) return;
            }
            float_award.addView(awardView);
            mWindowManager.addView(mAwardLayout, awardParams);
            isOpenAward = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);//刷新显示

            tv_award.setText("关闭奖励");
        } else {
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("奖励");
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);

        }
    }

    /**
     * Reads the host's classInfo cache and sets isClassId when the cached operator and class
     * differ from the selected teacher and class. Example: teacher t1 in class 7 against cached t2
     * and 7 compares t1_7 with t2_7, so the teacher's messages are ignored. A value of {}, a parse
     * error or a failed request leaves the flag unchanged.
     */
    private void getClassId() {
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("0".equals(baseResponse.getCode()) && !baseResponse.getValue().equals("{}")) {
                    try {
                        JSONObject jsonObject = new JSONObject(baseResponse.getValue());
                        String operateAccountNo = jsonObject.optString("operateAccountNo");
                        String classId = jsonObject.optString("classId");
                        if (!(CommonDatas.getTeacherAccount() + "_" + CommonDatas.getClassId()).equals(operateAccountNo + "_" + classId)) {
                            LogUtils.files("当前学生不在该老师的班级中" + "   当前老师：" + CommonDatas.getTeacherAccount() + "   课堂缓存老师：" + operateAccountNo + "  当前班级：" + CommonDatas.getClassId() + "  课堂缓存班级：" + classId);

                            isClassId = true;
                        } else {
                            isClassId = false;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.file(error);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Saves the login data under the same keys that onCreate and onRestoreInstanceState read.
     * isListeningInfo is always saved as false and isStudent as true.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("userName", userName);
        outState.putString("accountNo", accountNo);
        outState.putString("classname", className);
        outState.putBoolean("leader", isLeader);
        outState.putBoolean("monitor", isMonitor);
        outState.putBoolean("isListeningInfo", false);
        outState.putBoolean("isStudent", true);
    }

    /**
     * Runs after onStart and writes back the same saved values onCreate already applied, so fields
     * and global flags match even if something changed them in between.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        userName = savedInstanceState.getString("userName");
        accountNo = savedInstanceState.getString("accountNo");
        className = savedInstanceState.getString("classname");
        isLeader = savedInstanceState.getBoolean("leader");
        isMonitor = savedInstanceState.getBoolean("monitor");
        Constants.isListeningInfo = savedInstanceState.getBoolean("isListeningInfo", false);
        Constants.isStudent = savedInstanceState.getBoolean("isStudent", true);
    }
}
