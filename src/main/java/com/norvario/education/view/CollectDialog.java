package com.norvario.education.view;

import android.content.Context;

import com.norvario.education.R;
import com.norvario.education.view.dialog.BottomButtonDialog;

/**
 * Confirm dialog: title, message and one or two buttons; the caller's listener gets the click and dismisses it.
 */
public class CollectDialog extends BottomButtonDialog<CollectDialog, CollectDialog.OnClickBottomListener> {
    public CollectDialog(Context context) {
        super(context, R.layout.dialog_collect);
    }

    public interface OnClickBottomListener extends BottomButtonDialog.BottomListener {
    }
}
