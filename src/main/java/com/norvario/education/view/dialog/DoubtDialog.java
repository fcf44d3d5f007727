package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Explains the figures of the task statistics; one button closes it.
 */
public class DoubtDialog extends BottomButtonDialog<DoubtDialog, BottomButtonDialog.PositiveListener> {

    public DoubtDialog(Context context) {
        super(context, R.layout.dialog_collect);
        title = "统计说明";
        message = "正确率 = 答对的人数 / 已提交的人数；未提交的学生不计入统计。";
        positive = "我知道了";
        isSingle = true;
    }

    @Override
    protected void onPositive() {
        dismiss();
    }
}
