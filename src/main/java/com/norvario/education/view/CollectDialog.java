package com.norvario.education.view;

import android.content.Context;

import com.norvario.education.R;
import com.norvario.education.view.dialog.BottomButtonDialog;

/**
 * Confirm dialog: title, message and one or two buttons; the caller's listener gets the click and dismisses it.
 */
public class CollectDialog extends BottomButtonDialog<CollectDialog> {
    public OnClickBottomListener onClickBottomListener;

    public CollectDialog(Context context) {
        super(context, R.layout.dialog_collect);
    }

    public CollectDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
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
