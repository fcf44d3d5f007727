/*
 * Shows a non-cancelable, centered award dialog with a message, the score with a plus sign, and a
 * five-column grid of the given student ids. The constructor only stores its arguments; onCreate
 * sets up the window, inflates the layout, binds views and then fills them in initView. The cancel
 * icon dismisses the dialog and then tells the registered listener, if any.
 */
package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.student.adapter.AwardListAdapter;

import java.util.List;

public class AwardCommonListSuccessDialog extends Dialog {
    @BindView(R.id.tv_award_text)
    TextView tvAwardText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;
    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;

    @BindView(R.id.bg)
    RelativeLayout bg;

    private Activity activity;
    private String message;
    private List<String> studentId;
    private int score;
    private OnConfirmClickListener onConfirmClickListener;

    public AwardCommonListSuccessDialog(Activity activity, List<String> studentId, String message, int score) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.studentId = studentId;
        this.message = message;
        this.score = score;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, since the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);

        setContentView(R.layout.award_common_list_success_dialog_layout);
        setCanceledOnTouchOutside(false);
        // With both flags off, back presses and outside taps do nothing, so the cancel icon is the
        // only way to close it.
        setCancelable(false);
        // Binding has to follow setContentView, and initView must follow binding, or the view
        // fields are still null.
        ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.iv_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            dismiss();
            // The listener is optional and is called after dismiss, so it sees the dialog already
            // closed.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.dismiss();
            }
        }
    }

    private void initView() {

        tvAwardText.setText(message);
        // The score is always prefixed, so 10 shows as "+10".
        tvAwardScore.setText("+" + score);

        /**
         *   获奖学生列表
         */
        AwardListAdapter awardListAdapter = new AwardListAdapter(studentId);
        // Five columns, vertical scroll, not reversed; e.g. 12 ids fill rows of 5, 5 and 2.
        GridLayoutManager studentGridLayoutManager = new GridLayoutManager(activity, 5, OrientationHelper.VERTICAL, false);
        rvStudentList.setLayoutManager(studentGridLayoutManager);
        rvStudentList.setAdapter(awardListAdapter);

    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void dismiss();

        void onClick();
    }
}
