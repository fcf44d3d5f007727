/*
 * Inflates the compact timer layout and binds its chronometer, countdown text and clickable
 * container through ButterKnife; it also has a helper that turns a time string into an int,
 * showing a toast on bad input.
 */
package com.norvario.education.floatballutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;

public class FloatShrinkTimer {


    @BindView(R.id.shrink_chronometer)
    Chronometer shrinkChronometer;
    @BindView(R.id.shrink_chronometer_down)
    TextView shrinkChronometerDown;
    @BindView(R.id.ll_shrink_chronometer)
    LinearLayout llShrinkChronometer;
    Unbinder unbinder;

    public View getShrinkTimerView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.float_ball_timer_shrink_view, null, false);
        // The Unbinder is kept so that the bindings can be released later.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    public void setTime(String getTime, String tag) {
    }

    /**
     * Returns 0 in two failure cases, each with its own toast: the text fails strIsNum, or
     * parseInt throws, for example on "99999999999", which exceeds the int range. A real "0"
     * therefore cannot be told apart from an error.
     */
    private int getTimeNum(CharSequence str) {
        if (!StringUtil.strIsNum(str.toString())) {
            ToastUtils.showShortToast("请输入正确的时间");
            return 0;
        }
        try {
            return Integer.parseInt(str.toString());
        } catch (Exception exception) {
            ToastUtils.showShortToast("时间转换错误");
            return 0;
        }

    }


    @OnClick(R.id.ll_shrink_chronometer)
    public void onViewClicked() {
    }
}
