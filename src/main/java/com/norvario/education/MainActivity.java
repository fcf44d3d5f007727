/*
 * Runs the teacher's classroom control screen. It shows a five-page pager (students, course,
 * whiteboard, award, more) and also manages a set of system overlay windows: a floating ball and
 * its tool menu, timer, vote, award, roll-call, responder and scribble panels, and a document
 * view. onCreate reads the class context from the intent, builds the views and overlays, binds the
 * record service, registers and connects to the XMPP server, and starts a roster poll. XMPP
 * callbacks, timer threads and download callbacks post numbered messages to handler, which acts on
 * them on the main thread. Feature state lives in boolean flags and in CommonDatas, and is
 * mirrored through LocalControlUtils.saveClassState so it can be reset on a later start or
 * reconnect. exit() ends any open class, stops streaming, disconnects XMPP, removes every overlay
 * and finishes.
 */
package com.norvario.education;

import android.graphics.Point;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.broadcast.MyReceiver;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatball.FloatPermissionManager;
import com.norvario.education.floatballutil.FloatResponder;
import com.norvario.education.floatballutil.FloatTimer;
import com.norvario.education.floatballutil.TimeNorrow;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.award.AwardFragment;
import com.norvario.education.teacher.student.FloatVote;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.view.DrawingView;
import com.norvario.education.view.MainViewPager;
import com.norvario.education.view.MenuPopWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import butterknife.ButterKnife;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.StudentCommitPaperMsg;
import com.norvario.education.pushscreen.LocalControlActivity;
import com.norvario.education.service.ForegroundService;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.NavigationBarUtil;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.dialog.ExitAppDialog;
import java.text.DecimalFormat;
import java.util.TimerTask;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import butterknife.OnClick;
import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassTeacher;
import com.norvario.education.httprequest.httpresponse.ClassTeacherResponse;
import com.norvario.education.httprequest.httpresponse.FinishClassroomLocalResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.student.course.StudentCourseBlankFragment;
import com.norvario.education.teacher.more.MoreFragment;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.UpdateAPPDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.LayoutInflater;
import com.norvario.education.view.dialog.ClassRoomInfoDialog;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiProjectionScreen;
import com.norvario.education.utils.BackGroudSeletor;
import com.norvario.education.floatballutil.FloatAward;
import com.norvario.education.floatballutil.FloatNaming;
import android.app.Activity;
import android.app.ActivityManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.Toast;
import com.soundcloud.android.crop.Crop;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.localapi.LocalApiRegister;
import com.norvario.education.utils.XMPPConnectionService;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import android.content.ActivityNotFoundException;
import android.support.v4.content.FileProvider;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiTeacherPushScreen;
import com.norvario.education.utils.ThreadManager;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONArray;
import android.graphics.Bitmap;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.norvario.education.callback.FileNewCallback;
import com.norvario.education.httprequest.localapi.LocalApiCacheInfo;
import com.norvario.education.pushscreen.BlankActivity;
import com.norvario.education.utils.DateUtils;
import com.cynorel.whiteboardlib.Utils.DensityUtil;
import com.norvario.education.entity.FloatMenuCfg;
import com.norvario.education.floatball.MenuItem;
import com.norvario.education.httprequest.localapi.ApiUpdateClassroomDuration;
import com.norvario.education.utils.FloatBallCfg;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;

