package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Notice with a single button, e.g. the account was logged in elsewhere and the app will exit.
 */
public class ExitAppDialog extends BottomButtonDialog<ExitAppDialog> {
    public OnClickBottomListener onClickBottomListener;

    public ExitAppDialog(Context context) {
        super(context, R.layout.dialog_collect);
        isSingle = true;
    }

    public ExitAppDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    @Override
    protected void onPositive() {
        if (onClickBottomListener != null) {
            onClickBottomListener.onPositiveClick();
        }
    }

    public interface OnClickBottomListener {
        void onPositiveClick();
    }
}
