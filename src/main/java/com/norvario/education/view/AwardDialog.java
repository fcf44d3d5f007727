/*
 * Shows one student's award as a non-cancelable dialog that closes itself after two seconds.
 * onCreate sets up the window, binds views, fills them from the AwardMessage and stored account
 * data, then starts an RxJava timer. When the timer fires on the main thread it dismisses the
 * dialog and notifies the optional listener; the overridden dismiss also disposes the timer, so
 * closing early stops the pending callback.
 */
package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.norvario.education.R;
import com.norvario.education.entity.AwardMessage;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.StoredDatas;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AwardDialog extends Dialog {
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R.id.iv_award_image)
    ImageView ivAwardImage;
    @BindView(R.id.tv_award_text)
    TextView tvAwardText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    @BindView(R.id.fl_head_bg)
    FrameLayout flHeadBg;

    private Activity activity;
    private AwardMessage awardMessage;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Holds the two-second timer so dismiss can cancel it.
     */
    private Disposable subscribe;

    public AwardDialog(Activity activity, AwardMessage awardMessage) {
        super(activity, R.style.CustomDialog);
        this.activity = activity;
        this.awardMessage = awardMessage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before setContentView, which adds the window content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        View v = LayoutInflater.from(activity).inflate(R.layout.award_success_dialog_layout, null);
        setContentView(v);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        ButterKnife.bind(this);

        initView();

        // The delay runs off the main thread and the result is observed on it, so dismiss and the
        // listener run on the UI thread.
        subscribe = Observable.timer(2, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        dismiss();
                        if (onConfirmClickListener != null)
                            onConfirmClickListener.dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        // Exceptions from closing the window are printed rather than thrown; disposing is skipped
        // if the timer already finished.
        try {
            super.dismiss();
            if (subscribe != null && !subscribe.isDisposed()) {
                subscribe.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        // Type "T01" picks the award backgrounds and any other type the alternatives; getType must
        // not return null.
        flBg.setBackgroundResource(awardMessage.getType().equals("T01") ? R.mipmap.icon_award_image_bg : R.mipmap.icon_improve_image_bg);
        flHeadBg.setBackgroundResource(awardMessage.getType().equals("T01") ? R.mipmap.icon_award_head_bg : R.mipmap.icon_award_head_bg_1);

        tvStudentName.setText(CommonDatas.getUserName());
        // The default award image shows while the icon loads and if loading fails.
        Glide.with(activity).load(awardMessage.getIconUrl())
                .placeholder(R.mipmap.icon_award_1)
                .error(R.mipmap.icon_award_1)
                .into(ivAwardImage);
        tvAwardText.setText(awardMessage.getLabelName());
        // Positive scores get a plus sign: 5 gives "+5", 0 gives "0" and -3 gives "-3".
        tvAwardScore.setText(awardMessage.getScore() > 0 ? ("+" + awardMessage.getScore()) : (awardMessage.getScore() + ""));
        // The account id must parse as an int or this throws NumberFormatException; a stored sex
        // equal to 男 selects the man head image, anything else the woman image.
        if (StoredDatas.getStudentSex(Integer.parseInt(CommonDatas.getAccountId())).equals("男"))
            ivHead.setImageResource(R.mipmap.icon_award_head_man);
        else
            ivHead.setImageResource(R.mipmap.icon_award_head_woman);

    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener {
        void dismiss();
    }
}
