/*
 * Shows a group award as a centered, non-cancelable dialog with the award icon, label, score and a
 * five-column grid of student ids taken from the AwardMessage. onCreate prepares the window,
 * inflates and binds the layout, then initView styles it by award type. For types other than "T02"
 * it also builds an endlessly spinning head image whose start waits for the first layout plus half
 * a second. Tapping the cancel icon dismisses the dialog, which stops that animation, and then
 * notifies the optional listener.
 */
package com.norvario.education.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norvario.education.R;
import com.norvario.education.entity.AwardMessage;
import com.norvario.education.student.adapter.AwardListAdapter;

public class AwardListDialog extends Dialog {
    @BindView(R.id.iv_award_image)
    ImageView ivAwardImage;
    @BindView(R.id.tv_award_text)
    TextView tvAwardText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;
    @BindView(R.id.rv_student_list)
    RecyclerView rvStudentList;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.iv_image_award_bg_1)
    ImageView ivImageAwardBg_1;

    private Activity activity;
    private AwardMessage awardMessage;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Stays null on the "T02" path, which is why dismiss checks it.
     */
    private ObjectAnimator objectAnimator;

    public AwardListDialog(Activity activity, AwardMessage awardMessage) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.awardMessage = awardMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as window features cannot be added after content
        // exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);

        View v = LayoutInflater.from(activity).inflate(R.layout.award_list_success_dialog_layout, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        // Back presses and outside taps cannot close it; only the cancel icon does.
        setCancelable(false);
        ButterKnife.bind(this);

        initView();
    }

    @OnClick({R.id.iv_cancel})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            dismiss();
            // Called after dismiss, so the listener sees the dialog closed.
            if (onConfirmClickListener != null) {
                onConfirmClickListener.dismiss();
            }
        }
    }

    private void initView() {

        Glide.with(activity).load(awardMessage.getIconUrl())
                .placeholder(R.mipmap.icon_award_1)
                .error(R.mipmap.icon_award_1)
                .into(ivAwardImage);

        tvAwardText.setText(awardMessage.getLabelName());

        // "T02" shows the score in red without a forced sign, e.g. -2 stays "-2"; other types show
        // it in orange with a plus, e.g. 3 becomes "+3".
        if (awardMessage.getType().equals("T02")) {
            tvAwardScore.setTextColor(Color.parseColor("#FC5433"));
            tvAwardScore.setText(String.valueOf(awardMessage.getScore()));
            Glide.with(activity).load(R.mipmap.icon_award_bg_2).into(ivImageAwardBg_1);
        } else {
            tvAwardScore.setTextColor(Color.parseColor("#FDB63F"));
            tvAwardScore.setText("+" + awardMessage.getScore());
            Glide.with(activity).load(R.mipmap.icon_award_bg_1).into(ivImageAwardBg_1);
            Glide.with(activity).load(R.mipmap.icon_improve_award_head).into(ivHead);
            try {
                objectAnimator = ObjectAnimator.ofFloat(ivHead, "rotation", 0f, 359);//旋转一圈
                objectAnimator.setInterpolator(new LinearInterpolator());//匀速
                objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);//重复次数
                // One full turn every 5 seconds, at constant speed, with no end.
                objectAnimator.setDuration(5000);//时间
                ivHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the start is scheduled only on the first layout pass.
                        ivHead.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The Handler is tied to the thread running initView, the main thread when
                        // called from onCreate, and the 500 ms delay lets the dialog appear before
                        // spinning starts.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        objectAnimator.start();
                                    }
                                });
                            }
                        }, 500);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only "T01" gets the award background and a visible head; every other type gets the
        // improve background and an invisible head.
        Glide.with(activity).load(!awardMessage.getType().equals("T01") ? R.mipmap.icon_improve_award_bg : R.mipmap.icon_award_bg).into(ivBg);
        ivHead.setVisibility(!awardMessage.getType().equals("T01") ? View.INVISIBLE : View.VISIBLE);

        /**
         *   获奖学生列表
         */
        AwardListAdapter awardListAdapter = new AwardListAdapter(awardMessage.getStudentId());
        // Five columns, vertical, not reversed; e.g. 7 students give rows of 5 and 2.
        GridLayoutManager studentGridLayoutManager = new GridLayoutManager(activity, 5, OrientationHelper.VERTICAL, false);
        rvStudentList.setLayoutManager(studentGridLayoutManager);
        rvStudentList.setAdapter(awardListAdapter);
    }

    @Override
    public void dismiss() {
        try {
            // Errors while closing are printed, not rethrown; cancelling stops the infinitely
            // repeating rotation.
            super.dismiss();
            if (objectAnimator != null) {
                objectAnimator.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void dismiss();
    }
}
