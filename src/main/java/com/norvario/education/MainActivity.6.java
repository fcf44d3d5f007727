package com.norvario.education;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.rtmp.ITXLivePushListener;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.floatballutil.FloatAward;
import com.norvario.education.floatballutil.FloatTimer;
import com.norvario.education.floatballutil.TimeNorrow;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.utils.TimeUtils;

public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener{
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    LinearLayout mFloatLayout;
    LinearLayout mFloatBallLayout;

    private FloatTimer floatTimer;

    private ImageView float_vote_ball;
    private RelativeLayout mFloatAwardBallLayout;
    private WindowManager mWindowManagerAward;
    private ImageView float_ball_vote_close;   //悬浮球关闭布局
    private WindowManager.LayoutParams wmParamsNorrowAward;

    private LinearLayout float_award;
    RelativeLayout mAwardLayout;
    private boolean isOpenAward = false;
    private boolean isOpenNarrowAward = false;            //缩小选项

    private RelativeLayout mFloatTimeBallLayout;
    private WindowManager mWindowManagerTime;
    private boolean isOpennarrowTime = false;         //缩小布局
    private boolean isOpenTimer = false;

    private RelativeLayout rlFloatTime;
    private Chronometer chronometer;

    RelativeLayout mTimerLayout;


    private LinearLayout ll_time;
    private ImageView float_ball_time_close;

    private TimeNorrow timeNorrow;

     private String className = "";

    private TextView tv_award;

    private TextView tv_timer;

    private StudentFragment studentFragment;

    private LinearLayout llFloatTimer;
    private WindowManager.LayoutParams wmParamsTime;
    private WindowManager.LayoutParams wmParamsAward;

    private void createFloatTimeView(String oneClassTime, final int[] miss, boolean isStart, int totalMiss) {
        mWindowManagerTime = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = mWindowManagerTime.getDefaultDisplay().getWidth();
        int screenHeight = mWindowManagerTime.getDefaultDisplay().getHeight();
        wmParamsTime = new WindowManager.LayoutParams();
        wmParamsTime.format = PixelFormat.TRANSLUCENT;
        wmParamsTime.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;    //不可聚焦
        wmParamsTime.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  //布局外事件向下传递
        wmParamsTime.gravity = Gravity.LEFT | Gravity.TOP;
        // From API 26 on, TYPE_APPLICATION_OVERLAY is the only overlay type an app may add; the
        // older branches pick a legacy type per release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParamsTime.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            // API 25 (N_MR1) falls back to TYPE_PHONE while 24 uses TYPE_TOAST; the order of these
            // checks matters, since N_MR1 would also pass the >= N test below.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTime.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        // x starts at the full screen width with LEFT|TOP gravity, so the window opens at the
        // right edge; y sits 850 pixels above the bottom, e.g. 1080 - 850 = 230 on a 1080-high
        // screen.
        wmParamsTime.x = screenWidth;
        wmParamsTime.y = screenHeight - 850;
        wmParamsTime.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsTime.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The same "S01" check picks the mode in three places here and in rlFloatTimeTouch; "S01"
        // shows a count-up Chronometer, any other value shows the ll_time countdown driven by
        // TimeNorrow.
        mFloatTimeBallLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_ball_time, null);
        rlFloatTime = (RelativeLayout) mFloatTimeBallLayout.findViewById(R.id.rl_float_time);
        chronometer = (Chronometer) mFloatTimeBallLayout.findViewById(R.id.chronometer);
        ll_time = (LinearLayout) mFloatTimeBallLayout.findViewById(R.id.ll_time);
        TextView hours = (TextView) mFloatTimeBallLayout.findViewById(R.id.hours);
        TextView chronometer_down = (TextView) mFloatTimeBallLayout.findViewById(R.id.chronometer_down);
        float_ball_time_close = (ImageView) mFloatTimeBallLayout.findViewById(R.id.float_ball_time_close);
        if (oneClassTime.equals("S01")) {
            chronometer.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        } else {
            ll_time.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        timeNorrow = new TimeNorrow();
        if (oneClassTime.equals("S01")) {
            chronometer.setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.GONE);
            if (isStart) {
                chronometer.start();
                // The listener is attached after start(), so the count only advances on ticks from
                // here on; with isStart false the saved miss[0] is shown once and never advances.
                chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                    @Override
                    public void onChronometerTick(Chronometer chronometer) {
                        // miss is a one-element array so this tick listener can keep raising the
                        // shared elapsed-seconds count across ticks; the caller's array sees every
                        // increment.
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
        // The countdown text goes into hours and chronometer_down; totalMiss is its starting
        // length and isStart decides whether TimeNorrow runs it now.
        timeNorrow.getTimeNorrow(hours ,chronometer_down,totalMiss,isStart);
        }
        // Tapping the small count-up ball stops the Chronometer, drops the ball window and shows
        // the full timer layout again.
        chronometer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chronometer.stop();
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                isOpennarrowTime = false;
            }
        });
        ll_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                isOpennarrowTime = false;
                // Unlike the count-up tap, this one also tears down the TimeNorrow countdown when
                // the ball is expanded back.
                timeNorrow.destory();
            }
        });
        float_ball_time_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ball window is only removed while isOpennarrowTime is set, so it is not
                // removed a second time after it is gone.
                if (isOpennarrowTime) {
                    if (mFloatTimeBallLayout != null && mWindowManagerTime != null) {
                        mWindowManagerTime.removeView(mFloatTimeBallLayout);
                    }
                    isOpennarrowTime = false;
                }
                // Closing from the ball ends the whole timer: the floating timer, its layout
                // window and its child views, then the menu text goes back to "计时".
                floatTimer.onDestroy();
                mWindowManager.removeView(mTimerLayout);
                mTimerLayout.setVisibility(View.VISIBLE);
                llFloatTimer.removeAllViews();
                isOpenTimer = false;
                tv_timer.setText("计时");
            }
        });
        // The drag handler is attached to whichever view the mode made visible, so it must match
        // the same oneClassTime test.
        rlFloatTimeTouch(oneClassTime);

        // The window is added last, after all views and listeners are set up, so it shows fully
        // wired.
        mWindowManagerTime.addView(mFloatTimeBallLayout, wmParamsTime);
    }

    /**
     * Makes the small timer draggable and snaps it to the nearer side edge on release; the two
     * branches differ only in which view gets the listener.
     */
    private  void rlFloatTimeTouch(String oneClassTime){
        if ("S01".equals(oneClassTime)) {
            chronometer.setOnTouchListener(new View.OnTouchListener() {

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
                        // Moves use the change since the previous event, not since the press, so
                        // the window follows the finger step by step; the cast drops the
                        // fractional part of each step.
                        floatTimetranslateX = (int) (floatTimenowX - floatTimelastX);
                        floatTimetranslateY = (int) (floatTimenowY - floatTimelastY);
                        wmParamsTime.x += floatTimetranslateX;
                        wmParamsTime.y += floatTimetranslateY;
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                        floatTimelastX = floatTimenowX;
                        floatTimelastY = floatTimenowY;
                    } else if (action == MotionEvent.ACTION_UP) {
                        // A move of less than 5 pixels on both axes counts as a tap, so the
                        // listener returns false and the click listener still runs.
                        boolean isClickX = Math.abs(wmParamsTime.x - floatTimestartX) < 5 ? true : false;
                        boolean isClickY = Math.abs(wmParamsTime.y - floatTimestartY) < 5 ? true : false;
                        // 当两次不相等的时候，就说明在移动
                        if (!isClickX || !isClickY){
                            isMoving = true; //拖动标识

                            // Snaps by where the finger was lifted: left half goes to x = 0, right
                            // half to width minus wmParamsTime.width; width is WRAP_CONTENT here,
                            // not a pixel size.
                            if (floatTimenowX <= floatTimescreenWidth / 2) {
                                wmParamsTime.x = 0;
                            } else if (floatTimenowX >= floatTimescreenWidth / 2) {
                                wmParamsTime.x = floatTimescreenWidth - wmParamsTime.width;
                            }
                        }
                        mWindowManagerTime.updateViewLayout(mFloatTimeBallLayout, wmParamsTime);
                    }
                    // Returning true after a drag consumes the up event so it is not also handled
                    // as a click that would expand the timer.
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

    /**
     * Toggles the award panel: when closed it builds and adds the panel window, when open it
     * removes it along with any small award ball, and both paths swap the menu layout for the ball
     * layout.
     */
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
            wmParamsAward.format = 1;
            wmParamsAward.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsAward.gravity = Gravity.CENTER;
            wmParamsAward.x = 0;
            wmParamsAward.y = 0;

            FloatAward award = new FloatAward();
            final View view = award.getAwardView(MainActivity.this, MainActivity.this);
            award.setStudentData(studentFragment.getStudentsList(),className);
            // Returns before any window is added or any flag is set if FloatAward gives no view.
            if (view == null) return;
            // The flag is cleared just before the test, so this block never runs on the opening
            // path.
            isOpenNarrowAward = false;
            if (isOpenNarrowAward) {
                mAwardLayout.setVisibility(View.VISIBLE);
                if (mFloatAwardBallLayout != null && mWindowManagerAward != null) {
                    mWindowManagerAward.removeView(mFloatAwardBallLayout);
                }
            }
            float_award.addView(view);
            // isOpenAward is set only after the panel window is added, so a failed add leaves the
            // toggle in the closed state.
            mWindowManager.addView(mAwardLayout, wmParamsAward);
            isOpenAward = true;
            // The menu layout is swapped for the ball layout only when all three are present;
            // updateViewLayout below then assumes the ball layout is already attached.
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_award.setText("关闭奖励");
        } else {
            // Any small award ball must be removed before the panel itself, or it would stay on
            // screen with no panel behind it.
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

    /**
     * Builds the small award ball that stands in for the hidden panel, anchored at the
     * bottom-right corner, 350 pixels up from the bottom.
     */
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
        float_vote_ball = (ImageView) mFloatAwardBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatAwardBallLayout.findViewById(R.id.float_ball_vote_close);
        // Measures the ball at its natural size up front, with no parent limit, before it is
        // added.
        mFloatAwardBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ball brings the full award panel back and clears the small state.
                mWindowManagerAward.removeView(mFloatAwardBallLayout);
                mAwardLayout.setVisibility(View.VISIBLE);
                isOpenNarrowAward = false;
            }
        });
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button always removes the panel window, but only removes the ball
                // window while it is in the small state.
                if (isOpenNarrowAward) {
                    mAwardLayout.setVisibility(View.VISIBLE);
                    if (mFloatAwardBallLayout != null && wmParamsNorrowAward != null) {
                        mWindowManagerAward.removeView(mFloatAwardBallLayout);
                    }
                    isOpenNarrowAward = false;
                }
                mWindowManager.removeView(mAwardLayout);
                mAwardLayout.setVisibility(View.VISIBLE);
                isOpenAward = false;
                tv_award.setText("奖励");
            }
        });
        mWindowManagerAward.addView(mFloatAwardBallLayout, wmParamsNorrowAward);
    }

}
