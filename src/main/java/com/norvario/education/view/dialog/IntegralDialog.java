package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Explains how points (朗币) are earned; one button.
 */
public class IntegralDialog extends BottomButtonDialog<IntegralDialog, IntegralDialog.OnClickBottomListener> {
    public IntegralDialog(Context context) {
        super(context, R.layout.dialog_collect);
        title = "如何获得朗币";
        message = "完成老师布置的任务、课堂表现优秀和获得老师奖励都可以获得朗币，朗币可在积分商城兑换礼品。";
        positive = "我知道了";
        isSingle = true;
    }

    public interface OnClickBottomListener extends BottomButtonDialog.PositiveListener {
    }
}
