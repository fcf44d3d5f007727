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

/**
 * Main teacher screen. Implements ITXLivePushListener, so this activity receives the stream-push
 * callbacks from mLivePusher. Most fields below are state for floating windows that WindowManager
 * adds on top of other apps.
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {
    /**
     * Request code for the screen-capture permission intent. Keep it distinct from
     * RECORD_REQUEST_CODE and REQUEST_CODE so results can be told apart in onActivityResult.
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
    private ImageView float_vote_ball, float_ball_vote_close;
    private RelativeLayout mFloatNmingBallLayout;
    private RelativeLayout mFloatResponderBallLayout;
    /**
     * 悬浮窗布局
     */
    LinearLayout mFloatLayout, mFloatBallLayout;
    RelativeLayout mAwardLayout;
    private RelativeLayout mFloatAwardBallLayout;
    private ImageButton undo, brush, quxiao;
    private LinearLayout paint_bar;
    private DrawingView mDrawingView;
    /**
     * Colours are ARGB ints with full alpha (0xff high byte), so strokes are opaque.
     */
    static final int COLOR_BLACK = 0xff000000;
    static final int COLOR_RED = 0xffff4444;
    static final int COLOR_GREEN = 0xff99cc00;
    static final int COLOR_ORANGE = 0xffffbb33;
    static final int COLOR_BLUE = 0xff33b5e5;
    private TextView tv_timer, tv_responder, tv_vote, tv_award;
    RelativeLayout mResponderLayout;
    RelativeLayout mTimerLayout;
    private LinearLayout ll_time;
    private RelativeLayout rlFloatTime;
    private LinearLayout llFloatTimer;
    private ImageView float_ball, float_ball_time_close;
    private RelativeLayout mFloatTimeBallLayout;
    private WebView officeWebView;
    private Chronometer chronometer;
    private Timer timers;
    private Date formatMins;
    private String formatMax;
    private Timer startTimer;
    private String endClassRoomDuration;
    private String startClassRoomDuration;
    private SimpleDateFormat formatter;

    /**
     * Holds the screen-capture session once the user grants permission. It is null until then.
     */
    private MediaProjection mediaProjection; //定义媒体投影对象
    private MediaProjectionManager mediaProjectionManager; //媒体投影管理对象
    private ScreenRecordService screenRecordService; //自定义录屏服务类
    private FloatResponder floatResponder;
    private FloatTimer floatTimer;
    private ImageView imgOfficeNarrow;
    private ImageView imgOfficeCloss;
    private Point point;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    RadioGroup strokeColorRG;
    int strokeMode;

    PopupWindow strokePopupWindow;
    private WindowManager mWindowManagerVote;
    private WindowManager mWindowManagerAward;
    private WindowManager.LayoutParams wmParamsVote;
    private RelativeLayout mVoteLayout;
    private RecyclerView responderRecyclerView;
    private String path;
    private MyReceiver mHomeKeyReceiver;
    /**
     * Account lists are public and mutable. They are filled as presence arrives over the XMPP
     * connection, and other classes may read or change them.
     */
    public ArrayList<String> onlineStudent = new ArrayList<>();
    public ArrayList<String> onlineListener = new ArrayList<>();
    public ArrayList<String> teacherOnlineFriends = new ArrayList<>();
    /**
     * The is* flags below track which tools are currently active, so a second tap can toggle a
     * tool off instead of opening it twice.
     */
    private boolean isLockScreen = false; //判断是否锁屏
    private boolean isScreenShot = false; //跟踪判断是否截屏过
    private boolean isScreenRecord = false; //跟踪判断是否录屏过
    private boolean isShowScrawl = false;//跟踪判断是否显示涂鸦
    private boolean isShowPPT = false;//跟踪判断是否显示PPT
    private boolean isProjectionScreen = false;//跟踪判断是否投屏
    private boolean isPushScreen = false;//跟踪判断是否推送投屏
    private boolean isScreenShotPush = false;//跟踪判断是否推送截屏
    /**
     * The XMPP connection, chat manager and roster start as null until login. Check for null
     * before use.
     */
    private XMPPTCPConnection xmpptcpConnection = null;
    private ChatManager chatManager = null;
    private Roster roster = null;
    /**
     * Pushes the captured screen as a live stream. Its events arrive through the
     * ITXLivePushListener methods of this class.
     */
    private TXLivePusher mLivePusher;//流媒体推流
    private WindowManager.LayoutParams wmParams4;
    private WindowManager mPPTWindowManager;
    private LinearLayout mPPTLayout;
    private ArrayList<ListenerListBean> listenerList;
    private int RECORD_REQUEST_CODE = 101;
    private int REQUEST_CODE = 1;
    /**
     * These open flags pair with the floating layouts above. Each one should be true only while
     * its view is attached to its WindowManager. Removing a view that is not attached throws
     * IllegalArgumentException.
     */
    private boolean isOpenResponder = false;
    private boolean isOpenAward = false;
    private boolean isOpennarrowVote = false;
    private boolean isOpenFloatResponder = false;
    private boolean isOpenNarrowAward = false;
    private boolean isOpenNarrowNming = false;
    private boolean isOpennarrowTime = false;
    private boolean isOpenTimer = false;
    private boolean isOpenNaming = false;
    private boolean isOpenVote = false;
    private WindowManager.LayoutParams wmParamsResponder;
    private WindowManager.LayoutParams wmParamsTuYa;
    /**
     * Popup sizes are given in dp and must be converted to pixels with the display density before
     * use. For example, 300 dp at density 2.0 is 600 px.
     */
    int pupWindowsDPWidth = 300;
    private boolean isOpenFile = false;
    private int width_phone;
    private int height_phone;
    private DisplayMetrics metrics;
    private int size;
    private WindowManager mWindowManagerResponder;
    private WindowManager.LayoutParams wmParamsNorrowResponder;
    private LinearLayout float_naming;
    private ImageView tv_responder_closs;
    private Button tv_responder_leader;
    private Button tv_responder_again;
    private WindowManager mWindowManagerTime;
    private WindowManager.LayoutParams wmParamsTime;


    private RelativeLayout mTuyaLayout;
    private RelativeLayout nAmingLayout;
    private TextView tv_scrawl_icon2;
    private WindowManager mWindowManagerNming;
    private WindowManager.LayoutParams wmParamsNaming;
    private WindowManager.LayoutParams wmParamsTimer;
    private LinearLayout ll_responder_retry;
    private WindowManager.LayoutParams wmParamsNming;
    private WindowManager.LayoutParams wmParamsNorrowAward;
    private WindowManager.LayoutParams wmParamsNorrowVote;
    private ImageView btn_responder_narrow;
    private LinearLayout float_timer;
    private LinearLayout float_award;
    private SwitchView responder_function;
    private boolean isOpenagin = false;
    private LinearLayout float_vote;
    private WindowManager.LayoutParams wmParamsAward;
    private boolean open = false;
    /**
     * Set during a short disconnect and reconnect, so setup that should only run on a fresh login
     * can be skipped.
     */
    private boolean isReconnect = false;//参数用来判断是否是短线重连

    private int BRUSH = 0; //画笔类型
    /**
     * The class and account identifiers start as empty strings rather than null. Code that checks
     * whether they are set must test for emptiness.
     */
    private String className = "";
    private String schoolId = ""; //schoolId 学校ID
    private String classId = ""; //classId 班级ID
    private String operateAccountNo = ""; //老师账户
    private String gradeSubject = ""; //年级学科
    private String subjectType = ""; //subjectType 科目类别
    private String userName = ""; //userName 登录名
    private String termType = ""; //termType 季节ID
    /**
     * clickBoll starts true and clickClose starts false. Together they gate the float ball click
     * against the close action.
     */
    private boolean clickClose = false;
    private boolean clickBoll = true;
    /**
     * 保存所有当前学校年级班级学生
     */
    private List<StudentDataResponse.DataBean> schoolSubGroups;
    int strokePupWindowsDPHeight = 165;
    /**
     * Minimum gap between accepted clicks, in milliseconds. For example, a click 2000 ms after the
     * last accepted one falls inside the 3000 ms window.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the last click time is shared by every instance of this activity, not kept per
     * screen.
     */
    private static long lastClickTime;
    /**
     * The path is fixed when the activity object is constructed, from the external storage root at
     * that moment. The literal contains a doubled slash, and it is kept as written.
     */
    private String destFileDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/示例课堂//whiteBoard";
    private File newFile;
    /**
     * Elapsed classroom duration. It starts at 0 and is built up while the class timer runs.
     */
    private int durationTime = 0;
    private MainViewPager main_viewpager;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private AwardFragment awardFragment;
    private FloatVote floatVote;
    private TimeNorrow timeNorrow;
    private FloatBallManager mFloatballManager;
    private FloatPermissionManager mFloatPermissionManager;
    /**
     * Counters for reconnect attempts, offline events and reconnect timing. They start at zero and
     * are never reset in this class's field declarations.
     */
    private int reconnectNum = 0;
    private int offlineNum = 0;
    private int reconnerTimer = 0;
    private TextView tv_projection_screen;
    private TextView tv_key_lock;
    private TextView tv_screen_recording;
    private TextView tv_screen_shot;
    @BindView(R.id.student_vip)
    ImageView student_vip;
    private MenuPopWindow menuPopWindow;
    private StudentFragment studentFragment;

    @BindView(R.id.timer_view)
    TextView timerView;

}
