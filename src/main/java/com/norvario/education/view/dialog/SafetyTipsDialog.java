package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Safety notice (weak initial password): the negative button leads to the password change, the positive one closes it.
 */
public class SafetyTipsDialog extends BottomButtonDialog<SafetyTipsDialog> {
    public OnClickBottomListener onClickBottomListener;

    public SafetyTipsDialog(Context context) {
        super(context, R.layout.dialog_collect);
        positive = "取消";
    }

    public SafetyTipsDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    protected void onPositive() {
        if (onClickBottomListener != null) {
            onClickBottomListener.onPositiveClick();
        }
    }

    @Override
    protected void onNegtive() {
        if (onClickBottomListener != null) {
            onClickBottomListener.onNegtiveClick();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}
