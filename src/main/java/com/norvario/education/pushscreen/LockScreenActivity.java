/*
 * Lock-screen-only overlay: it shows rl_lock_screen, blocks Back, and polls the "LockState" cache
 * entry on a randomised timer. onCreate passes the "actionType" extra to executeAction. Its
 * lockScreen branch creates getCache and schedules the timer, whose thread posts message 1001 to
 * handler on the activity's thread, which calls getLockState. getLockState cancels the timer and
 * finishes only when its code check passes and the value is "unlock". onDestroy cancels the timer
 * so no ticks outlive the activity.
 */
package com.norvario.education.pushscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.utils.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LockScreenActivity extends BaseFragmentActivity {
    /**
     * Used as both flags and mask in setFlags, so only this one window flag bit is set.
     */
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    private static final String TAG = "LocalControlActivity";
    @BindView(R.id.rl_lock_screen)
    RelativeLayout rlLockScreen;
    /**
     * Becomes true only in the lockScreen branch; onKeyDown reads it to swallow Back.
     */
    private boolean isInterceptBack = false;
    private Timer timer = new Timer();
    /**
     * Null until the lockScreen branch runs; getLockState does nothing while it is null.
     */
    LocalApiGetCache getCache;
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1001) {
                getLockState();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注意本行的FLAG设置
        getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
        setContentView(R.layout.activity_local_screen);
        ButterKnife.bind(this);

        String actionType = getIntent().getStringExtra("actionType");
        if (StringUtil.isEmpty(actionType)) {
            showToast("actionType为null");
            finish();
        }
        executeAction(actionType);

    }

    /**
     * Only "lockScreen" has an effect; any other value leaves the screen blank with Back still
     * usable.
     */
    private void executeAction(String actionType) {
        if ("lockScreen".equals(actionType)) {
            rlLockScreen.setVisibility(View.VISIBLE);
            isInterceptBack = true;

            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1001;
                    handler.sendMessage(msg);
                }
            };
            getCache = new LocalApiGetCache();
            // The period is 5 to 14 whole seconds. For example, Math.random() = 0.62 gives 11.2,
            // cast to 11, giving "11000" and an 11000 ms period between polls. The first poll
            // fires at once.
            timer.schedule(timerTask, 0, Long.parseLong((int) (Math.random() * 10 + 5) + "000"));
        }

    }


    private void getLockState() {
        if (getCache == null)
            return;
        // Failures and errors are ignored; the timer keeps polling until the unlock reply arrives
        // or the activity is destroyed.
        getCache.GetCache("LockState", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("0".equals(baseResponse.getCode())) {
                    if (baseResponse.getValue().equals("unlock")) {
                        timer.cancel();
                        finish();
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }

            @Override
            public void onFailure() {

            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回键被点击，不执行任何操作
        if (keyCode == KeyEvent.KEYCODE_BACK && isInterceptBack)
            return true;

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }
}
