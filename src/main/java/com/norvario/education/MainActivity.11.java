package com.norvario.education;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.tencent.rtmp.ITXLivePushListener;
import com.cynorel.whiteboardlib.Utils.DensityUtil;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.FloatMenuCfg;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatball.FloatPermissionManager;
import com.norvario.education.floatball.MenuItem;
import com.norvario.education.floatballutil.FloatTimer;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.ApiUpdateClassroomDuration;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.BackGroudSeletor;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FloatBallCfg;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MainViewPager;
import com.norvario.education.view.MenuPopWindow;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {

    @BindView(R.id.timer_view)
    TextView timerView;

    @BindView(R.id.tv_have_class)
    TextView tvHaveClass;
    //悬浮视图测试
    private boolean isShowPPT = false;

    private TextView tv_award, tv_timer, tv_vote, tv_screen_recording;
    WindowManager mWindowManager;
    private LinearLayout mPPTLayout, float_award, llFloatTimer, float_vote, float_naming;


    private ArrayList<ListenerListBean> listenerList;
    private FloatBallManager mFloatballManager;
    private WindowManager mPPTWindowManager;

    private WebView officeWebView;

    private FloatPermissionManager mFloatPermissionManager;
    private String path;

    RelativeLayout mAwardLayout;

    private RelativeLayout mVoteLayout, nAmingLayout;

    RelativeLayout mTimerLayout;
    private FloatTimer floatTimer;

    private MainViewPager main_viewpager;
    private MenuPopWindow menuPopWindow;
    private int size;

    private XMPPTCPConnection xmpptcpConnection = null;
    private Roster roster = null;

    private String className = "";
    private String subjectType = "";


    //课堂时长开始时间
    private String startClassRoomDuration;
    //课堂时长结束时间
    private String endClassRoomDuration;


    public ArrayList<String> teacherOnlineFriends = new ArrayList<>();
    private Timer startTimer;


    /**
     * isOpenAward用于判断奖励视图是否被打开
     */
    private boolean isOpenAward = false,//判断奖励视图是否打开
            isOpennarrowVote = false, isOpenNarrowAward = false,
            isOpenNarrowNming = false, isOpennarrowTime = false;


    private boolean isOpenTimer = false;
    private boolean isOpenNaming = false;
    private boolean isOpenVote = false;

    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private int reconnectNum = 0;

    /**
     * 获取并重置课堂状态
     * 组长批改、推屏、试卷、白板
     */
    private void getClassState() {
        // Each of the four state keys is read on its own. Only an active state is overwritten with
        // {"action":"nothing"}, so a state already at rest is left unchanged.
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
                    // Besides clearing the stored screen state, an active screen share is also
                    // stopped on the device through studentOpenPlayer.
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
                    // Both the teacher and the leader whiteboard push actions count as active for
                    // the "board" key.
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

        // Runs right after the four requests are issued, not after their callbacks, so the unlock
        // does not wait for the state reset to finish.
        LocalControlUtils.unlockScreen();


    }

    private void getStudentStatus() {
        // Runs on a Timer thread every 5 seconds, starting at once, and is never cancelled here.
        // It updates teacherOnlineFriends, a plain ArrayList, from that background thread, then
        // posts what=1005 to the handler so the UI side can react.
        TimerTask use = new TimerTask() {
            @Override
            public void run() {
                // Until a connection is assigned, each tick does nothing. The timer keeps firing
                // anyway.
                if (xmpptcpConnection == null) {
                    return;
                }
                try {
                    // reload() throws when not logged in or not connected. In that case the tick
                    // ends early and the online list keeps its previous contents.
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
                for (RosterEntry e : roster.getEntries()) {
                    presence = roster.getPresence(e.getUser());
                    if (presence.isAvailable()) {
                        // The contains check keeps the list free of duplicate names. A name that
                        // goes offline is removed, and removing a missing name has no effect.
                        if (!teacherOnlineFriends.contains(e.getName())) {
                            teacherOnlineFriends.add(e.getName());
                        }
                    } else {
                        teacherOnlineFriends.remove(e.getName());
                    }
                }
                Message msg = new Message();
                msg.what = 1005;
                handler.sendMessage(msg);
            }
        };

        Timer use1 = new Timer();
        use1.schedule(use, 0, 5 * 1000);
    }

    /**
     * 获取在线好友列表
     */
    public List<String> getOnlineStudentInServer() {
        // Returns null rather than an empty list when there is no connection or the roster cannot
        // be reloaded. Callers must tell null ("unknown") apart from an empty list ("nobody
        // online").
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
        // Collects the display names of the entries whose presence is available. The list can hold
        // duplicates if two entries share a name.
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

        // 1003 either ends the class, when a classroom is active with a nonzero id, or leaves the
        // app.
        if (msg.what == 1003) {
            if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                classRoomMethods(true);
            } else {
                exitApp();
            }
        }

        if (msg.what == 3004) {
            isOpenNarrowNming = true;
            createFloatNmingView();
            nAmingLayout.setVisibility(View.GONE);
            isOpenNaming = true;
            tv_screen_recording.setText("关闭点名");

        }
        if (msg.what == 3002) {
            isOpenNarrowAward = true;
            createFloatAwardView();
            mAwardLayout.setVisibility(View.GONE);
            isOpenAward = true;
            tv_award.setText("关闭奖励");
        }
        if (msg.what == 2309) {//投票结果
            // removeView expects the overlay to be attached. These close handlers assume the
            // matching float view was opened earlier.
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("投票");
        }
        // Same teardown as 2309, followed by leaving the app.
        if (msg.what == 5004) {//停止投票
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("投票");

            exitApp();
        }
        if (msg.what == 2310) {
            isOpennarrowVote = true;
            createFloatVoteView();
            mVoteLayout.setVisibility(View.GONE);
            isOpenVote = true;
            tv_vote.setText("关闭投票");
        }
        if (msg.what == 1008) {
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("奖励");
        }
        if (msg.what == 1009) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("点名");
        }
        // Same teardown as 1009, followed by leaving the app.
        if (msg.what == 5003) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("点名");
            exitApp();
        }
        if (msg.what == 1004) {
            // The timer is destroyed before its window is removed, so it stops before the view
            // goes away.
            floatTimer.onDestroy();
            mWindowManager.removeView(mTimerLayout);
            llFloatTimer.removeAllViews();
            isOpenTimer = false;
            tv_timer.setText("计时");
        }
        if (msg.what == 2302) {//同屏
            moveAPPToFront();
            // Page 2 of the pager holds the whiteboard. The icon update and the fragment call rely
            // on that index.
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


        if (msg.what == 1005) {//组长推屏
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.setLeaderType("stopCommit");
            teaWhiteBoardFragment.setCurBackground(msg.object.toString());
        }
        if (msg.what == 3001) {//提交截屏白板获取当前组长数据
            moveAPPToFront();
            main_viewpager.setCurrentItem(2);
            changeImageResource(2);
            teaWhiteBoardFragment.setCurLeaderBackground(msg.object.toString());
        }
        if (msg.what == 3006) {//老师截屏提交白板
            // The document overlay is closed first so that the whiteboard is not covered by it.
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

        if (msg.what == 3009) {
            menuPopWindow.setState(false);
        }
        if (msg.what == 3008) {
            menuPopWindow.setState(true);
        }

        if (msg.what == 5002) {//打开课件文档
            // Without overlay permission, only a hint is shown, and path keeps its old value.
            if (!mFloatPermissionManager.checkPermission(getApplicationContext())) {
                ToastUtils.showShortToast("请进入平板管家--悬浮窗权限--选择全朗高分云---勾选悬浮窗权限");
            } else {
                // path must be set before createPPT("S01") reads it.
                path = msg.object.toString();
                createPPT("S01");
            }

        }

        if (msg.what == 5009) {//缩小计时
            isOpennarrowTime = true;
            createFloatTimeView(msg.type, msg.miss, msg.start, msg.mlCount);
            mTimerLayout.setVisibility(View.GONE);
            isOpenTimer = true;
            tv_timer.setText("关闭计时");
        }

        if (msg.what == 6004) {//白板结束推屏
            WBClosePush();
        }

    }


    /**
     * 下课
     */
    private void uploadFile() {
        // Outside a classroom this exits at once. Inside one, exit waits for the log upload to
        // succeed, and a failed upload leaves the app open.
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
            exit();
        }
    }


    /**
     * 正常下课
     */
    private void classRoomOvers() {
        // The duration runs from startClassRoomDuration to now. startClassRoomDuration is reset on
        // each successful 300 update, so only the time since the last update is reported.
        endClassRoomDuration = TimeUtils.getNowString();
        TeacherLocalControlUtils.finishClassroomLocal(TimeUtils.getDifference(startClassRoomDuration, endClassRoomDuration), reconnectNum, new HttpCallBack.FinishClassCallBack() {
            @Override
            public void onSuccessCallBack(String result) {
                // Local state is only reset on success. On error or timeout the classroom id,
                // timer and reconnect count are kept, so ending the class can be tried again.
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
        // Reports 300 units of class time, then moves the start mark forward so the next
        // difference does not count them again.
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
        Drawable floatBallDrawable = BackGroudSeletor.getdrawble("float_ball", MainActivity.this);
        FloatBallCfg ballCfg = new FloatBallCfg(size, floatBallDrawable, FloatBallCfg.Gravity.RIGHT_CENTER, false);

        // Lets the ball tuck half of itself off the edge after use.
        ballCfg.setHideHalfLater(true);
        //菜单项
        int menuMaxHeight = DensityUtil.dip2px(MainActivity.this, 360);
        int menuMaxWidth = DensityUtil.dip2px(MainActivity.this, 50);
        FloatMenuCfg menuCfg = new FloatMenuCfg(menuMaxHeight, menuMaxWidth);
        mFloatballManager = new FloatBallManager(getApplicationContext(), ballCfg, menuCfg, true);
        // The manager must exist before menu items and permission handling are attached to it.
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
        mPPTLayoutParams.format = PixelFormat.RGBA_8888;
        // 设置flag
        mPPTLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mPPTLayoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // The window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android O on,
        // TYPE_TOAST on N-level releases except SDK 25, and TYPE_PHONE for SDK 25 and everything
        // older. Keep this order of checks, because the O branch must win before the N range test
        // is reached.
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

        // The document overlay is inflated once with no parent. createPPT reuses this same view
        // each time it opens.
        mPPTLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_ppt_view, null);
        officeWebView = (WebView) mPPTLayout.findViewById(R.id.office);


        Drawable drawable = BackGroudSeletor.getdrawble("iv_suspension_ball", this);

        // This item is built but never passed to the manager. Taps reach createPPT through the
        // ball click listener below instead.
        MenuItem mMenuItem = new MenuItem(drawable) {
            @Override
            public void action() {
                createPPT("");
                mFloatballManager.closeMenu();
            }
        };

        mFloatballManager.setOnFloatBallClickListener(new FloatBallManager.OnFloatBallClickListener() {
            @Override
            public void onFloatBallClick() {
                createPPT("");
                mFloatballManager.closeMenu();
            }
        });
        // The menu is built and the ball hidden at setup. It appears only once createPPT shows it.
        mFloatballManager.buildMenu();
        mFloatballManager.hide();
    }


    private void createPPT(String mType) {
        if (!isShowPPT) {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_cw", getApplicationContext());

            mFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);

            //设置LayoutParams相关参数
            WindowManager.LayoutParams mPPTLayoutParams = new WindowManager.LayoutParams();
            // The same API-level choice of window type as in addFloatMenuItem. Both blocks must
            // stay in step, since they pick the type for views added through the same
            // WindowManager.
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

            // The layout built once in addFloatMenuItem is attached here and detached in the else
            // branch. isShowPPT guards the pair, so the same view is never added twice or removed
            // while detached.
            mPPTWindowManager.addView(mPPTLayout, mPPTLayoutParams);
            // Only "S01" loads a document. An empty type, as passed from the float ball, toggles
            // the overlay without changing the page.
            if (mType.equals("S01")) {
                String url = "";
                // If path contains neither marker, url stays empty and that empty string is still
                // passed to loadUrl.
                if (StringUtil.isNotEmpty(path)) {
                    // The "pubquanlang" check must come before "quanlang". Any path containing the
                    // first also contains the second, so swapping the tests would send it down the
                    // wrong branch.
                    if (path.contains("pubquanlang")) {
                        url = "http://ow365.cn/?i=17383&n=5&furl=" + path;
                    } else if (path.contains("quanlang")) {
                        url = "http://ow365.cn/?i=17387&n=5&furl=" + path;
                    }
                    LogUtils.files("课件文档地址=" + url);
                    officeWebView.loadUrl(url);
                    officeWebView.getSettings().setUserAgentString("android");// 设置用户代理
                    officeWebView.getSettings().setJavaScriptEnabled(true);// 设置js可用
                    officeWebView.getSettings().setSupportZoom(false); // 设置否支持缩放
                    officeWebView.getSettings().setBuiltInZoomControls(true); // 设置启用内置缩放装置
                    officeWebView.getSettings().setUseWideViewPort(true);// 设置可以被显示的屏幕控制
                    LogUtils.file("文档url:" + url);
                }
            }
            // The ball is hidden and then shown again after the overlay is added, which re-adds it
            // above the newly attached full-screen window.
            hideShowFloatingBall();
            isShowPPT = true;
            mFloatballManager.hide();
            mFloatballManager.show();
        } else {
            // Closing the overlay also switches the ball icon back, so the icon tracks isShowPPT
            // in both branches.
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
        mFloatPermissionManager = new FloatPermissionManager();
        mFloatballManager.setPermission(new FloatBallManager.IFloatBallPermission() {
            @Override
            public void requestFloatBallPermission(Activity activity) {
                mFloatPermissionManager.applyPermission(activity);

            }

            @Override
            public boolean hasFloatBallPermission(Context context) {
                return mFloatPermissionManager.checkPermission(context);
            }

            @Override
            public boolean onRequestFloatBallPermission() {
                // Always reports the request as handled, whatever the user then decides in the
                // permission screen.
                requestFloatBallPermission(MainActivity.this);
                return true;
            }
        });
    }

}
