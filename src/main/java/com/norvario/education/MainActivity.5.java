package com.norvario.education;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatballutil.FloatTimer;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiProjectionScreen;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.student.FloatVote;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.utils.BackGroudSeletor;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {
    private ScreenRecordService screenRecordService;
    private MediaProjection mediaProjection;
    private WindowManager mWindowManagerTime;
    private WindowManager.LayoutParams wmParamsTimer;
    private FloatTimer floatTimer;
    private android.widget.LinearLayout llFloatTimer;
    private WindowManager mWindowManagerVote;
    private WindowManager.LayoutParams wmParamsVote;
    private FloatVote floatVote;
    private String userName = "";
    private FloatBallManager mFloatballManager;
    private ImageView float_ball_vote_close;
    private LinearLayout float_vote;
    private ImageView float_vote_ball;
    LinearLayout mFloatBallLayout;
    LinearLayout mFloatLayout;
    private RelativeLayout mFloatTimeBallLayout;
    private RelativeLayout mFloatVoteBallLayout;
    private TXLivePusher mLivePusher;
    private LinearLayout mPPTLayout;
    private WindowManager mPPTWindowManager;
    RelativeLayout mTimerLayout;
    private RelativeLayout mVoteLayout;
    WindowManager mWindowManager;
    @BindView(R.id.timer_view)
    TextView timerView;
    WindowManager.LayoutParams wmParams;
    private WindowManager.LayoutParams wmParams4;
    private WindowManager.LayoutParams wmParamsNorrowVote;

    /**
     * 关闭
     */
    private boolean clickClose = false;
    /**
     * 点击悬浮球
     */
    private boolean clickBoll = true;
    private boolean open = false;

    /**
     * 收起悬浮菜单，恢复为悬浮球
     */
    private void getDismissFloat() {
        // Returns the menu to the collapsed ball: the expanded menu is removed and the ball
        // re-added with the same wmParams, so the ball reappears where it was last dragged.
        TeacherLocalControlUtils.showRemindDialog(this);
        if(!Utils.isForeground(getApplicationContext(),"MainActivity")){
            setContentIntent();
        }
        if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        clickClose = false;
        clickBoll = true;

        // With PPT scrawl shown, collapsing also restores the ball icon and removes the PPT
        // overlay, and the flag is reset so it is not removed a second time.
        if (isShowPPT) {
            Drawable drawable = BackGroudSeletor.getdrawble("float_ball_open", getApplicationContext());
            mFloatballManager.floatBall.setImageView(getApplicationContext(), drawable);
            //清除PPT涂鸦功能
            mPPTWindowManager.removeView(mPPTLayout);
            isShowPPT = false;
        }
    }

    /**************
     * 悬浮条详细功能
     *********************/
    private boolean isLockScreen = false;//是否锁屏
    private boolean isShowScrawl = false;//是否开启涂鸦
    private boolean isShowPPT = false;//是否显示PPT涂鸦
    private boolean isProjectionScreen = false;//是否开启投屏
    private boolean isPushScreen = false;//是否开启推送
    private boolean isOpenResponder = false;//是否开启抢答
    private boolean isOpenAward = false;//是否开启奖励
    private boolean isOpennarrowVote = false;//收起投票功能
    private boolean isOpennarrowTime = false;//收起计时功能
    private boolean isOpenTimer = false;//是否打开计时
    private boolean isOpenNaming = false;//是否点名
    private boolean isOpenVote = false;//是否开启投票
    private StudentFragment studentFragment;

    private String operateAccountNo = "";

    /**
     * 按各功能状态刷新悬浮条文字
     */
    private void initFloatView() {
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
            // Screen width is read once, when the listener is created, so a later rotation or
            // display change is not reflected in the edge snapping.
            int screenWidth = mWindowManager.getDefaultDisplay().getWidth();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();// 获取手指按下的位置
                        lastY = event.getRawY();
                        startX = wmParams.x;
                        startY = wmParams.y;

                        // When open is set, a press swaps the collapsed ball for the expanded
                        // menu, laid out with wmParams4 rather than wmParams, and the flag is
                        // cleared so the next press does not swap again.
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

                        // The delta is truncated to whole pixels before it is added, so any
                        // sub-pixel part of each move is dropped rather than carried into the next
                        // event.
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
                        // A release within 5 px of the press position on both axes is treated as a
                        // tap: result stays false so the touch is not consumed and the view's
                        // click handling can still run.
                        boolean isClick = (Math.abs(wmParams.x - startX) < 5 && Math.abs(wmParams.y - startY) < 5);
                        if (isClick) {
                            result = false;
                        } else {
                            // A drag of 5 px or more in x or y counts as a move and snaps the ball
                            // to an edge. The midpoint compare uses the last finger position, not
                            // the ball position. Example: width 1080 and finger at 600 gives x =
                            // 1080 - wmParams.width, the right edge; at 540 or less it gives x =
                            // 0.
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

    /**************
     * 功能处理开始
     *********************/
    private TextView tv_projection_screen;//投屏

    /**
     * 投屏
     */
    private void projectionScreen() {
        // Casting and recording share screen capture, so casting is refused while recording runs;
        // recording must be stopped first.
        if (screenRecordService != null && screenRecordService.isRunning()) {
            ToastUtils.showShortToastSafe("正在录屏中，请关闭录屏！");
            return;
        }
        //投屏
        if (!isProjectionScreen) {
            tv_projection_screen.setText("关闭投屏");
            isProjectionScreen = true;
            // An active MediaProjection is stopped before casting so the live pusher can capture
            // the screen on its own.
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }

            // The pusher is started only when it is not already pushing, since a screen push may
            // already be live; teacherPushScreen is treated as a toggle.
            if(!mLivePusher.isPushing()){
                teacherPushScreen();
            }

            // Request type "1" starts casting and "11" stops it; the sender is tagged as account
            // number and user name joined by an underscore. Failures are ignored, so local state
            // changes even if the server call fails.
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

            // On stop, the shared push is ended only when screen push is not also on, so stopping
            // the cast does not cut off a running screen push.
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
        // Every action ends by collapsing the menu back to the ball, in the same order as
        // getDismissFloat.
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
            if (Build.VERSION.SDK_INT >= 26) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == 25) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= 24) {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTimer.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsTimer.format = 1;
            // FLAG_NOT_FOCUSABLE keeps key input going to the app below while the full-screen
            // timer overlay shows.
            wmParamsTimer.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsTimer.gravity = Gravity.CENTER;
            wmParamsTimer.x = 0;
            wmParamsTimer.y = 0;
            wmParamsTimer.width = WindowManager.LayoutParams.MATCH_PARENT;
            wmParamsTimer.height = WindowManager.LayoutParams.MATCH_PARENT;
            floatTimer = new FloatTimer();
            View view = floatTimer.getTimerView(MainActivity.this);
            // If the timer view cannot be built, nothing is added and isOpenTimer stays false, so
            // the next tap tries again.
            if (view == null) {
                return;
            }
            llFloatTimer.addView(view);

            mWindowManager.addView(mTimerLayout, wmParamsTimer);
            isOpenTimer = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_timer.setText("关闭计时");
        } else {
            // When the timer is minimised, its small ball is removed and the main layout made
            // visible again before teardown, so no overlay is left behind.
            if (isOpennarrowTime) {
                mTimerLayout.setVisibility(View.VISIBLE);
                if (mFloatTimeBallLayout != null && mWindowManagerTime != null) {
                    mWindowManagerTime.removeView(mFloatTimeBallLayout);
                }
                isOpennarrowTime = false;
            }
            // The timer is stopped before its view is detached, and the container is emptied so
            // the next open adds a fresh view.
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

    private ImageView float_ball;


    private TextView tv_scrawl_icon2;//涂鸦图标和文字
    private TextView tv_screen_shot;//锁屏图标和文字
    private TextView tv_screen_recording;//点名图标和文字
    private TextView tv_key_lock;//屏幕推送图标和文字
    private TextView tv_award;//奖励图标和文字
    private TextView tv_timer;//计时图标和文字
    private TextView tv_responder;//抢答图标和文字
    private TextView tv_vote;//投票图标和文字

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
            wmParamsVote.format = 1;
            wmParamsVote.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsVote.gravity = Gravity.CENTER;
            wmParamsVote.x = 0;
            wmParamsVote.y = 0;

            floatVote = new FloatVote();
            View view = floatVote.getVoteView(MainActivity.this, MainActivity.this);
            // Student data comes from studentFragment, which must exist before voting opens.
            floatVote.setStudentData(studentFragment.getStudentsList());

            if (view == null) {
                return;
            }
            // The flag is cleared just before it is tested, so the following branch never runs on
            // open.
            isOpennarrowVote = false;

            if (isOpennarrowVote) {
                mVoteLayout.setVisibility(View.VISIBLE);
                if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                    mWindowManagerVote.removeView(mFloatVoteBallLayout);
                }
            }

            float_vote.addView(view);

            // Unlike the timer, the vote window keeps the default width and height of its
            // LayoutParams.
            mWindowManager.addView(mVoteLayout, wmParamsVote);
            isOpenVote = true;
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_vote.setText("关闭投票");
        } else {
            if (isOpennarrowVote) {
                mVoteLayout.setVisibility(View.VISIBLE);
                if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                    mWindowManagerVote.removeView(mFloatVoteBallLayout);
                }
                isOpennarrowVote = false;
            }
            // Visibility is set back to VISIBLE after removal so a vote opened later is not hidden
            // by a minimised state left from this one.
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
            // Closing a vote always sends an "OverVote" notice to the server; only an error
            // message is shown to the user.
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

    /**
     * Builds and shows the small minimised vote ball in the bottom-right corner, 150 px above the
     * bottom edge. Tapping it restores the vote panel; its close icon ends the vote.
     */
    public void createFloatVoteView() {
        //窗口对象
        mWindowManagerVote = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        wmParamsNorrowVote = new WindowManager.LayoutParams();
        wmParamsNorrowVote.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the small ball reach the windows beneath it.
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
        // Measuring with UNSPECIFIED specs gives the layout its natural size before it is attached
        // as a WRAP_CONTENT window.
        mFloatVoteBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        //设置悬浮球监听事件
        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ball is removed unconditionally here, so this handler relies on the ball
                // being attached whenever it can be tapped.
                mWindowManagerVote.removeView(mFloatVoteBallLayout);
                mVoteLayout.setVisibility(View.VISIBLE);
                isOpennarrowVote = false;
            }
        });


        //设置悬浮球关闭监听事件
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOpennarrowVote) {
                    mVoteLayout.setVisibility(View.VISIBLE);
                    if (mFloatVoteBallLayout != null && mWindowManagerVote != null) {
                        mWindowManagerVote.removeView(mFloatVoteBallLayout);
                    }
                    isOpennarrowVote = false;
                }
                // This close path ends the vote like createVote does but does not collapse the
                // main float menu.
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


}
