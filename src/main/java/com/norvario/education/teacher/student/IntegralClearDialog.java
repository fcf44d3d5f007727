/*
 * Shows a notice dialog whose text has one colored range, with an OK button that opens the points
 * shop when a network is available and then closes. The static shouldShowDialog decides whether to
 * show it, keeping a day key in CommonDatas that is the sum of the calendar's year, month and day
 * fields. It returns true when that key does not exceed endTime and either differs from the stored
 * key or the stored key is 0 or less. It writes the new key itself, so a caller should ask only
 * when it will really show the dialog.
 */
package com.norvario.education.teacher.student;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.shop.IntegralShopActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.NetworkUtil;
import com.norvario.education.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 积分清零提示对话框
 */

public class IntegralClearDialog extends Dialog {

    private static int endTime = 2062;

    /**
     * 是否应该显示,检查上次打开时间
     */
    public static boolean shouldShowDialog() {
        int lastTime = CommonDatas.getIntegralData();
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar.MONTH is zero-based and the fields are simply added, so the key depends only on
        // the sum: in one year, month index 1 with day 1 gives the same key as month index 0 with
        // day 2.
        int currentTime = c.get(Calendar.YEAR) + c.get(Calendar.MONTH) + c.get(Calendar.DATE);
        Log.d("TAG", "shouldShowDialog: " + c.get(Calendar.MONTH) + "currentTime :" + currentTime);
        // Past endTime the method returns false at once and leaves the stored key unchanged.
        if (currentTime > endTime) {
            return false;
        }
        // A stored value of 0 or less means the dialog was never shown. Because sums can go down
        // across dates, any sum that differs from the stored one counts as a new date.
        if (lastTime <= 0 || lastTime != currentTime) {
            CommonDatas.setIntegralData(currentTime);
            return true;
        }
        return false;
    }

    public IntegralClearDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
        initialize(context);
    }

    public IntegralClearDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initialize(context);
    }

    protected IntegralClearDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initialize(context);
    }

    private void initialize(final Context context) {
        setContentView(R.layout.dialog_integral_clear_layout);
        TextView textView = (TextView) findViewById(R.id.tv_text);
        String content = textView.getText().toString();
        // The span covers characters 5 to 20 of the layout's text; that text must have at least 21
        // characters or setSpan throws.
        int start = 5;
        int end = 21;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.menu_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores clicks that arrive after the dialog has already been dismissed.
                if (!isShowing()) return;
                if (NetworkUtil.isNetworkAvailable(context)) {
                    MobclickAgent.onEvent(context, "mall_goods");
                    Intent intent = new Intent(context, IntegralShopActivity.class);
                    context.startActivity(intent);
                } else
                    ToastUtils.showShortToast("当前无网络连接，无法进入积分商城");
                // Dismisses whether the shop was opened or the no-network toast was shown.
                dismiss();
            }
        });
    }
}
