package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Notice of the classroom controller to the student screen; one button closes it.
 */
public class LocalControlDialog extends BottomButtonDialog<LocalControlDialog, BottomButtonDialog.PositiveListener> {

    public LocalControlDialog(Context context) {
        super(context, R.layout.dialog_collect);
        isSingle = true;
    }

    @Override
    protected void onPositive() {
        dismiss();
    }
}
