/*
 * Shows a dialog that cannot be cancelled, with a message, the score written as a negative number,
 * and the given student IDs in a five-column grid. The cancel icon is the only way it closes from
 * inside: that icon dismisses the dialog and then calls the listener's dismiss.
 */
package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.student.adapter.AwardListAdapter;

import java.util.List;

public class AwardCommonListFailDialog extends Dialog {

    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    @BindView(R.id.tv_award_text)
    TextView tvAwardText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;

    private List<String> studentId;
    private String message;
    private int score;
    private Activity activity;
    private OnConfirmClickListener onConfirmClickListener;

    /**
     * The Activity is kept as the Context for the grid layout manager.
     */
    public AwardCommonListFailDialog(Activity activity,List<String> studentId, String message, int score) {
        super(activity, R.style.CustomDialog);
        this.activity=activity;
        this.studentId = studentId;
        this.message = message;
        this.score = score;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        setContentView(R.layout.award_common_list_fail_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Binding must come after setContentView, both for the fields and for the click handler
        // below.
        ButterKnife.bind(this);
        initView();
    }

    @OnClick({R.id.iv_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            // The dialog is dismissed before the listener is told, so the callback runs after it
            // has closed.
            dismiss();
            if (onConfirmClickListener != null)
                onConfirmClickListener.dismiss();
        }
    }

    private void initView() {
        tvAwardText.setText(message);
        // A score of 3 is shown as "-3".
        tvAwardScore.setText("-" + score);
        AwardListAdapter awardListAdapter = new AwardListAdapter(studentId);
        // Five columns in vertical rows: for example, 12 IDs fill two full rows and a third row of
        // two.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false);
        rvStudentList.setLayoutManager(gridLayoutManager);
        rvStudentList.setAdapter(awardListAdapter);
    }

    public interface OnConfirmClickListener {
        void onClick();

        void dismiss();
    }

    /**
     * Optional; without a listener, the cancel icon only closes the dialog.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }
}
