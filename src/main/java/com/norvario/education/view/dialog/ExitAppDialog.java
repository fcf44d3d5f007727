package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Notice with a single button, e.g. the account was logged in elsewhere and the app will exit.
 */
public class ExitAppDialog extends BottomButtonDialog<ExitAppDialog, ExitAppDialog.OnClickBottomListener> {
    public ExitAppDialog(Context context) {
        super(context, R.layout.dialog_collect);
        isSingle = true;
    }

    public interface OnClickBottomListener extends BottomButtonDialog.PositiveListener {
    }
}
