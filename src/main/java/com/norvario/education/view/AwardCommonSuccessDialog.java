package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.norvario.education.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Tells that a student got points: the name and "+score".
 */
public class AwardCommonSuccessDialog extends Dialog {
    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;

    private final String name;
    private final int awardScore;

    public AwardCommonSuccessDialog(Activity activity, String name, int awardScore) {
        super(activity, R.style.CustomDialog);
        this.name = name;
        this.awardScore = awardScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.award_common_success_dialog_layout);
        ButterKnife.bind(this);
        tvNameText.setText(name);
        tvAwardScore.setText("+" + awardScore);
    }
}