/**
 * Implements ITXLivePushListener so the live pusher reports push events and network statistics to
 * onPushEvent and onNetStatus. The listener is attached in teacherPushScreen and setOpenPusher
 * right after pushing starts, and is cleared whenever pushing is stopped.
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {
    /**
     * Request code used by startCaptureIntent. When this result comes back granted,
     * onActivityResult hands a fresh projection to the record service and starts recording. It is
     * kept apart from RECORD_REQUEST_CODE, whose result instead serves one-shot screenshots, push
     * screenshots and recordings flagged through isScreenRecord.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1109;
    private String TAG = MainActivity.class.getSimpleName();
    @BindView(R.id.app_main)
    RelativeLayout app_main;
    @BindView(R.id.iv_app_online)
    ImageView ivAppOnline;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.iv_student)
    ImageView ivStudent;
    @BindView(R.id.iv_teacher_pic)
    ImageView ivTeacherPic;
    @BindView(R.id.iv_white_board)
    ImageView ivWhiteBoard;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.ll_white_board)
    LinearLayout llWhiteBoard;
    @BindView(R.id.ll_have_class)
    LinearLayout ll_have_class;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.main_viewpager)
    MainViewPager mainViewpager;
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.teacher)
    RelativeLayout teacher;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.tv_have_class)
    TextView tvHaveClass;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_student)
    TextView tvStudent;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_whiteboard)
    TextView tvWhiteboard;
    private RelativeLayout mFloatVoteBallLayout;
    /**
     * Reassigned by createFloatVoteView, createFloatAwardView, createFloatResponderView and
     * createFloatNmingView to the open and close buttons of whichever ball was inflated last.
     * Listeners are attached right after each assignment, so older balls keep their own listeners
     * even though these fields move on.
     */
    private ImageView float_vote_ball, float_ball_vote_close;
    private RelativeLayout mFloatNmingBallLayout;
    private RelativeLayout mFloatResponderBallLayout;
    /**
     * 悬浮窗布局
     */
        //定义浮动窗口布局
    LinearLayout mFloatLayout, mFloatBallLayout;
    /**
     * Full award panel overlay. When opened, FloatAward's view is added into its float_award
     * child; when closed, that child is emptied and the panel removed from mWindowManager.
     */
    RelativeLayout mAwardLayout;
    private RelativeLayout mFloatAwardBallLayout;
    /**
     * Scribble toolbar buttons inside mTuyaLayout: brush opens the stroke popup, undo reverts the
     * last stroke, and quxiao clears the canvas and removes the scribble overlay. Their listeners
     * are set each time createScrawl opens the overlay.
     */
    private ImageButton undo, brush, quxiao;
    private LinearLayout paint_bar;
    /**
     * Drawing surface of the scribble overlay. It is cleaned and its pen re-initialised on every
     * open and close, so strokes never carry over between sessions.
     */
    private DrawingView mDrawingView;
    /**
     * Opaque ARGB pen colours; the leading ff byte is full alpha. The stroke popup maps its radio
     * buttons to these and falls back to black for any other id.
     */
    static final int COLOR_BLACK = 0xff000000;
    static final int COLOR_RED = 0xffff4444;
    static final int COLOR_GREEN = 0xff99cc00;
    static final int COLOR_ORANGE = 0xffffbb33;
    static final int COLOR_BLUE = 0xff33b5e5;
    /**
     * Tool-menu labels whose text flips between an action and its "close" form. initFloatView
     * rebuilds all of them from the is... flags when the menu is created, and each toggle method
     * updates its own label afterwards.
     */
    private TextView tv_timer, tv_responder, tv_vote, tv_award;
    /**
     * Responder panel overlay, inflated once in createFloatView and then added and removed
     * repeatedly. Removing and re-adding it is how a new round brings it to the front.
     */
    RelativeLayout mResponderLayout;
    /**
     * Timer panel overlay. FloatTimer's view goes into llFloatTimer each time the panel opens, and
     * is removed on close.
     */
    RelativeLayout mTimerLayout;
    private LinearLayout ll_time;
    private RelativeLayout rlFloatTime;
    /**
     * Container inside mTimerLayout that receives the view built by FloatTimer.getTimerView.
     */
    private LinearLayout llFloatTimer;////定时器布局
    private ImageView float_ball, float_ball_time_close;
    /**
     * Minimised timer ball, created by createFloatTimeView when the timer panel is shrunk, and
     * added through mWindowManagerTime rather than mWindowManager.
     */
    private RelativeLayout mFloatTimeBallLayout;
    /**
     * WebView inside mPPTLayout. createPPT loads a document-viewer URL into it when it is opened
     * with type "S01".
     */
    private WebView officeWebView;
    /**
     * Count-up display on the minimised timer ball. It is used only when the timer type is "S01";
     * other types show ll_time with a countdown instead.
     */
    private Chronometer chronometer;
    /**
     * Reconnect timer. The disconnect message (1003) starts it to retry the XMPP connection once a
     * second. It is cancelled when a connect succeeds (1002), after 300 retries, when chatManager
     * is null, or in exit().
     */
    private Timer timers;
    /**
     * Roster poll timer started by getStudentStatus and cancelled in onDestroy.
     */
    private Timer studentStatusTimer;
    private Date formatMins;
    private String formatMax;
    /**
     * Class clock. It ticks once a second while a class is open and sends the formatted time to
     * startTimehandler. startTimes creates it, and the reconnect path recreates it; it is
     * cancelled when a class ends, on disconnect and in onDestroy.
     */
    private Timer startTimer;
    //课堂时长结束时间
    private String endClassRoomDuration;
    //课堂时长开始时间
    private String startClassRoomDuration;
    /**
     * Date formatter field; the forced-offline threads build their own local SimpleDateFormat
     * instead.
     */
    private SimpleDateFormat formatter;

    /**
     * Projection obtained from a RECORD_REQUEST_CODE grant. projectionScreen, screenPush,
     * finishPush and exit stop it, and call the service's stopMediaProject, before the live pusher
     * takes over capture.
     */
    private MediaProjection mediaProjection; //定义媒体投影对象
    /**
     * Set only in openCaptureIntent. startCaptureIntent does nothing while it is null, and
     * onActivityResult reads it for both capture request codes.
     */
    private MediaProjectionManager mediaProjectionManager; //媒体投影管理对象
    //录屏推流
    private ScreenRecordService screenRecordService; //自定义录屏服务类
    /**
     * Current responder session. A new instance is created on every start, "again" or leader
     * press, and getClassRoomInfo and clean are called on it only while isOpenagin is set.
     */
    private FloatResponder floatResponder;  //悬浮抢答
    /**
     * Timer helper for the open timer panel. Its onDestroy runs on each close path before the
     * panel view is removed.
     */
    private FloatTimer floatTimer;
    private ImageView imgOfficeNarrow;
    private ImageView imgOfficeCloss;
    /**
     * Navigation bar size from NavigationBarUtil. The menu popup uses it as a vertical offset, and
     * it is re-read if it was null at startup.
     */
    private Point point;
    //创建浮动窗口设置布局参数的对象
    WindowManager mWindowManager;
    /**
     * Layout params of the collapsed floating ball. Gravity is top-left, so x and y are offsets
     * the drag handler adds to and the snap logic overwrites.
     */
    WindowManager.LayoutParams wmParams;
    /**
     * Colour radio group of the stroke popup, rebuilt by initStrokePop each time scribbling opens.
     */
    RadioGroup strokeColorRG;
    int strokeMode;

    /**
     * Stroke settings popup created by initStrokePop and shown by showParamsPopupWindow when the
     * brush button is tapped.
     */
    PopupWindow strokePopupWindow;
    /**
     * Separate window managers for the minimised vote and award balls, fetched from the
     * application context when each ball is created.
     */
    private WindowManager mWindowManagerVote;
    private WindowManager mWindowManagerAward;
    private WindowManager.LayoutParams wmParamsVote;
    /**
     * Full vote panel overlay. It is hidden with GONE rather than removed while the vote is
     * minimised, so closing must make it visible again before or after removing it.
     */
    private RelativeLayout mVoteLayout;
    /**
     * List inside the responder panel that FloatResponder fills with results. It is hidden, and
     * ll_responder_retry shown instead, when no student list is available.
     */
    private RecyclerView responderRecyclerView;////响应器列表
    /**
     * Courseware document path delivered by EventBus message 5002 and read by createPPT("S01") to
     * build the viewer URL.
     */
    private String path;
    /**
     * Receiver for ACTION_CLOSE_SYSTEM_DIALOGS. It is registered in onCreate and unregistered in
     * onDestroy.
     */
    private MyReceiver mHomeKeyReceiver;
    /**
     * Account numbers currently seen online. updateOnline adds and removes entries, and passes the
     * list sizes to the student fragment as online counts. teacherOnlineFriends is filled by the
     * roster poll on its Timer thread, so every access to it is synchronized on the list itself.
     */
    public ArrayList<String> onlineStudent = new ArrayList<>();
    public ArrayList<String> onlineListener = new ArrayList<>();
    public ArrayList<String> teacherOnlineFriends = new ArrayList<>();
    /**************
     * 悬浮条详细功能
     *********************/
    //判断按键状态
    private boolean isLockScreen = false; //判断是否锁屏
    /**
     * One-shot intents consumed by onActivityResult when a capture grant returns. isScreenShot
     * takes a single picture and isScreenRecord starts recording; each is cleared after use so a
     * later grant doesn't repeat it.
     */
    private boolean isScreenShot = false; //跟踪判断是否截屏过
    private boolean isScreenRecord = false; //跟踪判断是否录屏过
    private boolean isShowScrawl = false;//跟踪判断是否显示涂鸦
    //悬浮视图测试
    private boolean isShowPPT = false;//跟踪判断是否显示PPT
    /**
     * Projection and push are independent flags that share one live pusher. Projection is started
     * through LocalApiProjectionScreen, push tells students through StartScreenSharing, and
     * isPushScreen and isScreenShotPush follow just below. Code that stops the pusher first checks
     * that the other feature is off, so turning one off keeps the stream alive for the other.
     */
    private boolean isProjectionScreen = false;//跟踪判断是否投屏
    //控制是否推屏
    private boolean isPushScreen = false;//跟踪判断是否推送投屏
    //控制是否推屏后要截图
    private boolean isScreenShotPush = false;//跟踪判断是否推送截屏
    /**
     * Replaced on every connectOpenfire call and set to null by the reconnect timer. The roster
     * poll and getOnlineStudentInServer return early while it is null.
     */
    private XMPPTCPConnection xmpptcpConnection = null;
    /**
     * Assigned when a connection first comes up. The reconnect timer stops if it is still null,
     * because then no connection was ever established to restore.
     */
    private ChatManager chatManager = null;
    /**
     * Roster handle refreshed by each roster poll tick.
     */
    private Roster roster = null;
    /**
     * Live stream pusher, created once in initPusher and reused afterwards. isPushing() on it is
     * the check every caller uses to decide whether to start or stop the stream.
     */
    private TXLivePusher mLivePusher;//流媒体推流
    /**
     * Params for the expanded tool menu: centred and wrap-content, the same window types as the
     * ball. Swapping ball and menu switches between wmParams and these.
     */
    private WindowManager.LayoutParams wmParams4;
    /**
     * Window manager and full-screen layout for the document overlay. isShowPPT tracks whether the
     * layout is currently added.
     */
    private WindowManager mPPTWindowManager;
    private LinearLayout mPPTLayout;
    /**
     * Auditor list parsed from the cached "listenerList" entry. It stays null until listenerList()
     * or setListenerListExit() succeeds, which is why every reader checks it with EmptyUtils
     * first.
     */
    private ArrayList<ListenerListBean> listenerList;
    /**
     * Request code for the capture prompt opened by openCaptureIntent, while REQUEST_CODE is the
     * overlay-permission settings screen. onActivityResult calls createFloatView on any
     * REQUEST_CODE return, whatever the result code.
     */
    private int RECORD_REQUEST_CODE = 101;
    private int REQUEST_CODE = 1;
    /**
     * Each feature panel has an "open" flag, meaning the panel is in the window manager, and a
     * "narrow" flag, meaning it is shrunk to a ball and hidden with GONE. Close paths undo the
     * narrow state first and then remove the panel.
     */
    private boolean isOpenResponder = false;//是否开启抢答
        /**
     * isOpenAward用于判断奖励视图是否被打开
     */
    private boolean isOpenAward = false;//是否开启奖励
    /**
     * Narrow flag for the vote panel. EventBus 2310 sets it when the vote is shrunk, and the
     * ball's open or close taps clear it.
     */
    private boolean isOpennarrowVote = false;//收起投票功能
    /**
     * Narrow flag for the responder panel, set by its shrink button and by
     * createFloatResponderView itself.
     */
    private boolean isOpenFloatResponder = false;
    private boolean isOpenNarrowAward = false;            //缩小选项
    /*点名的悬浮球窗口*/
    private boolean isOpenNarrowNming = false;
    /**
     * Narrow flag for the timer panel. EventBus 5009 sets it along with isOpenTimer, so both are
     * true while the timer ball shows.
     */
    private boolean isOpennarrowTime = false;//收起计时功能
    private boolean isOpenTimer = false;//是否打开计时
    private boolean isOpenNaming = false;//是否点名
    private boolean isOpenVote = false;//是否开启投票
    /**
     * Params kept as fields so hideShowFloatingBall can remove and re-add the responder and
     * scribble panels with exactly the same settings.
     */
    private WindowManager.LayoutParams wmParamsResponder;
    private WindowManager.LayoutParams wmParamsTuYa;
    /**
     * Popup sizes are given in dp and must be converted to pixels with the display density before
     * use. For example, 300 dp at density 2.0 is 600 px.
     */
    //宽度
    int pupWindowsDPWidth = 300;
    /**
     * Set true in exit(). From then on, handler codes 1002, 1003 and 1007, and connectionClosed,
     * are ignored, so the disconnect done while exiting doesn't trigger reconnects or dialogs.
     */
    private boolean isOpenFile = false;
    /**
     * metrics is filled in onCreate from the default display and later passes the screen size and
     * density to the record service's setConfig.
     */
    private int width_phone;
    private int height_phone;
    private DisplayMetrics metrics;
    /**
     * Intrinsic width of the circle drawable, set by initStrokePop. setSeekBarProgress scales pen
     * size as a percentage of it.
     */
    private int size;
    private WindowManager mWindowManagerResponder;
    private WindowManager.LayoutParams wmParamsNorrowResponder;
    /**
     * Roll-call panel child that receives FloatNaming's view.
     */
    private LinearLayout float_naming;
    private ImageView tv_responder_closs;
    /**
     * Responder panel controls: the leader button starts a leader round and is enabled only while
     * responder_function is on; "again" restarts a normal round.
     */
    private Button tv_responder_leader;
    private Button tv_responder_again;
    /**
     * Window manager and params of the minimised timer ball. The drag handlers in rlFloatTimeTouch
     * move it through wmParamsTime.
     */
    private WindowManager mWindowManagerTime;
    private WindowManager.LayoutParams wmParamsTime;


    /**
     * Scribble overlay holding mDrawingView and its toolbar.
     */
    private RelativeLayout mTuyaLayout;
    /*点名方法*/
    private RelativeLayout nAmingLayout;
    /**
     * Tool-menu label showing whether scribbling is open.
     */
    private TextView tv_scrawl_icon2;//涂鸦图标和文字
    private WindowManager mWindowManagerNming;
    private WindowManager.LayoutParams wmParamsNaming;
    private WindowManager.LayoutParams wmParamsTimer;
    //应答器区域
    private LinearLayout ll_responder_retry;////不在响应器波动范围提示图标
    private WindowManager.LayoutParams wmParamsNming;
    private WindowManager.LayoutParams wmParamsNorrowAward;
    private WindowManager.LayoutParams wmParamsNorrowVote;
    private ImageView btn_responder_narrow;
    private LinearLayout float_timer;
    private LinearLayout float_award;
    /**
     * Switch whose state is stored through CommonDatas.setResponder. It decides whether opening
     * the panel starts a round at once (off) or waits for the leader button (on).
     */
    private SwitchView responder_function;
    /**
     * True once a responder round has been started or the panel shrunk. It gates
     * floatResponder.getClassRoomInfo and clean so they run only against a live session.
     */
    private boolean isOpenagin = false;
        //定义点赞布局投票布局
    private LinearLayout float_vote;
    /**
     * Params of the award panel, kept so hideShowFloatingBall can re-add it unchanged.
     */
    private WindowManager.LayoutParams wmParamsAward;
    /**
     * Toggled by the ball's click and touch handlers. A click while false shows the menu and sets
     * it; the next touch-down while true clears it and shows the menu again.
     */
    private boolean open = false;
    /**
     * Set by the reconnect timer before each retry. When the next connect succeeds (1002), it
     * makes the handler restore the class info and clock instead of treating the connect as the
     * first one.
     */
    private boolean isReconnect = false;//参数用来判断是否是短线重连

    /**
     * Brush type field; the stroke popup works through strokeMode instead.
     */
    private int BRUSH = 0; //画笔类型
    /**
     * Class context copied from the launching intent in onCreate. Any extra that is missing
     * becomes null, replacing the empty default.
     */
    private String className = "";//班级名称
    private String schoolId = ""; //schoolId 学校ID
    private String classId = ""; //classId 班级ID
    private String operateAccountNo = ""; //老师账户
    private String gradeSubject = ""; //年级学科
    private String subjectType = ""; //subjectType 科目类别
    private String userName = ""; //userName 登录名
    private String termType = ""; //termType 季节ID
    /**
     * 关闭
     */
    private boolean clickClose = false;
    /**
     * 点击悬浮球
     */
    private boolean clickBoll = true;
    /**
     * 保存所有当前学校年级班级学生
     */
    private List<StudentDataResponse.DataBean> schoolSubGroups;
    //高度
    int strokePupWindowsDPHeight = 165;
    /**
     * Minimum gap in milliseconds between accepted responder starts, enforced by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the click window is shared by every instance of this activity and survives
     * recreation.
     */
    private static long lastClickTime;
    /**
     * Directory on external storage where downloaded answer and example images are saved by
     * FileNewCallback.
     */
    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/示例教育平台" + "//" + "whiteBoard";
    private File newFile;
    /**
     * Seconds since the last duration report. The clock ticks increment it, and startTimehandler
     * resets it to 0 after reporting at 300.
     */
    private int durationTime = 0;//计时器
    /**
     * Looked up by id in initView even though mainViewpager is bound to the same id; the rest of
     * the code switches pages through this field.
     */
    private MainViewPager main_viewpager;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private AwardFragment awardFragment;
    private FloatVote floatVote;
    private TimeNorrow timeNorrow;
    /**
     * Manager of the document-mode floating ball built in pptFloatView. It is hidden until a
     * document opens and hidden again in exit().
     */
    private FloatBallManager mFloatballManager;
    private FloatPermissionManager mFloatPermissionManager;
    /**
     * Count of one-second reconnect attempts during a class. It is sent with finishClassroomLocal,
     * shown as offline time in the summary dialog, and reset to 0 when a class ends.
     */
    private int reconnectNum = 0;//掉线次数
    /**
     * Retry count within the current outage. It is reset when an outage starts and when it reaches
     * 300.
     */
    private int offlineNum = 0;
    /**
     * Seconds counter behind the clock text after a reconnect. It only advances while startTimer
     * runs, so time spent offline is not added to it.
     */
    private int reconnerTimer = 0;//断线计时器
    /**************
     * 功能处理开始
     *********************/
    private TextView tv_projection_screen;//投屏
    /**
     * Tool-menu label of the ll_key_lock row, which toggles pushing the screen to students.
     */
    private TextView tv_key_lock;//屏幕推送图标和文字
    /**
     * Tool-menu label of the ll_screen_recording row, which opens and closes roll call.
     */
    private TextView tv_screen_recording;//点名图标和文字
    /**
     * Tool-menu label of the ll_screen_shot row, which locks and unlocks student screens.
     */
    private TextView tv_screen_shot;//锁屏图标和文字
    /**
     * VIP badge whose visibility and icon initView sets from the stored tier code.
     */
    @BindView(R.id.student_vip)
    ImageView student_vip;
    /**
     * Bottom-left popup menu created by createMenuPopWindow. EventBus 3008 and 3009 set its state.
     */
    private MenuPopWindow menuPopWindow;
    /**
     * Page 0 fragment. It also supplies the student and listener lists that the vote, award,
     * roll-call and responder panels are built from.
     */
    private StudentFragment studentFragment;

    /**
     * Class clock text. It is visible only while a class is open, and cleared and hidden when it
     * ends.
     */
    @BindView(R.id.timer_view)
    TextView timerView;



    /**
     * Returns false when called within 3000 ms of the previous call. Every call, accepted or not,
     * moves lastClickTime, so rapid tapping keeps extending the block. For example, calls at times
     * T, T+2000 and T+4500 return true, false and false, because 4500 − 2000 is still under 3000.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before initView, since initView reads
        // the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy. onEvent receives its posts on the main
        // thread.
        EventBus.getDefault().register(this);
        // Starts outside any class: no reconnect, no exit in progress, no classroom network yet,
        // no courseware, no course id, and class id 0. Every "class open" check compares the class
        // id against 0.
        isReconnect = false;
        isOpenFile = false;
        Constants.isClassroom = false;
        CommonDatas.setOpenCourseWare("");
        CommonDatas.saveCourseId("");
        CommonDatas.setAppClassRoomId(0);
        //启动前台服务
        Intent intent = new Intent(this, ForegroundService.class);
        // Kept running for the whole session and stopped in exit().
        startService(intent);

        // Each getStringExtra yields null for a missing key, and later string concatenations and
        // parseInt calls use these values as they are.
        className = getIntent().getStringExtra("className");
        schoolId = getIntent().getStringExtra("schoolId");
        classId = getIntent().getStringExtra("classId");
        operateAccountNo = getIntent().getStringExtra("operateAccountNo");
        gradeSubject = getIntent().getStringExtra("gradeSubject");
        subjectType = getIntent().getStringExtra("subjectType");
        userName = getIntent().getStringExtra("userName");
        termType = getIntent().getStringExtra("termType");
        metrics = new DisplayMetrics();
        // Read before createFloatView and the record service config, which both rely on the screen
        // metrics.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //获取导航栏的宽高
        point = NavigationBarUtil.getNavigationBarSize(this);

        // Builds the pager and fragments before the overlays, because the overlay handlers read
        // studentFragment and teaWhiteBoardFragment.
        initView();

        // Creates the floating ball now if overlay permission is granted; otherwise it opens the
        // settings screen, and onActivityResult creates the ball on return.
        checkOverlayPermission();

        checkMyPermission();

        // Prepares the pusher early so later isPushing() checks have an instance to ask.
        initPusher();

        // Checks whether another teacher holds this class and caches this teacher's class info,
        // possibly after asking to force the other teacher off.
        cacheClassInfo();

        //注册openfire
        registerOpenfire();

        //创建菜单
        createMenuPopWindow();

        // Binding the record service leads straight to the capture permission prompt, because
        // onServiceConnected calls openCaptureIntent.
        connectService();
        // Starts the 5-second roster poll; it does nothing until a connection exists.
        getStudentStatus();

        checkVersion();

        // Appends this teacher's type for the class to Constants.teacherType.
        getClassTeacher(classId);

        //注册Home键（关闭系统对话框）广播
        mHomeKeyReceiver = new MyReceiver();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Home-key and recent-apps presses close system dialogs, which broadcasts this action to
        // MyReceiver.
        registerReceiver(mHomeKeyReceiver, homeFilter);
        // Builds the document-mode floating ball last, after the other overlays exist.
        pptFloatView();
    }

    /**
     * Main-thread dispatcher for numbered messages. 1001 is an incoming chat body, 1002 connected,
     * 1003 disconnected, 1004 and 1008 downloaded answer images, 1005 a roster refresh and 1007 a
     * login conflict. Each code is a separate if, so one message can only match its own block. The
     * Handler takes the constructing thread's looper, which for an activity field is the main
     * thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 1004 comes from downloadPic. The bundle holds the submission fields and msg.obj is
            // the downloaded file; nothing happens if the whiteboard fragment is gone.
            if (msg.what == 1004 && msg.obj != null && msg.getData() != null) {
                if (teaWhiteBoardFragment != null) {
                    Bundle bundle = msg.getData();
                    String fileName = (String) bundle.get("name");
                    String fileUrl = (String) bundle.get("imgUrl");
                    String type = (String) bundle.get("type");
                    String score = (String) bundle.get("score");
                    String accountId = (String) bundle.get("accountId");
                    File file = (File) msg.obj;
                    LogUtils.files("更新图片缩略图到答题概况:score=" + score + "，name=" + fileName + "，imgUrl=" + fileUrl + ",type=" + type + ",accountId=" + accountId);
                    teaWhiteBoardFragment.updateWhiteBoardResult(score, file, fileName, fileUrl, type, accountId);
                }
            }
            //更新组长批改图片的缩略图
            if (msg.what == 1008 && msg.obj != null && msg.getData() != null) {
                // 1008 comes from downloadLeaderPic. It carries leaderId as well and updates the
                // leader-corrected results instead of the plain ones.
                if (teaWhiteBoardFragment != null) {
                    Bundle bundle = msg.getData();
                    String fileName = (String) bundle.get("name");
                    String fileUrl = (String) bundle.get("imgUrl");
                    String type = (String) bundle.get("type");
                    String score = (String) bundle.get("score");
                    String accountId = (String) bundle.get("accountId");
                    String leaderId = (String) bundle.get("leaderId");
                    File file = (File) msg.obj;
                    LogUtils.files("更新图片缩略图到答题概况:score=" + score + "，name=" + fileName + "，imgUrl=" + fileUrl + ",type=" + type + ",accountId=" + accountId);
                    teaWhiteBoardFragment.updateLeaderWhiteBoardResult(score, file, fileName, fileUrl, type, accountId, leaderId);
                }
            }

            //接收openfire消息处理
            if (msg.what == 1001 && StringUtil.isNotEmpty(msg.obj.toString())) {
                // msg.obj is the raw JSON body of a chat message and "type" selects the action.
                // The body must be non-null, since toString is called before any check;
                // connectOpenfire posts 1001 only for non-empty bodies.
                String type = JsonUtil.getStrByName(msg.obj.toString(), "type");
                // A body without a type field is ignored entirely.
                if (StringUtil.isNotEmpty(type)) {
                    //刷新听课名单
                    if (type.equals("refresh_listener")) {
                        // Logs the refresh payload and then reloads the auditor list from the
                        // local cache.
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        String value = JsonUtil.getStrByName(msg.obj.toString(), "value");

                        Log.i("refresh_listener", message);
                        Log.i("refresh_listener_value", value);
                        //获取听课名单
                        listenerList();
                    }

                    //学生或老师离开app
                    if (type.equals("leaveapp")) {
                        // Shows the departure notice that JsonUtil.getLeaveApp extracts from the
                        // message.
                        ToastUtils.showShortToastSafe(JsonUtil.getLeaveApp(msg.obj.toString()));
                    }

                    //强制下线
                    if (type.equals("forceOffline")) {
                        // Another teacher is taking over this class. Once TeacherLocalControlUtils
                        // reports success, auditors are told to go offline, any open class is
                        // ended, the log is uploaded, and the activity exits.
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        String fromUserId = JsonUtil.getStrByName(msg.obj.toString(), "fromUserId");
                        LogUtils.files("接收到强制退出消息：" + message);
                        TeacherLocalControlUtils.getForceOffline(message, fromUserId, new HttpCallBack.CallBack() {
                            @Override
                            public void onSuccessCallBack() {
                                //结束听课名单
                                if (EmptyUtils.isNotEmpty(listenerList)) {
                                    LocalControlUtils.listenerInfo("full");

                                    //老师断开连接，给听课名单里的听课用户发送消息
                                    ArrayList<String> accountNos = new ArrayList<>();
                                    // Collects every auditor's account number so a single
                                    // listenerOffline message reaches all of them.
                                    for (int i = 0; i < listenerList.size(); i++) {
                                        accountNos.add(listenerList.get(i).getAccountNo());
                                    }
                                    // accountNos.toString() gives the bracketed, comma-separated
                                    // form, for example [1001, 1002], which is what
                                    // openFireInterface receives as its recipient list.
                                    if (EmptyUtils.isNotEmpty(accountNos)) {
                                        //发送listenerOffline消息，dataType为M02
                                        LocalControlUtils.openFireInterface("listenerOffline", "", "M02", CommonDatas.getAccountId(), accountNos.toString());
                                    }
                                }

                                //正在上课时结束课堂
                                if (CommonDatas.getAppClassRoomId() != 0) {
                                    // Ends the class only if one is open, so an idle teacher
                                    // simply exits.
                                    classRoomOvers();
                                }

                                // exit() runs only from the upload success callback; the flow
                                // stops here if the upload never reports success.
                                LocalControlUtils.uploadLog("S01", subjectType, className, new HttpCallBack.FileCallBack() {
                                    @Override
                                    public void onSuccessCallBack() {
                                        exit();
                                    }
                                });
                            }

                            @Override
                            public void onErrorCallBack(String errorMsg) {
                                showToast(errorMsg);
                            }
                        });
                    }


                    //旧老师下线了，稍后重新获取开课信息
                    if (type.equals("forceOfflineSucc")) {
                        // The previous teacher has gone offline. After a 1-second delay, this
                        // teacher's class info is cached again, with isReconnect cleared so a
                        // later 1002 isn't taken for a reconnect.
                        LogUtils.files("forceOfflineSucc旧老师下线成功");
                        // Created inside handleMessage, so it posts back to the main looper.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isReconnect = false;
                                //获取开课信息并缓存
                                cacheInfo();

                            }
                        }, 1000);
                    }

                    //学生投票结果消息
                    if (type.equals("Student_board_vote")) {
                        // Forwards a student's whiteboard vote, sender plus choice, to the
                        // whiteboard fragment.
                        LogUtils.files("学生白板投票，Student_board_vote：fromUserId=" + JsonUtil.getStrByName(msg.obj.toString(), "fromUserId") + "，message=" + JsonUtil.getStrByName(msg.obj.toString(), "message"));
                        teaWhiteBoardFragment.updateVoteResult(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId"), JsonUtil.getStrByName(msg.obj.toString(), "message"));
                    }

                    //学生点击悬浮球投票结果消息
                    if (type.equals("Student_Ball_vote")) {
                        // Both sender and choice must be present. floatVote exists only after a
                        // vote panel has been opened at least once.
                        if (StringUtil.isNotEmpty(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId")) && StringUtil.isNotEmpty(JsonUtil.getStrByName(msg.obj.toString(), "message"))) {
                            LogUtils.files("学生悬浮球投票，Student_Ball_vote：fromUserId = " + JsonUtil.getStrByName(msg.obj.toString(), "fromUserId") + "  message=" + JsonUtil.getStrByName(msg.obj.toString(), "message"));
                            floatVote.updateVoteResult(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId"), JsonUtil.getStrByName(msg.obj.toString(), "message"));
                        }
                    }

                    //接收到学生回答示例图片
                    if (type.equals("StudentExample")) {
                        // The message field holds the example image path; it is downloaded and
                        // then added to the whiteboard's example list.
                        String fromUserId = JsonUtil.getStrByName(msg.obj.toString(), "fromUserId");
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        downloadExample(message, fromUserId);
                    }

                    //老师接收问题转换计时
                    if (type.equals("responder")) {
                        // Records how fast a student answered the current responder question.
                        convertTime(msg.obj.toString());
                    }

                    //学生交卷，老师去刷新数据
                    if (type.equals("commitPaper")) {
                        // Broadcast on EventBus so any subscriber that shows papers can reload.
                        LogUtils.files("学生交卷了，老师去刷新。");
                        EventBus.getDefault().post(new StudentCommitPaperMsg());
                    }

                    //学生截屏发来消息给，教师端通知
                    if (type.equals("stuSendPicture")) {
                        // Reads the submission fields from the top level of the message.
                        String sendType = JsonUtil.getStrByName(msg.obj.toString(), "sendType");
                        String teacherId = JsonUtil.getStrByName(msg.obj.toString(), "teacherId");
                        String fromName = JsonUtil.getStrByName(msg.obj.toString(), "fromName");
                        String imgUrl = JsonUtil.getStrByName(msg.obj.toString(), "imgUrl");
                        String score = JsonUtil.getStrByName(msg.obj.toString(), "score");
                        String accountId = JsonUtil.getStrByName(msg.obj.toString(), "accountId");
                        // Downloaded only when an image is present and the message is addressed to
                        // this teacher's account; messages for other teachers are ignored.
                        if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getAccountId())) {
                            downloadPic(score, imgUrl, sendType, fromName, accountId, teacherId);
                        }
                    }

                    //组长发送批改图片，下载该图片
                    if (type.equals("LeaderSentCorrectPicture")) {
                        // The fields for a leader-corrected picture are nested in the message
                        // string as its own JSON, not at the top level.
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        // A message that isn't valid JSON prints the stack trace and is dropped.
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            String sendType = jsonObject.optString("sendType");
                            String teacherId = jsonObject.optString("teacherId");
                            String fromName = jsonObject.optString("fromName");
                            String imgUrl = jsonObject.optString("imgUrl");
                            String score = jsonObject.optString("score");
                            String accountId = jsonObject.optString("accountId");
                            String leaderId = jsonObject.optString("leaderId");
                            if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getAccountId())) {
                                downloadLeaderPic(score, imgUrl, sendType, fromName, accountId, teacherId, leaderId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //学生截屏发送给老师，老师端处理逻辑
                    if (type.equals("sendPicToTea")) {
                        // Shows the screenshot a student sent in the student fragment's preview.
                        String imgUrl = JsonUtil.getStrByName(msg.obj.toString(), "imgUrl");
                        if (studentFragment != null) {
                            studentFragment.showStudentScreen(imgUrl);
                        }
                    }

                    //接收奖励信息
                    if (type.equals("award")) {
                        // Replaces any open LocalControlActivity with a fresh one in award mode
                        // that carries the score.
                        LogUtils.file("接收推送过来的奖励信息" + type);
                        AppManager.getInstance().finishActivity(LocalControlActivity.class);
                        String score = JsonUtil.getStrByName(msg.obj.toString(), "score");
                        Intent intent = new Intent();
                        intent.putExtra("actionType", "award");
                        intent.putExtra("score", score);
                        intent.setClass(MainActivity.this, LocalControlActivity.class);
                        // Started from whichever activity AppManager reports as current, so the
                        // award screen opens even when this activity is not on top.
                        AppManager.getInstance().currentActivity().startActivity(intent);
                    }

                    //奖励提示信息
                    if (type.equals("awardMsg")) {
                        // Shows and logs the award notice only when it has text.
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtils.showShortToastSafe(message);
                            LogUtils.files(message);
                        }
                    }

                }
            }

            // Connected. This is ignored after exit. It marks the classroom network as reachable,
            // shows the online icon and stops any retry timer.
            if (msg.what == 1002 && !isOpenFile) {
                Constants.isClassroom = true;
                ivAppOnline.setImageResource(R.drawable.online_logo);

                if (timers != null) {
                    timers.cancel();
                }

                // On a reconnect, the class info is cached again, which may reopen push and
                // projection through setPushScreen, and the clock restarts if a class is open.
                if (isReconnect) {
                    LogUtils.file("openfire重新连接成功");
                    reconnectCacheClassInfo();
                    if (CommonDatas.getAppClassRoomId() != 0) {
                        // The new clock continues from reconnerTimer instead of a start timestamp,
                        // so the seconds spent offline are not counted. For example, 3724 becomes
                        // 3725 on the next tick and shows 01:02:05. The previous startTimer was
                        // cancelled when the disconnect arrived.
                        startTimer = new Timer();
                        startTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                durationTime++;
                                reconnerTimer++;
                                // DecimalFormat("00") pads each part to two digits, so 5 becomes
                                // 05.
                                DecimalFormat df = new DecimalFormat("00");
                                String format = df.format(reconnerTimer / 3600) + ":" + df.format(reconnerTimer % 3600 / 60)
                                        + ":" + df.format(reconnerTimer % 60);
                                Message message = new Message();
                                message.obj = format;
                                startTimehandler.sendMessage(message);
                            }
                        }, 0, 1000);
                    }
                }
            }

            // Disconnected. This is ignored after exit. It clears the classroom flag, shows the
            // offline icon, pauses the class clock and starts retrying once a second.
            if (msg.what == 1003 && !isOpenFile) {
                Constants.isClassroom = false;
                LogUtils.file("网络异常，老师掉线！正在进行重新连接");

                LogUtils.i("网络异常，老师掉线！进行重新连接");
                ivAppOnline.setImageResource(R.drawable.dot_red);

                if (startTimer != null) {
                    startTimer.cancel();
                }

                //老师掉线，每秒重连一次，超过5分钟弹窗提示
                offlineNum = 0;
                // Cancels any earlier retry timer so that only one retry loop runs at a time.
                if (timers != null) {
                    timers.cancel();
                }
                timers = new Timer();
                // The first retry runs at once, then one every 1000 ms.
                timers.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            // Drops the old connection before retrying. If the field is already
                            // null, the resulting exception is caught by the same handler.
                            xmpptcpConnection.disconnect();
                            xmpptcpConnection = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //xmpp未初始化，停止重连
                        if (chatManager == null) {
                            // chatManager is set only by a successful connect, so when it is null
                            // there was never a session to restore and retrying stops.
                            timers.cancel();
                            return;
                        }

                        // reconnectNum accumulates over the whole class and is reported at class
                        // end; offlineNum counts only this outage.
                        reconnectNum++;
                        offlineNum++;
                        LogUtils.i("离线时间：" + offlineNum);
                        // Marks the next successful connect (1002) as a reconnect so it restores
                        // the class state.
                        isReconnect = true;

                        // Builds a new connection. If it connects, the resulting 1002 cancels this
                        // timer.
                        connectOpenfire();

                        // 300 one-second retries is five minutes. After that the loop stops and
                        // the teacher is asked to reconnect to the classroom network.
                        if (offlineNum == 300) {
                            offlineNum = 0;
                            timers.cancel();

                            //断开弹窗
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is shown only when this activity is in the
                                    // foreground; otherwise the loop simply ends without a prompt.
                                    if (Utils.isForeground(getApplicationContext(), "MainActivity")) {
                                        CollectDialog dialog = new CollectDialog(MainActivity.this);
                                        dialog.setTitle("高分云提示")
                                                .setMessage("您在上课期间断开课堂网络已超过5分钟，请重新连接课堂网络上课！")
                                                .setPositive("确定")
                                                .setNegtive("取消")
                                                .setSingle(true)
                                                .setError(true)
                                                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                                    @Override
                                                    public void onPositiveClick() {
                                                        // Confirming exits through exitApp, which finishes
                                                        // any push, notifies auditors and uploads the log
                                                        // before exiting.
                                                        exitApp();
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void onNegtiveClick() {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            });
                        }
                    }
                }, 0, 1000);
            }

            //接收朋友上线提示
            if (msg.what == 1005) {
                List<String> friendsCopy;
                // Copies the list under its lock, because the roster poll thread may change it
                // while this loop iterates.
                synchronized (teacherOnlineFriends) {
                    friendsCopy = new ArrayList<>(teacherOnlineFriends);
                }
                for (String friends : friendsCopy) {
                    // True unless the name is already in both lists, so a name present in only one
                    // of them is passed again on every poll. updateOnline checks contains before
                    // adding, so repeats don't add duplicates.
                    if (!onlineStudent.contains(friends) || !onlineListener.contains(friends)) {
                        updateOnline("available", friends);
                    }
                }
            }

            //有其他设备登录
            if (msg.what == 1007 && !isOpenFile) {
                // Another device logged in with this account. The classroom flag is cleared, and
                // the dialog exits only when it is confirmed.
                Constants.isClassroom = false;
                ivAppOnline.setImageResource(R.drawable.dot_red);
                ToastUtils.showLongToast("当前账号已在其他设备登录!!!");
                LogUtils.files("当前账号已在其他设备登录");
                ExitAppDialog dialog = new ExitAppDialog(MainActivity.this);
                dialog.setTitle("提示").setMessage("当前账号已在其他设备登录,10秒后将自动退出！")
                        .setPositive("确定")
                        .setError(true)
                        .setOnClickBottomListener(new ExitAppDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                exit();
                                dialog.dismiss();
                            }
                        }).show();
            }

            // Returns false, so the Handler's own handleMessage also runs after this callback.
            return false;
        }


    });

    /**
     * Shows the clock text posted by the timer threads and reports class duration every 300 ticks
     * of durationTime. For example, after 300 one-second ticks durationTime is reset to 0 and
     * updateClassroomDuration reports 300 seconds.
     */
    private Handler startTimehandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // timerView can be null before ButterKnife binds it or after the views are torn down.
            if (timerView != null) {
                timerView.setText((String) msg.obj);
            }

            LogUtils.files("上课计时：" + msg.obj.toString() + " ，durationTime = " + durationTime);
            if (durationTime >= 300) {
                durationTime = 0;
                LogUtils.files("5分钟计时时间到，主控上报时长");
                //5分钟一次上报
                updateClassroomDuration();
            }
            return false;
        }
    });

    /**
     * Bound in connectService. On connection it keeps the service instance and immediately asks
     * for capture permission, so binding at startup leads straight to the capture prompt.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            ScreenRecordService.ScreenRecordBinder recordBinder = (ScreenRecordService.ScreenRecordBinder) binder;
            screenRecordService = recordBinder.getScreenRecordService();
            // Any pending isScreenRecord or isScreenShotPush flag is acted on once this prompt
            // returns to onActivityResult.
            openCaptureIntent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only a toast; screenRecordService keeps its old reference after a disconnect.
            showToast("录屏服务断开!");
        }
    };

    /**
     * 获取班级所有任课老师
     */
    private void getClassTeacher(String classId) {
        // Looks up the class's teachers and appends every teacher type whose account matches
        // operateAccountNo to Constants.teacherType, followed by "、". For example, two matching
        // rows with types A and B append "A、B、". Nothing is cleared first, so values from earlier
        // calls remain.
        final ApiGetClassTeacher apiGetClassTeacher = new ApiGetClassTeacher();
        apiGetClassTeacher.getClassTeacher(classId, new ApiCallback<ClassTeacherResponse>() {
            @Override
            public void onSuccess(ClassTeacherResponse httpResponse) {
                // Only the first data entry is inspected; an empty list or an empty teacher list
                // adds nothing.
                if (EmptyUtils.isEmpty(httpResponse.getData())) {
                    return;
                }
                if (EmptyUtils.isEmpty(httpResponse.getData().get(0).getClassTeacher())) {
                    return;
                }
                for (int i = 0; i < httpResponse.getData().get(0).getClassTeacher().size(); i++) {
                    // operateAccountNo is parsed as an int for the comparison, so a non-numeric or
                    // null value throws NumberFormatException inside this callback.
                    if (Integer.parseInt(operateAccountNo) == httpResponse.getData().get(0).getClassTeacher().get(i).getAccountNo()) {
                        Constants.teacherType += httpResponse.getData().get(0).getClassTeacher().get(i).getTeacherType() + "、";
                        LogUtils.d("老师类型:", Constants.teacherType);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 授权文件和录音权限
     */
    private void checkMyPermission() {
        // Asks for storage, audio and camera together if any one of them is missing. The answer
        // arrives in onRequestPermissionsResult under code 1101.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            }, 1101);
        }

    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        final String oldVersion = Utils.getLocalVersionName();
        // Dots are removed only to check the version; for example, "2.1.3" becomes 213. If the
        // result is empty or not all digits, the version check is skipped
        // entirely.
        final String finalOldVersion = oldVersion.replace(".", "");
        //现在如果获取不到版本号，就结束检测版本
        if (StringUtil.isEmpty(finalOldVersion) || !StringUtil.strIsNum(finalOldVersion)) {
            return;
        }
        // Asks the server for the latest release for this account, school and class.
        LocalControlUtils.getCheckVersion(operateAccountNo, schoolId, classId, new HttpCallBack.CheckVersionCallBack() {
            @Override
            public void onSuccessCallBack(UpdateAPPResponse response) {
                // An empty data list (no release published) or a missing versionRecord offers nothing.
                if (EmptyUtils.isNotEmpty(response.data) && response.data.get(0).versionRecord != null && StringUtil.isNotEmpty(response.data.get(0).versionRecord.versionCode)) {
                    // The server version is checked the same way before the two versions are
                    // compared part by part.
                    String currentVersion = response.data.get(0).versionRecord.versionCode.replace(".", "");
                    //现在如果获取不到版本号，就结束检测版本
                    if (StringUtil.isEmpty(currentVersion) || !StringUtil.strIsNum(currentVersion)) {
                        return;
                    }
                    // A positive result from compareVersion means the server version is newer;
                    // equal or older versions show no dialog.
                    if (Utils.compareVersion(response.data.get(0).versionRecord.versionCode, oldVersion) > 0) {
                        // "I02" opens an optional update dialog, "I01" a forced one, and any other
                        // code shows nothing. Both dialogs record whether the classroom network is
                        // currently reachable.
                        if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.forcedUpgrade) && "I02".equals(response.data.get(0).versionRecord.forcedUpgrade)) {
                            UpdateAPPDialog updateAPPDialog = new UpdateAPPDialog();
                            updateAPPDialog.setDownloadUrl(response.data.get(0).versionRecord.downloadUrl);
                            updateAPPDialog.setIsForce(false);
                            if (Constants.isClassroom) {
                                updateAPPDialog.setIsOnline(true);
                            } else {
                                updateAPPDialog.setIsOnline(false);
                            }
                            updateAPPDialog.setUploadTitle(response.data.get(0).versionRecord.uploadTitle);
                            updateAPPDialog.setUploadDetail(response.data.get(0).versionRecord.uploadDetail);
                            updateAPPDialog.setCurrentVersion(response.data.get(0).versionRecord.versionCode);
                            updateAPPDialog.initUpdateAPPDialog(MainActivity.this).show();
                        }
                        if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.forcedUpgrade) && "I01".equals(response.data.get(0).versionRecord.forcedUpgrade)) {
                            UpdateAPPDialog updateAPPDialog = new UpdateAPPDialog();
                            updateAPPDialog.setDownloadUrl(response.data.get(0).versionRecord.downloadUrl);
                            updateAPPDialog.setIsForce(true);
                            if (Constants.isClassroom) {
                                updateAPPDialog.setIsOnline(true);
                            } else {
                                updateAPPDialog.setIsOnline(false);
                            }
                            updateAPPDialog.setUploadTitle(response.data.get(0).versionRecord.uploadTitle);
                            updateAPPDialog.setUploadDetail(response.data.get(0).versionRecord.uploadDetail);
                            updateAPPDialog.setCurrentVersion(response.data.get(0).versionRecord.versionCode);
                            updateAPPDialog.initUpdateAPPDialog(MainActivity.this).show();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void initView() {
        // Loads the teacher's round avatar, passing an empty URL when none is stored.
        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(this, ivTeacherPic, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(this, ivTeacherPic, "");
        }
        if (StringUtil.isNotEmpty(userName)) {
            tvTeacherName.setText(userName);
        }
        // Same view as the bound mainViewpager field, looked up again here.
        main_viewpager = (MainViewPager) findViewById(R.id.main_viewpager);
        // With a limit of 5, all five pages stay alive, so switching tabs keeps each fragment's
        // state.
        main_viewpager.setOffscreenPageLimit(5);
        List<Fragment> fragments = new ArrayList<>();
        // The student fragment receives the class context so it can load students and listeners
        // itself.
        studentFragment = new StudentFragment(operateAccountNo, className, schoolId, classId, gradeSubject, subjectType);

        StudentCourseBlankFragment courseBlankFragment = new StudentCourseBlankFragment();

        teaWhiteBoardFragment = new TeaWhiteBoardFragment();
        awardFragment = new AwardFragment();
        MoreFragment moreFragment = new MoreFragment();
        // Adding order fixes the page indices: 0 students, 1 course, 2 whiteboard, 3 award, 4
        // more. changeImageResource and onViewClicked use the same indices.
        fragments.add(studentFragment);
        fragments.add(courseBlankFragment);
        fragments.add(teaWhiteBoardFragment);
        fragments.add(awardFragment);
        fragments.add(moreFragment);
        MainPageAdapter mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        main_viewpager.setAdapter(mainPageAdapter);
        main_viewpager.setCurrentItem(0);
        changeImageResource(0);
        // When the student list loads, it is passed on to the award and whiteboard pages, and the
        // grouped data is kept in schoolSubGroups.
        studentFragment.setOnDataResponseListener(new StudentFragment.OnDataResponseListener() {
            @Override
            public void dataResponse(List<StudentDataResponse.DataBean> subGroups) {
                awardFragment.setStudentData(studentFragment.getStudentsList(), className);
                teaWhiteBoardFragment.setStudentData(studentFragment.getStudentsList());
                schoolSubGroups = subGroups;
            }
        });
        //监听器数据
        studentFragment.setOnDataListenerListener(new StudentFragment.OnDataListenerListener() {
            @Override
            public void dataListener(List<ListenerListBean> subGroups) {
                // Uses the fragment's own getListenerList rather than the subGroups argument.
                teaWhiteBoardFragment.setListenerData(studentFragment.getListenerList());
            }
        });
        // One-time intro that highlights the class button. The usage id "llHaveClass" keys whether
        // it has already been shown.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.ALL)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(false)
                .setInfoText("点击上课可以统计老师使用平板的上课次数、时间和交互数据，上课满20分钟以上有积分奖励，未点击上课，不可进行投屏、推白板、推屏等操作")
                .setTarget(ll_have_class)
                .setUsageId("llHaveClass") //THIS SHOULD BE UNIQUE ID
                .dismissOnTouch(true)
                .show();
        // VIP tier for this account: "S00" hides the badge, while "S01" and "S02" show different
        // icons; any other value leaves the badge as laid out. The account id is parsed as an int
        // first.
        String studentVip = StoredDatas.getStudentVip(Integer.parseInt(CommonDatas.getAccountId()));
        switch (studentVip) {
            case "S00":
                student_vip.setVisibility(View.GONE);
                break;
            case "S01":
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vip);
                break;
            case "S02":
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fragments get the back press first; the exit dialog appears only if none of them
            // consumed it.
            boolean dispatchBackPress = FragmentUtils.dispatchBackPress(getSupportFragmentManager());
            if (!dispatchBackPress) {
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示").setMessage("是否退出课堂?")
                        .setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(true)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // During an open class in the classroom network, leaving goes
                                // through the end-class flow with isExit true, which exits after
                                // the summary is confirmed; otherwise exitApp runs directly.
                                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                                    classRoomMethods(true);
                                } else {
                                    exitApp();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }
            // Returning true for every back-key down means the default back handling never
            // finishes this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.ll_student, R.id.ll_course, R.id.ll_more, R.id.ll_white_board, R.id.ll_gift, R.id.menu, R.id.ll_have_class, R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_student:
                // Each tab logs an analytics event before switching pages.
                MobclickAgent.onEvent(getApplicationContext(), "student");
                main_viewpager.setCurrentItem(0);
                changeImageResource(0);
                studentFragment.closeAboutUs();
                break;
            case R.id.ll_course:
                MobclickAgent.onEvent(getApplicationContext(), "course");
                main_viewpager.setCurrentItem(1);
                changeImageResource(1);
                break;
            case R.id.ll_white_board:
                MobclickAgent.onEvent(getApplicationContext(), "Board");
                main_viewpager.setCurrentItem(2);
                changeImageResource(2);
                break;
            case R.id.ll_gift:
                MobclickAgent.onEvent(getApplicationContext(), "award");
                main_viewpager.setCurrentItem(3);
                changeImageResource(3);
                break;
            case R.id.ll_more:
                MobclickAgent.onEvent(getApplicationContext(), "more");
                main_viewpager.setCurrentItem(4);
                changeImageResource(4);
                break;
            case R.id.teacher:
                // The teacher header opens the student page and shows its about panel.
                MobclickAgent.onEvent(getApplicationContext(), "about");
                main_viewpager.setCurrentItem(0);
                changeImageResource(0);
                studentFragment.showAboutUs("退出课堂");
                break;
            case R.id.menu:
                MobclickAgent.onEvent(getApplicationContext(), "menu");
                // point is the navigation bar size. When point.y is not greater than point.x, the
                // popup is lifted by point.y pixels; for example, (1920, 96) lifts it 96 px, while
                // (96, 1080) shows it at the bottom edge.
                if (point != null) {
                    if (point.y > point.x) {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    } else {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, point.y);
                    }
                } else {
                    // Re-reads the size if it was null at startup.
                    point = NavigationBarUtil.getNavigationBarSize(this);
                    if (point.y > point.x) {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    } else {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, point.y);
                    }
                }
                break;
            case R.id.ll_have_class:
                // In the classroom network the button starts or ends a class. Outside it with a
                // class still open, it offers to end the class locally without a reward. With
                // neither, it only shows a toast.
                if (Constants.isClassroom) {
                    classRoomMethods(false);
                } else if (!Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    LogUtils.files("当前已离开课堂网络，下课无积分奖励");
                    final CollectDialog dialog = new CollectDialog(MainActivity.this);
                    dialog.setTitle("下课提示").setMessage("当前已离开课堂网络，下课无积分奖励")
                            .setPositive("下课").setNegtive("取消")
                            .setSingle(false).setError(true)
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Ends the class locally without calling the server: the clock
                                    // stops, the class id returns to 0 and the reconnect count
                                    // resets.
                                    startTimer.cancel();
                                    timerView.setText("");
                                    timerView.setVisibility(View.GONE);
                                    tvHaveClass.setText("上课");
                                    CommonDatas.setAppClassRoomId(0);
                                    reconnectNum = 0;
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    showToast("请连接课堂环境，才能进行上课！");
                    LogUtils.files("请连接课堂环境，才能进行上课！");
                }
                break;
        }
    }

    private void classRoomMethods(final boolean isExit) {
        // Class id 0 means no class, so this is the start flow; any other id leads to the end
        // flow. isExit is carried through to the summary dialog.
        if (CommonDatas.getAppClassRoomId() == 0) {
            final CollectDialog dialog = new CollectDialog(MainActivity.this);
            dialog.setTitle("上课提示").setMessage("是否确认上课")
                    .setPositive("确定").setNegtive("取消")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The server returns the new class id. The start time, class id,
                            // visible clock and button text are all set only after that success.
                            TeacherLocalControlUtils.attendClassroom(new HttpCallBack.AttendCallBack() {
                                @Override
                                public void onSuccessCallBack(final int appClassRoomId) {
                                    LogUtils.files("上课成功，课堂编号为：" + appClassRoomId);
                                    startClassRoomDuration = TimeUtils.getNowString();
                                    CommonDatas.setAppClassRoomId(appClassRoomId);
                                    timerView.setVisibility(View.VISIBLE);
                                    startTimes();
                                    tvHaveClass.setText("下课");
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("action", "attendClassroom");
                                        jsonObject.put("teacherId", CommonDatas.getAccountId());
                                        jsonObject.put("teacherName", CommonDatas.getUserName());
                                        jsonObject.put("appClassRoomId", appClassRoomId);
                                        jsonObject.put("date", startClassRoomDuration);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtils.files("上课成功，保存上课状态：" + jsonObject.toString());
                                    // The "classRoom" state is saved so other clients can read
                                    // that a class is in progress, including teacher, class id and
                                    // start date.
                                    LocalControlUtils.saveClassState("classRoom", jsonObject.toString());
                                }

                                @Override
                                public void onErrorCallBack(String errorMsg) {
                                    showToast(errorMsg);
                                    LogUtils.files("上课失败：" + errorMsg);
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            final CollectDialog dialog = new CollectDialog(MainActivity.this);
            dialog.setTitle("下课提示").setMessage("是否确认下课")
                    .setPositive("下课").setNegtive("继续上课")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            endClassRoomDuration = TimeUtils.getNowString();
                            // The duration runs from startClassRoomDuration, which
                            // updateClassroomDuration moves to "now" after every successful
                            // 5-minute report, so only unreported time is sent. reconnectNum goes
                            // with it as the offline count.
                            TeacherLocalControlUtils.finishClassroomLocal(TimeUtils.getDifference(startClassRoomDuration, endClassRoomDuration), reconnectNum, new HttpCallBack.FinishClassCallBack() {
                                @Override
                                public void onSuccessCallBack(String response) {
                                    //解析
                                    FinishClassroomLocalResponse finishClassroomLocalResponse = new Gson().fromJson(response, FinishClassroomLocalResponse.class);
                                    // Everything below runs only after the server accepts the end;
                                    // an error or timeout leaves the class open.
                                    startTimer.cancel();
                                    timerView.setText("");
                                    timerView.setVisibility(View.GONE);
                                    tvHaveClass.setText("上课");
                                    CommonDatas.setAppClassRoomId(0);
                                    setClassRoomInfoDialog(finishClassroomLocalResponse, isExit);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("action", "noClass");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Overwrites the saved class state with "noClass".
                                    LocalControlUtils.saveClassState("classRoom", jsonObject.toString());
                                }

                                @Override
                                public void onErrorCallBack(String errorMsg) {
                                    showToast(errorMsg);
                                }

                                @Override
                                public void onFailureCallBack() {
                                    ToastUtils.showLongToast("下课超时");
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    public void changeImageResource(int index) {
        llStudent.setBackgroundResource(R.drawable.menu_bg);
        llCourse.setBackgroundResource(R.drawable.menu_bg);
        llWhiteBoard.setBackgroundResource(R.drawable.menu_bg);
        llGift.setBackgroundResource(R.drawable.menu_bg);
        llMore.setBackgroundResource(R.drawable.menu_bg);
        ivStudent.setImageResource(R.drawable.student_icon);
        ivCourse.setImageResource(R.drawable.course_icon);
        ivWhiteBoard.setImageResource(R.drawable.white_board);
        ivGift.setImageResource(R.drawable.gift_icon);
        ivMore.setImageResource(R.drawable.more_icon);
        // Every tab is reset to unselected first, then only the given index is highlighted; an
        // index outside 0–4 leaves them all unselected.
        if (index == 0) {
            llStudent.setBackgroundResource(R.drawable.menu_bg_selected);
            ivStudent.setImageResource(R.drawable.student_icon_selected);
        } else if (index == 1) {
            llCourse.setBackgroundResource(R.drawable.menu_bg_selected);
            ivCourse.setImageResource(R.drawable.course_icon_selected);
        } else if (index == 2) {
            llWhiteBoard.setBackgroundResource(R.drawable.menu_bg_selected);
            ivWhiteBoard.setImageResource(R.drawable.white_board_icon_selected);
        } else if (index == 3) {
            llGift.setBackgroundResource(R.drawable.menu_bg_selected);
            ivGift.setImageResource(R.drawable.gift_icon_selected);
        } else if (index == 4) {
            llMore.setBackgroundResource(R.drawable.menu_bg_selected);
            ivMore.setImageResource(R.drawable.more_icon_selected);
        }
    }

    public void createFloatView() {
        Context appContext = getApplication();//必须为application的context.
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();//获取屏幕宽度
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        ////////////////悬浮球参数设置///////////////////
        wmParams = new WindowManager.LayoutParams();
        // Builds the ball, the menu and every feature panel once. Only the ball is added at the
        // end. mFloatLayout is the menu and mFloatBallLayout the ball; exactly one of them is
        // attached at a time, tracked by clickClose for the menu and clickBoll for the ball.
        wmParams.format = PixelFormat.TRANSLUCENT;

        // Overlays take no key focus, and touches outside them pass to the windows underneath, so
        // the app behind stays usable.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不响应内部touch事件，让背后的响应正常。
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//窗口区域外的touch事件交给后面的窗口处理。

        // With top-left gravity, x and y are pixel offsets from the top-left corner, which the
        // drag handler adjusts directly.
        wmParams.gravity = Gravity.TOP | Gravity.LEFT;

        //设置浮窗的类型，这里必须设置为系统提示型，否者没有悬浮窗效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0适配
            // Window type by API level: 26 and above use APPLICATION_OVERLAY, 24 uses TOAST, and
            // 25 and anything below 24 use PHONE. The same rule is repeated for every overlay
            // below, sometimes written in a different order.
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }

        //设置浮窗的初始位置
        wmParams.x = screenWidth;
        // The ball starts at the screen's width and height offset, i.e. toward the bottom-right
        // corner.
        wmParams.y = screenHeight;

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //居中显示的浮窗参数
        wmParams4 = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0适配
            wmParams4.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // Same type rule as above, written with the conditions inverted.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wmParams4.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams4.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        wmParams4.format = PixelFormat.TRANSLUCENT;
        wmParams4.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不响应内部touch事件，让背后的响应正常。
        wmParams4.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//窗口区域外的touch事件交给后面的窗口处理。
        // The menu is centred, with x and y at 0.
        wmParams4.gravity = Gravity.CENTER;
        wmParams4.x = 0;
        wmParams4.y = 0;
        //设置悬浮窗口长宽数据
        wmParams4.width = WindowManager.LayoutParams.WRAP_CONTENT;//wrap_content
        wmParams4.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(appContext);
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_ball_view, null);
        // The ball layout; float_ball inside it is both the tap target and the drag handle.
        mFloatBallLayout = (LinearLayout) inflater.inflate(R.layout.float_ball, null);
        float_ball = mFloatBallLayout.findViewById(R.id.float_ball);
        //响应器
        mResponderLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_responder_view, null);
        final RelativeLayout float_responder = mResponderLayout.findViewById(R.id.float_responder);
        // Responder panel controls. Their listeners are attached in responderListener each time
        // the panel opens.
        ll_responder_retry = mResponderLayout.findViewById(R.id.ll_responder_retry);
        responderRecyclerView = mResponderLayout.findViewById(R.id.responderRecyclerView);
        tv_responder_again = mResponderLayout.findViewById(R.id.tv_responder_again);
        tv_responder_closs = mResponderLayout.findViewById(R.id.tv_responder_closs);
        tv_responder_leader = mResponderLayout.findViewById(R.id.tv_responder_leader);
        btn_responder_narrow = mResponderLayout.findViewById(R.id.btn_responder_narrow);
        responder_function = mResponderLayout.findViewById(R.id.responder_function);
        //投票
        mVoteLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_vote_view, null);
        float_vote = mVoteLayout.findViewById(R.id.float_vote);
        //奖励
        mAwardLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_award_view, null);
        float_award = (LinearLayout) mAwardLayout.findViewById(R.id.float_award);
        //命名
        nAmingLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_naming_view, null);
        float_naming = nAmingLayout.findViewById(R.id.float_naming);
        //涂鸦裁剪
        mTuyaLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_tuya_view, null);
        // The scribble canvas sits in mTuyaLayout under the id img_screenshot.
        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);
        brush = mTuyaLayout.findViewById(R.id.brush);
        paint_bar = mTuyaLayout.findViewById(R.id.paint_bar);
        undo = mTuyaLayout.findViewById(R.id.undo);
        ImageButton screenshot = mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = mTuyaLayout.findViewById(R.id.quxiao);
        //定时器
        mTimerLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_timer_view, null);
        llFloatTimer = mTimerLayout.findViewById(R.id.ll_float_timer);

        // Menu rows; each row's listener below calls the matching toggle method.
        LinearLayout ll_screen_shot = mFloatLayout.findViewById(R.id.ll_screen_shot);
        LinearLayout ll_projection_screen = mFloatLayout.findViewById(R.id.ll_projection_screen);
        LinearLayout ll_key_lock = mFloatLayout.findViewById(R.id.ll_key_lock);
        LinearLayout ll_vote = mFloatLayout.findViewById(R.id.ll_vote);
        LinearLayout ll_screen_recording = mFloatLayout.findViewById(R.id.ll_screen_recording);
        LinearLayout ll_scrawl_icon = mFloatLayout.findViewById(R.id.ll_scrawl_icon);
        LinearLayout ll_scrawl_icon2 = mFloatLayout.findViewById(R.id.ll_scrawl_icon2);
        ImageView close = mFloatLayout.findViewById(R.id.ll_float_close);
        LinearLayout ll_responder = mFloatLayout.findViewById(R.id.ll_responder);
        LinearLayout ll_award = mFloatLayout.findViewById(R.id.ll_award);
        LinearLayout ll_timer = mFloatLayout.findViewById(R.id.ll_timer);
        tv_screen_shot = mFloatLayout.findViewById(R.id.tv_screen_shot);
        tv_projection_screen = mFloatLayout.findViewById(R.id.tv_projection_screen);
        tv_key_lock = mFloatLayout.findViewById(R.id.tv_key_lock);
        tv_vote = mFloatLayout.findViewById(R.id.tv_vote);
        tv_screen_recording = mFloatLayout.findViewById(R.id.tv_screen_recording);
        tv_scrawl_icon2 = mFloatLayout.findViewById(R.id.tv_scrawl_icon2);
        tv_responder = mFloatLayout.findViewById(R.id.tv_responder);
        tv_award = mFloatLayout.findViewById(R.id.tv_award);
        tv_timer = mFloatLayout.findViewById(R.id.tv_timer);
        ImageView iv_projection_screen = mFloatLayout.findViewById(R.id.iv_projection_screen);

        //测量浮动窗口宽高
        mFloatBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        // Sets every label from the current flags before the menu is first shown.
        initFloatView();

        //点击显示浮窗
        float_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only when the ball is showing; swaps the ball window for the centred menu
                // window.
                if (!open) {
                    if (clickBoll) {
                        MobclickAgent.onEvent(getApplicationContext(), "float_open");
                        if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                            // The ball is removed before the menu is added, so they are never
                            // attached together.
                            mWindowManager.removeView(mFloatBallLayout);//移除悬浮球
                            mWindowManager.addView(mFloatLayout, wmParams4);
                            clickBoll = false;
                        }
                        mWindowManager.updateViewLayout(mFloatLayout, wmParams4);
                        clickClose = true;
                        open = true;
                    }
                }
            }
        });

        //点击隐藏浮窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickClose) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_close");
                    // Swaps the menu back for the ball at its last dragged position.
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatLayout);//移除悬浮窗口
                        mWindowManager.addView(mFloatBallLayout, wmParams);//添加悬浮球
                        clickClose = false;
                    }
                    mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
                    clickBoll = true;
                }
            }
        });

        //投屏点名
        ll_screen_shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the student screen lock through ScreenShot(). Like most rows, it needs
                // the classroom network and an open class; otherwise getDismissFloat shows a
                // reminder and collapses the menu.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_screen_shot");
                    ScreenShot();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }

            }
        });

        //投屏直播
        ll_projection_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles projection of this screen under the same in-class condition.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_projection_screen");
                    projectionScreen();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }
            }
        });
        //定时器
        ll_timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocked only when in the classroom network with no class open, so the timer
                // still works outside the classroom network.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    getDismissFloat();
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "float_timer");
                    timerListener();
                    clickClose = false;
                    clickBoll = true;
                }
            }
        });
        //奖励
        ll_award.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the award panel.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_award");
                    awardListener();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }
            }
        });
        //响应器
        ll_responder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the responder panel.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_responder");
                    responderListener();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }

            }
        });

        //录屏
        ll_screen_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the roll-call panel through ScreenNaming.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_recording");
                    ScreenNaming();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }

            }
        });
        //恢复直播
        ll_key_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles pushing this screen to students through screenPush.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_key_lock");
                    screenPush();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }

            }
        });

        //投票打开
        ll_vote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the vote panel.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_vote");
                    createVote();
                    clickClose = false;
                    clickBoll = true;
                } else {
                    getDismissFloat();
                }

            }
        });
        //涂鸦
        ll_scrawl_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    // Takes a screenshot for the whiteboard, but refuses while a whiteboard task
                    // or a vote is running.
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                        showToast("请先结束已存在的白板任务！");
                    } else if (teaWhiteBoardFragment.isStartVote()) {
                        showToast("请先结束已存在的投票任务！");
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "float_scrawl");
                        // Only the menu is removed; the ball was already taken off when the menu
                        // opened.
                        mWindowManager.removeView(mFloatLayout);//移除悬浮窗口
                        // 悬浮窗移除后延时截屏，再延时恢复悬浮球
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The 2-second delay lets the menu disappear before the capture.
                                // The ball returns at 3 seconds, after the capture has been
                                // triggered.
                                ScreenShotPush();
                            }
                        }, 2000);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mWindowManager.addView(mFloatBallLayout, wmParams);//添加悬浮球
                                clickClose = false;
                                clickBoll = true;
                            }
                        }, 3000);

                    }
                } else {
                    getDismissFloat();
                }

            }
        });
        //白板
        ll_scrawl_icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same condition as the timer row: scribbling is blocked only in the classroom
                // network with no class open.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    getDismissFloat();
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "tuya");
                    createScrawl();
                    clickClose = false;
                    clickBoll = true;
                }

            }
        });

        // The drag handler is attached before the ball is first added.
        regTouch();
        //将悬浮窗控件添加到WindowManager
        mWindowManager.addView(mFloatBallLayout, wmParams);

    }
    // 以上是悬浮球相关代码


    private void setClassRoomInfoDialog(FinishClassroomLocalResponse classRoomDuration, boolean fullJinyong) {
        // Summary dialog after a class ends. fullJinyong is the isExit flag from classRoomMethods.
        ClassRoomInfoDialog dialog = new ClassRoomInfoDialog(MainActivity.this);
        dialog.setTitle("上课信息").setPositive("确认").setTime(classRoomDuration.getClassRoomBeginDate())
                .setCounterValue(classRoomDuration.getIntCounterDetail().getCounterValue())
                .setOverTime(endClassRoomDuration)
                .setOfflineTime(reconnectNum)
                .setOnClickBottomListener(new ClassRoomInfoDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // When leaving the screen, confirming also stops push and projection,
                        // tells auditors they are offline, uploads the log and exits once the
                        // upload succeeds.
                        if (fullJinyong) {
                            finishPush();
                            if (EmptyUtils.isNotEmpty(listenerList)) {
                                LocalControlUtils.listenerInfo("full");
                                final ArrayList<String> listenerListAccountNo = new ArrayList<>();
                                for (int i = 0; i < listenerList.size(); i++) {
                                    listenerListAccountNo.add(listenerList.get(i).getAccountNo());
                                }
                                if (EmptyUtils.isNotEmpty(listenerListAccountNo)) {
                                    LocalControlUtils.openFireInterface("listenerOffline",
                                            "", "M02",
                                            CommonDatas.getAccountId(), listenerListAccountNo.toString());
                                }
                            }
                            LocalControlUtils.uploadLog("S01", subjectType,
                                    className, new HttpCallBack.FileCallBack() {
                                        @Override
                                        public void onSuccessCallBack() {
                                            exit();
                                        }
                                    });
                        }
                        // The reconnect count resets whether or not the activity exits.
                        reconnectNum = 0;
                        dialog.dismiss();
                    }
                }).show();
    }

    private void startTimes() {
        durationTime = 0;
        reconnerTimer = 0;
        // The displayed time comes from the wall clock against this start rather than from a tick
        // count, so a delayed tick doesn't drift the display.
        final long baseTimer = TimeUtils.getNowMills();//获取开始的时间
        startTimer = new Timer();
        startTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // For example, 3,725,000 ms elapsed gives 3725 s, shown as 01:02:05. durationTime
                // and reconnerTimer still count ticks.
                int duration = (int) ((TimeUtils.getNowMills() - baseTimer) / 1000);
                durationTime++;
                reconnerTimer++;
                LogUtils.i("duration:" + duration);
                String timedate = new DecimalFormat("00").format((duration / 3600)) + ":"
                        + new DecimalFormat("00").format(((duration % 3600) / 60)) + ":"
                        + new DecimalFormat("00").format((duration % 60));
                Message message = new Message();
                message.obj = timedate;
                startTimehandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    private void setContentIntent() {
        Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
        //FLAG_ACTIVITY_NEW_TASK 设置这个标志位，将会把一个新的任务放到一个Activity中
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Relaunches MainActivity in a new task so it comes forward from the overlay context.
        backIntent.setAction(Intent.ACTION_VIEW);
        this.startActivity(backIntent);
    }

    /**
     * 收起悬浮菜单，恢复为悬浮球
     */
    private void getDismissFloat() {
        // Reminds the teacher to start a class, brings the app forward if it is in the background,
        // and collapses the menu back to the ball.
        TeacherLocalControlUtils.showRemindDialog(this);
        if(!Utils.isForeground(getApplicationContext(),"MainActivity")){
            setContentIntent();
        }
        // Assumes the menu is attached at this point; the ball takes its place at wmParams.
        if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        clickClose = false;
        clickBoll = true;

        // Also closes the document overlay and restores the ball's open-state icon.
        if (isShowPPT) {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
            mFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
            //清除PPT涂鸦功能
            mPPTWindowManager.removeView(mPPTLayout);
            isShowPPT = false;
        }
    }

    /**
     * 按各功能状态刷新悬浮条文字
     */
    private void initFloatView() {
        // Each label shows the "close" form while its feature is active.
        if (!isProjectionScreen) {
            tv_projection_screen.setText("投屏");
        } else {
            tv_projection_screen.setText("关闭投屏");
        }

        if (!isOpenVote) {
            tv_vote.setText("投票");
        } else {
            tv_vote.setText("关闭投票");
        }
        if (!isShowScrawl) {
            tv_scrawl_icon2.setText("涂鸦");
        } else {
            tv_scrawl_icon2.setText("关闭涂鸦");
        }
        if (!isOpenAward) {
            tv_award.setText("奖励");
        } else {
            tv_award.setText("关闭奖励");
        }
        if (!isOpenTimer) {
            tv_timer.setText("计时");
        } else {
            tv_timer.setText("关闭计时");
        }
        if (!isOpenResponder) {
            tv_responder.setText("抢答");
        } else {
            tv_responder.setText("关闭抢答");
        }
        if (!isOpenNaming) {
            tv_screen_recording.setText("点名");
        } else {
            tv_screen_recording.setText("关闭点名");
        }
        if (isPushScreen) {
            tv_key_lock.setText("结束推送");
        } else {
            tv_key_lock.setText("屏幕推送");
        }
        if (!isLockScreen) {
            tv_screen_shot.setText("锁屏");
        } else {
            tv_screen_shot.setText("解锁");
        }
    }

    /**
     * 悬浮球滑动
     */
    private void regTouch() {
        float_ball.setOnTouchListener(new View.OnTouchListener() {
            float lastX, lastY;
            float startX, startY;
            float nowX, nowY;
            float translateX, translateY;
            // Screen width is read once, when the listener is created.
            int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();// 获取手指按下的位置
                        lastY = event.getRawY();
                        // Remembers where the ball was when the finger went down, so ACTION_UP can
                        // tell a tap from a drag.
                        startX = wmParams.x;
                        startY = wmParams.y;

                        // A touch-down while open is true shows the menu at once and clears open.
                        if (open) {
                            open = false;
                            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                                mWindowManager.removeView(mFloatBallLayout);
                                mWindowManager.addView(mFloatLayout, wmParams4);
                                clickBoll = false;
                            }
                            clickClose = true;
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams4);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        nowX = event.getRawX();
                        nowY = event.getRawY();

                        // The move delta is truncated to whole pixels before it is added to x and
                        // y.
                        translateX = (int) (nowX - lastX);
                        translateY = (int) (nowY - lastY);

                        wmParams.x += translateX;
                        wmParams.y += translateY;

                        //刷新
                        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);

                        // 将当前坐标设置为新的初始值
                        lastX = nowX;
                        lastY = nowY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release within 5 px of the start on both axes is a tap: it returns
                        // false so the click listener fires. A drag returns true and snaps the
                        // ball to the side nearer its release x; for example, with a width of
                        // 1920, a release at 700 snaps x to 0.
                        boolean isClick = (Math.abs(wmParams.x - startX) < 5 && Math.abs(wmParams.y - startY) < 5);
                        if (isClick) {
                            result = false;
                        } else {
                            if (nowX <= screenWidth / 2) {          // 当前悬浮球处于左侧时，在手指离开屏幕会回弹到左侧
                                wmParams.x = 0;
                            } else if (nowX >= screenWidth / 2) {   // 当前悬浮球处于右侧时，在手指离开屏幕会回弹到右侧
                                wmParams.x = screenWidth - wmParams.width;
                            }
                            result = true;
                        }
                        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
                        break;
                }
                return result;
            }
        });

    }

    /**
     * 投屏
     */
    private void projectionScreen() {
        // Refuses while the record service is recording, because the pusher and the recorder can't
        // both capture.
        if (screenRecordService != null && screenRecordService.isRunning()) {
            ToastUtils.showShortToastSafe("正在录屏中，请关闭录屏！");
            return;
        }
        //投屏
        if (!isProjectionScreen) {
            tv_projection_screen.setText("关闭投屏");
            isProjectionScreen = true;
            // Releases any earlier capture projection before the pusher starts capturing.
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }

            // Starts the pusher only if it is idle; if push is already streaming, the same stream
            // is reused.
            if(!mLivePusher.isPushing()){
                teacherPushScreen();
            }

            // "1" is sent when starting and "11" when ending, along with the host IP and an
            // "account_name" label.
            new LocalApiProjectionScreen().ProjectionScreen("1", CommonDatas.getLocalHostIP(), "", operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                    ToastUtils.showLongToast("投屏成功");
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String message) {

                }
            });
            TeacherLocalControlUtils.addClassroomDetailInfo("O16", "", "开始投屏");
        } else {
            // 结束投屏
            isProjectionScreen = false;
            tv_projection_screen.setText("投屏");

            // Stops the pusher only if push is not also using it.
            if (!isPushScreen && mLivePusher.isPushing()) {
                // 结束屏幕推送
                teacherPushScreen();
            }

            new LocalApiProjectionScreen().ProjectionScreen("11", CommonDatas.getLocalHostIP(), "", operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {
                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String message) {

                }
            });
            TeacherLocalControlUtils.addClassroomDetailInfo("O17", "", "结束投屏");
        }
        // Every toggle finishes by collapsing the menu back to the ball.
        if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
    }

    /**
     * 计时
     */
    private void timerListener() {
        if (!isOpenTimer) {
            //计时
            wmParamsTimer = new WindowManager.LayoutParams();
            // Same window-type rule, written with raw API levels.
            if (Build.VERSION.SDK_INT >= 26) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= 24) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsTimer.format = PixelFormat.RGBA_8888;
            wmParamsTimer.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsTimer.gravity = Gravity.CENTER;
            wmParamsTimer.x = 0;
            wmParamsTimer.y = 0;
            wmParamsTimer.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParamsTimer.height = WindowManager.LayoutParams.MATCH_PARENT;
            // A fresh FloatTimer is built on every open. If it returns no view, nothing is added
            // and the flags stay unchanged.
            floatTimer = new FloatTimer();
            View view = floatTimer.getTimerView(MainActivity.this);
            if (view == null) {
                return;
            }
            llFloatTimer.addView(view);

            // The panel fills the screen but is not focusable.
            mWindowManager.addView(mTimerLayout, wmParamsTimer);
            isOpenTimer = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_timer.setText("关闭计时");
        } else {
            // If the timer was minimised, its ball is removed and the panel made visible before
            // the panel is removed.
            if (isOpennarrowTime) {
                mTimerLayout.setVisibility(View.VISIBLE);
                if (mFloatTimeBallLayout != null && mWindowManagerTime != null) {
                    mWindowManagerTime.removeView(mFloatTimeBallLayout);
                }
                isOpennarrowTime = false;
            }
            // FloatTimer is destroyed before its view is detached.
            floatTimer.onDestroy();
            mWindowManager.removeView(mTimerLayout);
            llFloatTimer.removeAllViews();
            isOpenTimer = false;
            tv_timer.setText("计时");

            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        }
    }

    /**
     * 投票功能
     */
    private void createVote() {
        if (!isOpenVote) {
            //投票
            wmParamsVote = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 26) {
                wmParamsVote.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                wmParamsVote.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= 24) {
                wmParamsVote.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsVote.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsVote.format = PixelFormat.RGBA_8888;
            wmParamsVote.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsVote.gravity = Gravity.CENTER;
            wmParamsVote.x = 0;
            wmParamsVote.y = 0;

            floatVote = new FloatVote();
            View view = floatVote.getVoteView(MainActivity.this, MainActivity.this);
            // The student list is handed to the vote after its view is created.
            floatVote.setStudentData(studentFragment.getStudentsList());

            if (view == null) {
                return;
            }
            isOpennarrowVote = false;

            if (isOpennarrowVote) {
                mVoteLayout.setVisibility(View.VISIBLE);
                if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                    mWindowManagerVote.removeView(mFloatVoteBallLayout);
                }
            }

            // The vote view goes into float_vote, and the panel is then added to the screen.
            float_vote.addView(view);

            mWindowManager.addView(mVoteLayout, wmParamsVote);
            isOpenVote = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_vote.setText("关闭投票");
        } else {
            // Closing undoes the minimised state first, then removes the panel and its content,
            // and finally tells students the vote is over.
            if (isOpennarrowVote) {
                mVoteLayout.setVisibility(View.VISIBLE);
                if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                    mWindowManagerVote.removeView(mFloatVoteBallLayout);
                }
                isOpennarrowVote = false;
            }
            mWindowManager.removeView(mVoteLayout);
            mVoteLayout.setVisibility(View.VISIBLE);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("投票");
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            // "OverVote" with state M03 is sent from this account to end the vote for students;
            // only an error produces a toast.
            new LocalApiCurrency().Currency("OverVote", "", "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse result) {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onError(String message) {
                    ToastUtils.showShortToast(message);
                }
            });
        }
    }

    public void createFloatVoteView() {
        //窗口对象
        mWindowManagerVote = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        // The minimised vote ball sits bottom-right, 150 px up. Award, responder and roll-call
        // balls use 350, 250 and 450, so several shrunk panels don't overlap.
        wmParamsNorrowVote = new WindowManager.LayoutParams();
        wmParamsNorrowVote.format = PixelFormat.RGBA_8888;
        wmParamsNorrowVote.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //悬浮球 gravity
        wmParamsNorrowVote.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        //设置window type
        if (Build.VERSION.SDK_INT >= 26) {
            wmParamsNorrowVote.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == 25) {
            wmParamsNorrowVote.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 24) {
            wmParamsNorrowVote.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParamsNorrowVote.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //设置悬浮窗口位置和长宽数据
        wmParamsNorrowVote.x = 0;
        wmParamsNorrowVote.y = 150;
        wmParamsNorrowVote.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsNorrowVote.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //设置悬浮球布局
        mFloatVoteBallLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_vote, null);
        float_vote_ball = (ImageView) mFloatVoteBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatVoteBallLayout.findViewById(R.id.float_ball_vote_close);
        mFloatVoteBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        //设置悬浮球监听事件
        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the ball restores the hidden panel and removes the ball.
                mWindowManagerVote.removeView(mFloatVoteBallLayout);
                mVoteLayout.setVisibility(View.VISIBLE);
                isOpennarrowVote = false;
            }
        });


        //设置悬浮球关闭监听事件
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing from the ball removes both the ball and the panel, clears the flags and
                // notifies students.
                if (isOpennarrowVote) {
                    mVoteLayout.setVisibility(View.VISIBLE);
                    if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                        mWindowManagerVote.removeView(mFloatVoteBallLayout);
                    }
                    isOpennarrowVote = false;
                }
                // The panel is removed even though it was hidden, since a GONE view is still
                // attached.
                mWindowManager.removeView(mVoteLayout);
                mVoteLayout.setVisibility(View.VISIBLE);
                float_vote.removeAllViews();
                isOpenVote = false;
                tv_vote.setText("投票");

                new LocalApiCurrency().Currency("OverVote", "", "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse result) {

                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showShortToast(message);
                    }
                });
            }
        });
        //添加View
        mWindowManagerVote.addView(mFloatVoteBallLayout, wmParamsNorrowVote);
    }

    private void createFloatTimeView(String oneClassTime, final int[] miss, boolean isStart, int totalMiss) {
        mWindowManagerTime = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManagerTime.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManagerTime.getDefaultDisplay().getHeight();
        wmParamsTime = new WindowManager.LayoutParams();
        wmParamsTime.format = PixelFormat.TRANSLUCENT;
        wmParamsTime.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;    //不可聚焦
        wmParamsTime.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  //布局外事件向下传递
        wmParamsTime.gravity = Gravity.LEFT | Gravity.TOP;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParamsTime.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        wmParamsTime.x = screenWidth;
        // Starts near the right edge, 850 px above the bottom.
        wmParamsTime.y = screenHeight - 850;
        wmParamsTime.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsTime.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mFloatTimeBallLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_time, null);
        rlFloatTime = (RelativeLayout) mFloatTimeBallLayout.findViewById(R.id.rl_float_time);
        chronometer = (Chronometer) mFloatTimeBallLayout.findViewById(R.id.chronometer);
        ll_time = (LinearLayout) mFloatTimeBallLayout.findViewById(R.id.ll_time);
        TextView hours = (TextView) mFloatTimeBallLayout.findViewById(R.id.hours);
        TextView chronometer_down = (TextView) mFloatTimeBallLayout.findViewById(R.id.chronometer_down);
        float_ball_time_close = (ImageView) mFloatTimeBallLayout.findViewById(R.id.float_ball_time_close);
        // Type "S01" is a count-up clock using the chronometer; any other type is a countdown
        // using ll_time, hours and TimeNorrow.
        if (oneClassTime.equals("S01")) {
            chronometer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            ll_time.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        timeNorrow = new TimeNorrow();
        if (oneClassTime.equals("S01")) {
            chronometer.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            // When running, each tick adds one to miss[0] and reformats it; for example, 65
            // becomes 66 on the next tick. Because miss is an array, the count the caller passed
            // is updated in place.
            if (isStart) {
                chronometer.start();
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        miss[0] = miss[0] + 1;
                        MainActivity.this.chronometer.setText(TimeUtils.FormatMiss(miss[0]));
                    }
                });
            } else {
                chronometer.setText(TimeUtils.FormatMiss(miss[0]));
            }


        } else {
            chronometer.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
        timeNorrow.getTimeNorrow(hours ,chronometer_down,totalMiss,isStart);
        }
        // Tapping the count-up ball stops it and restores the full timer panel.
        chronometer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chronometer.stop();
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                isOpennarrowTime = false;
            }
        });
        // Tapping the countdown ball restores the panel and destroys the TimeNorrow countdown.
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                isOpennarrowTime = false;
                timeNorrow.destory();
            }
        });
        // Closing from the ball removes the ball and the panel and destroys the timer.
        float_ball_time_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpennarrowTime) {
                    if (mFloatTimeBallLayout != null && mWindowManagerTime != null) {
                        mWindowManagerTime.removeView(mFloatTimeBallLayout);
                    }
                    isOpennarrowTime = false;
                }
                floatTimer.onDestroy();
                mWindowManager.removeView(mTimerLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                llFloatTimer.removeAllViews();
                isOpenTimer = false;
                tv_timer.setText("计时");
            }
        });
        rlFloatTimeTouch(oneClassTime);

        mWindowManagerTime.addView(mFloatTimeBallLayout, wmParamsTime);
    }

    private  void rlFloatTimeTouch(String oneClassTime){
        // Attaches a drag handler like the main ball's to whichever view is visible for this timer
        // type, moving wmParamsTime.
        if ("S01".equals(oneClassTime)) {
            chronometer.setOnTouchListener(new View.OnTouchListener() {

                // Screen width is read once, when the handler is created.
                int floatTimescreenWidth = mWindowManagerTime.getDefaultDisplay().getWidth();//屏幕宽度
                private float floatTimelastX;
                private float floatTimelastY;
                private float floatTimenowX;
                private float floatTimenowY;
                private float floatTimestartX;
                private float floatTimestartY;
                private float floatTimetranslateX;
                private float floatTimetranslateY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    boolean isMoving =false;
                    if (action == MotionEvent.ACTION_DOWN) {
                        floatTimelastX = event.getRawX();
                        floatTimelastY = event.getRawY();
                        floatTimestartX = wmParamsTime.x;
                        floatTimestartY = wmParamsTime.y;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        floatTimenowX = event.getRawX();
                        floatTimenowY = event.getRawY();
                        floatTimetranslateX = (int) (floatTimenowX - floatTimelastX);
                        floatTimetranslateY = (int) (floatTimenowY - floatTimelastY);
                        wmParamsTime.x += floatTimetranslateX;
                        wmParamsTime.y += floatTimetranslateY;
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                        floatTimelastX = floatTimenowX;
                        floatTimelastY = floatTimenowY;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // Under 5 px of movement on both axes counts as a tap and returns false,
                        // so the click listener restores the panel. A drag returns true and snaps
                        // to the nearer side.
                        boolean isClickX = Math.abs(wmParamsTime.x - floatTimestartX) < 5 ? true : false;
                        boolean isClickY = Math.abs(wmParamsTime.y - floatTimestartY) < 5 ? true : false;
                        // 当两次不相等的时候，就说明在移动
                        if (!isClickX || !isClickY){
                            isMoving = true; //拖动标识

                            if (floatTimenowX <= floatTimescreenWidth / 2) {
                                wmParamsTime.x = 0;
                            } else if (floatTimenowX >= floatTimescreenWidth / 2) {
                                wmParamsTime.x = floatTimescreenWidth - wmParamsTime.width;
                            }
                        }
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                    }
                    return isMoving;//拖动标识
                }
            });
        } else {
            ll_time.setOnTouchListener(new View.OnTouchListener() {
                int floatTimescreenWidth = mWindowManagerTime.getDefaultDisplay().getWidth();//屏幕宽度
                private float floatTimelastX;
                private float floatTimelastY;
                private float floatTimenowX;
                private float floatTimenowY;
                private float floatTimestartX;
                private float floatTimestartY;
                private float floatTimetranslateX;
                private float floatTimetranslateY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    boolean isMoving =false;
                    if (action == MotionEvent.ACTION_DOWN) {
                        floatTimelastX = event.getRawX();
                        floatTimelastY = event.getRawY();
                        floatTimestartX = wmParamsTime.x;
                        floatTimestartY = wmParamsTime.y;
                    } else if (action == MotionEvent.ACTION_MOVE) {
                        floatTimenowX = event.getRawX();
                        floatTimenowY = event.getRawY();
                        floatTimetranslateX = (int) (floatTimenowX - floatTimelastX);
                        floatTimetranslateY = (int) (floatTimenowY - floatTimelastY);
                        wmParamsTime.x += floatTimetranslateX;
                        wmParamsTime.y += floatTimetranslateY;
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                        floatTimelastX = floatTimenowX;
                        floatTimelastY = floatTimenowY;
                    } else if (action == MotionEvent.ACTION_UP) {
                        boolean isClickX = Math.abs(wmParamsTime.x - floatTimestartX) < 5 ? true : false;
                        boolean isClickY = Math.abs(wmParamsTime.y - floatTimestartY) < 5 ? true : false;
                        // 当两次不相等的时候，就说明在移动
                        if (!isClickX || !isClickY){
                            isMoving = true; //拖动标识

                            if (floatTimenowX <= floatTimescreenWidth / 2) {
                                wmParamsTime.x = 0;
                            } else if (floatTimenowX >= floatTimescreenWidth / 2) {
                                wmParamsTime.x = floatTimescreenWidth - wmParamsTime.width;
                            }
                        }
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                    }
                    return isMoving;//拖动标识
                }
            });
        }
    }

    private void awardListener(){
        if (!isOpenAward) {
            wmParamsAward = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParamsAward.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                    wmParamsAward.type = WindowManager.LayoutParams.TYPE_PHONE;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    wmParamsAward.type = WindowManager.LayoutParams.TYPE_TOAST;
                } else {
                    wmParamsAward.type = WindowManager.LayoutParams.TYPE_PHONE;
                }
            }
            wmParamsAward.format = PixelFormat.RGBA_8888;
            wmParamsAward.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsAward.gravity = Gravity.CENTER;
            wmParamsAward.x = 0;
            wmParamsAward.y = 0;

            FloatAward award = new FloatAward();
            final View view = award.getAwardView(MainActivity.this, MainActivity.this);
            // The student list and class name are passed to the award view after it is created.
            award.setStudentData(studentFragment.getStudentsList(),className);
            // No view means no panel, and the flags stay closed.
            if (view == null) return;
            isOpenNarrowAward = false;
            if (isOpenNarrowAward) {
                mAwardLayout.setVisibility(View.VISIBLE);
                if (mFloatAwardBallLayout != null && mWindowManagerAward != null) {
                    mWindowManagerAward.removeView(mFloatAwardBallLayout);
                }
            }
            // FloatAward's view goes into float_award before the panel is added.
            float_award.addView(view);
            mWindowManager.addView(mAwardLayout, wmParamsAward);
            isOpenAward = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_award.setText("关闭奖励");
        } else {
            // Closing undoes the minimised state first, then removes the panel and its content.
            if (isOpenNarrowAward) {
                mAwardLayout.setVisibility(View.VISIBLE);
                if (mFloatAwardBallLayout != null && mWindowManagerAward != null) {
                    mWindowManagerAward.removeView(mFloatAwardBallLayout);
                }
                isOpenNarrowAward = false;
            }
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

    private void createFloatAwardView() {
        mWindowManagerAward = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        wmParamsNorrowAward = new WindowManager.LayoutParams();
        wmParamsNorrowAward.format = PixelFormat.RGBA_8888;
        wmParamsNorrowAward.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  //不可聚焦
        wmParamsNorrowAward.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParamsNorrowAward.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                wmParamsNorrowAward.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParamsNorrowAward.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsNorrowAward.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        wmParamsNorrowAward.x = 0;
        wmParamsNorrowAward.y = 350;
        wmParamsNorrowAward.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsNorrowAward.height = WindowManager.LayoutParams.WRAP_CONTENT;

        mFloatAwardBallLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_award, null);
        // The award ball's layout reuses the vote ball's ids, so the same fields are reassigned
        // here.
        float_vote_ball = (ImageView) mFloatAwardBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatAwardBallLayout.findViewById(R.id.float_ball_vote_close);
        mFloatAwardBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManagerAward.removeView(mFloatAwardBallLayout);
                mAwardLayout.setVisibility(View.VISIBLE);
                isOpenNarrowAward = false;
            }
        });
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenNarrowAward) {
                    mAwardLayout.setVisibility(View.VISIBLE);
                    // Checks wmParamsNorrowAward rather than the window manager before removing
                    // the ball.
                    if (mFloatAwardBallLayout != null && wmParamsNorrowAward != null) {
                        mWindowManagerAward.removeView(mFloatAwardBallLayout);
                    }
                    isOpenNarrowAward = false;
                }
                // Closing from the ball removes the panel but leaves its award view in
                // float_award.
                mWindowManager.removeView(mAwardLayout);
                mAwardLayout.setVisibility(View.VISIBLE);
                isOpenAward = false;
                tv_award.setText("奖励");
            }
        });
        mWindowManagerAward.addView(mFloatAwardBallLayout, wmParamsNorrowAward);
    }


    private void responderListener() {
        if (!isOpenResponder) {

            wmParamsResponder = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 26) {
                wmParamsResponder.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                wmParamsResponder.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= 24) {
                wmParamsResponder.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsResponder.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsResponder.format = PixelFormat.RGBA_8888;
            wmParamsResponder.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsResponder.gravity = Gravity.CENTER;
            wmParamsResponder.x = 0;
            wmParamsResponder.y = 0;
            /*布局的使用*/
            mWindowManager.addView(mResponderLayout, wmParamsResponder);
            isOpenFloatResponder = false;
            if (isOpenFloatResponder) {
                mResponderLayout.setVisibility(View.VISIBLE);
                if (mFloatResponderBallLayout != null && mWindowManagerResponder != null) {
                    mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                }
            }

            // isOpenResponder is set before any round starts, so later taps on the menu row take
            // the close branch.
            isOpenResponder = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_responder.setText("关闭抢答");

            // The panel's close button ends any live round, with a final getClassRoomInfo and
            // clean, then removes the panel.
            tv_responder_closs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpenagin && floatResponder != null) {
                        floatResponder.getClassRoomInfo();
                        floatResponder.clean();
                    }
                    isOpenagin = false;
                    mWindowManager.removeView(mResponderLayout);
                    isOpenResponder = false;
                    tv_responder.setText("抢答");
                }
            });

            ll_responder_retry.setVisibility(View.GONE);
            responderRecyclerView.setVisibility(View.VISIBLE);

            // The switch starts from the stored preference.
            responder_function.setOpened(CommonDatas.getResponder());
            responder_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the switch state and enables the leader button only while the switch
                    // is on.
                    CommonDatas.setResponder(responder_function.isOpened());
                    if (responder_function.isOpened()) {
                        tv_responder_leader.setEnabled(true);
                        tv_responder_leader.setTextColor(getResources().getColor(R.color.text_color_white));
                        tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_pro);
                    } else {
                        tv_responder_leader.setEnabled(false);
                        tv_responder_leader.setTextColor(getResources().getColor(R.color.color_7ea3a1));
                        tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);
                    }
                }
            });

            // With the switch off, a normal round starts right away: the panel is removed and
            // re-added to bring it to the front, a new FloatResponder starts listing results, and
            // the request goes out. With it on, nothing starts until the leader button is pressed.
            if (!CommonDatas.getResponder()) {
                tv_responder_leader.setEnabled(false);
                tv_responder_leader.setTextColor(getResources().getColor(R.color.color_7ea3a1));
                tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);
                isOpenagin = true;
                mWindowManager.removeView(mResponderLayout);
                mWindowManager.addView(mResponderLayout, wmParamsResponder);
                floatResponder = new FloatResponder();
                LocalControlUtils.teacherResponder(MainActivity.this);
                floatResponder.startResponder(MainActivity.this, studentFragment.getStudentsList(),
                        responderRecyclerView);
            } else {
                tv_responder_leader.setEnabled(true);
                tv_responder_leader.setTextColor(getResources().getColor(R.color.text_color_white));
                tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_pro);
            }

            // "Again" requires a student list and, in the classroom network, an open class. It is
            // limited to one start per 3 seconds through isFastClick.
            tv_responder_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmptyUtils.isEmpty(studentFragment.getStudentsList())) {
                        ll_responder_retry.setVisibility(View.VISIBLE);
                        responderRecyclerView.setVisibility(View.GONE);
                        LogUtils.files("没有获取到班级学生信息");
                        return;
                    }
                    if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                        TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                        return;
                    } else {
                        ll_responder_retry.setVisibility(View.GONE);
                        responderRecyclerView.setVisibility(View.VISIBLE);
                    }
                    // Before a new session replaces the old one, the old session gets a final
                    // getClassRoomInfo call.
                    if (isFastClick()) {
                        if (isOpenagin && floatResponder != null) {
                            floatResponder.getClassRoomInfo();
                        }
                        /*再来一次的集成*/
                        MobclickAgent.onEvent(MainActivity.this.getApplicationContext(), "float_responder_again");
                        isOpenagin = true;
                        mWindowManager.removeView(mResponderLayout);
                        mWindowManager.addView(mResponderLayout, wmParamsResponder);
                        floatResponder = new FloatResponder();
                        LocalControlUtils.teacherResponder(MainActivity.this);
                        floatResponder.startResponder(MainActivity.this, studentFragment.getStudentsList(),
                                responderRecyclerView);
                    } else {
                        ToastUtils.showShortToastSafe("你的操作太快啦！请等待3秒！");
                    }
                }
            });

            //领导和班主任方法是一样的，只是身份不一样
            tv_responder_leader.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (EmptyUtils.isEmpty(studentFragment.getStudentsList())) {
                        ll_responder_retry.setVisibility(View.VISIBLE);
                        responderRecyclerView.setVisibility(View.GONE);
                        LogUtils.files("没有获取到班级学生信息");
                        return;
                    }
                    if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                        TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                        return;
                    } else {
                        ll_responder_retry.setVisibility(View.GONE);
                        responderRecyclerView.setVisibility(View.VISIBLE);
                    }

                    if (isFastClick()) {
                        if (isOpenagin && floatResponder != null) {
                            floatResponder.getClassRoomInfo();
                        }
                        /*老师抢答的集成*/
                        MobclickAgent.onEvent(MainActivity.this.getApplicationContext(), "float_responder_leader");
                        isOpenagin = true;
                        mWindowManager.removeView(mResponderLayout);
                        mWindowManager.addView(mResponderLayout, wmParamsResponder);
                        floatResponder = new FloatResponder();
                        // The leader round sends the full class context with the request, unlike
                        // the plain teacherResponder call.
                        LocalControlUtils.teacherLeaderResponder(MainActivity.this, operateAccountNo, className,
                                schoolId, classId, gradeSubject, subjectType);

                        floatResponder.startResponder(MainActivity.this, studentFragment.getStudentsList(),
                                responderRecyclerView);
                    } else {
                        ToastUtils.showShortToastSafe("你的操作太快啦！请等待3秒！");
                    }
                }
            });

            // Shrinking hides the panel with GONE and shows a ball. isOpenagin is set so that
            // closing later still cleans the session.
            btn_responder_narrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickAgent.onEvent(MainActivity.this.getApplicationContext(), "float_responder_narrow");
                    isOpenFloatResponder = true;
                    isOpenagin = true;
                    mResponderLayout.setVisibility(View.GONE);
                    createFloatResponderView();
                    tv_responder.setText("关闭抢答");
                }
            });

            ll_responder_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOpenagin && floatResponder != null) {
                        floatResponder.clean();
                    }
                    isOpenagin = false;
                    mWindowManager.removeView(mResponderLayout);
                    isOpenResponder = false;
                    tv_responder.setText("抢答");
                    exitApp();
                }
            });


        } else {  //关闭抢答
            // Closing from the menu ends any live round, removes the ball if shrunk, removes the
            // panel and clears the result list.
            if (isOpenagin && floatResponder != null) {
                floatResponder.getClassRoomInfo();
                floatResponder.clean();


            }
            if (isOpenFloatResponder) {
                mResponderLayout.setVisibility(View.VISIBLE);
                if (mFloatResponderBallLayout != null && mWindowManagerResponder != null) {
                    mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                }
                isOpenFloatResponder = false;
            }

            isOpenagin = false;
            mWindowManager.removeView(mResponderLayout);
            // Clears the result list so the next open starts empty.
            responderRecyclerView.removeAllViews();
            isOpenResponder = false;
            tv_responder.setText("抢答");

            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        }
    }

    /*创建最小化后的应答器view*/
    public void createFloatResponderView() {
        // The minimised responder ball sits 250 px from the bottom.
        mWindowManagerResponder = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        wmParamsNorrowResponder = new WindowManager.LayoutParams();
        wmParamsNorrowResponder.format = PixelFormat.RGBA_8888;
        wmParamsNorrowResponder.flags = 40;
        wmParamsNorrowResponder.gravity = 85;
        if (Build.VERSION.SDK_INT >= 26) {
            wmParamsNorrowResponder.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == 25) {
            wmParamsNorrowResponder.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 24) {
            wmParamsNorrowResponder.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParamsNorrowResponder.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        wmParamsNorrowResponder.x = 0;
        wmParamsNorrowResponder.y = 250;
        wmParamsNorrowResponder.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsNorrowResponder.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatResponderBallLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_responder, null);
        float_vote_ball = (ImageView) mFloatResponderBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatResponderBallLayout.findViewById(R.id.float_ball_vote_close);
        mFloatResponderBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // The narrow flag is set here as well as by the caller.
        isOpenFloatResponder = true;

        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把悬浮球布局移除
                mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                // Tapping the ball restores the hidden panel.
                mResponderLayout.setVisibility(View.VISIBLE);
                isOpenFloatResponder = false;

            }
        });
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenFloatResponder) {
                    mResponderLayout.setVisibility(View.VISIBLE);
                    if (mFloatResponderBallLayout != null && wmParamsNorrowResponder != null) {
                        mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                    }
                    isOpenFloatResponder = false;
                }
                // Closing from the ball also ends the live round before the panel is removed.
                if (isOpenagin && floatResponder != null) {
                    floatResponder.getClassRoomInfo();
                    floatResponder.clean();
                }

                mWindowManager.removeView(mResponderLayout);
                responderRecyclerView.removeAllViews();
                mResponderLayout.setVisibility(View.VISIBLE);
                isOpenResponder = false;
                tv_responder.setText("抢答");

            }
        });

        mWindowManagerResponder.addView(mFloatResponderBallLayout, wmParamsNorrowResponder);
    }

    public void ScreenNaming() {

        if (!isOpenNaming) {
            wmParamsNaming = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= 26) {
                wmParamsNaming.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                wmParamsNaming.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= 24) {
                wmParamsNaming.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsNaming.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsNaming.format = PixelFormat.RGBA_8888;
            wmParamsNaming.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsNaming.gravity = Gravity.CENTER;
            wmParamsNaming.x = 0;
            wmParamsNaming.y = 0;

            // Roll call is built from the current student list.
            FloatNaming floatNaming = new FloatNaming();
            View nmingView =
                    floatNaming.getAwardView(MainActivity.this, MainActivity.this, studentFragment.getStudentsList());
            // No view means nothing is shown and the flags stay closed.
            if (nmingView == null) {
                return;
            }
            isOpenNarrowNming = false;
            if (isOpenNarrowNming) {
                nAmingLayout.setVisibility(View.VISIBLE);
                if (mFloatNmingBallLayout != null && mWindowManagerNming != null) {
                    mWindowManagerNming.removeView(mFloatNmingBallLayout);
                }
            }
            // FloatNaming's view goes into float_naming before the panel is added.
            float_naming.addView(nmingView);
            /*布局的使用*/
            mWindowManager.addView(nAmingLayout, wmParamsNaming);
            isOpenNaming = true;

            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_screen_recording.setText("关闭点名");

        } else {  //点名已初始化   //关闭点名

            // Closing undoes the minimised state first, then removes the panel and empties it.
            if (isOpenNarrowNming) {
                nAmingLayout.setVisibility(View.VISIBLE);
                if (mFloatNmingBallLayout != null && mWindowManagerNming != null) {
                    mWindowManagerNming.removeView(mFloatNmingBallLayout);
                }
                isOpenNarrowNming = false;
            }


            /*移除已添加的布局*/
            mWindowManager.removeView(nAmingLayout);
            // Emptied so the next open starts with a fresh roll-call view.
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("点名");

            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        }
    }

    private void createFloatNmingView() {
        mWindowManagerNming = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        wmParamsNming = new WindowManager.LayoutParams();
        wmParamsNming.format = PixelFormat.RGBA_8888;
        wmParamsNming.flags = 40;
        wmParamsNming.gravity = 85;
        if (Build.VERSION.SDK_INT >= 26) {
            wmParamsNming.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT == 25) {
            wmParamsNming.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else if (Build.VERSION.SDK_INT >= 24) {
            wmParamsNming.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            wmParamsNming.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        wmParamsNming.x = 0;
        // 450 px up keeps the roll-call ball clear of the vote (150), responder (250) and award
        // (350) balls.
        wmParamsNming.y = 450;
        wmParamsNming.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsNming.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatNmingBallLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_nming, null);
        float_vote_ball = (ImageView) mFloatNmingBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatNmingBallLayout.findViewById(R.id.float_ball_vote_close);
        mFloatNmingBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        // Both the caller (EventBus 3004) and this method set the narrow flag.
        isOpenNarrowNming = true;
        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把悬浮球布局移除
                mWindowManagerNming.removeView(mFloatNmingBallLayout);
                nAmingLayout.setVisibility(View.VISIBLE);
                isOpenNarrowNming = false;

            }
        });
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpenNarrowNming) {
                    nAmingLayout.setVisibility(View.VISIBLE);
                    if (mFloatNmingBallLayout != null && wmParamsNming != null) {
                        mWindowManagerNming.removeView(mFloatNmingBallLayout);
                    }

                    isOpenNarrowNming = false;
                }
                mWindowManager.removeView(nAmingLayout);
                nAmingLayout.setVisibility(View.VISIBLE);
                isOpenNaming = false;
                tv_screen_recording.setText("点名");

            }
        });

        mWindowManagerNming.addView(mFloatNmingBallLayout, wmParamsNming);
    }

    private void createScrawl() {
        // Opening adds the full-screen scribble layer, collapses the menu, rebuilds the stroke
        // popup and starts with a clean canvas and a size-10 pen in the colour resource
        // color_ffff4444.
        if (!isShowScrawl) {
            wmParamsTuYa = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsTuYa.format = PixelFormat.RGBA_8888;
            wmParamsTuYa.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsTuYa.gravity = Gravity.CENTER;
            wmParamsTuYa.x = 0;
            wmParamsTuYa.y = 0;
            mWindowManager.addView(mTuyaLayout, wmParamsTuYa);
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            isShowScrawl = true;
            tv_scrawl_icon2.setText("关闭涂鸦");

            // The popup is rebuilt on every open, so colour and size choices reset.
            initStrokePop();
            paint_bar.setVisibility(View.VISIBLE);

            // Clearing and re-initialising the pen drops any strokes from a previous session.
            mDrawingView.clean();
            mDrawingView.initializePen();
            mDrawingView.setPenColor(getResources().getColor(R.color.color_ffff4444));
            mDrawingView.setPenSize(10.0F);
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

            // The toolbar's cancel removes the layer directly without touching the menu or ball.
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawingView.clean();
                    mDrawingView.initializePen();
                    mWindowManager.removeView(mTuyaLayout);
                    isShowScrawl = false;
                    tv_scrawl_icon2.setText("涂鸦");
                }
            });
            //本地记录日志
            TeacherLocalControlUtils.addClassroomDetailInfo("O21", "", "涂鸦");

        } else {
            // Closing from the menu clears the canvas, removes the layer and collapses the menu.
            mDrawingView.clean();
            mDrawingView.initializePen();
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl = false;
            tv_scrawl_icon2.setText("涂鸦");
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        }
    }

    private void showParamsPopupWindow(View v, int mode) {
        // In landscape, the popup opens to the left of the brush button, shifted by the popup
        // width in pixels and up by the button's height. At density 1.5, 300 dp shifts it 450 px.
        // Only mode 2 shows anything.
        if (BitmapUtils.isLandScreen(MainActivity.this)) {
            if (mode == 2) {
                strokePopupWindow.showAsDropDown(v, ScreenUtils.dip2px(MainActivity.this, -pupWindowsDPWidth), -v.getHeight());
            }
        } else {
            if (mode == 2) {
                strokePopupWindow.showAsDropDown(v, 0, 0);
            }
        }
    }

    private void initStrokePop() {
        strokeMode = 2;

        // The circle drawable's width is the 100% pen size for the seek bar.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();

        View mPopView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_sketch_stroke2, null);
        final ImageView circle = (ImageView) mPopView.findViewById(R.id.stroke_circle);
        SeekBar strokeSeekBar = (SeekBar) mPopView.findViewById(R.id.stroke_seekbar);

        strokeColorRG = (RadioGroup) mPopView.findViewById(R.id.stroke_color_radio_group);

        strokePopupWindow = new PopupWindow(MainActivity.this);
        strokePopupWindow.setContentView(mPopView);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(MainActivity.this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(MainActivity.this, strokePupWindowsDPHeight));
        // Being focusable, with a background drawable set, lets a tap outside or the back key
        // dismiss the popup.
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Black is the fallback for any checked id not listed.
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

        // Sets the bar's starting position to 10.
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                setSeekBarProgress(progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    protected void setSeekBarProgress(int progress, int type) {

        // Progress is clamped to at least 1 before scaling.
        if (progress <= 1) {
            progress = 1;
        }

        // penSize is progress percent of size; for example, size 40 at progress 25 gives round(40
        // / 100 × 25) = 10.
        int penSize = Math.round(size / 100.0F * progress);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(penSize, penSize);
        // For size 40 and pen 10, (40 − 10) / 2 = 15 in integer arithmetic, so the margin is 15.
        int margin = Math.round((size - penSize) / 2);
        mLayoutParams.setMargins(margin, margin, margin, margin);

        mDrawingView.setPenSize(penSize);
    }

    //检测悬浮窗权限
    public void checkOverlayPermission() {
        // Below API 23, overlay permission is granted at install, so the float view is built at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                showToast("请打开应用悬浮窗权限！");
                try {
                    // Opens this app's overlay-permission settings page. On return,
                    // onActivityResult builds the float view under REQUEST_CODE.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    Log.e("Exception", "permission " + e.getMessage());
                }
            } else {
                // Permission is already granted, so the overlays are built now.
                createFloatView();
            }
        } else {
            createFloatView();
        }
    }

    //绑定服务
    private void connectService() {
        Intent intent = new Intent(MainActivity.this, ScreenRecordService.class);
        // BIND_AUTO_CREATE starts the service if needed. onServiceConnected then asks for capture
        // permission.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    //截屏
    public void openCaptureIntent() {
        int permission1 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permission2 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.RECORD_AUDIO");
        int permission3 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.CAMERA");
        // Capture is requested only when storage, audio and camera are all granted. Otherwise
        // those permissions are requested again and nothing is captured until the teacher retries.
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED && permission3 == PackageManager.PERMISSION_GRANTED) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture grant from openCaptureIntent. The service gets the projection and the screen
        // size, then whichever one-shot flag is set decides what to do.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);

            // setConfig takes width, height and density in the order the display metrics report
            // them.
            if (screenRecordService != null) {
                screenRecordService.setMediaProject(mediaProjection);
                screenRecordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            }
            // A plain screenshot; its callback does nothing with the path.
            if (isScreenShot && screenRecordService != null) {
                screenRecordService.startScreenShot("shot", new ScreenRecordService.onScreenShot() {
                    @Override
                    public void onScreenShotPath(String fileName) {
                    }
                });
                isScreenShot = false;
            }
            // Recording starts only after this grant.
            if (isScreenRecord) {
                screenRecordService.startRecord();
                isScreenRecord = false;
            }

            // A whiteboard screenshot: once it is saved, the app comes forward, the whiteboard
            // page opens, and BasicActivity is started on the image. Any document overlay is
            // closed and its ball shown.
            if (isScreenShotPush && screenRecordService != null) {
                screenRecordService.startScreenShot("push", new ScreenRecordService.onScreenShot() {
                    @Override
                    public void onScreenShotPath(String path) {
                        //截屏成功后切换白板
                        moveAPPToFront();
                        main_viewpager.setCurrentItem(2);
                        changeImageResource(2);
                        teaWhiteBoardFragment.setLeaderType("stopCommit");

                        Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                        intent.putExtra("filePath", path);
                        startActivity(intent);
                        if (isShowPPT) {
                            isShowPPT = false;
                            mPPTWindowManager.removeView(mPPTLayout);
                            mFloatballManager.show();
                        }
                    }
                });
                isScreenShotPush = false;
            }
        }
        // Request code 41211 returns a FILE_PATH extra, which becomes the whiteboard background.
        if (resultCode == Activity.RESULT_OK && 41211 == requestCode) {
            if (EmptyUtils.isNotEmpty(data.getStringExtra("FILE_PATH"))) {
                moveAPPToFront();
                main_viewpager.setCurrentItem(2);
                changeImageResource(2);
                teaWhiteBoardFragment.setScreenshotBackground(data.getStringExtra("FILE_PATH"));
                //本地记录日志
                TeacherLocalControlUtils.addClassroomDetailInfo("O22", "", "截屏白板");
            }
        }
        // The return from the overlay settings screen builds the float view whatever the result.
        if (requestCode == REQUEST_CODE) {
            createFloatView();
        }
        // The crop result is handled by handleCrop.
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        // Capture grant for recording started elsewhere. Like the RECORD_REQUEST_CODE branch, it
        // runs only when capture was granted.
        if (requestCode == REQUEST_MEDIA_PROJECTION && resultCode == Activity.RESULT_OK) {
            // Stored only in a local variable, so the mediaProjection field keeps its previous
            // value.
            MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            screenRecordService.setMediaProject(mediaProjection);
            startRecord();
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        // On success, the cropped file becomes the whiteboard background and EventBus 3006 is
        // posted; a crop error is shown as a toast.
        if (resultCode == Activity.RESULT_OK) {
            String path = Utils.getRealFilePath(getApplicationContext(), Crop.getOutput(result));
            Log.i("裁剪后的图片地址", path);
            teaWhiteBoardFragment.setScreenshotBackground(path);
            EventBusMsg eventBusMsg = new EventBusMsg(3006, "");
            EventBus.getDefault().post(eventBusMsg);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //开始推屏
    public void startPush() {
        // Tells students to start watching the stream.
        studentOpenPlayer("StartScreenSharing");
        if (tv_key_lock != null) {
            tv_key_lock.setText("结束推送");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "StartScreenSharing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Saved under "screen" so that getClassState on the next start can find an unfinished
        // share and stop it.
        LocalControlUtils.saveClassState("screen", jsonObject.toString());
        isPushScreen = true;
        //本地记录日志
        TeacherLocalControlUtils.addClassroomDetailInfo("O14", "", "开始推屏");
    }


    //结束推屏
    public void stopPush() {
        // Tells students to stop watching, saves the stopped state and clears isPushScreen; the
        // pusher itself keeps running.
        studentOpenPlayer("StopScreenSharing");
        if (tv_key_lock != null) {
            tv_key_lock.setText("屏幕推送");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "StopScreenSharing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalControlUtils.saveClassState("screen", jsonObject.toString());
        isPushScreen = false;
        //本地记录日志
        TeacherLocalControlUtils.addClassroomDetailInfo("O15", "", "推屏结束");
    }

    //推流回调
    @Override
    public void onPushEvent(int event, Bundle param) {
        // Only a few event codes are acted on; the rest are just logged.
        LogUtils.i("rtmpsdk", "onPushEvent: " + event);
        if (event == 1001) {
            Toast.makeText(getApplicationContext(), "连接成功", Toast.LENGTH_SHORT).show();
            LogUtils.file("推屏连接成功！");
        } else if (event == 1002) {
            Toast.makeText(getApplicationContext(), "开始推送", Toast.LENGTH_SHORT).show();
            LogUtils.file("开始推送");
            // Once the push has started, any courseware path waiting in CommonDatas is opened in
            // the external viewer.
            if (EmptyUtils.isNotEmpty(CommonDatas.getOpenCourseWare())) {
                openWps(CommonDatas.getOpenCourseWare());
            }
        } else if (event == 1101) {
            LogUtils.file("当前网络较差，可能影响推送效果");
        } else if (event == -1310) {
            // On this event the push UI is reset through stopPush, so students stop watching.
            Toast.makeText(getApplicationContext(), "屏幕推送断开", Toast.LENGTH_SHORT).show();
            LogUtils.file("屏幕推送断开");
            //推送断开时，按钮变为开始推屏
            stopPush();
            if (tv_key_lock != null) {
                tv_key_lock.setText("屏幕推送");
            }
        }
    }

    //状态回调
    @Override
    public void onNetStatus(Bundle param) {
        // Logs the pusher's periodic statistics bundle in one line for diagnosis; nothing else
        // reacts to it.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);

        LogUtils.files("NetStatus:视频宽度px:" + param.getInt("VIDEO_WIDTH") + "|"
                + "视频高度px:" + param.getInt("VIDEO_HEIGHT") + "|"
                + "发送比率kbs:" + param.getInt("NET_SPEED") + "|"
                + "video输出比率kbs:" + param.getInt("VIDEO_BITRATE") + "|"
                + "audio输出比率kbs:" + param.getInt("AUDIO_BITRATE") + "|"
                + "audio+video:" + (param.getInt("AUDIO_BITRATE") + param.getInt("VIDEO_BITRATE")) + "|"
                + "缓冲区:" + param.getInt("CACHE_SIZE") + "|"
                + "ip:" + param.getString("SERVER_IP") + "|"
                + "网络抖动情况:" + param.getInt("NET_JITTER") + "|"
                + "fps:" + param.getInt("VIDEO_FPS") + "|"
                + "丢包次数:" + param.getInt("CODEC_DROP_CNT") + "|"
                + "当前进程的CPU使用率和本机总体的CPU使用率" + param.getString("CPU_USAGE"));
    }

    //注册Openfire
    private void registerOpenfire() {
        // Registers this account with the XMPP server and then connects whether registration
        // succeeds or returns an error; only a network failure skips connecting.
        new LocalApiRegister().Register(operateAccountNo, "XMPP_PASSWORD_PLACEHOLDER", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                connectOpenfire();
            }

            @Override
            public void onError(String errorMsg) {
                connectOpenfire();
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void connectOpenfire() {
        try {
            // Any previous connection is disconnected and dropped first; failures here are only
            // printed.
            if (xmpptcpConnection != null) {
                xmpptcpConnection.disconnect();
                xmpptcpConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Connects to the classroom host's IP on the standard XMPP client port 5222, with
        // operateAccountNo as the user name.
        xmpptcpConnection = XMPPConnectionService.getInstance().getConnection(operateAccountNo, "XMPP_PASSWORD_PLACEHOLDER", CommonDatas.getLocalHostIP(), 5222, false, "");
        xmpptcpConnection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection connection) {
                // A new ChatManager is taken for the new connection, and 1002 tells the handler
                // the connection is up.
                chatManager = ChatManager.getInstanceFor(xmpptcpConnection);
                Message message = new Message();
                message.what = 1002;
                handler.sendMessage(message);

                // Every message in any chat that gets created is forwarded to the handler as 1001,
                // carrying its body text.
                chatManager.addChatListener(new ChatManagerListener() {
                    @Override
                    public void chatCreated(Chat chat, boolean b) {
                        chat.addMessageListener(new ChatMessageListener() {
                            @Override
                            public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                                String body = message.getBody();
                                LogUtils.d("msg" + body);
                                // Messages with an empty body are dropped here, so the 1001
                                // handler can call toString on obj safely.
                                if (StringUtil.isNotEmpty(body)) {
                                    Message message1 = new Message();
                                    message1.obj = body;
                                    message1.what = 1001;
                                    handler.sendMessage(message1);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {

            }

            @Override
            public void connectionClosed() {
                // A normal close triggers a reconnect 5 seconds later, unless exit() has started.
                if (!isOpenFile) {
                    Message message = new Message();
                    message.what = 1003;
                    handler.sendMessageDelayed(message, 5000);
                }
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // A stream conflict, recognised by its error text, means the account logged in
                // elsewhere and is posted as 1007 after 1 second. Any other error is posted as
                // 1003 after 3 seconds to start reconnecting.
                if (e.getMessage() != null && e.getMessage().contains("conflict You can read more about the meaning of this stream")) {
                    Message message = new Message();
                    message.what = 1007;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    Message message = new Message();
                    message.what = 1003;
                    handler.sendMessageDelayed(message, 3000);
                }
            }

            @Override
            public void reconnectingIn(int seconds) {

            }

            @Override
            public void reconnectionSuccessful() {
                // A reconnection made by the library itself is handled like a fresh connect.
                Message message = new Message();
                message.what = 1002;
                handler.sendMessage(message);

            }

            @Override
            public void reconnectionFailed(Exception e) {

            }
        });
        // Presence changes from the service are applied to the online lists.
        XMPPConnectionService.getInstance().TeacherListenerState(new XMPPConnectionService.OnStateChange() {
            @Override
            public void onStateChange(String UserIP, String state) {
                updateOnline(state, UserIP);
            }
        });

    }



    /**
     * 学生更新上课在线状态
     * @param s
     * available 上线 unavailable 下线
     * @param accountNo
     */
    synchronized public void updateOnline(String s, String accountNo){

        // An empty account number is ignored.
        if(StringUtil.isEmpty(accountNo)){
            return;
        }

        // b ends as the state of the last matching entry. A student match to "available" sets it
        // true, and a later non-matching listener loop leaves it unchanged.
        boolean b = false;
        //更新学生状态
        if (EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())) {
            for (GetClassStuResponse.DataBean.ClassStudentBean bean : StoredDatas.getClassStudent()) {
                if (accountNo.equals(String.valueOf(bean.getAccountNo()))) {
                    if("available".equals(s)){
                        if(!onlineStudent.contains(accountNo)){
                            onlineStudent.add(accountNo);
                        }
                        b = true;
                    }else{
                        onlineStudent.remove(accountNo);
                        b = false;
                    }
                }
            }
        }

        //更新旁听状态
        if(EmptyUtils.isNotEmpty(listenerList)){
            for(int i = 0;i<listenerList.size();i++){
                if(listenerList.get(i).getAccountNo().equals(accountNo)){
                    if("available".equals(s)){
                        if(!onlineListener.contains(accountNo)){
                            onlineListener.add(accountNo);
                        }
                        b = true;
                    }else{
                        onlineListener.remove(accountNo);
                        b = false;
                    }
                }
            }
        }

        // Both fragment callbacks receive the same b along with the current counts; for example,
        // two students and no auditors online gives 2 and 0.
        studentFragment.updateOnlineState(accountNo, b,onlineStudent.size());
        studentFragment.updateListenerState(accountNo, b,onlineListener.size());

    }


    /**
     * Routes student screen data from XMPPConnectionService into the student fragment's preview.
     */
    private void teacherGetFileListener() {
        XMPPConnectionService.getInstance().teacherGetFileListener(new XMPPConnectionService.onRecieveStudentScreen() {
            @Override
            public void onRecieveStudentScreen(String data) {
                if (null != studentFragment) {
                    studentFragment.showStudentScreen(data);
                }
            }
        });
    }

    /**
     * Answer time is now minus the start time stored in CommonDatas, both as epoch milliseconds.
     * For example, a stored 1,000,000 and a current 1,002,350 give 2350 ms.
     */
    private void convertTime(String splicingJson) {
        try {
            HashMap<String, String> hashMap = JsonUtil.getResponderTime(splicingJson);
            // A body without a usable responder entry is ignored.
            if (hashMap == null || hashMap.size() == 0) return;
            String userId = hashMap.get("userId");
            String currentTimeStr = System.currentTimeMillis() + "";
            String startTimeStr = CommonDatas.getTime();
            // Both times are parsed before the work moves to a pool thread; a parse error is
            // caught below and shown as a toast.
            if (StringUtil.isNotEmpty(userId)) {
                long currentTime = Long.parseLong(currentTimeStr);
                long startTime = Long.parseLong(startTimeStr);
                //放在线程池里处理抢答记录
                ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.file("学生抢答--学生抢答记录： ", hashMap.get("userId") + ":" + Integer.parseInt(currentTime - startTime + "") + "毫秒");
                        // Results go to the responder panel while it is open; otherwise they go to
                        // the student page's avatars.
                        if (isOpenResponder) {
                            floatResponder.updateData(hashMap.get("userId"), Integer.parseInt(currentTime - startTime + ""));
                        } else {
                            //刷新头像界面
                            studentFragment.updateTime(hashMap.get("userId"), Integer.parseInt(currentTime - startTime + ""));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.files("error,学生抢答(convertTime)" + e.getMessage());
            showToast("数据有误！");
        }

    }

    /**
     * 关闭正在推送的屏幕,并解除锁屏
     */
    public void WBClosePush() {
        // Stops student viewing first, if it is on.
        if (isPushScreen) {
            stopPush();
        }
        //正在推流且不是本地投屏时,结束推流
        if (mLivePusher.isPushing() && !isProjectionScreen) {
            teacherPushScreen();
        }
        // Unlocks student screens if they were locked, and logs the end of the lock.
        if (isLockScreen) {
            LocalControlUtils.unlockScreen();
            tv_screen_shot.setText("锁屏");
            isLockScreen = false;
            TeacherLocalControlUtils.addClassroomDetailInfo("O20", "", "锁屏结束");
        }
    }


    /**
     * 老师开启或结束屏幕推流
     */
    public void teacherPushScreen() {
        // Toggles the stream. Starting re-applies the quality config, starts screen capture, and
        // pushes to the RTMP URL stored in CommonDatas.
        if (!mLivePusher.isPushing()) {
            initPusher();
            mLivePusher.startScreenCapture();
            mLivePusher.startPusher(CommonDatas.getRtmpUrl());
            // The listener is attached only after the push has started.
            mLivePusher.setPushListener(this);
            LogUtils.file("rtmpUrl" + CommonDatas.getRtmpUrl());
        } else {
            // Stopping ends capture and the push, then detaches the listener.
            mLivePusher.stopScreenCapture();
            mLivePusher.stopPusher();
            if (tv_key_lock != null) {
                tv_key_lock.setText("屏幕推送");
            }
            Toast.makeText(getApplicationContext(), "推送结束", Toast.LENGTH_SHORT).show();
            mLivePusher.setPushListener(null);

        }
    }


    private void initPusher() {
        String version = TXLiveBase.getSDKVersionStr();
        if (version != null) {
            Log.d("rtmpsdk", "rtmp sdk version is:" + version);
        }

        // The pusher is created once; later calls only replace its config.
        if (mLivePusher == null) {
            mLivePusher = new TXLivePusher(getApplicationContext());
        }

        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.enableNearestIP(false);//关闭就近
        mLivePushConfig.setVideoFPS(15);

        // With auto-adjust on, the bitrate floats between 1000 and 2000 at resolution setting 5,
        // and setVideoBitrate is not used.
        if (CommonDatas.getAutoAdjust()) {
            mLivePushConfig.setAutoAdjustBitrate(true);//自动调节码率，此时setVideoBitrate无效
            mLivePushConfig.setAutoAdjustStrategy(1);
            mLivePushConfig.setMaxVideoBitrate(2000);//只有开启自动调节码率，才需要设置此参数
            mLivePushConfig.setMinVideoBitrate(1000);//只有开启自动调节码率，才需要设置此参数
            mLivePushConfig.setVideoEncodeGop(1); //GOP_S
            mLivePushConfig.setHardwareAcceleration(2);
            mLivePushConfig.setVideoResolution(5);
            mLivePusher.setConfig(mLivePushConfig);
        } else {
            // Without auto-adjust, the stored setting picks a pair: 0 gives resolution 3 at 800, 1
            // gives 4 at 1200, and 2 gives 5 at 2000. For example, setting 1 yields resolution 4
            // at bitrate 1200.
            switch (CommonDatas.getResolution()) {
                case 0:  //连续清晰
                    mLivePushConfig.setVideoResolution(3);//修改分辨率
                    mLivePushConfig.setVideoBitrate(800);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                case 1:  //优先清晰
                    mLivePushConfig.setVideoResolution(4);
                    mLivePushConfig.setVideoBitrate(1200);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                case 2:  //超级清晰
                    mLivePushConfig.setVideoResolution(5);//修改分辨率
                    mLivePushConfig.setVideoBitrate(2000);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                // Any other stored value keeps the default config and sets video quality 3
                // instead.
                default: //流畅模式
                    mLivePusher.setConfig(mLivePushConfig);
                    mLivePusher.setVideoQuality(3, true, false);
                    break;
            }
        }
    }

    /**
     * 打开预览
     *
     * @param path 文件路径,
     */
    public void openWps(String path) {
        // Opens the file read-only in an external office app, addressed by explicit package and
        // class name, with flags asking it to clear caches and traces and to broadcast when
        // closed.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        //OpenMode  ViewMode 阅读模式。一般用来做在线查看，不能用来存储文件（不能执行保存操作）
        //normal：普通模式。 正常模式下，可以对文档进行存储编辑等操作。
        b.putString("OpenMode", "ReadMode");
        b.putBoolean("SendCloseBroad", true);
        // Role "A02" names the teacher package as the caller; any other role names the student
        // package.
        if (CommonDatas.getRoleType().equals("A02")){
            //老师端
            b.putString("ThirdPackage", "com.norvario.education.teacher");
        }else{
            //学生端
            b.putString("ThirdPackage", "com.norvario.education.student");
        }

        //true 删除WPS文件缓存
        b.putBoolean("ClearBuffer", true);
        b.putBoolean("ClearTrace", true);//true 删除使用痕迹
        b.putBoolean("AutoJump", true);    //true 自动跳转到本地文档目录	false 不跳转。
        b.putBoolean("BackKeyDown", true);  //true 退出时直接退出程序（不执行之前的退出压后台操作）	false 执行WPS之前的退出操作
        b.putBoolean("SendCloseBroad", true); //true 关闭时发送广播
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // If the office app isn't installed, startActivity throws ActivityNotFoundException and a
        // toast asks for it to be installed.
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
        }

        intent.putExtras(b);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showLongToast("请先安装wps！");
            ex.printStackTrace();
        }
    }



    /**
     * Sends a start or stop screen-sharing action to students through the local API; a successful
     * response triggers nothing further.
     */
    public void studentOpenPlayer(String path) {
        new LocalApiTeacherPushScreen().PushScreen(CommonDatas.getAccountId(), path,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getCode().equals("0")) {
                            if (StringUtil.isNotEmpty(response.getMessage())) {
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络错误！");
                    }
                });
    }

    private void emptyClassInfo(){
        JSONObject jsonObject = new JSONObject();
        // An empty JSONObject serialises as "{}", so the class performance cache is reset to an
        // empty object.
        LocalControlUtils.emptyClassInfo("classPerformanceInfo",jsonObject.toString());
    }


    /**
     * 方法描述：缓存本节课信息
     */
    private void  cacheClassInfo() {
        //1:查询是否缓存了本节课
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Code "0" means the cache lookup worked, and the value is the cached classInfo
                // JSON.
                if ("0".equals(response.getCode())) {
                    LogUtils.files("获取本节课课堂数据" + response.getValue());
                    try {
                        JSONObject respObj = new JSONObject(response.getValue());
                        String OperateAccountNo = respObj.optString("operateAccountNo");
                        String OperateaAccountName = respObj.optString("teacherName");
                        //缓存过了其他老师的，弹框提示强制下线其他人员
                        if (StringUtil.isNotEmpty(OperateAccountNo) && !OperateAccountNo.equals(CommonDatas.getAccountId())) {
                            final CollectDialog dialog = new CollectDialog(MainActivity.this);
                            dialog.setTitle("提示")
                                    .setMessage("已有" +  OperateaAccountName + "老师上课，是否强制上课?")
                                    .setPositive("是")
                                    .setNegtive("否")
                                    .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // Runs on a new thread because it makes a network request.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL("http://www.timesource.example");// 取得资源对象
                                                URLConnection uc = url.openConnection();
                                                uc.connect(); //取得网站日期时间
                                                // The date is taken from the HTTP Date header of the
                                                // response rather than the device clock. getDate
                                                // returns 0 when the header is missing, which
                                                // formats as the 1970 epoch in local time.
                                                long ld = uc.getDate();
                                                DateFormat formatter = new SimpleDateFormat(
                                                        "yyyy-MM-dd HH:mm:ss");
                                                // 转换为标准时间对象
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTimeInMillis(ld);
                                                String s = formatter.format(cal.getTime());
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("requestTeacherName", CommonDatas.getUserName());
                                                    object.put("date", s);
                                                    //状态  M01 为强制下线状态  回传 requestTeacherName  date
                                                    new LocalApiCurrency().Currency("forceOffline", object.toString(), "M01",
                                                            CommonDatas.getAccountId(), OperateAccountNo, new ApiCallback<BaseResponse>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse response) {
                                                                    // Once the other teacher has been forced off, this
                                                                    // teacher's class info is cached 2 seconds later.
                                                                    if (response.getCode().equals("0")) {
                                                                        ToastUtils.showShortToast("强制下线成功！");
                                                                        //延迟两秒
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                cacheInfo();//缓存本节课
                                                                            }
                                                                        }, 2000);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String msg) {
                                                                    showToast(msg);
                                                                }

                                                                @Override
                                                                public void onFailure() {

                                                                }
                                                            });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    // Declining to take over exits the screen.
                                    exit();
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // An empty cache, or this same teacher, means the class is free to
                            // cache at once.
                            cacheInfo();//缓存本节课
                            //同一个老师：课堂表现缓存无效时清空
                            if (StringUtil.isNotEmpty(OperateAccountNo) && OperateAccountNo.equals(CommonDatas.getAccountId())) {
                                // For the same teacher, a non-empty performance cache is kept;
                                // otherwise it is cleared.
                                new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        // The empty first branch means "keep", so only a failed
                                        // lookup or a "{}" value clears the cache.
                                        if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())) {
                                        }else{
                                            emptyClassInfo();
                                        }
                                    }
                                    @Override
                                    public void onError(String msg) {
                                        showToast(msg);
                                    }
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }else {
                                // A new or different holder always starts with a cleared
                                // performance cache.
                                emptyClassInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                }
            }
            @Override
            public void onError(String msg) {
                // A lookup error asks whether to continue anyway, which caches the class info, or
                // to exit.
                showToast(msg);
                //缓存本节课
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示")
                        .setMessage(msg + "是否继续上课?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        cacheInfo();//缓存本节课
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegtiveClick() {
                        exit();
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailure() {
            }
        });
    }



    /**
     * 方法描述：重连缓存本节课信息
     */
    private void reconnectCacheClassInfo() {
        //1:查询是否缓存了本节课
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Same check as cacheClassInfo, but used after a reconnect, so success paths call
                // reconnectCacheInfo, which also restores push and projection.
                if ("0".equals(response.getCode())) {
                    LogUtils.file("获取本节课课堂数据" + response.getValue());
                    Log.i("获取本节课课堂数据",response.getValue());
                    try {
                        JSONObject respObj = new JSONObject(response.getValue());
                        String OperateAccountNo = respObj.optString("operateAccountNo");
                        String OperateaAccountName = respObj.optString("teacherName");
                        //缓存过了其他老师的，弹框提示强制下线其他人员
                        if (StringUtil.isNotEmpty(OperateAccountNo) && !OperateAccountNo.equals(CommonDatas.getAccountId())) {
                            final CollectDialog dialog = new CollectDialog(MainActivity.this);
                            dialog.setTitle("提示")
                                    .setMessage("已有" + OperateaAccountName + "老师上课，是否强制上课?")
                                    .setPositive("是")
                                    .setNegtive("否")
                                    .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL("http://www.timesource.example");// 取得资源对象
                                                URLConnection uc = url.openConnection();
                                                uc.connect(); //取得网站日期时间
                                                long ld = uc.getDate();
                                                DateFormat formatter = new SimpleDateFormat(
                                                        "yyyy-MM-dd HH:mm:ss");
                                                // 转换为标准时间对象
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTimeInMillis(ld);
                                                String s = formatter.format(cal.getTime());
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("requestTeacherName", CommonDatas.getUserName());
                                                    object.put("date", s);
                                                    //状态  M01 为强制下线状态  回传 requestTeacherName  date
                                                    new LocalApiCurrency().Currency("forceOffline", object.toString(), "M01",
                                                            CommonDatas.getAccountId(), OperateAccountNo, new ApiCallback<BaseResponse>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse response) {
                                                                    if (response.getCode().equals("0")) {
                                                                        ToastUtils.showShortToast("强制下线成功！");
                                                                        //延迟两秒
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // Runs 2 seconds after the take-over succeeds.
                                                                                reconnectCacheInfo();//重连缓存本节课
                                                                            }
                                                                        }, 2000);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String msg) {
                                                                    showToast(msg);
                                                                }

                                                                @Override
                                                                public void onFailure() {

                                                                }
                                                            });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    exit();
                                    dialog.dismiss();
                                }
                            }).show();


                        } else {
                            // Same teacher or an empty cache: re-cache and restore streaming.
                            reconnectCacheInfo();//重连缓存本节课
                            //同一个老师：课堂表现缓存无效时清空
                            if (StringUtil.isNotEmpty(OperateAccountNo) && OperateAccountNo.equals(CommonDatas.getAccountId())) {
                                new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())) {
                                        } else {
                                            emptyClassInfo();
                                        }
                                    }
                                    @Override
                                    public void onError(String msg) {
                                        showToast(msg);
                                    }
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            } else {
                                emptyClassInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(String msg) {
                showToast(msg);
                //缓存本节课
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示")
                        .setMessage(msg + "是否继续上课?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        reconnectCacheInfo();//重连缓存本节课
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegtiveClick() {
                        exit();
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailure() {

            }
        });
    }




    private void setListenerListExit(){
        //旁听人员缓存的标志是listenerList
        new LocalApiGetCache().GetCache("listenerList", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // "{}" means no auditors are cached.
                if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())){
                    Log.i("listenerList",response.getValue() );
                    listenerList = new ArrayList<>();
                    try {
                        // Rebuilds listenerList from the cached JSON array of accountNo,
                        // accountName and loginTime; a parse error leaves the entries read so far.
                        JSONArray jsonlist = new JSONArray(response.getValue());
                        for (int i = 0;i<jsonlist.length();i++) {
                            ListenerListBean listenerListBean = new ListenerListBean();
                            listenerListBean.setAccountNo(jsonlist.getJSONObject(i).optString("accountNo"));
                            listenerListBean.setAccountName(jsonlist.getJSONObject(i).optString("accountName"));
                            listenerListBean.setLoginTime(jsonlist.getJSONObject(i).optString("loginTime"));
                            listenerList.add(listenerListBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Auditors left over from an earlier session are told they are offline when a
                    // new class session starts.
                    if(EmptyUtils.isNotEmpty(listenerList)){
                        //遍历取出旁听人员的用户id
                        ArrayList<String> accounts = new ArrayList<>();
                        for(int i = 0; i<listenerList.size() ; i++){
                            String accountNo = listenerList.get(i).getAccountNo();
                            accounts.add(accountNo);
                        }
                        //有旁听人员
                        if (EmptyUtils.isNotEmpty(accounts)) {
                            LogUtils.files("设置旁听人员退出课堂:"+accounts.toString());
                            // The recipients go in the bracketed list form produced by
                            // ArrayList.toString.
                            LocalControlUtils.openFireInterface("listenerOffline", "", "M02", CommonDatas.getAccountId(), accounts.toString());
                            LocalControlUtils.listenerInfo("full");
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }


    private void cacheInfo(){
        JSONObject object = new JSONObject();
        try {
            // Records this teacher and class as the class holder. cacheClassInfo later compares
            // operateAccountNo against the logged-in account to detect another teacher.
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId",   schoolId);
            object.put("classId", classId);
            object.put("className", className);
            object.put("subjectType", subjectType);
            object.put("termType", termType);
            object.put("teacherName", userName);
            object.put("teacherIcon", CommonDatas.getIconUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.file("缓存课堂数据" + object.toString());
        new LocalApiCacheInfo().CacheInfo("classInfo", object.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // After caching, leftover class states are reset, leftover auditors are sent
                // offline, and students are told to refresh the class state.
                if (response.getCode().equals("0")) {
                    System.out.println(TAG + " CacheInfo onSuccess " + response.getMessage());
                    LogUtils.files(TAG + " CacheInfo onSuccess " + response.getMessage());
                    getClassState();
                    setListenerListExit();
                    //老师 ；  通知班级状态变化
                    LocalControlUtils.openFireInterface("updateClassInfo","老师通知学生更新课堂状态",
                            "M03", CommonDatas.getAccountId(),"");
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.files("error:" + "设置课堂信息  " + msg);
            }

            @Override
            public void onFailure() {

            }

        });
    }

    private void reconnectCacheInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId",   schoolId);
            object.put("classId", classId);
            object.put("className", className);
            object.put("subjectType", subjectType);
            object.put("termType", termType);
            object.put("teacherName", userName);
            object.put("teacherIcon", CommonDatas.getIconUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.file("缓存课堂数据" + object.toString());
        new LocalApiCacheInfo().CacheInfo("classInfo", object.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // After a reconnect, any push or projection that was active is reopened.
                if (response.getCode().equals("0")) {
                    System.out.println(TAG + " CacheInfo onSuccess " + response.getMessage());
                    LogUtils.file("openfire重连成功，当有推投屏时，将重新打开推投屏!");
                    setPushScreen();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }

        });
    }

    private  void setPushScreen(){
        // Both push and projection: the pusher is restarted, students are told again, and
        // projection is re-registered. Push only: pusher and students. Projection only: pusher and
        // projection. Neither: nothing happens.
        if(isPushScreen && isProjectionScreen){
            // 1.先关闭推送。再开启推送。 2.投屏重新打开
            setOpenPusher();
            startPush();
            LogUtils.file("断网重连成功，再次打开推投屏");
            new LocalApiProjectionScreen().ProjectionScreen("1",CommonDatas.getLocalHostIP(), "",
                    operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {

                        }
                        @Override
                        public void onError(String msg) {

                        }
                        @Override
                        public void onFailure() {

                        }
                    });
            TeacherLocalControlUtils.addClassroomDetailInfo("O16","","断网重连成功，再次投屏");
            TeacherLocalControlUtils.addClassroomDetailInfo("O14","","断网重连成功，再次推屏");
        }else if(isPushScreen && !isProjectionScreen){
            // Push without projection.
            setOpenPusher();
            startPush();
            LogUtils.file("断网重连成功，再次打开推屏");
            TeacherLocalControlUtils.addClassroomDetailInfo("O14","","断网重连成功，再次推屏");
        }else if(!isPushScreen && isProjectionScreen){
            // Projection without push; students are not told to start watching.
            LogUtils.file("断网重连成功，再次打开投屏");
            setOpenPusher();
            new LocalApiProjectionScreen().ProjectionScreen("1",CommonDatas.getLocalHostIP(), "",
                    operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {

                        }
                        @Override
                        public void onError(String msg) {

                        }
                        @Override
                        public void onFailure() {

                        }
                    });
            TeacherLocalControlUtils.addClassroomDetailInfo("O16","","断网重连成功，再次投屏");
        }
    }

    //直播重新打开
    public void setOpenPusher() {
        // Always stops and restarts the stream, even if it was idle, so a connection dropped
        // during the outage is rebuilt.
        mLivePusher.stopScreenCapture();

        mLivePusher.stopPusher();
        if (tv_key_lock != null) {
            tv_key_lock.setText("屏幕推送");
        }
        Toast.makeText(getApplicationContext(), "推送结束", Toast.LENGTH_SHORT).show();
        mLivePusher.setPushListener(null);

        // Re-applies the quality config before capture restarts.
        initPusher();
        //屏幕直播初始化设置
        mLivePusher.startScreenCapture();
        // Pushes to the RTMP URL currently stored in CommonDatas.
        mLivePusher.startPusher(CommonDatas.getRtmpUrl());
        //设置监听
        mLivePusher.setPushListener(this);
    }



    //菜单栏弹窗
    private void createMenuPopWindow() {
        menuPopWindow = new MenuPopWindow(MainActivity.this, new MenuPopWindow.MenuClickCallBack() {
            @Override
            public void onLookClick() {//查看作业视图
                // Blocked only in the classroom network with no class open.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                    return;
                }
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showLookStudentView();
                }
            }

            @Override
            public void onRollcall() {//录屏
                // Toggles recording, provided the student page exists.
                if (studentFragment != null) {
                    screenRecording();
                }
            }

            @Override
            public void onResponder() {//抢答
                // Sends the responder request before switching to the student page's responder
                // view.
                LocalControlUtils.teacherResponder(MainActivity.this);
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showResponderView();
                }
            }

            @Override
            public void OnChronometerClick() {//计时器
            }

            @Override
            public void onLockScreen() {//截屏
                // 此时推屏时不能截屏
                if (mLivePusher.isPushing()) {
                    showToast("请结束屏幕推送/投屏后截屏！");
                } else {
                    // Flags a single screenshot for onActivityResult and then asks for capture.
                    isScreenRecord = false;
                    isScreenShot = true;
                    openCaptureIntent();
                }
            }

            @Override
            public void onRemind() {//讲评
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                    return;
                }
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showRemindView();
                }
            }
        });
    }

    //录屏
    public void screenRecording() {
        // 此时推屏时不能录屏
        if (mLivePusher.isPushing()) {
            // Recording is refused while the stream is live.
            showToast("请结束屏幕推送/投屏后录屏！");
        } else {
            // Four cases: a ready projection asks for a new grant under REQUEST_MEDIA_PROJECTION
            // and starts recording; a stopped projection asks through openCaptureIntent with
            // isScreenRecord set; a running recording is stopped; an unbound service is bound
            // first, and its connect callback opens the prompt.
            if (screenRecordService != null && !screenRecordService.isRunning() && !screenRecordService.isMediaProjectStop()) {//录屏已初始化
                startCaptureIntent();
            }else if(screenRecordService != null && !screenRecordService.isRunning() && screenRecordService.isMediaProjectStop()){//录屏未开始
                isScreenRecord = true;
                isScreenShot = false;
                openCaptureIntent();
            }else if(screenRecordService != null && screenRecordService.isRunning()){//录屏结束
                //结束录屏
                screenRecordService.stopRecord();
            }else if (screenRecordService == null) {//没有初始化录屏
                isScreenRecord = true;
                isScreenShot = false;
                connectService();
            }
        }
    }

    /**
     * 学生提交白板。保存学生白板的界面。
     * @param score
     * @param imgUrl
     * @param sendType
     * @param fromName
     * @param accountId
     */
    public void downloadPic(final String score, final String imgUrl, final String sendType, final String fromName, final String accountId, final String teacherId) {
        // Downloads the image from the local host and relative URL into destFileDir. On success it
        // posts 1004 with the file and submission fields, so the handler updates the whiteboard on
        // the main thread.
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(Response<File> response) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("name", fromName);
                bundle.putString("type", sendType);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("score", score);
                bundle.putString("accountId",accountId);
                LogUtils.file("学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" +accountId );
                msg.what = 1004;
                msg.obj = response.body();//缩略图路径
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Response<File> response) {
                // A failed download is only logged; no thumbnail is added.
                super.onError(response);
                LogUtils.file("error：" + "学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" +score +
                        "学生ID" +accountId);
            }
        });
    }

    //LEADER-->下载缩略图
   private void downloadLeaderPic(final String score, final String imgUrl, final String sendType, final String fromName, final String accountId, String teacherId,String leaderId) {
        // Same as downloadPic, but posts 1008 and adds leaderId to the bundle.
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(Response<File> response) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("name", fromName);
                bundle.putString("type", sendType);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("score", score);
                bundle.putString("accountId",accountId);
                bundle.putString("leaderId",leaderId);
                LogUtils.file("学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" + accountId);
                msg.what = 1008;
                msg.obj = response.body();//缩略图路径
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.file("error：" + "学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" + accountId);
            }
        });
    }

    private void downloadExample(String imgUrl, final String fromUserId) {
        // Downloads a student's example image and adds its local path to the whiteboard examples
        // on the UI thread.
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(final Response<File> response) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.files("下载学生范例推送到本地:"+"fromUserId="+fromUserId);
                        teaWhiteBoardFragment.examplePicList(fromUserId,response.body().getPath());
                    }
                });

            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.files("error，下载学生范例推送到本地:"+"fromUserId="+fromUserId );
            }
        });
    }




    /**老师的截屏  课堂*/
    public void ScreenShotPush(){

        // With projection active, student viewing is stopped and the projection side takes the
        // screenshot through screenShotFromService. The pusher's snapshot callback here does
        // nothing.
        if(isProjectionScreen){//投屏时
            if(isPushScreen){
                stopPush();
            }
            screenShotFromService();

                mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bitmap) {

                    }
                });

        }else if (mLivePusher.isPushing()){
            // With push active but not projection, the stream is stopped, then capture goes
            // through the record service, binding it first if needed. isScreenShotPush tells
            // onActivityResult what to do with the grant.
            if (isPushScreen) {
                stopPush();
            }
            //推流
            teacherPushScreen();
            // When the service is bound only now, its connect callback opens the capture prompt.
            if(screenRecordService == null){
                //准备就绪
                isScreenShotPush = true;
                connectService();
            }else{
                //准备就绪
                isScreenShotPush = true;
                openCaptureIntent();
            }
        }else if(!mLivePusher.isPushing() && screenRecordService !=null && !screenRecordService.isMediaProjectStop()){
            // The stream is idle and a projection is still live, so the service captures straight
            // away.
            screenRecordService.startScreenShot("push", new ScreenRecordService.onScreenShot() {
                @Override
                public void onScreenShotPath(String filePath) {
                    moveAPPToFront();
                    teaWhiteBoardFragment.setLeaderType("stopCommit");
                    Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                    intent.putExtra("filePath", filePath);
                    startActivity(intent);
                    if (isShowPPT) {
                        isShowPPT = false;
                        mPPTWindowManager.removeView(mPPTLayout);
                        mFloatballManager.show();
                    }

                }
            });
        }else if(!mLivePusher.isPushing() && screenRecordService !=null && screenRecordService.isMediaProjectStop()){//初始化service
            // The projection has stopped, so a new capture grant is needed.
            isScreenShotPush =true;
            openCaptureIntent();
        }else if (screenRecordService == null) {
            // No service yet; binding leads to the capture prompt.
            isScreenShotPush = true;
            connectService();
        }
    }
    /****************************************投屏截屏********************************************/
    //截屏，回传
    public void screenShotFromService() {
        String fileName = "ScreenShotPush";
        // The file name is "ScreenShotPush" followed by a 14-digit yyyyMMddHHmmss timestamp.
        fileName +=  DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss");
        // Action "2" with that name asks the projection side for a screenshot; the response
        // carries a picture URL.
        new LocalApiProjectionScreen().ProjectionScreen("2",CommonDatas.getLocalHostIP(), fileName, operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // The returned picture is downloaded and opened in BasicActivity on the
                        // whiteboard page; a download failure does nothing.
                        OkGo.<File>get(CommonDatas.getLocalHost() + response.getPicUrl()).tag(this).execute(new FileNewCallback() {
                            @Override
                            public void onSuccess(Response<File> response) {
                                moveAPPToFront();
                                main_viewpager.setCurrentItem(2);//白板显示
                                changeImageResource(2);
                                teaWhiteBoardFragment.setLeaderType("stopCommit");
                                Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                                intent.putExtra("filePath",response.body().getAbsolutePath());
                                startActivity(intent);
                                if (isShowPPT) {
                                    isShowPPT = false;
                                    mPPTWindowManager.removeView(mPPTLayout);
                                    mFloatballManager.show();
                                }
                            }

                            @Override
                            public void onError(Response<File> response) {

                            }
                        });

                    }

                    @Override
                    public void onError(String s) {
                        ToastUtils.showLongToast(s);

                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToast("网络错误！");
                    }
                }
        );

    }


    /**
     * 图片裁剪
     * @param imgPath
     */
    private void pictureCrop(String imgPath){
        //裁剪图片
        Crop.of(Uri.fromFile(new File(imgPath)), Uri.fromFile(new File(imgPath)))
                .start(MainActivity.this);
    }


    public void screenPush() {

        // Collapses the menu to the ball before toggling.
        if(null != mFloatLayout && mWindowManager!=null && wmParams!=null ){//小圆点  所有的界面显示小圆点。
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);

        // Acts only when not recording. Tracing it: off→on sets the push flag, then starts the
        // idle pusher. On→off without projection clears the flag and the pusher stops. On→off with
        // projection clears the flag but the pusher keeps running for projection.
        if (screenRecordService != null && !screenRecordService.isRunning()) {
                if(mediaProjection!= null){
                    mediaProjection.stop();//录屏或截屏推屏结束。。再投屏
                    screenRecordService.stopMediaProject();
                }
                // startPush and stopPush flip isPushScreen, so the next tap does the opposite.
                if (isPushScreen) {
                    stopPush();
                }else{
                    startPush();
                }
                // An idle pusher is started; a running one is stopped only when projection isn't
                // using it.
                if(!mLivePusher.isPushing()){//未在推屏
                    teacherPushScreen();
                }else if(mLivePusher.isPushing() && !isProjectionScreen){//正在推屏
                    teacherPushScreen();
                }
            }else if(screenRecordService != null && screenRecordService.isRunning()){ //正在录屏的时候不能切屏
        // Recording and pushing can't run together.
        showToast("录屏时不能推送屏幕");
    }
}


    public void ScreenShot() {
        // Toggles the student screen lock, updates the label, logs it, and collapses the menu.
        if(!isLockScreen){//未锁屏
            LocalControlUtils.lockScreen();
            isLockScreen = true;
            tv_screen_shot.setText("解锁");
            TeacherLocalControlUtils.addClassroomDetailInfo("O19","","锁屏");
        }else{
            LocalControlUtils.unlockScreen();
            tv_screen_shot.setText("锁屏");
            isLockScreen = false;
            TeacherLocalControlUtils.addClassroomDetailInfo("O20","","锁屏结束");
        }
        if(null != mFloatLayout && mWindowManager!=null && wmParams!=null ){//小圆点
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
    }

    /**
     * Starting a blank activity in a new task brings the app to the foreground from an overlay
     * callback.
     */
    public void moveAPPToFront(){
        Intent intent = new Intent(MainActivity.this,BlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 获取并重置课堂状态
     * 组长批改、推屏、试卷、白板
     */
    private void getClassState() {
        // Each saved class state still in an active action (leader correction, screen share,
        // pushed paper, pushed whiteboard) is reset to "nothing", so a fresh session doesn't
        // resume stale tasks.
        LocalControlUtils.getClassState("correct", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String action = jsonObject.optString("action");
                    LogUtils.files("获取组长批改状态" + action);
                    if (action.equals("leaderCorrect")) {
                        JSONObject rep = new JSONObject();
                        rep.put("action", "nothing");
                        LocalControlUtils.saveClassState("correct", rep.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LocalControlUtils.getClassState("screen", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String action = jsonObject.optString("action");
                    LogUtils.files("获取推屏课堂状态" + action);
                    // A leftover screen share also tells students to stop watching.
                    if (action.equals("StartScreenSharing")) {
                        JSONObject rep = new JSONObject();
                        rep.put("action", "nothing");
                        LocalControlUtils.saveClassState("screen", rep.toString());
                        studentOpenPlayer("StopScreenSharing");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LocalControlUtils.getClassState("paper", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String action = jsonObject.optString("action");
                    LogUtils.files("获取试卷课堂状态" + action);

                    if (action.equals("pushPaper")) {
                        JSONObject rep = new JSONObject();
                        rep.put("action", "nothing");
                        LocalControlUtils.saveClassState("paper", rep.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        LocalControlUtils.getClassState("board", new HttpCallBack.ClassStateCallBack() {
            @Override
            public void onClassStateCallBack(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String action = jsonObject.optString("action");
                    LogUtils.file("获取白板课堂状态" + action);
                    // Both the normal and the leader whiteboard push actions are reset.
                    if (action.equals("pushWhiteBoard") || action.equals("pushWhiteBoardLeader")) {
                        JSONObject rep = new JSONObject();
                        rep.put("action", "nothing");
                        LocalControlUtils.saveClassState("board", rep.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Student screens are unlocked in case an earlier session left them locked.
        LocalControlUtils.unlockScreen();


    }

    private void getStudentStatus() {
        // Runs on a Timer thread every 5 seconds, starting at once, and is cancelled in onDestroy.
        // It updates teacherOnlineFriends, a plain ArrayList, from that background thread, then
        // posts what=1005 to the handler so the UI side can react.
        TimerTask use = new TimerTask() {
            @Override
            public void run() {
                // Skips the tick until a connection exists.
                if (xmpptcpConnection == null) {
                    return;
                }
                try {
                    // A lost login or connection skips this tick; the next tick tries again in 5
                    // seconds.
                    roster = Roster.getInstanceFor(xmpptcpConnection);
                    roster.reload();
                } catch (SmackException.NotLoggedInException e) {
                    e.printStackTrace();
                    return;
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                    return;
                }
                Presence presence;
                // Friends are tracked by roster entry name, which updateOnline treats as an
                // account number.
                for (RosterEntry e : roster.getEntries()) {
                    presence = roster.getPresence(e.getUser());
                    // Every change to the shared list happens under its lock, matching the copy
                    // taken by handler 1005.
                    synchronized (teacherOnlineFriends) {
                        if (presence.isAvailable()) {
                            if (!teacherOnlineFriends.contains(e.getName())) {
                                teacherOnlineFriends.add(e.getName());
                            }
                        } else {
                            teacherOnlineFriends.remove(e.getName());
                        }
                    }
                }
                Message msg = new Message();
                msg.what = 1005;
                handler.sendMessage(msg);
            }
        };

        Timer use1 = new Timer();
        studentStatusTimer = use1;
        // The first run is immediate, then every 5000 ms.
        use1.schedule(use, 0, 5 * 1000);
    }

    /**
     * 获取在线好友列表
     */
    public List<String> getOnlineStudentInServer() {
        // Returns null rather than an empty list when there is no connection or the roster can't
        // be reloaded.
        if (xmpptcpConnection == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        Roster roster;
        try {
            roster = Roster.getInstanceFor(xmpptcpConnection);
            roster.reload();
        } catch (SmackException.NotLoggedInException e) {
            e.printStackTrace();
            return null;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            return null;
        }

        Presence presence;
        // Only entries whose presence is available are listed, by name.
        for (RosterEntry e : roster.getEntries()) {
            presence = roster.getPresence(e.getUser());
            if (presence.isAvailable()) {
                list.add(e.getName());
            }
        }
        return list;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {

        // EventBus codes are separate from the handler's codes. 1003 here is a request to leave:
        // it ends the class first if one is open, otherwise it exits.
        if (msg.what == 1003) {
            if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                classRoomMethods(true);
            } else {
                exitApp();
            }
        }

        // 3004: roll call shrunk to a ball; the panel stays attached but hidden.
        if (msg.what == 3004) {
            isOpenNarrowNming = true;
            createFloatNmingView();
            nAmingLayout.setVisibility(View.GONE);
            isOpenNaming = true;
            tv_screen_recording.setText("关闭点名");

        }
        // 3002: award shrunk to a ball.
        if (msg.what == 3002) {
            isOpenNarrowAward = true;
            createFloatAwardView();
            mAwardLayout.setVisibility(View.GONE);
            isOpenAward = true;
            tv_award.setText("关闭奖励");
        }
        // 2309: the vote finished with results, so the panel is closed.
        if (msg.what == 2309) {//投票结果
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("投票");
        }
        // 5004: closes the vote panel and then runs exitApp.
        if (msg.what == 5004) {//停止投票
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("投票");

            exitApp();
        }
        // 2310: vote shrunk to a ball.
        if (msg.what == 2310) {
            isOpennarrowVote = true;
            createFloatVoteView();
            mVoteLayout.setVisibility(View.GONE);
            isOpenVote = true;
            tv_vote.setText("关闭投票");
        }
        // 1008: the award panel closed itself.
        if (msg.what == 1008) {
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("奖励");
        }
        // 1009: the roll-call panel closed itself.
        if (msg.what == 1009) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("点名");
        }
        // 5003: closes roll call and then runs exitApp.
        if (msg.what == 5003) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("点名");
            exitApp();
        }
        // 1004: the timer panel closed itself.
        if (msg.what == 1004) {
            floatTimer.onDestroy();
            mWindowManager.removeView(mTimerLayout);
            llFloatTimer.removeAllViews();
            isOpenTimer = false;
            tv_timer.setText("计时");
        }
        // 2302 and 1010 both bring the app forward and show the posted example on the whiteboard
        // page.
        if (msg.what == 2302) {//同屏
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.PushExample(msg.object.toString());
        }

        if (msg.what == 1010) {//互动大屏同屏
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.PushExample(msg.object.toString());
        }


        // 1005: a leader pushed a screen; it is shown as the whiteboard background, with leader
        // submission set to "stopCommit".
        if (msg.what == 1005) {//组长推屏
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.setLeaderType("stopCommit");
            teaWhiteBoardFragment.setCurBackground(msg.object.toString());
        }
        // 3001: a leader's screenshot background is shown on the whiteboard.
        if (msg.what == 3001) {//提交截屏白板获取当前组长数据
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.setCurLeaderBackground(msg.object.toString());
        }
        // 3006: a teacher screenshot becomes the whiteboard background, after any document overlay
        // is closed.
        if (msg.what == 3006) {//老师截屏提交白板
            if (isShowPPT) {
                mPPTWindowManager.removeView(mPPTLayout);
                isShowPPT = false;
            }
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.setScreenshotBackground(msg.object.toString());
            TeacherLocalControlUtils.addClassroomDetailInfo("O22", "", "截屏白板");
        }

        // 3009 and 3008 switch the menu popup's state off and on.
        if (msg.what == 3009) {
            menuPopWindow.setState(false);
        }
        if (msg.what == 3008) {
            menuPopWindow.setState(true);
        }

        // 5002: the courseware opens in the document overlay only if overlay permission is
        // granted; otherwise a toast explains how to grant it.
        if (msg.what == 5002) {//打开课件文档
            if (!mFloatPermissionManager.checkPermission(getApplicationContext())) {
                ToastUtils.showShortToast("请进入平板管家--悬浮窗权限--选择全朗高分云---勾选悬浮窗权限");
            } else {
                path = msg.object.toString();
                createPPT("S01");
            }

        }

        // 5009: the timer shrinks to a ball, carrying its type, its shared seconds array, whether
        // it is running, and its countdown total.
        if (msg.what == 5009) {//缩小计时
            isOpennarrowTime = true;
            createFloatTimeView(msg.type, msg.miss, msg.start, msg.mlCount);
            mTimerLayout.setVisibility(View.GONE);
            isOpenTimer = true;
            tv_timer.setText("关闭计时");
        }

        // 6004: the whiteboard finished, so push, stream and screen lock are all ended.
        if (msg.what == 6004) {//白板结束推屏
            WBClosePush();
        }

    }


    /**
     * 下课
     */
    private void uploadFile() {
        // In the classroom network, pushing is finished, auditors are told they are offline, and
        // the log is uploaded; exit follows the upload's success. Outside the network it exits at
        // once.
        if (Constants.isClassroom) {
            finishPush();
            //旁听者下线
            if (EmptyUtils.isNotEmpty(listenerList)) {
                LocalControlUtils.listenerInfo("full");
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < listenerList.size(); i++) {
                    list.add(listenerList.get(i).getAccountNo());
                }
                if (EmptyUtils.isNotEmpty(list)) {
                    LocalControlUtils.openFireInterface("listenerOffline", "", "M02", CommonDatas.getAccountId(), list.toString());
                }
            }

            LocalControlUtils.uploadLog("S01", subjectType, className, new HttpCallBack.FileCallBack() {
                @Override
                public void onSuccessCallBack() {
                    exit();
                }
            });
        } else {
            // Without the classroom network there is nothing to upload.
            exit();
        }
    }


    /**
     * 正常下课
     */
    private void classRoomOvers() {
        endClassRoomDuration = TimeUtils.getNowString();
        // Ends the class on the server without a summary dialog, sending the unreported duration
        // and the reconnect count.
        TeacherLocalControlUtils.finishClassroomLocal(TimeUtils.getDifference(startClassRoomDuration, endClassRoomDuration), reconnectNum, new HttpCallBack.FinishClassCallBack() {
            @Override
            public void onSuccessCallBack(String result) {
                // Runs only on success: the clock is stopped, the class id cleared, and "noClass"
                // saved.
                startTimer.cancel();
                timerView.setText("");
                timerView.setVisibility(View.GONE);
                tvHaveClass.setText("上课");
                CommonDatas.setAppClassRoomId(0);
                reconnectNum = 0;
                JSONObject jo = new JSONObject();
                try {
                    jo.put("action", "noClass");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LocalControlUtils.saveClassState("classRoom", jo.toString());
            }

            @Override
            public void onErrorCallBack(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailureCallBack() {
                showToast("下课超时");
            }
        });

    }

    /**
     * 更新课堂时长
     */
    private void updateClassroomDuration() {
        // Always reports a fixed 300 seconds for the open class. Success moves the start time to
        // now, so the final end-of-class call sends only the remainder.
        new ApiUpdateClassroomDuration().updateClassroomDuration(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAppClassRoomId(), 300, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                startClassRoomDuration = TimeUtils.getNowString();
            }

            @Override
            public void onError(String msg) {
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void pptFloatView() {
        //悬浮球
        int size = DensityUtil.dip2px(MainActivity.this, 90);
        // A 90 dp ball on the right centre that half-hides itself later.
        Drawable floatBallDrawable = BackGroudSeletor.getdrawble("float_ball", MainActivity.this);
        FloatBallCfg ballCfg = new FloatBallCfg(size, floatBallDrawable, FloatBallCfg.Gravity.RIGHT_CENTER, false);

        ballCfg.setHideHalfLater(true);
        //菜单项
        int menuMaxHeight = DensityUtil.dip2px(MainActivity.this, 360);
        // The menu can be up to 360 dp tall and 50 dp wide.
        int menuMaxWidth = DensityUtil.dip2px(MainActivity.this, 50);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuMaxHeight, menuMaxWidth);
        // The ball lives on the application context, so it doesn't depend on this activity's
        // window.
        mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, true);
        // Prepares the document window and the ball click before any document is opened.
        addFloatMenuItem();
        setFloatPermission();
    }


    /**
     * 添加悬浮视图
     */
    private void addFloatMenuItem() {
        //得到Application的WindowManager
        mPPTWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams相关参数
        WindowManager.LayoutParams mPPTLayoutParams = new WindowManager.LayoutParams();
        // Params for the document window created up front; createPPT builds its own full-screen
        // params when it adds the layout.
        mPPTLayoutParams.format = PixelFormat.RGBA_8888;
        // 设置flag
        mPPTLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mPPTLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT != 25 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        mPPTLayoutParams.x = 0;
        mPPTLayoutParams.y = 0;
        mPPTLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mPPTLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // The document layout is inflated once and then added and removed by createPPT.
        mPPTLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_ppt_view, null);
        officeWebView = (WebView) mPPTLayout.findViewById(R.id.office);


        Drawable drawable = BackGroudSeletor.getdrawble("iv_suspension_ball", this);

        MenuItem mMenuItem = new MenuItem(drawable) {
            @Override
            public void action() {
                createPPT("");
                mFloatballManager.closeMenu();
            }
        };

        // Tapping the ball toggles the document overlay and closes the ball's menu.
        mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                createPPT("");
                mFloatballManager.closeMenu();
            }
        });
        // The menu is built and then hidden until a document is opened.
        mFloatballManager.buildMenu();
        mFloatballManager.hide();
    }


    private void createPPT(String mType) {
        // Opening swaps the ball icon, adds the full-screen document layer and, for "S01", loads
        // the courseware URL. Closing swaps the icon back and removes the layer.
        if (!isShowPPT) {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_cw", getApplicationContext());

            mFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);

            //设置LayoutParams相关参数
            WindowManager.LayoutParams mPPTLayoutParams = new WindowManager.LayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT != 25 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                mPPTLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }

            mPPTLayoutParams.format = PixelFormat.RGBA_8888;
            // 设置flag
            mPPTLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            mPPTLayoutParams.gravity = Gravity.CENTER;
            mPPTLayoutParams.x = 0;
            mPPTLayoutParams.y = 0;
            mPPTLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mPPTLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            // The document layer is added before the other overlays are re-added, so they end up
            // above it.
            mPPTWindowManager.addView(mPPTLayout, mPPTLayoutParams);
            if (mType.equals("S01")) {
                String url = "";
                if (StringUtil.isNotEmpty(path)) {
                    // Chooses a viewer prefix based on which marker the path contains. The first
                    // marker contains the second, so it must be tested first or both kinds would
                    // take the second branch. A path with neither marker loads an empty URL.
                    if (path.contains("pubquanlang")) {
                        url = "http://ow365.cn/?i=17383&n=5&furl=" + path;
                    } else if (path.contains("quanlang")) {
                        url = "http://ow365.cn/?i=17387&n=5&furl=" + path;
                    }
                    LogUtils.files("课件文档地址=" + url);
                    // Loads the URL and then adjusts the WebView settings, including enabling
                    // JavaScript and wide viewport.
                    officeWebView.loadUrl(url);
                    officeWebView.getSettings().setUserAgentString("android");// 设置用户代理
                    officeWebView.getSettings().setJavaScriptEnabled(true);// 设置js可用
                    officeWebView.getSettings().setSupportZoom(false); // 设置否支持缩放
                    officeWebView.getSettings().setBuiltInZoomControls(true); // 设置启用内置缩放装置
                    officeWebView.getSettings().setUseWideViewPort(true);// 设置可以被显示的屏幕控制
                    LogUtils.file("文档url:" + url);
                }
            }
            // Re-adds every open overlay so they stack above the new document layer.
            hideShowFloatingBall();
            isShowPPT = true;
            // Hiding and showing the ball again puts it above the document layer too.
            mFloatballManager.hide();
            mFloatballManager.show();
        } else {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
            mFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
            mPPTWindowManager.removeView(mPPTLayout);
            isShowPPT = false;
        }

    }


    /**
     * 设置悬浮球的悬浮窗权限处理
     */
    private void setFloatPermission() {
        // Permission checks and requests for the document ball go through FloatPermissionManager.
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public void requestFloatBallPermission(Activity activity) {
                // Opens the permission request for the given activity.
                mFloatPermissionManager.applyPermission(activity);

            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                // Reports whether overlay permission is currently granted.
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public boolean onRequestFloatBallPermission() {
                // Requests permission against this activity and reports the request as handled.
                requestFloatBallPermission(MainActivity.this);
                return true;
            }
        });
    }

    private void finishPush(){
        // stop the screen push
        if (isPushScreen&&screenRecordService != null&&!screenRecordService.isRunning()) {
            // A live push is stopped: the capture projection is released, students are told to
            // stop, and the pusher stops unless projection still uses it.
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }
            stopPush();
            if (mLivePusher.isPushing()&&!isProjectionScreen) {
                teacherPushScreen();
            }
        }
        // stop the screen projection
        if (isProjectionScreen) {
            // Projection is turned off, the pusher is stopped unless push still uses it, and the
            // end action "11" is sent.
            isProjectionScreen = false;
            if (!isPushScreen && mLivePusher.isPushing()) {
                teacherPushScreen();
            }
            new LocalApiProjectionScreen().ProjectionScreen("11", CommonDatas.getLocalHostIP(), "", operateAccountNo + "_" + userName,
                    new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse info) {
                        }

                        @Override
                        public void onError(String message) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }

        // reset the saved class state
        JSONObject object = new JSONObject();
        try {
            object.put("action", "nothing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Paper and whiteboard states reset to "nothing", and student screens are unlocked.
        LocalControlUtils.saveClassState("paper", object.toString());
        LocalControlUtils.saveClassState("board", object.toString());
        LocalControlUtils.unlockScreen();
        // clear the cached class info
        JSONObject object1 = new JSONObject();
        // Writes "{}" as the class info, so a later cacheClassInfo reads an empty operateAccountNo
        // and treats the class as free.
        new LocalApiCacheInfo().CacheInfo("classInfo", object1.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                if (info.getCode().equals("0") && StringUtil.isNotEmpty(info.getMessage())) {
                    System.out.println(TAG+" CacheInfo onSuccess "+info.getMessage());
                    LogUtils.file("\u6e05\u7a7a\u8bfe\u5802\u6570\u636e\u6210\u529f"+info.getMessage());
                }

            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure() {
            }
        });
        // The performance cache is reset to "{}" as well.
        emptyClassInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the 1101 request, the permission set asked for in checkMyPermission and
        // openCaptureIntent, is handled.
        switch (requestCode) {
            case 1101:
                // Only the first result, storage, is checked; a denial there shows a warning
                // toast.
                if ((grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    showToast("\u8bf7\u8bbe\u7f6e\u5fc5\u987b\u7684\u5e94\u7528\u6743\u9650\uff0c\u5426\u5219\u5c06\u4f1a\u5bfc\u81f4\u8fd0\u884c\u5f02\u5e38\uff01");
                } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    private void exitApp() {
        // Leaving always goes through uploadFile.
        uploadFile();

    }

    private void closeFloatingBall() {
        // Removes whichever of menu and ball is currently attached, as tracked by clickClose and
        // clickBoll.
        if (clickClose&&mFloatLayout!=null&&wmParams!=null&&mWindowManager!=null){
            mWindowManager.removeView(mFloatLayout);
            clickClose =false;
        }
        if (clickBoll&&mFloatLayout!=null&&wmParams!=null&&mWindowManager!=null){
            mWindowManager.removeView(mFloatBallLayout);
            clickBoll=false;
        }
        // minimized vote window
        if (isOpennarrowVote){
            // Minimised panels are handled first. Each branch removes the ball and its hidden
            // panel and clears that panel's open flag, so the full-panel branches below skip
            // panels already removed.
            mVoteLayout.setVisibility(View.VISIBLE);
            if(mFloatVoteBallLayout!=null&& mWindowManagerVote!=null) {
                mWindowManagerVote.removeView(mFloatVoteBallLayout);
            }
            mWindowManager.removeView(mVoteLayout);
            mVoteLayout.setVisibility(View.VISIBLE);
            float_vote.removeAllViews();
            isOpenVote = false;
            isOpennarrowVote=false;
        }
        if (isOpenNarrowAward) {
            mAwardLayout.setVisibility(View.VISIBLE);
            if(mFloatAwardBallLayout!=null&& wmParamsNorrowAward !=null)
                mWindowManagerAward.removeView(mFloatAwardBallLayout);
            mWindowManager.removeView(mAwardLayout);
            mAwardLayout.setVisibility(View.VISIBLE);
            isOpenAward = false;
            isOpenNarrowAward=false;
        }
        if (isOpenFloatResponder){
            mResponderLayout.setVisibility(View.VISIBLE);
            if(mFloatResponderBallLayout!=null&& wmParamsNorrowResponder !=null)
                mWindowManagerResponder.removeView(mFloatResponderBallLayout);
            if (isOpenagin&&floatResponder!=null){
                floatResponder.clean();
            }
            mWindowManager.removeView(mResponderLayout);
            responderRecyclerView.removeAllViews();
            mResponderLayout.setVisibility(View.VISIBLE);
            isOpenResponder = false;
            isOpenFloatResponder=false;
        }
        if (isOpenNarrowNming) {
            nAmingLayout.setVisibility(View.VISIBLE);
            if(mFloatNmingBallLayout!=null&& wmParamsNming !=null)
                mWindowManagerNming.removeView(mFloatNmingBallLayout);
            mWindowManager.removeView(nAmingLayout);
            nAmingLayout.setVisibility(View.VISIBLE);
            isOpenNaming = false;
            isOpenNarrowNming=false;
        }
        // Then any panels still open at full size are removed, and their labels reset.
        if (isOpenVote) {
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("\u6295\u7968");
        }
        if (isOpenNaming) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("\u70b9\u540d");
        }
        if (isOpenResponder) {
            if (isOpenagin&&floatResponder!=null) {
                floatResponder.getClassRoomInfo();
                floatResponder.clean();
            }
            isOpenagin=false;
            mWindowManager.removeView(mResponderLayout);
            isOpenResponder = false;
            tv_responder.setText("\u62a2\u7b54");
        }

        // The timer branch runs before the minimised-timer branch below.
        if (isOpenTimer) {
            floatTimer.onDestroy();
            mWindowManager.removeView(mTimerLayout);
            llFloatTimer.removeAllViews();
            isOpenTimer = false;
            tv_timer.setText("\u8ba1\u65f6");
        }

        if (isOpenAward) {
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("\u5956\u52b1");
        }
        // The scribble layer is cleared and removed.
        if(isShowScrawl){
            mDrawingView.clean();
            mDrawingView.initializePen();
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl=false;
            tv_scrawl_icon2.setText("\u6d82\u9e26");
        }
        // The minimised timer's ball and countdown are torn down as well.
        if(isOpennarrowTime) {
            if(floatTimer!=null)
                floatTimer.onDestroy();
            timeNorrow.destory();
            mTimerLayout.setVisibility(View.VISIBLE);
            if(mFloatTimeBallLayout!=null&&mWindowManagerTime!=null)
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
            mWindowManager.removeView(mTimerLayout);
            mTimerLayout.removeAllViews();
            isOpenTimer = false;
            isOpennarrowTime=false;
        }
    }

    private void hideShowFloatingBall() {
        // re-add every open floating view so it stays on top
        if (clickBoll){
            // removeViewImmediate finishes each removal before the view is re-added. Overlays
            // added later stack higher, so the scribble layer, added last, ends on top.
            mWindowManager.removeViewImmediate(mFloatBallLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }

        // The menu, when shown, goes back on with the centred params.
        if (clickClose) {
            mWindowManager.removeViewImmediate(mFloatLayout);
            mWindowManager.addView(mFloatLayout, wmParams4);
        }


        // Each open or minimised panel is re-added with the params it was first added with.
        if(isOpenTimer){
            mWindowManager.removeViewImmediate(mTimerLayout);
            mWindowManager.addView(mTimerLayout, wmParamsTimer);
        }
        if(isOpennarrowTime){
            mWindowManagerTime.removeViewImmediate(mFloatTimeBallLayout);
            mWindowManagerTime.addView(mFloatTimeBallLayout, wmParamsTime);
        }
        if (isOpennarrowVote){
            mWindowManagerVote.removeViewImmediate(mFloatVoteBallLayout);
            mWindowManagerVote.addView(mFloatVoteBallLayout, wmParamsNorrowVote);
        }
        if (isOpenNarrowAward) {
            mWindowManagerAward.removeViewImmediate(mFloatAwardBallLayout);
            mWindowManagerAward.addView(mFloatAwardBallLayout, wmParamsNorrowAward);
        }
        if (isOpenFloatResponder) {
            mWindowManagerResponder.removeViewImmediate(mFloatResponderBallLayout);
            mWindowManagerResponder.addView(mFloatResponderBallLayout, wmParamsNorrowResponder);
        }
        if (isOpenNarrowNming) {
            mWindowManagerNming.removeViewImmediate(mFloatNmingBallLayout);
            mWindowManagerNming.addView(mFloatNmingBallLayout, wmParamsNming);
        }
        if (isOpenVote){
            mWindowManager.removeViewImmediate(mVoteLayout);
            mWindowManager.addView(mVoteLayout, wmParamsVote);
        }
        if (isOpenNaming){
            mWindowManager.removeViewImmediate(nAmingLayout);
            mWindowManager.addView(nAmingLayout, wmParamsNaming);
        }
        if (isOpenResponder){
            mWindowManager.removeViewImmediate(mResponderLayout);
            mWindowManager.addView(mResponderLayout, wmParamsResponder);
        }
        if (isOpenAward){
            mWindowManager.removeViewImmediate(mAwardLayout);
            mWindowManager.addView(mAwardLayout, wmParamsAward);
        }

        if (isShowScrawl){
            mWindowManager.removeViewImmediate(mTuyaLayout);
            mWindowManager.addView(mTuyaLayout, wmParamsTuYa);
        }
    }

    /**
     * Loads the cached list of listeners and hands it to the student fragment.
     */
    private void listenerList(){
        // Reloads auditors from the cache and hands the new list to the student fragment.
        new LocalApiGetCache().GetCache("listenerList", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                // "{}" means no auditors, and the previous list is kept.
                if ("0".equals(info.getCode()) && !"{}".equals(info.getValue())) {
                    LogUtils.file("\u83b7\u53d6\u6700\u65b0\u7684\u65c1\u542c\u7f13\u5b58\u5217\u8868",info.getValue());
                    listenerList =new ArrayList<>();
                    try {
                        JSONArray array =new JSONArray(info.getValue());
                        for (int i = 0; i < array.length(); i++) {
                            ListenerListBean listenerListBean =new ListenerListBean();
                            listenerListBean.setAccountNo(array.getJSONObject(i).optString("accountNo"));
                            listenerListBean.setAccountName(array.getJSONObject(i).optString("accountName"));
                            listenerListBean.setLoginTime(array.getJSONObject(i).optString("loginTime"));
                            listenerList.add(listenerListBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The fragment receives the list even if parsing stopped partway through.
                    studentFragment.setListenerList(listenerList);
                }

            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onResume() {
        // Only logs; overlay state is not refreshed on resume.
        super.onResume();
        LogUtils.i("onResume");
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("MainActivity==============onDestroy()");
        // Unbinds the record service and unregisters the receiver and EventBus, matching what
        // onCreate registered.
        unbindService(serviceConnection);
        unregisterReceiver(mHomeKeyReceiver);
        EventBus.getDefault().unregister(this);
        // Stops the class clock and the roster poll so their threads don't post to a dead
        // activity.
        if (startTimer!=null){
            startTimer.cancel();
        }
        if (studentStatusTimer != null) {
            studentStatusTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks for screen capture permission.
     */
    private void startCaptureIntent() {
        // Asks for a new capture grant under REQUEST_MEDIA_PROJECTION; it does nothing until
        // openCaptureIntent has set the manager.
        if (mediaProjectionManager != null) {
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        }
    }

    private void startRecord() {
        // Starts recording with the projection that onActivityResult just set.
        screenRecordService.startRecord();
        showToast("\u5f00\u59cb\u5f55\u5c4f");
    }

    private void exit() {
        // Stops any reconnect loop first.
        if (timers != null) {
            timers.cancel();
        }
        // An open class is ended on the server before teardown continues.
        if (CommonDatas.getAppClassRoomId() != 0) {
            classRoomOvers();
        }
        // stop the screen push
        if (isPushScreen&&screenRecordService != null&&!screenRecordService.isRunning()) {
            // A push that is not recording is stopped directly on the pusher here, with the
            // capture projection released first.
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }
            if (mLivePusher.isPushing() &&!isProjectionScreen&&  mLivePusher.isPushing()) {
                mLivePusher.stopScreenCapture();

                mLivePusher.stopPusher();
                if(tv_key_lock!=null)
                    tv_key_lock.setText("\u5c4f\u5e55\u63a8\u9001");
                mLivePusher.setPushListener(null);
            }
        }
        // stop the screen projection
        if (isProjectionScreen) {
            // Projection is cleared, and the pusher is stopped unless push still uses it.
            isProjectionScreen = false;
            if (!isPushScreen&&mLivePusher.isPushing()&&mLivePusher.isPushing()) {
                mLivePusher.stopScreenCapture();

                mLivePusher.stopPusher();
                if(tv_key_lock!=null)
                    tv_key_lock.setText("\u5c4f\u5e55\u63a8\u9001");
                mLivePusher.setPushListener(null);
            }
        }
        MobclickAgent.onEvent(getApplicationContext(), "exitApp");
        // Set before the disconnect below, so the close callbacks and handler codes 1002, 1003 and
        // 1007 ignore it.
        isOpenFile=true;
        isReconnect=false;
        // Clears the whiteboard's running-task and vote flags so a new session starts free.
        if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
            teaWhiteBoardFragment.setWhiteBoardDoing(false);
        }
        TeaWhiteBoardFragment.isStartVote=false;
        try {
            // Disconnects only a live connection; failures are logged.
            if (xmpptcpConnection != null && xmpptcpConnection.isConnected()) {
                LogUtils.i("openfile\u9000\u51fa\u6210\u529f");
                xmpptcpConnection.disconnect();
            }
        }catch (Exception e){
            LogUtils.files("error\uff0c\u9000\u51fa\u8bfe\u5802\u5931\u8d25\uff1a"+e.getMessage());
            e.printStackTrace();
        }
        // Stops the foreground service started in onCreate.
        stopService(new Intent(MainActivity.this, ForegroundService.class));
        mFloatballManager.hide();
        // Removes every overlay before the activity finishes.
        closeFloatingBall();
        // finish() leads to onDestroy, which unbinds the service and cancels the remaining timers.
        finish();
    }
}
