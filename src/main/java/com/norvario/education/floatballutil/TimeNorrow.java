/*
 * Runs the countdown for the shrunk view, drawing into two TextViews the caller passes in.
 * getTimeNorrow with isTime false only renders the given remainder, in tenths of a second. With
 * isTime true it starts a 100 ms Timer if none is running and stops it otherwise, much like
 * FloatTimer's countdown start button. Each tick goes through the Handler field, which lowers
 * mlCount and redraws. destory cancels a running timer.
 */
package com.norvario.education.floatballutil;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.entity.SaveRun;
import com.norvario.education.utils.TeacherLocalControlUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimeNorrow {
    private Timer timer = null;
    private TimerTask task = null;
    private Message msg = null;
    /**
     * Remaining time in tenths of a second, overwritten from timeS on every getTimeNorrow call,
     * including calls made while the timer runs.
     */
    private int mlCount;
    private TextView hours;
    private TextView chronometerDown;

    public void getTimeNorrow(TextView hours, TextView chronometerDown, int timeS, boolean isTime) {

        this.mlCount = timeS;
        this.hours = hours;
        this.chronometerDown = chronometerDown;

        // Display only: e.g. timeS 754 gives 75 s, shown as "01:15" with the hours label hidden.
        if (!isTime) {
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
                chronometerDown.setText(String.format("%1$02d:%2$02d", mm, ss, ms));
            } catch (Exception e) {
                chronometerDown.setText(mm + ":" + ss + "." + ms);
                e.printStackTrace();
            }
        } else {
            // With no timer yet, ticking starts if any time remains; a zero or negative value
            // schedules nothing.
            if (timer == null) {
                if (mlCount > 0) {
                    SaveRun.setisdaojishi(true);
                    // The task field is cleared on every stop path because a cancelled TimerTask
                    // cannot be scheduled again.
                    if (task == null) {
                        task = new TimerTask() {
                            @Override
                            public void run() {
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
                    timer = new Timer(true);
                    timer.schedule(task, 100, 100); //每100毫秒计数一次
                }

                TeacherLocalControlUtils.addClassroomDetailInfo("O13", "", "悬浮球开始倒计时");

            } else {
                try {
                    SaveRun.setisdaojishi(false);
                    task.cancel();
                    task = null;
                    timer.cancel();
                    timer.purge();
                    timer = null;
                    handler.removeMessages(msg.what);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops ticking at zero and clears the running flag in SaveRun; no sound or vibration is
     * played here.
     */
    private void enddaojishi() {
        try {
            task.cancel();
            task = null;
            timer.cancel();
            timer.purge();
            timer = null;
            handler.removeMessages(msg.what);
            mlCount = -1;
            SaveRun.setisdaojishi(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created as a field initializer, so the Handler binds to the Looper of the thread
     * constructing the object; each tick lowers mlCount and redraws the labels the same way
     * FloatTimer does.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {

            if (message.what == 1) {
                mlCount--;
                if (mlCount <= 0) {
                    enddaojishi();
                }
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
                    chronometerDown.setText(String.format("%1$02d:%2$02d", mm, ss, ms));
                } catch (Exception e) {
                    chronometerDown.setText(mm + ":" + ss + "." + ms);
                    e.printStackTrace();
                }
            }
            return false;
        }
    });

    /**
     * Cancels only when both task and timer exist; the SaveRun flag is left unchanged.
     */
    public void destory() {
        if (task != null && timer != null) {
            try {
                task.cancel();
                task = null;
                timer.cancel();
                timer.purge();
                timer = null;
                handler.removeMessages(msg.what);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
