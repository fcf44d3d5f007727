package com.norvario.education.view.dialog;

import android.content.Context;

import com.norvario.education.R;

/**
 * Explains the spoken-English game: how the stages open one after the other.
 */
public class GameTipDialog extends BottomButtonDialog<GameTipDialog, BottomButtonDialog.PositiveListener> {

    public GameTipDialog(Context context) {
        super(context, R.layout.dialog_collect);
        title = "闯关说明";
        message = "依次完成每一关的口语练习，得分达到要求即可开启下一关。";
        positive = "我知道了";
        isSingle = true;
    }

    @Override
    protected void onPositive() {
        dismiss();
    }
}
