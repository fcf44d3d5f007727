/*
 * Shows a full-screen eye-rest tip with an image and a line of text, and closes itself after ten
 * seconds or when tapped. onCreate starts the countdown and requests the tip from the server. The
 * callback fills in the first tip, or falls back to a default image and text when the data is
 * empty, the server reports an error, or the request fails. onDestroy cancels the timer and the
 * tip's picture load.
 */
package com.norvario.education;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetUserTipsInfo;
import com.norvario.education.httprequest.httpresponse.GetUserTipsInfoResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;

public class EyeTipActivity extends BaseActivity {
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.iv)
    ImageView iv;
    private MyCountDownTimer myCountDownTimer;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eyetip);
        ButterKnife.bind(this);
        // The timer runs for 10000 ms with 1000 ms ticks; onTick does nothing, so the only effect
        // is onFinish closing the screen after ten seconds.
        myCountDownTimer = new MyCountDownTimer(10000, 1000);
        myCountDownTimer.start();
        // The title stays blank until the server response or a fallback sets it.
        tv_title.setText("");
        getUserTipsInfo();
    }

    private void getUserTipsInfo() {
        new ApiGetUserTipsInfo().getUserTipsInfo(new ApiCallback<GetUserTipsInfoResponse>() {
            @Override
            public void onSuccess(GetUserTipsInfoResponse model) {
                if (EyeTipActivity.this == null)
                    return;

                // With no tip data there is nothing to index, so the default text and background
                // are applied and the image load is skipped.
                if (EmptyUtils.isEmpty(model.getData())) {
                    tv_title.setText("休息一会，放松下眼睛");
                    iv.setBackgroundResource(R.mipmap.pic_per_bg);
                    return;
                }
                // Only the first tip is used; the default picture shows while loading and replaces
                // the image if the load fails or the URL is null.
                Glide.with(EyeTipActivity.this.getApplicationContext()).load(model.getData().get(0).getTipsPhoto()).error(R.mipmap.pic_per_bg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.pic_per_bg)
                        .fallback(R.mipmap.pic_per_bg)
                        .into(iv);
                // An empty tip text falls back to the default message even when the photo loaded.
                if (StringUtil.isNotEmpty(model.getData().get(0).getTipsText())) {
                    tv_title.setText(model.getData().get(0).getTipsText());
                }else{
                    tv_title.setText("休息一会，放松下眼睛");
                }
            }

            @Override
            public void onError(String code) {
                if (EyeTipActivity.this == null)
                    return;
                tv_title.setText("休息一会，放松下眼睛");
                iv.setBackgroundResource(R.mipmap.pic_per_bg);
            }

            @Override
            public void onFailure() {
                if (EyeTipActivity.this == null)
                    return;
                tv_title.setText("休息一会，放松下眼睛");
                iv.setBackgroundResource(R.mipmap.pic_per_bg);
            }
        });
    }

    /**
     * A tap anywhere on the root layout ends the tip early.
     */
    @OnClick(R.id.rl)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl:
                finish();
                break;
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling finish on an activity that is already gone.
        myCountDownTimer.cancel();
        // Cancels the tip's pending picture load only; the application-context Glide manager it was
        // loaded through is shared, and pausing it would hold every later tip's picture.
        Glide.clear(iv);
    }

    /**
     * Inner class, so onFinish can close the enclosing activity.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            EyeTipActivity.this.finish();
        }
    }
}
