package com.norvario.education;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import ch.ielse.view.SwitchView;
import com.tencent.rtmp.ITXLivePushListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.httprequest.httpresponse.FinishClassroomLocalResponse;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.view.DrawingView;
import com.norvario.education.view.dialog.ClassRoomInfoDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Teacher-side main screen: a bottom menu of five tabs plus a system overlay (floating ball, tool
 * panel, responder, vote, award, naming, doodle and timer windows) that stays above other apps
 * during class.
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {
    @BindView(R.id.iv_student)
    ImageView ivStudent;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.iv_white_board)
    ImageView ivWhiteBoard;
    @BindView(R.id.iv_gift)
    ImageView ivGift;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_student)
    LinearLayout llStudent;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.ll_white_board)
    LinearLayout llWhiteBoard;
    @BindView(R.id.ll_gift)
    LinearLayout llGift;
    @BindView(R.id.ll_more)
    LinearLayout llMore;


    //定义浮动窗口布局
    LinearLayout mFloatLayout;
    //定义浮动窗口布局
    LinearLayout mFloatBallLayout;
    RelativeLayout mResponderLayout;
    private RelativeLayout mVoteLayout;
    RelativeLayout mAwardLayout;
    RelativeLayout mTimerLayout;
    private RelativeLayout nAmingLayout;
    private RelativeLayout mTuyaLayout;
    private ImageView float_ball;

    private LinearLayout float_naming;

    WindowManager.LayoutParams wmParams;
    //创建浮动窗口设置布局参数的对象
    WindowManager mWindowManager;
    //定义点赞布局投票布局
    private LinearLayout float_vote, float_award;
    private LinearLayout llFloatTimer;////定时器布局
    private RecyclerView responderRecyclerView;////响应器列表
    private ImageView tv_responder_closs, btn_responder_narrow;////响应器关闭，收起响应器图标
    private LinearLayout ll_responder_retry;////不在响应器波动范围提示图标
    private Button tv_responder_again, tv_responder_leader;////再次尝试提示按钮、更改队长按钮
    private SwitchView responder_function;
    private int size;
    private Timer startTimer;
    private boolean clickClose = false;
    private boolean clickBoll = true;
    private boolean open = false;
    private TextView tv_screen_shot, tv_projection_screen, tv_key_lock, tv_vote, tv_screen_recording;
    private ArrayList<ListenerListBean> listenerList;
    private TextView tv_responder, tv_award, tv_timer, tv_scrawl_icon2;
    private ImageButton quxiao, brush, undo;
    private LinearLayout paint_bar;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private String className = "";
    private DrawingView mDrawingView;
    private String subjectType = "";
    private String endClassRoomDuration;
    private WindowManager.LayoutParams wmParams4;
    private int durationTime = 0;//计时器
    private int reconnectNum = 0;//掉线次数
    private int reconnerTimer = 0;//断线计时器

    /**
     * Resets all five tabs to their normal look, then marks the one at index 0–4. Any other index
     * leaves every tab unselected.
     */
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
        // The window manager is taken from the application context, so the overlays are not tied
        // to this activity's window token.
        Context appContext = getApplication();//必须为application的context.
        mWindowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManager.getDefaultDisplay().getWidth();//获取屏幕宽度
        int screenHeight = mWindowManager.getDefaultDisplay().getHeight();

        ////////////////悬浮球参数设置///////////////////
        wmParams = new WindowManager.LayoutParams();
        wmParams.format = PixelFormat.TRANSLUCENT;

        // Not focusable plus not touch-modal: the overlay never takes key input, and touches
        // outside it reach the windows behind.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不响应内部touch事件，让背后的响应正常。
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//窗口区域外的touch事件交给后面的窗口处理。

        wmParams.gravity = Gravity.TOP | Gravity.LEFT;

        //设置浮窗的类型，这里必须设置为系统提示型，否者没有悬浮窗效果
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0适配
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // On API 24 (N), but not on 25 (N_MR1), the ball is added as a toast window; API 25
            // and below API 24 use a phone window. Changing this split changes which window type
            // each release gets.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }

        //设置浮窗的初始位置
        wmParams.x = screenWidth;
        wmParams.y = screenHeight;

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //居中显示的浮窗参数
        wmParams4 = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//android8.0适配
            wmParams4.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // This is the same split as for the ball, written the other way round: phone below 24
            // and on 25, toast on 24, application overlay from 26. Keep the two blocks in step.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                wmParams4.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                wmParams4.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        wmParams4.format = PixelFormat.TRANSLUCENT;
        wmParams4.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;//不响应内部touch事件，让背后的响应正常。
        wmParams4.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;//窗口区域外的touch事件交给后面的窗口处理。
        // The panel is centred, so x and y of 0 mean no offset from the middle of the screen.
        wmParams4.gravity = Gravity.CENTER;
        wmParams4.x = 0;
        wmParams4.y = 0;
        //设置悬浮窗口长宽数据
        wmParams4.width = WindowManager.LayoutParams.WRAP_CONTENT;//wrap_content
        wmParams4.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(appContext);
        //获取浮动窗口视图所在布局
        mFloatLayout = (LinearLayout) inflater.inflate(R.layout.float_ball_view, null);
        mFloatBallLayout = (LinearLayout) inflater.inflate(R.layout.float_ball, null);
        float_ball = mFloatBallLayout.findViewById(R.id.float_ball);
        //响应器
        mResponderLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_responder_view, null);
        final RelativeLayout float_responder = mResponderLayout.findViewById(R.id.float_responder);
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
        mDrawingView = (DrawingView) mTuyaLayout.findViewById(R.id.img_screenshot);
        brush = mTuyaLayout.findViewById(R.id.brush);
        paint_bar = mTuyaLayout.findViewById(R.id.paint_bar);
        undo = mTuyaLayout.findViewById(R.id.undo);
        ImageButton screenshot = mTuyaLayout.findViewById(R.id.screenshot);
        quxiao = mTuyaLayout.findViewById(R.id.quxiao);
        //定时器
        mTimerLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_timer_view, null);
        llFloatTimer = mTimerLayout.findViewById(R.id.ll_float_timer);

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

        initFloatView();

        //点击显示浮窗
        float_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ball and the panel are never both attached. open stays true after the first
                // opening and is never reset here, so after that, taps on the ball do nothing.
                if (!open) {
                    if (clickBoll) {
                        MobclickAgent.onEvent(getApplicationContext(), "float_open");
                        if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                            // The ball must be removed before the panel is added. removeView
                            // throws if the view is not attached, so this relies on the ball being
                            // on screen.
                            mWindowManager.removeView(mFloatBallLayout);//移除悬浮球
                            mWindowManager.addView(mFloatLayout, wmParams4);
                            clickBoll = false;
                        }
                        // This runs even when the guard above fails. Then the panel may not be
                        // attached, and updateViewLayout would throw.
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
                // clickClose is only true while the panel is showing, so a second tap on close
                // cannot remove the panel twice.
                if (clickClose) {
                    MobclickAgent.onEvent(getApplicationContext(), "float_close");
                    if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                        mWindowManager.removeView(mFloatLayout);//移除悬浮窗口
                        mWindowManager.addView(mFloatBallLayout, wmParams);//添加悬浮球
                        clickClose = false;
                    }
                    // This is outside the null guard, like the open path, and assumes the ball has
                    // just been added.
                    mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
                    clickBoll = true;
                }
            }
        });

        //投屏点名
        ll_screen_shot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Most tools need an active classroom with a non-zero room id; otherwise the
                // floating window is dismissed instead. Every action resets clickClose and
                // clickBoll to the "ball showing" state, so the next tap on the ball can open the
                // panel again.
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
                // The timer and the whiteboard use the opposite test. They are blocked only when
                // in class with a room id of 0, so they also work outside class.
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
                    // Doodling is refused while a whiteboard or vote task is running, because both
                    // would use the screen at once.
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                        showToast("请先结束已存在的白板任务！");
                    } else if (teaWhiteBoardFragment.isStartVote()) {
                        showToast("请先结束已存在的投票任务！");
                    } else {
                        MobclickAgent.onEvent(getApplicationContext(), "float_scrawl");
                        // The panel is removed first, so it does not show up in the screenshot
                        // taken 2 s later. The ball comes back at 3 s, after the capture. If these
                        // delays are reordered, the overlay appears in the image.
                        mWindowManager.removeView(mFloatLayout);//移除悬浮窗口
                        // 悬浮窗移除后延时截屏，再延时恢复悬浮球
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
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

        // The touch handling is set up before the ball is added, so the first touch is already
        // handled.
        regTouch();
        //将悬浮窗控件添加到WindowManager
        mWindowManager.addView(mFloatBallLayout, wmParams);

    }
    // 以上是悬浮球相关代码


    private void setClassRoomInfoDialog(FinishClassroomLocalResponse classRoomDuration, boolean fullJinyong) {
        ClassRoomInfoDialog dialog = new ClassRoomInfoDialog(MainActivity.this);
        dialog.setTitle("上课信息").setPositive("确认").setTime(classRoomDuration.getClassRoomBeginDate())
                .setCounterValue(classRoomDuration.getIntCounterDetail().getCounterValue())
                .setOverTime(endClassRoomDuration)
                .setOfflineTime(reconnectNum)
                .setOnClickBottomListener(new ClassRoomInfoDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // Only when the class is being finished in full: stop the push stream,
                        // tell the server which listeners are offline, and upload the log. The
                        // activity exits only after the upload succeeds; if it fails, the screen
                        // stays open.
                        if (fullJinyong) {
                            finishPush();
                            // Listeners' account numbers are sent as the list's toString form, for
                            // example "[a1, a2]". An empty or null list skips the offline notice
                            // entirely.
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
                        // The reconnect count is reset whichever button path runs, so the next
                        // class starts counting from 0.
                        reconnectNum = 0;
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Counts elapsed time once per second on a background Timer thread. The text is passed to the
     * UI through a handler, because views must not be touched from the timer thread.
     */
    private void startTimes() {
        // Both counters are reset before scheduling. The task with delay 0 runs right away and
        // makes them 1.
        durationTime = 0;
        reconnerTimer = 0;
        final long baseTimer = TimeUtils.getNowMills();//获取开始的时间
        startTimer = new Timer();
        startTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // The shown time comes from the wall-clock difference, not from counting ticks, so
                // late timer runs do not make the clock drift. Example: 3725 s gives 01:02:05.
                // Hours are not limited to two digits, so 100 h or more shows three digits.
                int duration = (int) ((TimeUtils.getNowMills() - baseTimer) / 1000);
                durationTime++;
                reconnerTimer++;
                LogUtils.i("duration:" + duration);
                String timedate = new DecimalFormat("00").format((duration / 3600)) + ":"
                        + new DecimalFormat("00").format(((duration % 3600) / 60)) + ":"
                        + new DecimalFormat("00").format((duration % 60));
                // A new Message is created on each tick and only obj is set, so the handler must
                // read the time text from obj.
                Message message = new Message();
                message.obj = timedate;
                startTimehandler.sendMessage(message);
            }
        }, 0, 1000);
    }

    /**
     * Brings this activity back to the front from a non-activity context. NEW_TASK is needed when
     * starting from outside an existing activity task.
     */
    private void setContentIntent() {
        Intent backIntent = new Intent(getApplicationContext(), MainActivity.class);
        //FLAG_ACTIVITY_NEW_TASK 设置这个标志位，将会把一个新的任务放到一个Activity中
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        backIntent.setAction(Intent.ACTION_VIEW);
        this.startActivity(backIntent);
    }
}
