package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Safety notice (weak initial password): the negative button leads to the password change, the positive one closes it.
 */
public class SafetyTipsDialog extends BottomButtonDialog<SafetyTipsDialog, SafetyTipsDialog.OnClickBottomListener> {
    public SafetyTipsDialog(Context context) {
        super(context, R.layout.dialog_collect);
        positive = "取消";
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
