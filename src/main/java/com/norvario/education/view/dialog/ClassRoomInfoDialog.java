/*
 * Shows a summary of a class session: an optional title, a points count, start and end times, the
 * duration computed from them, and an offline duration shown only when it is nonzero. There is one
 * button, which notifies the listener. Setters only store values. refreshView copies them into the
 * views in onCreate and again on every show, so changes made between shows appear the next time
 * the dialog opens. Touches outside do not cancel it, and the button does not dismiss it by
 * itself.
 */
package com.norvario.education.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TimeUtils;

public class ClassRoomInfoDialog extends Dialog {
    private Button positiveBn;
    public OnClickBottomListener onClickBottomListener;
    private String title;
    private String name;
    private String positive;
    private String negtive;
    private String times;
    private String overTime;
    private TextView titleTv;
    /**
     * Shows the points value with the "积分" suffix.
     */
    private TextView tvCounterValue;
    private TextView tv_class_time;
    private TextView tv_over_time;
    private TextView tv_time_leng;
    private TextView tv_offline_time_leng;
    private LinearLayout ll_offline;
    private int counterValue;
    /**
     * Offline duration in seconds, formatted by TimeUtils.formatSeconds.
     */
    private int offlineTime;

    public interface OnClickBottomListener {
        void onPositiveClick();
    }

    public ClassRoomInfoDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classroom_dialog_layout);
        setCanceledOnTouchOutside(false);
        // initView must come before refreshView, because refreshView writes into the views found
        // there. initEvent then attaches the button listener.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshView() {

        // A null or empty title hides the title view entirely rather than leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        // A null or empty button label falls back to "确定".
        if (!TextUtils.isEmpty(positive)) {
            positiveBn.setText(positive);
        } else {
            positiveBn.setText("确定");
        }

        // Example: counterValue 30 shows "30积分".
        tvCounterValue.setText(counterValue + "积分");

        tv_class_time.setText(times);

        tv_over_time.setText(overTime);

        // The duration text comes from TimeUtils.getFitTimeSpan with the start and end strings and
        // 5 as the third argument. Its format is decided by that utility.
        tv_time_leng.setText(TimeUtils.getFitTimeSpan(times, overTime, 5));

        // An offlineTime of zero hides the whole offline row. Any other value, negative ones
        // included, shows the row with the formatted time, and the result is logged.
        if (offlineTime != 0) {
            ll_offline.setVisibility(View.VISIBLE);
            tv_offline_time_leng.setText(TimeUtils.formatSeconds(offlineTime));
            LogUtils.i("离线时长：" + tv_offline_time_leng.getText().toString());
        } else {
            ll_offline.setVisibility(View.GONE);
        }

    }

    @Override
    public void show() {
        // On the first show, onCreate has already refreshed the views, so they are refreshed
        // twice. Later shows pick up values changed through the setters.
        super.show();
        refreshView();
    }

    private void initView() {
        positiveBn = (Button) findViewById(R.id.positive);
        titleTv = (TextView) findViewById(R.id.title);
        tvCounterValue = (TextView) findViewById(R.id.tv_countervalue);
        tv_class_time = (TextView) findViewById(R.id.tv_class_time);
        tv_over_time = (TextView) findViewById(R.id.tv_over_time);
        tv_time_leng = (TextView) findViewById(R.id.tv_time_leng);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        tv_offline_time_leng = (TextView) findViewById(R.id.tv_offline_time_leng);
    }

    public ClassRoomInfoDialog setOnClickBottomListener(
            OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ClassRoomInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getName() {
        return name;
    }

    public ClassRoomInfoDialog setName(String name) {
        this.name = name;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public ClassRoomInfoDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public ClassRoomInfoDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public String getTime() {
        return times;
    }

    /**
     * Sets the start-time string. It is displayed directly and also serves as the start of the
     * duration span.
     */
    public ClassRoomInfoDialog setTime(String times) {
        this.times = times;
        return this;
    }

    public int getCounterValue() {
        return counterValue;
    }

    public ClassRoomInfoDialog setCounterValue(int counterValue) {
        this.counterValue = counterValue;
        return this;
    }

    public String getOverTime() {
        return overTime;
    }

    /**
     * Sets the end-time string. It is displayed directly and also serves as the end of the
     * duration span.
     */
    public ClassRoomInfoDialog setOverTime(String overTime) {
        this.overTime = overTime;
        return this;
    }

    public int getOfflineTime() {
        return offlineTime;
    }

    public ClassRoomInfoDialog setOfflineTime(int offlineTime) {
        this.offlineTime = offlineTime;
        return this;
    }

}
