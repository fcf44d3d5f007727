/*
 * Shows a full-screen overlay for one classroom command, chosen by the "actionType" intent extra:
 * lock screen, reminder, roll call, responder prompt or award animation. onCreate checks the extra
 * and hands it to executeAction. executeAction reveals the matching layout and sets
 * isInterceptBack, which onKeyDown reads to decide whether Back is swallowed. In lock mode a Timer
 * thread posts message 1001 to handler, whose callback runs getLockState until the cache reports
 * "unlock". Roll call, responder and award close themselves after three seconds through
 * AppManager, and onDestroy stops the timer and the animation.
 */
package com.norvario.education.pushscreen;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.opensource.svgaplayer.SVGAImageView;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.RoundTextView;

import java.util.Timer;
import java.util.TimerTask;

public class LocalControlActivity extends BaseActivity {
    /**
     * Passed as both the flags and the mask to setFlags, so only this bit of the window flags is
     * switched on and all other bits stay as they were.
     */
    public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;
    private static final String TAG = "LocalControlActivity";
    @BindView(R.id.rl_lock_screen)
    RelativeLayout rlLockScreen;
    @BindView(R.id.positive)
    RoundTextView positive;
    @BindView(R.id.btn_responder)
    ImageView btnResponder;
    @BindView(R.id.main)
    LinearLayout main;
    @BindView(R.id.rl_roll_call)
    RelativeLayout rlRollCall;
    @BindView(R.id.rl_remind)
    RelativeLayout rlRemind;
    @BindView(R.id.rl_responder)
    RelativeLayout rlResponder;
    @BindView(R.id.svga_img)
    SVGAImageView svga_img;
    @BindView(R.id.tv_gift)
    TextView tvGift;
    @BindView(R.id.rl_gift)
    RelativeLayout rlGift;
    /**
     * True while Back must be ignored. executeAction sets it per action, and both onKeyDown and
     * onDestroy read it.
     */
    private boolean isInterceptBack = false;
    /**
     * Created with the activity so onDestroy can always cancel it, even when no task was ever
     * scheduled.
     */
    private Timer timer = new Timer();
    /**
     * Stays null unless actionType is lockScreen; getLockState returns early while it is null.
     */
    LocalApiGetCache getCache;
    /**
     * Runs on the thread that built the activity. It turns timer ticks (message 1001) into
     * getLockState calls there, and it also carries the delayed auto-close runnables posted in
     * executeAction.
     */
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
        setContentView(R.layout.activity_local_control);
        ButterKnife.bind(this);

        // A missing or empty extra shows a toast and closes at once; the else branch keeps
        // executeAction from running on it.
        String actionType = getIntent().getStringExtra("actionType");
        if (StringUtil.isEmpty(actionType)) {
            showToast("actionType为null");
            finish();
        } else {
            executeAction(actionType);
        }
    }

    private void executeAction(String actionType) {
        // The branches are independent ifs, so an unrecognised actionType reveals no overlay and
        // leaves isInterceptBack false.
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
            // The period is a random whole number of seconds from 5 to 14, written as text with
            // "000" appended. For example, a random value of 0.37 gives 8.7, which is cast to 8,
            // giving "8000" and an 8000 ms period. The first tick fires immediately.
            timer.schedule(timerTask, 0, Long.parseLong((int) (Math.random() * 10 + 5) + "000"));
        }

        if (actionType.equals("remind")) {
            rlRemind.setVisibility(View.VISIBLE);
            isInterceptBack = false;
        }

        if (actionType.equals("rollcall")) {
            rlRollCall.setVisibility(View.VISIBLE);
            isInterceptBack = false;
            // Back stays allowed here; the overlay closes through AppManager three seconds after
            // it appears, unless rl_roll_call is tapped first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getInstance().finishActivity(LocalControlActivity.class);
                }
            }, 3000);
        }

        if (actionType.equals("responder")) {
            rlResponder.setVisibility(View.VISIBLE);
            // Back is blocked, so the user can only answer with btn_responder or wait for the
            // three-second auto-close.
            isInterceptBack = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getInstance().finishActivity(LocalControlActivity.class);
                }
            }, 3000);
        }

        if (actionType.equals("award")) {
            rlGift.setVisibility(View.VISIBLE);
            String score = getIntent().getStringExtra("score");
            svga_img.startAnimation();
            // The score text is only set when the extra is non-empty; otherwise tvGift keeps the
            // text from the layout.
            if (StringUtil.isNotEmpty(score))
                this.tvGift.setText("奖励+" + score);
            isInterceptBack = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    svga_img.stopAnimation();
                    AppManager.getInstance().finishActivity(LocalControlActivity.class);
                }
            }, 3000);
        }
    }


    /**
     * rl_lock_screen and rl_responder are bound here but have no case in the switch, so taps on
     * them are taken and do nothing.
     */
    @OnClick({R.id.rl_lock_screen, R.id.btn_responder, R.id.rl_responder, R.id.rl_roll_call, R.id.positive, R.id.rl_gift})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.btn_responder:
                // The answer is sent and the screen closed only when Utils.isFastClick returns
                // true; otherwise the tap is ignored.
                if (!Utils.isFastClick())
                    return;
                // Sends this student's account id and user name with the teacher account taken
                // from CommonDatas, then closes.
                LocalControlUtils.studentResponder(CommonDatas.getAccountId(), CommonDatas.getUserName(), CommonDatas.getTeacherAccount());
                finish();
                break;
            case R.id.rl_roll_call:
                finish();
                break;
            case R.id.positive:
                finish();
                break;
            case R.id.rl_gift:
                svga_img.stopAnimation();
                finish();
                break;
        }
    }



    /**
     * Asks LocalApiGetCache for the "LockState" entry. Only code "0" with value "unlock" ends the
     * lock, by cancelling the timer so no more ticks arrive and then finishing. Errors and
     * failures are dropped silently, and the next tick simply asks again.
     */
    private void getLockState() {
        if (getCache == null)
            return;
        getCache.GetCache("LockState", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("0".equals(baseResponse.getCode())) {
                    if ("unlock".equals(baseResponse.getValue())) {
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


    /**
     * Back is consumed only while isInterceptBack is true (lockScreen and responder); other keys
     * and Back in other modes go to the default handling.
     */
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
        svga_img.stopAnimation();
        // Pending auto-close runnables and queued 1001 messages are removed only when Back was not
        // intercepted, that is in the remind, rollcall and award modes.
        if (!isInterceptBack)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
