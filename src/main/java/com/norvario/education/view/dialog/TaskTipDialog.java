package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Shows a task's name and its description in full.
 */
public class TaskTipDialog extends BottomButtonDialog<TaskTipDialog, BottomButtonDialog.PositiveListener> {

    public TaskTipDialog(Context context, String taskName, String description) {
        super(context, R.layout.dialog_collect);
        title = taskName;
        message = description;
        positive = "我知道了";
        isSingle = true;
    }

    @Override
    protected void onPositive() {
        dismiss();
    }
}
