/*
 * Shows a dialog that cannot be cancelled, with a name and the score written as a negative number.
 * It closes itself after two seconds through an Rx timer. dismiss also disposes that timer, so
 * closing the dialog early stops the pending close.
 */
package com.norvario.education.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class AwardCommonFailDialog extends Dialog {

    @BindView(R.id.tv_name_text)
    TextView tvNameText;
    @BindView(R.id.tv_award_score)
    TextView tvAwardScore;

    private String name;
    private int awardScore;

    private Disposable subscribe;

    public AwardCommonFailDialog(Activity activity, String name, int awardScore) {
        super(activity, R.style.CustomDialog);
        this.name = name;
        this.awardScore = awardScore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.award_common_fail_dialog_layout);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Binding must come after setContentView so that the annotated views can be found.
        ButterKnife.bind(this);
        initView();
        // Dismisses the dialog on the main thread two seconds after onCreate.
        subscribe = Observable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        dismiss();
                    }
                });
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            // Disposing here cancels the timer when the dialog is closed before it fires; when the
            // timer itself calls dismiss, its subscription is already finished.
            if (subscribe != null && !subscribe.isDisposed()) {
                subscribe.dispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tvNameText.setText(name);
        // A score of 5 is shown as "-5"; a negative score gives a double sign, such as "--5".
        tvAwardScore.setText("-" + awardScore);
    }
}
