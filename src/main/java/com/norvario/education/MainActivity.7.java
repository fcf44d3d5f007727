package com.norvario.education;

import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;
import com.tencent.rtmp.ITXLivePushListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.floatballutil.FloatNaming;
import com.norvario.education.floatballutil.FloatResponder;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;

/**
 * Hosts the floating responder (抢答) and roll-call (点名) overlays, which are added as system windows
 * through WindowManager rather than as part of this activity's layout.
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {
    private FloatResponder floatResponder;


    private boolean isOpenResponder = false;
    private WindowManager.LayoutParams wmParamsResponder;
    private WindowManager mWindowManagerResponder;
    private RelativeLayout mFloatResponderBallLayout;
    WindowManager.LayoutParams wmParams;

    private boolean isOpenFloatResponder = false;

    private StudentFragment studentFragment;
    private String className = "";
    private String schoolId = "";
    private String classId = "";
    private String operateAccountNo = "";
    private String gradeSubject = "";
    private String subjectType = "";
    private boolean isOpenagin = false;

    //应答器区域
    private LinearLayout ll_responder_retry;
    private ImageView tv_responder_closs;
    private Button tv_responder_again;
    private Button tv_responder_leader;
    private SwitchView responder_function;
    private RecyclerView responderRecyclerView;
    private TextView tv_responder;
    private ImageView btn_responder_narrow;


    /**
     * Toggles the responder overlay. When it is closed, this adds the panel and wires every
     * button. When it is open, it tears the panel down, including the minimized ball if one is
     * showing. isOpenResponder decides which branch runs.
     */
    private void responderListener() {
        if (!isOpenResponder) {

            wmParamsResponder = new WindowManager.LayoutParams();
            // The window type depends on the API level. API 26 and up only accepts
            // TYPE_APPLICATION_OVERLAY for app overlays. API 24 uses TYPE_TOAST, while 25 and
            // below 24 use TYPE_PHONE.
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
            // FLAG_NOT_FOCUSABLE keeps key input and the soft keyboard with the window underneath.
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

            isOpenResponder = true;
            // Swaps the expanded float menu for its collapsed ball, provided the menu exists.
            // updateViewLayout below then assumes mFloatBallLayout is already attached.
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            tv_responder.setText("关闭抢答");

            // Closing asks getClassRoomInfo before clean, and does both only when a round was
            // actually started (isOpenagin).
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

            // The switch is restored from the stored CommonDatas state. Every toggle writes the
            // new state back and enables or disables the leader button to match.
            responder_function.setOpened(CommonDatas.getResponder());
            responder_function.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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

            // When the stored switch is off, a round starts at once with the teacher identity.
            // Removing and re-adding the panel puts it back on top of the other overlays.
            if (!CommonDatas.getResponder()) {
                tv_responder_leader.setEnabled(false);
                tv_responder_leader.setTextColor(getResources().getColor(R.color.color_7ea3a1));
                tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_nomal);
                isOpenagin = true;
                mWindowManager.removeView(mResponderLayout);
                mWindowManager.addView(mResponderLayout, wmParamsResponder);
                floatResponder = new FloatResponder();
                LocalControlUtils.teacherResponder(MainActivity.this);
                // This call dereferences studentFragment and passes its current student list.
                // Unlike the button handlers, this path does not check for an empty list.
                floatResponder.startResponder(MainActivity.this, studentFragment.getStudentsList(),
                        responderRecyclerView);
            } else {
                tv_responder_leader.setEnabled(true);
                tv_responder_leader.setTextColor(getResources().getColor(R.color.text_color_white));
                tv_responder_leader.setBackgroundResource(R.mipmap.btn_vote_bg_pro);
            }

            // Starts a new round. An empty student list shows the retry area instead. In classroom
            // mode, a class room id of 0 opens the reminder dialog and stops here.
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
                    // isFastClick gates repeated rounds. When it rejects a click, only the wait
                    // toast is shown.
                    if (isFastClick()) {
                        // The previous round's room info is fetched before a fresh FloatResponder
                        // replaces it.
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
                        LocalControlUtils.teacherLeaderResponder(MainActivity.this, operateAccountNo, className,
                                schoolId, classId, gradeSubject, subjectType);

                        floatResponder.startResponder(MainActivity.this, studentFragment.getStudentsList(),
                                responderRecyclerView);
                    } else {
                        ToastUtils.showShortToastSafe("你的操作太快啦！请等待3秒！");
                    }
                }
            });

            // Minimizing only hides the panel; it stays attached to mWindowManager. isOpenagin is
            // set so a later close still cleans up the responder.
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

            // The retry area closes the panel, resets state and then calls exitApp.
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
            if (isOpenagin && floatResponder != null) {
                floatResponder.getClassRoomInfo();
                floatResponder.clean();


            }
            // If the panel is minimized, the ball must be removed from its own window manager and
            // the panel made visible again. Otherwise it would be left hidden for the next open.
            if (isOpenFloatResponder) {
                mResponderLayout.setVisibility(View.VISIBLE);
                if (mFloatResponderBallLayout != null && mWindowManagerResponder != null) {
                    mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                }
                isOpenFloatResponder = false;
            }

            isOpenagin = false;
            mWindowManager.removeView(mResponderLayout);
            // Clears the old rows so the next open starts with an empty list.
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

    WindowManager mWindowManager;
    RelativeLayout mResponderLayout;

    private WindowManager.LayoutParams wmParamsNorrowResponder;

    /*创建最小化后的应答器view*/
    public void createFloatResponderView() {
        // The window manager comes from the Application context, so the minimized ball belongs to
        // the app rather than to this activity's window.
        mWindowManagerResponder = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        wmParamsNorrowResponder = new WindowManager.LayoutParams();
        // Format 1 is PixelFormat.RGBA_8888. Flags 40 is FLAG_NOT_FOCUSABLE (8) plus
        // FLAG_NOT_TOUCH_MODAL (32), so touches outside the ball reach the windows behind it.
        // Gravity 85 is Gravity.BOTTOM (80) with Gravity.RIGHT (5).
        wmParamsNorrowResponder.format = 1;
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
        // With bottom-right gravity, y is measured up from the bottom edge. The responder ball
        // sits 250 px up, and the roll-call ball uses 450 so the two do not overlap.
        wmParamsNorrowResponder.y = 250;
        wmParamsNorrowResponder.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParamsNorrowResponder.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatResponderBallLayout = (RelativeLayout) inflater.inflate(R.layout.float_ball_responder, null);
        // These fields are shared with createFloatNmingView, so they always hold the views of
        // whichever ball was created last.
        float_vote_ball = (ImageView) mFloatResponderBallLayout.findViewById(R.id.float_ball_vote);
        float_ball_vote_close = (ImageView) mFloatResponderBallLayout.findViewById(R.id.float_ball_vote_close);
        // Measuring with UNSPECIFIED lets the WRAP_CONTENT ball size itself before it is added.
        mFloatResponderBallLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));
        isOpenFloatResponder = true;

        float_vote_ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //把悬浮球布局移除
                mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                mResponderLayout.setVisibility(View.VISIBLE);
                isOpenFloatResponder = false;

            }
        });
        float_ball_vote_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ball is removed only while it is marked open, so a second removeView on the
                // same view is avoided.
                if (isOpenFloatResponder) {
                    mResponderLayout.setVisibility(View.VISIBLE);
                    if (mFloatResponderBallLayout != null && wmParamsNorrowResponder != null) {
                        mWindowManagerResponder.removeView(mFloatResponderBallLayout);
                    }
                    isOpenFloatResponder = false;
                }
                if (isOpenagin && floatResponder != null) {
                    floatResponder.getClassRoomInfo();
                    floatResponder.clean();
                }

                // The panel is detached while still hidden, then set visible again. That way it is
                // visible the next time it is added.
                mWindowManager.removeView(mResponderLayout);
                responderRecyclerView.removeAllViews();
                mResponderLayout.setVisibility(View.VISIBLE);
                isOpenResponder = false;
                tv_responder.setText("抢答");

            }
        });

        // The ball is added last, after its listeners are wired. Each call inflates a new layout,
        // so it must only run while no responder ball is attached.
        mWindowManagerResponder.addView(mFloatResponderBallLayout, wmParamsNorrowResponder);
    }

    /*点名方法*/
    private RelativeLayout nAmingLayout;
    private LinearLayout float_naming;
    private TextView tv_screen_recording;

    private ImageView float_vote_ball;
    private ImageView float_ball_vote_close;

    LinearLayout mFloatBallLayout;
    LinearLayout mFloatLayout;
    private boolean isOpenNaming = false;

    private WindowManager.LayoutParams wmParamsNaming;
    /*点名的悬浮球窗口*/
    private boolean isOpenNarrowNming = false;

    /**
     * Toggles the roll-call overlay. If FloatNaming returns no view, this returns before anything
     * is added and isOpenNaming stays false.
     */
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

            FloatNaming floatNaming = new FloatNaming();
            View nmingView =
                    floatNaming.getAwardView(MainActivity.this, MainActivity.this, studentFragment.getStudentsList());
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
            // The roll-call view is added into float_naming before the window is shown. Closing
            // calls removeAllViews, so reopening never stacks two views.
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

            // A minimized roll-call ball is removed and the panel is made visible first. Then the
            // panel is detached.
            if (isOpenNarrowNming) {
                nAmingLayout.setVisibility(View.VISIBLE);
                if (mFloatNmingBallLayout != null && mWindowManagerNming != null) {
                    mWindowManagerNming.removeView(mFloatNmingBallLayout);
                }
                isOpenNarrowNming = false;
            }


            /*移除已添加的布局*/
            mWindowManager.removeView(nAmingLayout);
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

    private WindowManager mWindowManagerNming;
    private RelativeLayout mFloatNmingBallLayout;
    private WindowManager.LayoutParams wmParamsNming;

    /**
     * Builds the minimized roll-call ball, using the same window settings as the responder ball
     * but placed higher.
     */
    private void createFloatNmingView() {
        mWindowManagerNming = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
        wmParamsNming = new WindowManager.LayoutParams();
        wmParamsNming.format = 1;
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
                // Closing from the ball clears isOpenNaming so the next ScreenNaming call opens
                // again. float_naming is not cleared here.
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

}
