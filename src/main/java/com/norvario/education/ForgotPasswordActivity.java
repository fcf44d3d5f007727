/*
 * Drives a three-stage password reset: identity check with account, phone and SMS code, then
 * new-password entry, then a completion panel. onViewClicked validates fields locally and calls
 * the server only when every check passes. getCode asks for a code and starts a countdown that
 * locks the code button. step1 checks the code and reveals the second panel. step2 sends the
 * hashed password, reveals the last panel and sets isFinish, which makes the back button also post
 * LoginMsg so the login screen takes over.
 */
package com.norvario.education;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyachi.stepview.bean.StepBean;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.LoginMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiFindUserPassWd;
import com.norvario.education.httprequest.api.ApiFindUserPassWd2;
import com.norvario.education.httprequest.api.ApiGenCode;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.MD5Util;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.StepView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class ForgotPasswordActivity extends BaseActivity {


    @BindView(R.id.tv_error)
    TextView tv_error;
    @BindView(R.id.error_two)
    TextView error_two;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.et_account)
    EditText et_account;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.step_view)
    StepView stepView;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * Created once in initData and reused. It is started only after a code request succeeds.
     */
    private MyCountDownTimer myCountDownTimer;
    private ArrayList<StepBean> stepsBeanList;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.step_one)
    LinearLayout stepOne;
    @BindView(R.id.step_two)
    LinearLayout stepTwo;
    @BindView(R.id.step_thr)
    LinearLayout stepThr;
    @BindView(R.id.ed_new_password)
    EditText ed_new_password;
    @BindView(R.id.ed_confirm_password)
    EditText ed_confirm_password;
    @BindView(R.id.confirm_change_one)
    TextView confirm_change_one;
    @BindView(R.id.confirm_change_two)
    TextView confirm_change_two;
    /**
     * Set only by a successful step2. It decides whether leaving the screen also posts LoginMsg.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        List<String> list = new ArrayList<>();
        list.add("验证身份");
        list.add("设置新密码");
        list.add("完成");

        stepView.setSteps(list);

        // 180000 ms total with 1000 ms ticks, so the code button counts down from about 180S for
        // three minutes.
        myCountDownTimer = new MyCountDownTimer(180000, 1000);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from writing into tvCode after the activity is gone.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @OnClick({R.id.tv_code, R.id.ll_back, R.id.tv_login,R.id.confirm_change_one,R.id.confirm_change_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Checks run in order and only the first failing one is shown. Emptiness uses the raw
            // text, but length and equality use trimmed text. For example, six spaces pass the
            // empty check, then trim to length 0 and fail the 6-12 rule.
            case R.id.confirm_change_two:
                if (StringUtil.isEmpty(ed_new_password.getText().toString())) {
                    error_two.setText("*新密码不能为空");
                } else if (StringUtil.isEmpty(ed_confirm_password.getText().toString())) {
                    error_two.setText("*确认密码不能为空");
                } else if (ed_new_password.getText().toString().trim().length() < 6
                        || ed_new_password.getText().toString().trim().length() > 12 ) {
                    error_two.setText("*新密码请设置为6-12位");
                }else if (ed_new_password.getText().toString().trim().equals("123456")){
                    error_two.setText("*新密码不能设为初始密码");
                } else if (!ed_new_password.getText().toString().trim().equals(ed_confirm_password.getText().toString().trim())) {
                    error_two.setText("*两次密码不一致");
                }  else {
                    error_two.setText("");
                    // step2 reads account, phone and code from the first panel's fields, which are
                    // hidden but still hold the stage-one input.
                    step2();
                }
                break;
            // The error text is not cleared before step1. step1's success callback clears it.
            case R.id.confirm_change_one:
                if (StringUtil.isEmpty(et_account.getText().toString())) {
                    tv_error.setText("*账号名不能为空");
                } else if (StringUtil.isEmpty(et_phone.getText().toString())) {
                    tv_error.setText("*手机号不能为空");
                } else if (!isMobileNum(et_phone.getText().toString())) {
                    tv_error.setText("*请输入正确的手机号码!");
                } else if (StringUtil.isEmpty(et_code.getText().toString())) {
                    tv_error.setText("*验证码不能为空");
                } else {
                    step1();
                }
                break;
            // Same account and phone checks as stage one, without the code field. The code is
            // requested for the phone number alone.
            case R.id.tv_code:
                if (StringUtil.isEmpty(et_account.getText().toString())) {
                    tv_error.setText("*账号名不能为空");
                } else if (StringUtil.isEmpty(et_phone.getText().toString())) {
                    tv_error.setText("*手机号不能为空");
                } else if (!isMobileNum(et_phone.getText().toString())) {
                    tv_error.setText("*请输入正确的手机号码!");
                } else {
                    tv_error.setText("");
                    getCode();
                }
                break;
            case R.id.ll_back:
                // After a completed reset, back behaves like tv_login and asks the listener of
                // LoginMsg to show the login screen.
                if (isFinish) {
                    //重新登录
                    EventBus.getDefault().post(new LoginMsg());
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.tv_login:
                EventBus.getDefault().post(new LoginMsg());
                finish();
                break;
        }
    }

    private void step2() {
        // Hashes the field text as typed, without the trim used during validation, and uppercases
        // the result.
        String mPassword = MD5Util.MD5Encode(ed_new_password.getText().toString(), "UTF-8").toUpperCase();
        // Sends the "modifyPassword" action with the stage-one account, phone and code plus the
        // hash. The server, not this screen, ties the code to the reset.
        new ApiFindUserPassWd2().findUserPassWd("modifyPassword", et_account.getText().toString(), et_phone.getText().toString(), et_code.getText().toString(), mPassword, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                error_two.setText("");
                stepOne.setVisibility(View.GONE);
                stepTwo.setVisibility(View.GONE);
                stepThr.setVisibility(View.VISIBLE);
                stepView.go(2,true);
                stepView.done(true);
                isFinish = true;

            }

            @Override
            public void onError(String msg) {
                // Panels stay as they are on error, so the user can correct input and press the
                // button again.
                showToast(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void step1() {
        // The "validate" action checks account, phone and code. Only success moves the screen to
        // the new-password panel.
        new ApiFindUserPassWd().findUserPassWd("validate", et_account.getText().toString(), et_phone.getText().toString(), et_code.getText().toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                tv_error.setText("");
                stepOne.setVisibility(View.GONE);
                stepTwo.setVisibility(View.VISIBLE);
                stepThr.setVisibility(View.GONE);
                stepView.go(1,true);
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Disabled before the request so repeated taps do not send duplicate requests. Error and
        // failure re-enable it. On success it stays disabled until the timer's onFinish.
        tvCode.setClickable(false);
        new ApiGenCode().genCode(et_phone.getText().toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                myCountDownTimer.start();
            }

            @Override
            public void onError(String msg) {
                tvCode.setClickable(true);
                showToast(msg);
            }

            @Override
            public void onFailure() {
                tvCode.setClickable(true);
            }
        });
    }

    //判断手机号格式
    public static boolean isMobileNum(String mobiles) {
        // An optional prefix 0, 86 or 17951, then a listed three-digit carrier prefix, then
        // exactly eight digits. For example, "8613812345678" matches as 86 + 138 + 12345678, while
        // "14612345678" fails because 14 allows only 5 or 7 next, and any "+" fails.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * Inner class so the ticks can update the activity's tvCode directly.
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Re-disabled on every tick, so the button stays locked for the whole countdown.
            tvCode.setClickable(false);
            // Integer division drops the fraction. For example, 65400 ms left shows "65S".
            tvCode.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            tvCode.setText("重新获取");
            tvCode.setClickable(true);
        }
    }
}
