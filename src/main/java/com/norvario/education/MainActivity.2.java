package com.norvario.education;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tencent.rtmp.ITXLivePushListener;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.broadcast.MyReceiver;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.entity.StudentCommitPaperMsg;
import com.norvario.education.pushscreen.LocalControlActivity;
import com.norvario.education.service.ForegroundService;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.student.FloatVote;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {

    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private StudentFragment studentFragment;
    private static long lastClickTime;
    private DisplayMetrics metrics;
    private Point point;
    private ArrayList<ListenerListBean> listenerList;
    private FloatVote floatVote;
    private int size;

    //录屏推流
    private ScreenRecordService screenRecordService;

    @BindView(R.id.iv_app_online)
    ImageView ivAppOnline;

    @BindView(R.id.timer_view)
    TextView timerView;

    private MyReceiver mHomeKeyReceiver;

    /**
     * Returns false when called again within 3000 ms of the previous call. lastClickTime is
     * updated on every call, including rejected ones, so taps repeated faster than every 3 s keep
     * being rejected. The field is static, so the window is shared by all callers. The first call
     * always passes because lastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime < 3000) {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }

    private Timer timers, startTimer;
    private XMPPTCPConnection xmpptcpConnection = null;
    private ChatManager chatManager = null;
    private String className = "";
    private String schoolId = "";
    private String classId = "";
    private String operateAccountNo = "";
    private String gradeSubject = "";
    private String subjectType = "";
    private String userName = "";
    private String termType = "";

    public ArrayList<String> onlineStudent = new ArrayList<>();
    public ArrayList<String> onlineListener = new ArrayList<>();
    public ArrayList<String> teacherOnlineFriends = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Reset the reconnect, file and classroom state before any connection is made. The handler
        // below reads these flags, and they must not carry values over from an earlier session.
        isReconnect = false;
        isOpenFile = false;
        Constants.isClassroom = false;
        CommonDatas.setOpenCourseWare("");
        CommonDatas.saveCourseId("");
        // A classroom id of 0 means no class is in progress. The forceOffline and reconnect
        // branches check for this value.
        CommonDatas.setAppClassRoomId(0);
        //启动前台服务
        Intent intent = new Intent(this, ForegroundService.class);
        startService(intent);

        className = getIntent().getStringExtra("className");
        schoolId = getIntent().getStringExtra("schoolId");
        classId = getIntent().getStringExtra("classId");
        operateAccountNo = getIntent().getStringExtra("operateAccountNo");
        gradeSubject = getIntent().getStringExtra("gradeSubject");
        subjectType = getIntent().getStringExtra("subjectType");
        userName = getIntent().getStringExtra("userName");
        termType = getIntent().getStringExtra("termType");
        // metrics and point are filled here, before initView and the later setup steps run.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        //获取导航栏的宽高
        point = NavigationBarUtil.getNavigationBarSize(this);

        initView();

        checkOverlayPermission();

        checkMyPermission();

        initPusher();

        cacheClassInfo();

        //注册openfire
        registerOpenfire();

        //创建菜单
        createMenuPopWindow();

        connectService();
        getStudentStatus();

        checkVersion();

        getClassTeacher(classId);

        //注册Home键（关闭系统对话框）广播
        mHomeKeyReceiver = new MyReceiver();
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyReceiver, homeFilter);
        pptFloatView();
    }

    private boolean isOpenFile = false;
    private boolean isReconnect = false;
    private int durationTime = 0;
    private int reconnectNum = 0;
    private int offlineNum = 0, reconnerTimer = 0;

    /**
     * This is the main-thread dispatcher for connection and message events. Each what code is
     * tested in a separate if rather than an else-if. Every branch returns false.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // 1004 carries the downloaded thumbnail File in obj and its metadata in the data
            // Bundle. It is ignored until the whiteboard fragment exists.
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
                String type = JsonUtil.getStrByName(msg.obj.toString(), "type");
                if (StringUtil.isNotEmpty(type)) {
                    //刷新听课名单
                    if (type.equals("refresh_listener")) {
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        String value = JsonUtil.getStrByName(msg.obj.toString(), "value");

                        Log.i("refresh_listener", message);
                        Log.i("refresh_listener_value", value);
                        //获取听课名单
                        listenerList();
                    }

                    //学生或老师离开app
                    if (type.equals("leaveapp")) {
                        ToastUtils.showShortToastSafe(JsonUtil.getLeaveApp(msg.obj.toString()));
                    }

                    //强制下线
                    if (type.equals("forceOffline")) {
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        String fromUserId = JsonUtil.getStrByName(msg.obj.toString(), "fromUserId");
                        LogUtils.files("接收到强制退出消息：" + message);
                        // The steps after a confirmed force-offline run in a fixed order. First
                        // the listener list is ended and listeners are told the teacher left. Then
                        // an active classroom is closed. Then the log is uploaded. exit() runs
                        // only from the upload success callback, so the app stays open if the
                        // upload does not succeed.
                        TeacherLocalControlUtils.getForceOffline(message, fromUserId, new HttpCallBack.CallBack() {
                            @Override
                            public void onSuccessCallBack() {
                                //结束听课名单
                                if (EmptyUtils.isNotEmpty(listenerList)) {
                                    LocalControlUtils.listenerInfo("full");

                                    //老师断开连接，给听课名单里的听课用户发送消息
                                    ArrayList<String> accountNos = new ArrayList<>();
                                    for (int i = 0; i < listenerList.size(); i++) {
                                        accountNos.add(listenerList.get(i).getAccountNo());
                                    }
                                    // Each listener's accountNo is collected into one list. The
                                    // list is sent as its toString form, for example "[a1, a2]",
                                    // in a single listenerOffline message.
                                    if (EmptyUtils.isNotEmpty(accountNos)) {
                                        //发送listenerOffline消息，dataType为M02
                                        LocalControlUtils.openFireInterface("listenerOffline", "", "M02", CommonDatas.getAccountId(), accountNos.toString());
                                    }
                                }

                                //正在上课时结束课堂
                                if (CommonDatas.getAppClassRoomId() != 0) {
                                    classRoomOvers();
                                }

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
                        LogUtils.files("forceOfflineSucc旧老师下线成功");
                        // The class info is fetched again 1000 ms after the old teacher is
                        // reported offline. Clearing isReconnect first makes cacheInfo run as a
                        // fresh start rather than as a reconnect.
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
                        LogUtils.files("学生白板投票，Student_board_vote：fromUserId=" + JsonUtil.getStrByName(msg.obj.toString(), "fromUserId") + "，message=" + JsonUtil.getStrByName(msg.obj.toString(), "message"));
                        teaWhiteBoardFragment.updateVoteResult(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId"), JsonUtil.getStrByName(msg.obj.toString(), "message"));
                    }

                    //学生点击悬浮球投票结果消息
                    if (type.equals("Student_Ball_vote")) {
                        // The vote is forwarded only when both the sender and the message are
                        // non-empty.
                        if (StringUtil.isNotEmpty(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId")) && StringUtil.isNotEmpty(JsonUtil.getStrByName(msg.obj.toString(), "message"))) {
                            LogUtils.files("学生悬浮球投票，Student_Ball_vote：fromUserId = " + JsonUtil.getStrByName(msg.obj.toString(), "fromUserId") + "  message=" + JsonUtil.getStrByName(msg.obj.toString(), "message"));
                            floatVote.updateVoteResult(JsonUtil.getStrByName(msg.obj.toString(), "fromUserId"), JsonUtil.getStrByName(msg.obj.toString(), "message"));
                        }
                    }

                    //接收到学生回答示例图片
                    if (type.equals("StudentExample")) {
                        String fromUserId = JsonUtil.getStrByName(msg.obj.toString(), "fromUserId");
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        downloadExample(message, fromUserId);
                    }

                    //老师接收问题转换计时
                    if (type.equals("responder")) {
                        convertTime(msg.obj.toString());
                    }

                    //学生交卷，老师去刷新数据
                    if (type.equals("commitPaper")) {
                        LogUtils.files("学生交卷了，老师去刷新。");
                        EventBus.getDefault().post(new StudentCommitPaperMsg());
                    }

                    //学生截屏发来消息给，教师端通知
                    if (type.equals("stuSendPicture")) {
                        String sendType = JsonUtil.getStrByName(msg.obj.toString(), "sendType");
                        String teacherId = JsonUtil.getStrByName(msg.obj.toString(), "teacherId");
                        String fromName = JsonUtil.getStrByName(msg.obj.toString(), "fromName");
                        String imgUrl = JsonUtil.getStrByName(msg.obj.toString(), "imgUrl");
                        String score = JsonUtil.getStrByName(msg.obj.toString(), "score");
                        String accountId = JsonUtil.getStrByName(msg.obj.toString(), "accountId");
                        // The picture is downloaded only when the message names this teacher's
                        // account. Pictures meant for other teachers are dropped.
                        if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getAccountId())) {
                            downloadPic(score, imgUrl, sendType, fromName, accountId, teacherId);
                        }
                    }

                    //组长发送批改图片，下载该图片
                    if (type.equals("LeaderSentCorrectPicture")) {
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        try {
                            // For this type the "message" field is itself a JSON string and is
                            // parsed a second time. A parse failure is only printed, and the
                            // picture is skipped.
                            JSONObject jsonObject = new JSONObject(message);
                            String sendType = jsonObject.optString("sendType");
                            String teacherId = jsonObject.optString("teacherId");
                            String fromName = jsonObject.optString("fromName");
                            String imgUrl = jsonObject.optString("imgUrl");
                            String score = jsonObject.optString("score");
                            String accountId = jsonObject.optString("accountId");
                            String leaderId = jsonObject.optString("leaderId");
                            // As with stuSendPicture, only pictures addressed to the current
                            // teacher account are downloaded.
                            if (StringUtil.isNotEmpty(imgUrl) && StringUtil.isNotEmpty(teacherId) && teacherId.equals(CommonDatas.getAccountId())) {
                                downloadLeaderPic(score, imgUrl, sendType, fromName, accountId, teacherId, leaderId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    //学生截屏发送给老师，老师端处理逻辑
                    if (type.equals("sendPicToTea")) {
                        String imgUrl = JsonUtil.getStrByName(msg.obj.toString(), "imgUrl");
                        if (studentFragment != null) {
                            studentFragment.showStudentScreen(imgUrl);
                        }
                    }

                    //接收奖励信息
                    if (type.equals("award")) {
                        LogUtils.file("接收推送过来的奖励信息" + type);
                        // Any open LocalControlActivity is finished first, so only one award
                        // screen is shown. The new one is started from whichever activity is
                        // currently in front.
                        AppManager.getInstance().finishActivity(LocalControlActivity.class);
                        String score = JsonUtil.getStrByName(msg.obj.toString(), "score");
                        Intent intent = new Intent();
                        intent.putExtra("actionType", "award");
                        intent.putExtra("score", score);
                        intent.setClass(MainActivity.this, LocalControlActivity.class);
                        AppManager.getInstance().currentActivity().startActivity(intent);
                    }

                    //奖励提示信息
                    if (type.equals("awardMsg")) {
                        String message = JsonUtil.getStrByName(msg.obj.toString(), "message");
                        if (StringUtil.isNotEmpty(message)) {
                            ToastUtils.showShortToastSafe(message);
                            LogUtils.files(message);
                        }
                    }

                }
            }

            // 1002 means the connection is up. Like 1003 and 1007, it is ignored while isOpenFile
            // is set.
            if (msg.what == 1002 && !isOpenFile) {
                Constants.isClassroom = true;
                ivAppOnline.setImageResource(R.drawable.online_logo);

                // Stop the once-per-second reconnect loop that was started by 1003.
                if (timers != null) {
                    timers.cancel();
                }

                // The class timer is restarted only after a reconnect, and only while a classroom
                // is open. A first connection does not start it here.
                if (isReconnect) {
                    LogUtils.file("openfire重新连接成功");
                    reconnectCacheClassInfo();
                    if (CommonDatas.getAppClassRoomId() != 0) {
                        startTimer = new Timer();
                        // This timer runs on its own thread, so it posts the formatted time to
                        // startTimehandler, which updates the view on the main thread.
                        // reconnerTimer is shown as hh:mm:ss, for example 3725 shows as 01:02:05.
                        // durationTime counts toward the 300-second report.
                        startTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                durationTime++;
                                reconnerTimer++;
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

            if (msg.what == 1003 && !isOpenFile) {
                Constants.isClassroom = false;
                LogUtils.file("网络异常，老师掉线！正在进行重新连接");

                LogUtils.i("网络异常，老师掉线！进行重新连接");
                ivAppOnline.setImageResource(R.drawable.dot_red);

                // Stop the class timer while offline so offline time is not counted as class time.
                if (startTimer != null) {
                    startTimer.cancel();
                }

                //老师掉线，每秒重连一次，超过5分钟弹窗提示
                offlineNum = 0;
                timers = new Timer();
                timers.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The old connection is torn down before every attempt. Exceptions are
                        // swallowed so the loop keeps retrying.
                        try {
                            xmpptcpConnection.disconnect();
                            xmpptcpConnection = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //xmpp未初始化，停止重连
                        if (chatManager == null) {
                            timers.cancel();
                            return;
                        }

                        reconnectNum++;
                        offlineNum++;
                        LogUtils.i("离线时间：" + offlineNum);
                        isReconnect = true;

                        connectOpenfire();

                        // Attempts are made every 1000 ms, so 300 attempts is about 5 minutes. At
                        // that point retrying stops and the warning dialog is shown.
                        if (offlineNum == 300) {
                            offlineNum = 0;
                            timers.cancel();

                            //断开弹窗
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog is shown only when MainActivity is in the
                                    // foreground. If it is not, the retries stop with no prompt.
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
                // A friend is marked available when it is missing from either the student list or
                // the listener list. The test uses ||, so a name found in only one of the lists
                // still gets updated.
                for (String friends : teacherOnlineFriends) {
                    if (!onlineStudent.contains(friends) || !onlineListener.contains(friends)) {
                        updateOnline("available", friends);
                    }
                }
            }

            //有其他设备登录
            if (msg.what == 1007 && !isOpenFile) {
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

            return false;
        }


    });

    /**
     * This handler receives the formatted class time once per second from startTimer, on the main
     * thread.
     */
    private Handler startTimehandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (timerView != null) {
                timerView.setText((String) msg.obj);
            }

            LogUtils.files("上课计时：" + msg.obj.toString() + " ，durationTime = " + durationTime);
            // The duration is reported once every 300 ticks, which is about 5 minutes. The counter
            // is then reset so the next report comes 300 ticks later.
            if (durationTime >= 300) {
                durationTime = 0;
                LogUtils.files("5分钟计时时间到，主控上报时长");
                //5分钟一次上报
                updateClassroomDuration();
            }
            return false;
        }
    });

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // Screen capture is requested only once the record service is bound, because
            // openCaptureIntent needs screenRecordService.
            ScreenRecordService.ScreenRecordBinder recordBinder = (ScreenRecordService.ScreenRecordBinder) binder;
            screenRecordService = recordBinder.getScreenRecordService();
            openCaptureIntent();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            showToast("录屏服务断开!");
        }
    };


}
