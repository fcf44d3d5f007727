package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * Score picker of the board correction: a grid of the scores 0 to 15; the chosen one goes to the
 * listener and the dialog closes.
 */
public class CorrectDialog extends Dialog {
    private static final int MAX_SCORE = 15;
    private onConfirmClickListener listener;

    public CorrectDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_correct);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.title)).setText("请选择分数");
        int[] scores = new int[MAX_SCORE + 1];
        for (int i = 0; i <= MAX_SCORE; i++) {
            scores[i] = i;
        }
        ChooseMoneyLayout scoreLayout = (ChooseMoneyLayout) findViewById(R.id.score_layout);
        scoreLayout.setColumnCount(4);
        scoreLayout.setMoneyData(scores);
        scoreLayout.setOnChoseMoneyListener(new ChooseMoneyLayout.onChoseMoneyListener() {
            @Override
            public void chooseMoney(int position, boolean isDefault, int money) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(money);
                }
            }
        });
    }

    public void setOnConfirmClickListener(onConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface onConfirmClickListener {
        void onConfirm(int score);
    }
}
