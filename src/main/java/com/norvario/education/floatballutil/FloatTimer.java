/*
 * Builds and drives a floating panel that offers a count-up stopwatch and a countdown timer,
 * switched by two tabs. getTimerView must run first. It inflates the layout, binds the views, sets
 * up the duration wheels and creates the Handler that every countdown tick goes through. The
 * stopwatch counts Chronometer ticks into miss. The countdown keeps the remaining time in mlCount,
 * which a Timer task lowers every 100 ms through that Handler on the thread that called
 * getTimerView. onViewClicked routes all button presses, and onDestroy stops the countdown timer,
 * vibration and alert sound.
 */
package com.norvario.education.floatballutil;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.SaveRun;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.wheel.NumericWheelAdapter;
import com.norvario.education.view.wheel.WheelView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class FloatTimer {
    private View view;
    Unbinder unbinder;
    public Chronometer chronometer;
    @BindView(R.id.tv_timer)
    TextView btnTimer;
    @BindView(R.id.tv_timer_down)
    TextView btnTimerDown;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_rollcall_narrow)
    ImageView btnRollcallNarrow;
    @BindView(R.id.rl_timer)
    LinearLayout rlTimer;
    @BindView(R.id.rl_timer_down)
    LinearLayout rlTimerDown;
    @BindView(R.id.timer_start)
    TextView timerStart;
    @BindView(R.id.timer_reload)
    TextView timerReload;
    @BindView(R.id.timer_pause)
    TextView timerPause;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.timer_down_start)
    TextView timerDownStart;
    @BindView(R.id.timer_down_reload)
    TextView timerDownReload;
    @BindView(R.id.day)
    WheelView wv_day;
    private WheelView wv_hour;
    @BindView(R.id.month)
    WheelView wv_month;
    @BindView(R.id.timepickerlin)
    LinearLayout timepickerlin;
    @BindView(R.id.chronometer_down)
    TextView chronometerDown;
    private boolean hasSelectTime;
    public static String time;
    /**
     * Stopwatch tick count, kept in a one-element array so the same reference can be posted with
     * the shrink event; a reset swaps in a new array, so an array posted earlier keeps its old
     * count.
     */
    private int[] miss = {0};
    private TimerTask task = null;
    @BindView(R.id.hours)
    TextView hours;
    //是否暂停计时
    private boolean isPause = false;
    /**
     * "S01" marks the stopwatch tab and "S02" the countdown tab; the shrink button uses it to pick
     * which running flag it sends.
     */
    private String type = "S01";
    private Handler handler = null;
    /**
     * Reused by the timer task for each tick; its what value, always 1, is also used to clear
     * queued ticks when the countdown stops.
     */
    private Message msg = null;
    @BindView(R.id.example_function)
    ImageView example_function;

    int mlCount = -1; // 倒计时剩余时间，单位0.1秒
    /**
     * Derived from mlCount on each countdown tick; e.g. 50 tenths left gives predegree 30,
     * secondpredegree 1800 and, by integer division, hourpredegree 0.
     */
    float predegree = 0;
    float secondpredegree = 0;
    float hourpredegree = 0;
    /**
     * Set while a countdown runs and cleared on pause, reset, end or onDestroy; the countdown
     * start button tests it to choose between starting and pausing.
     */
    private Timer timer = null;
    private Vibrator mVibrator;
    private MediaPlayer mediaPlayer;
    private Context activity;
    //用于判断倒计时是否启动
    private boolean isCountdownStart = false;
    /**
     * True while the stopwatch runs and false after pause or reset; sent with the shrink event in
     * stopwatch mode.
     */
    private boolean isStart = false;

    /**
     * Sets up the panel and returns its root view; activity is stored here and used by every later
     * drawable lookup, so no click can be handled before this runs.
     */
    public View getTimerView(Context context) {
        this.activity = context;
        view = LayoutInflater.from(context).inflate(R.layout.float_timer_view, null, false);
        unbinder = ButterKnife.bind(this, view);
        chronometer = view.findViewById(R.id.chronometer);
        chronometer.setText("00:00:00");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Each tick adds one to the count and rebuilds the label from the total, so
                // stopping and restarting the Chronometer resumes from the stored count rather
                // than from the Chronometer's own base time.
                miss[0]++;
                FloatTimer.this.chronometer.setText(TimeUtils.FormatMiss(miss[0]));
            }
        });
        // Preselects 0 h, 3 min, 0 s on the duration wheels.
        initDateTimePicker(0, 3, 0);
        initView();
        // The sound setting in CommonDatas picks the starting icon: voice when countdown sound is
        // on, mute when it is off.
        if (CommonDatas.getCountDown()) {
            example_function.setBackground(context.getDrawable(R.mipmap.tac_voice));
        } else
            example_function.setBackground(context.getDrawable(R.mipmap.tac_mute));
        mVibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        return view;
    }

    /**
     * Builds the three duration wheels; wv_month serves as the minute wheel and wv_day as the
     * second wheel, as their labels and the start formula show. The selected item index is read
     * directly as the value, so setCurrentItem(3) on the minute wheel means 3 minutes.
     */
    public void initDateTimePicker(int hour, int minute, int second) {
        wv_hour = (WheelView) view.findViewById(R.id.hour);
        wv_hour.setAdapter(new NumericWheelAdapter(0, 24));
        wv_hour.setCyclic(true);// 默认循环滚动
        wv_hour.setLabel("时"); // 添加文字
        wv_hour.setCurrentItem(hour);

        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_month.setAdapter(new NumericWheelAdapter(0, 59));
        wv_month.setCyclic(true);// 默认循环滚动
        wv_month.setLabel("分"); // 添加文字
        wv_month.setCurrentItem(minute);

        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_day.setAdapter(new NumericWheelAdapter(0, 59));
        wv_day.setCyclic(true);// 默认循环滚动
        wv_day.setLabel("秒"); // 添加文字
        wv_day.setCurrentItem(second);

        boolean hasSelectTime = this.hasSelectTime;
        wv_hour.TEXT_SIZE = 40;
        wv_day.TEXT_SIZE = 40;
        wv_month.TEXT_SIZE = 40;

    }

    /**
     * Handler(Callback) binds to the Looper of the thread calling getTimerView, so ticks posted
     * from the Timer thread update the views on that thread.
     */
    private void initView() {
        //倒计时
        handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message message) {

                if (message.what == 1) {
                    // mlCount is in tenths of a second, and one message arrives every 100 ms.
                    mlCount--;
                    if (mlCount <= 0) {
                        enddaojishi();
                    }
                    // Worked example: mlCount 54050 gives tmp 5405 seconds, ms 0 and mm 90; since
                    // 90 ≥ 60 the hours label shows "1:" and mm becomes 30, ss is 5, so the main
                    // label reads "30:05".
                    int tmp = mlCount / 10;
                    int ms = mlCount % 10;
                    int mm = tmp / 60;
                    if (mm >= 60) {
                        hours.setVisibility(View.VISIBLE);
                        hours.setText(String.valueOf(mm / 60) + ":");
                        mm = mm % 60;
                    } else {
                        hours.setVisibility(View.GONE);
                    }
                    int ss = tmp % 60;
                    try {
                        // The format has two placeholders, so ms is ignored and only minutes and
                        // seconds are shown.
                        chronometerDown.setText(String.format("%1$02d:%2$02d", mm, ss, ms));
                        predegree = (float) (mlCount * 0.6);
                        secondpredegree = (float) (mlCount * 36.0);
                        hourpredegree = mlCount / 100;
                    } catch (Exception e) {
                        // Fallback label without zero padding, with the tenths after a dot.
                        chronometerDown.setText(mm + ":" + ss + "." + ms);
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.btn_close, R.id.tv_timer_down, R.id.tv_timer, R.id.timer_start, R.id.timer_reload, R.id.timer_pause, R.id.timer_down_start, R.id.timer_down_reload, R.id.btn_rollcall_narrow, R.id.example_function})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.example_function:
                // Flips the countdown sound setting and shows the matching icon; enddaojishi reads
                // the same setting to decide on sound and vibration.
                if (CommonDatas.getCountDown()) {
                    CommonDatas.setCountDown(false);
                } else {
                    CommonDatas.setCountDown(true);
                }

                if (!CommonDatas.getCountDown()) {
                    example_function.setBackground(activity.getDrawable(R.mipmap.tac_mute));
                } else
                    example_function.setBackground(activity.getDrawable(R.mipmap.tac_voice));
                break;
            case R.id.btn_close:
                // Closing is handed to whoever subscribes to event code 1004; this branch does not
                // stop the timers itself.
                EventBusMsg msg1 = new EventBusMsg(1004, null);
                EventBus.getDefault().post(msg1);
                break;
            case R.id.tv_timer:
                type = "S01";
                rlTimer.setVisibility(View.VISIBLE);
                rlTimerDown.setVisibility(View.GONE);
                btnTimer.setBackground(activity.getDrawable(R.drawable.bg_course_rounded));
                btnTimerDown.setBackground(null);
                break;
            case R.id.tv_timer_down:
                type = "S02";
                // Entering countdown mode keeps the stopwatch pause label in step with its paused
                // state.
                timerPause.setText(isPause ? "恢复" : "暂停");
                rlTimer.setVisibility(View.GONE);
                rlTimerDown.setVisibility(View.VISIBLE);
                btnTimerDown.setBackground(activity.getDrawable(R.drawable.bg_course_rounded));
                btnTimer.setBackground(null);
                break;

            //计时器开始、重置、暂停
            case R.id.timer_start:
                MobclickAgent.onEvent(activity, "float_timer_start");
                // Counting resumes from miss because the label is built from that count; start is
                // disabled and pause and reset are enabled so the same start cannot be pressed
                // twice.
                chronometer.start();
                isStart = true;
                timerStart.setEnabled(false);
                timerStart.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
                timerPause.setEnabled(true);
                timerPause.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular));
                timerReload.setEnabled(true);
                timerReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular));

                TeacherLocalControlUtils.addClassroomDetailInfo("O13", "", "悬浮球开始计时");
                break;
            case R.id.timer_reload:
                // Reset zeroes the count, stops the Chronometer and restores the idle button
                // states, with only start enabled.
                miss = new int[]{0};
                chronometer.stop();
                isPause = false;
                isStart = false;
                timerPause.setText("暂停");
                chronometer.setText("00:00:00");
                timerStart.setEnabled(true);
                timerStart.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular));
                timerPause.setEnabled(false);
                timerPause.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
                timerReload.setEnabled(false);
                timerReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
                break;
            case R.id.timer_pause:
                // Toggles between stopping and restarting the Chronometer; miss is kept, so
                // resuming continues from the paused count.
                if (isPause) {
                    chronometer.start();
                    isStart = true;
                    isPause = false;
                    timerPause.setText("暂停");
                } else {
                    chronometer.stop();
                    isPause = true;
                    isStart = false;
                    timerPause.setText("恢复");
                }
                break;

            //倒计时开始、重置、缩小
            case R.id.timer_down_start:
                MobclickAgent.onEvent(activity, "float_timer_dowm_start");
                // A null timer means no countdown is running, so this press starts or resumes;
                // otherwise it pauses.
                if (timer == null) {

                    // -1 (never started, reset or finished) or 0 reads a fresh duration from the
                    // wheels; any other value is the remainder left by a pause, so resuming
                    // continues from it. Example: wheels at 1 h, 30 min, 5 s give 36000 + 18000 +
                    // 50 = 54050 tenths.
                    if (mlCount == -1 || mlCount == 0) {
                        mlCount = wv_hour.getCurrentItem() * 36000 + wv_month.getCurrentItem() * 600 + wv_day.getCurrentItem() * 10;
                    }

                    // An all-zero selection leaves mlCount at 0, and nothing is scheduled.
                    if (mlCount > 0) {
                        isCountdownStart = true;
                        // onDestroy clears any leftover task and timer and stops vibration and the
                        // alert; it also greys the reset button, which the following lines set
                        // back to the active look, so this order matters.
                        onDestroy();
                        SaveRun.setisdaojishi(true);
                        timerDownStart.setText("暂停");
                        timerDownReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular));
                        chronometerDown.setVisibility(View.VISIBLE);
                        llTime.setVisibility(View.VISIBLE);
                        timepickerlin.setVisibility(View.GONE);
                        // A cancelled TimerTask cannot be scheduled again, so every stop path sets
                        // task to null and a new one is built here.
                        if (task == null) {
                            task = new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer thread and only posts a message, leaving
                                    // all counting and view updates to the Handler.
                                    if (msg == null) {
                                        msg = new Message();
                                    } else {
                                        msg = Message.obtain();
                                    }
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            };
                        }
                        // A daemon Timer, so it does not keep the process alive; the first tick
                        // comes after 100 ms.
                        timer = new Timer(true);
                        timer.schedule(task, 100, 100); //每100毫秒计数一次
                    }

                    // Logged whenever this branch runs, even when the duration was zero.
                    TeacherLocalControlUtils.addClassroomDetailInfo("O13", "", "悬浮球开始倒计时");

                } else {
                    // Pause: the timer and task are cancelled and cleared, but mlCount is left as
                    // it is, which the resume path above relies on.
                    isCountdownStart = false;
                    try {
                        SaveRun.setisdaojishi(false);
                        timerDownStart.setText("开始");
                        timerDownReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
                        task.cancel();
                        task = null;
                        timer.cancel();
                        timer.purge();
                        timer = null;
                        // Drops any tick already queued, so the label stops moving once paused.
                        handler.removeMessages(msg.what);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.timer_down_reload:
                // Stops the countdown whether it is running or paused and sets mlCount to -1, so
                // the next start reads the wheels again.
                isCountdownStart = false;
                try {
                    // 暂停后计时任务已释放，需判空
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                        timer = null;
                    }
                    if (msg != null) {
                        handler.removeMessages(msg.what);
                    }
                    chronometerDown.setVisibility(View.GONE);
                    llTime.setVisibility(View.GONE);
                    hours.setVisibility(View.GONE);
                    timepickerlin.setVisibility(View.VISIBLE);
                    mlCount = -1;
                    SaveRun.setisdaojishi(false);
                    timerDownStart.setText("开始");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timerDownReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
                break;

            case R.id.btn_rollcall_narrow:
                // Posts event 5009 with the mode, the stopwatch count, the current mode's running
                // flag and the countdown remainder, for a subscriber to show the shrunk timer.
                if (type.equals("S01")) {
                    EventBus.getDefault().post(new EventBusMsg(5009, type, miss, isStart, mlCount));
                } else {
                    EventBus.getDefault().post(new EventBusMsg(5009, type, miss, isCountdownStart, mlCount));
                }
                break;
        }
    }

    /**
     * Returns the parsed number, or 0 with a toast when the text is not numeric or fails to parse.
     */
    private int getTimeNum(CharSequence timeNum) {
        if (!StringUtil.strIsNum(timeNum.toString())) {
            ToastUtils.showShortToast("请输入正确的时间");
            return 0;
        }
        try {
            return Integer.parseInt(timeNum.toString());
        } catch (Exception e) {
            ToastUtils.showShortToast("时间转换错误");
        }
        return 0;
    }

    /**
     * Called from the Handler once mlCount reaches 0. It stops the countdown, brings back the
     * wheel picker and sets mlCount to -1. If countdown sound is on, it also plays the alert and
     * vibrates for 1000 ms.
     */
    private void enddaojishi() {
        isCountdownStart = false;
        try {
            timerDownReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
            task.cancel();
            task = null;
            timer.cancel();
            timer.purge();
            timer = null;
            handler.removeMessages(msg.what);
            chronometerDown.setVisibility(View.GONE);
            llTime.setVisibility(View.GONE);
            timepickerlin.setVisibility(View.VISIBLE);
            mlCount = -1;
            SaveRun.setisdaojishi(false);
            timerDownStart.setText("开始");
            if (CommonDatas.getCountDown()) {
                try {
                    // Any earlier player is released before a new one is created, so only one is
                    // held at a time.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = MediaPlayer
                            .create(activity, R.raw.yinpin);
                    mediaPlayer.prepare();
                    mediaPlayer.setLooping(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.start();
                if (mVibrator != null) {
                    mVibrator.vibrate(1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the countdown only when both task and timer exist, then stops vibration and the
     * alert sound; the countdown start button also calls it before each start.
     */
    public void onDestroy() {
        if (task != null && timer != null) {
            try {
                task.cancel();
                task = null;
                timer.cancel();
                timer.purge();
                timer = null;
                handler.removeMessages(msg.what);
                timerDownReload.setBackground(activity.getDrawable(R.mipmap.tac_bt_circular_gray));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mVibrator != null) {
            mVibrator.cancel();
        }
        try {
            // The player is stopped if it is still playing, then released.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback shape that takes a time string and a mode string.
     */
    public interface onTimerShrink {
        void onTimerShrinkClick(String time, String type);
    }
}
