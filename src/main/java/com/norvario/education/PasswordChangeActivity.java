/*
 * Runs an account-settings screen with four panes: a password-change form, a phone-number
 * replacement form, a web page, and a logout container, switched by a row of tab buttons through
 * showSelectView. A password change is checked locally first and then sent to ApiModifyUserPassWd
 * as uppercase MD5 hashes; on success it sets isFinish, posts a LoginMsg on the EventBus and
 * closes. A phone change needs three steps in order: tv_code asks ApiGenCode for a code for the
 * stored number and starts a 180-second countdown, then phone_confirm checks the input, then
 * ApiCheckValidateCode must succeed before updatePhoneNo runs. The countdown timer is built in
 * setChage and cancelled in onDestroy.
 */
package com.norvario.education;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.LoginMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCheckValidateCode;
import com.norvario.education.httprequest.api.ApiGenCode;
import com.norvario.education.httprequest.api.ApiModifyUserPassWd;
import com.norvario.education.httprequest.api.ApiUpdatePhoneNo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.MD5Util;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class PasswordChangeActivity extends BaseActivity {
    @BindView(R.id.btn_pass)
    TextView btn_pass;
    @BindView(R.id.btn_phone)
    TextView btn_phone;
    @BindView(R.id.btn_test)
    TextView btn_test;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_policy)
    TextView tv_policy;
    @BindView(R.id.tv_confirm_change)
    TextView tv_confirm_change;
    @BindView(R.id.ed_new_password)
    EditText edNewPassword;
    @BindView(R.id.ed_confirm_password)
    EditText edConfirmPassword;
    @BindView(R.id.old_password)
    EditText edOldPassword;
    @BindView(R.id.ll_change)
    LinearLayout ll_change;
    @BindView(R.id.ll_replace)
    LinearLayout ll_replace;

    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.fl_logout_container)
    FrameLayout flLogoutContainer;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.et_code)
    EditText et_code;

    @BindView(R.id.tv_code)
    TextView tv_code;

    @BindView(R.id.et_new_phone)
    EditText et_new_phone;

    @BindView(R.id.phone_confirm)
    TextView phone_confirm;

    @BindView(R.id.error_two)
    TextView error_two;


    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * userPassword comes from the launching intent's "userPassword" extra and is copied into
     * oldPassword, which the form compares with the typed old password as plain text.
     */
    private String userPassword, oldPassword;


    /**
     * Holds the four panes that showSelectView toggles; it is filled in onCreate, so
     * showSelectView does nothing before then.
     */
    private List<View> viewList;
    /**
     * Kept as a field so ChangeWebViewClient can unblock network images once a page has finished
     * loading.
     */
    private WebSettings webSettings;

    /**
     * Set only when the password change succeeds; the back paths then post a LoginMsg before
     * finishing.
     */
    private boolean isFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before setChage and setWebViewData, because both use bound
        // views (tvPhone, webview).
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_change);
        ButterKnife.bind(this);
        userPassword = getIntent().getStringExtra("userPassword");
        setChage();
        setWebViewData();


        viewList = new ArrayList<>();
        viewList.add(webview);
        viewList.add(ll_change);
        viewList.add(ll_replace);
        viewList.add(flLogoutContainer);
        // Marks the password tab as selected; the panes' starting visibility is left to the
        // layout.
        btn_pass.setSelected(true);

    }

    private void setWebViewData() {

        webview.setFocusable(false);

        webview.loadUrl("https://files.example/html_page/201906/personalInfoNotice.html");

        webview.setBackgroundResource(R.mipmap.bg_explain);
        webSettings = webview.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        // 设置渲染优先级
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Images stay blocked until onPageFinished clears the flag, so the page text renders
        // first.
        webSettings.setBlockNetworkImage(true);// 把图片加载放在最后来加载渲染
        webSettings.setUseWideViewPort(true);// 调整到适合webview大小

        // A cached copy is used whenever one exists, even if stale; the network is used only on a
        // cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        webview.setWebViewClient(new ChangeWebViewClient());

    }

    private class ChangeWebViewClient extends WebViewClient {


        /**
         * Returning true keeps every link tapped inside the page from loading in this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //显示图片
            webSettings.setBlockNetworkImage(false);
        }
    }

    private void setChage() {
        oldPassword = userPassword;

        String newPhoneNo = CommonDatas.getPhoneNo();
        if (isMobileNum(newPhoneNo)) {
            // Masks the middle four digits, e.g. "13812345678" becomes "138" + "****" + "5678" =
            // "138****5678".
            String newHideNo = newPhoneNo.substring(0, 3) + "****" + newPhoneNo.substring(7, newPhoneNo.length());
            tvPhone.setText(newHideNo);
        }

        // 180000 ms with 1000 ms ticks gives roughly a three-minute countdown shown one second at
        // a time; the timer is only started after a code request succeeds.
        myCountDownTimer = new MyCountDownTimer(180000, 1000);
    }

    @OnClick({R.id.tv_back, R.id.btn_pass, R.id.btn_phone, R.id.tv_agreement, R.id.tv_policy, R.id.tv_confirm_change, R.id.btn_test, R.id.tv_logout, R.id.phone_confirm, R.id.tv_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Both branches finish; the difference is that after a successful change a
                // LoginMsg is posted first.
                if (isFinish) {//密码修改成功
                    EventBus.getDefault().post(new LoginMsg());
                    finish();
                } else {
                    finish();
                }

                break;
            case R.id.btn_pass:
                // Each tab case selects its own button, clears the other five and shows one pane;
                // a new tab must be added to every case and, if it has its own pane, to viewList.
                btn_pass.setSelected(true);
                btn_phone.setSelected(false);
                btn_test.setSelected(false);
                tv_agreement.setSelected(false);
                tv_policy.setSelected(false);
                tvLogout.setSelected(false);
                showSelectView(ll_change);

                break;
            case R.id.btn_phone:
                btn_pass.setSelected(false);
                btn_phone.setSelected(true);
                btn_test.setSelected(false);
                tv_agreement.setSelected(false);
                tv_policy.setSelected(false);
                tvLogout.setSelected(false);
                showSelectView(ll_replace);

                // Leaving the password tab wipes the password fields and their error text.
                tvError.setText("");
                edOldPassword.setText("");
                edNewPassword.setText("");
                edConfirmPassword.setText("");
                break;
            case R.id.btn_test:
                btn_pass.setSelected(false);
                btn_phone.setSelected(false);
                btn_test.setSelected(true);
                tv_agreement.setSelected(false);
                tv_policy.setSelected(false);
                tvLogout.setSelected(false);
                showSelectView(webview);

                webview.loadUrl("https://files.example/html_page/201906/personalInfoNotice.html");
                break;
            case R.id.tv_agreement:
                btn_pass.setSelected(false);
                btn_phone.setSelected(false);
                btn_test.setSelected(false);
                tv_agreement.setSelected(true);
                tv_policy.setSelected(false);
                tvLogout.setSelected(false);
                showSelectView(webview);
                webview.loadUrl("https://files.example/work/202001/studentUserServiceInfo.html");
                break;
            case R.id.tv_policy:
                btn_pass.setSelected(false);
                btn_phone.setSelected(false);
                btn_test.setSelected(false);
                tv_agreement.setSelected(false);
                tv_policy.setSelected(true);
                tvLogout.setSelected(false);
                showSelectView(webview);
                webview.loadUrl("https://files.example/work/202001/userPrivateInfo.html");
                break;
            case R.id.tv_logout:
                btn_pass.setSelected(false);
                btn_phone.setSelected(false);
                btn_test.setSelected(false);
                tv_agreement.setSelected(false);
                tv_policy.setSelected(false);
                tvLogout.setSelected(true);
                showSelectView(flLogoutContainer);
                break;

            case R.id.tv_confirm_change:
                // The click is dropped when Utils.isFastClick returns false.
                if (!Utils.isFastClick()) return;
                // Checks run in a fixed order and the first failure's message is the only one
                // shown, e.g. an empty old password is reported even if the new fields are also
                // wrong.
                if (StringUtil.isEmpty(edOldPassword.getText().toString().trim())) {
                    tvError.setText("*" + "旧密码不能为空");
                    return;
                }
                if (StringUtil.isEmpty(edNewPassword.getText().toString().trim())) {
                    tvError.setText("*" + "新密码不能为空");
                    return;
                }
                // The trimmed new password must be 6 to 12 characters: "abc12" (5) and a
                // 13-character entry are rejected, "abc123" (6) passes.
                if (edNewPassword.getText().toString().trim().length() < 6
                        || edNewPassword.getText().toString().trim().length() > 12) {
                    tvError.setText("*" + "新密码请设置为6-12位");
                    return;
                }
                if (StringUtil.isEmpty(edConfirmPassword.getText().toString().trim())) {
                    tvError.setText("*" + "确认密码不能为空");
                    return;
                }
                // If the intent carried no "userPassword" extra, oldPassword is null and this
                // check fails for every input.
                if (!edOldPassword.getText().toString().trim().equals(oldPassword)) {
                    tvError.setText("*" + "旧密码错误");
                    return;
                }
                // Two fixed values are refused as new passwords, the second compared ignoring
                // case.
                if (edNewPassword.getText().toString().trim().equals("123456")) {
                    tvError.setText("*" + "新密码不能设为初始密码");
                    return;
                }
                if (edNewPassword.getText().toString().trim().equalsIgnoreCase("gfy123456")) {
                    tvError.setText("*" + "新密码不能设为初始密码");
                    return;
                }
                if (edNewPassword.getText().toString().trim().equals(edOldPassword.getText().toString())) {
                    tvError.setText("*" + "旧密码和新密码不能设为相同密码");
                    return;
                }
                if (!edNewPassword.getText().toString().trim().equals(edConfirmPassword.getText().toString().trim())) {
                    tvError.setText("*" + "两次密码不一致");
                    return;
                }

                // Both old and new passwords are hashed from their trimmed text, sent as uppercase
                // hex, with the stored phone number and account id.
                new ApiModifyUserPassWd().modify(MD5Util.MD5Encode(edOldPassword.getText().toString().trim(), "UTF-8").toUpperCase()
                        , MD5Util.MD5Encode(edNewPassword.getText().toString().trim(), "UTF-8").toUpperCase(), CommonDatas.getPhoneNo(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                showToast("密码修改成功,请重新登录！");
                                // The success path clears the form before finish so no password
                                // text stays in the fields.
                                CommonDatas.setPassWord(true);
                                isFinish = true;
                                tvError.setText("");
                                edOldPassword.setText("");
                                edNewPassword.setText("");
                                edConfirmPassword.setText("");
                                EventBus.getDefault().post(new LoginMsg());
                                finish();
                            }

                            @Override
                            public void onError(String message) {
                                tvError.setText("*" + message);
                            }

                            @Override
                            public void onFailure() {

                            }
                        });
                break;


            //获取验证码
            case R.id.tv_code:
                // getCode disables tv_code itself, so repeated taps during a request do not send
                // another one.
                getCode();

                break;


            //验证并且确认更换手机号
            case R.id.phone_confirm:
                // Only input is checked here; the code itself is verified by the server in
                // getCheckValidateCode.
                if (StringUtil.isEmpty(et_code.getText().toString())) {
                    error_two.setText("*" + "验证码不能为空");
                    return;
                }
                if (StringUtil.isEmpty(et_new_phone.getText().toString().trim())) {
                    error_two.setText("*" + "请输入新号码!");
                    return;
                }
                // The new number must pass isMobileNum, e.g. "13812345678" passes while
                // "12012345678" fails because 120 is not an allowed prefix.
                if (!isMobileNum(et_new_phone.getText().toString())) {
                    error_two.setText("*" + "请输入正确的手机号码!");
                    return;
                }
                getCheckValidateCode();


                break;

            default:
                break;
        }
    }

    /**
     * Shows showView and sets every other pane in viewList to GONE; a view not in the list leaves
     * all four hidden.
     */
    private void showSelectView(View showView) {
        if (EmptyUtils.isNotEmpty(viewList)) {
            for (View view : viewList) {
                if (view == showView) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    private void getCheckValidateCode() {
        // The code is checked against the current stored number, not the new one, because that is
        // the number getCode sent it to.
        new ApiCheckValidateCode().checkValidateCode(et_code.getText().toString(), CommonDatas.getPhoneNo(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // The number is replaced only after the code check succeeds.
                updatePhoneNo();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    private void updatePhoneNo() {
        new ApiUpdatePhoneNo().updatePhoneNo(CommonDatas.getAccountId(), et_new_phone.getText().toString(), et_code.getText().toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {

                // The stored number is updated first, then the header is re-masked from the same
                // text and the form is cleared.
                CommonDatas.setPhoneNo(et_new_phone.getText().toString());

                String newPhoneNo = et_new_phone.getText().toString();
                if (isMobileNum(newPhoneNo)) {
                    String newHideNo = newPhoneNo.substring(0, 3) + "****" + newPhoneNo.substring(7, newPhoneNo.length());
                    tvPhone.setText(newHideNo);
                }

                ToastUtils.showShortToast("操作成功");

                et_new_phone.setText("");
                et_code.setText("");
                error_two.setText("");
            }

            @Override
            public void onError(String message) {
                error_two.setText("*" + message);
            }

            @Override
            public void onFailure() {
                error_two.setText("*" + "网络请求失败");
            }
        });
    }


    //验证码获取
    private void getCode() {
        // Stays unclickable on success until the countdown's onFinish re-enables it; error and
        // failure re-enable it at once.
        tv_code.setClickable(false);
        new ApiGenCode().genCode(CommonDatas.getPhoneNo(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                myCountDownTimer.start();
            }

            @Override
            public void onError(String message) {
                tv_code.setClickable(true);
                showToast(message);
            }

            @Override
            public void onFailure() {
                tv_code.setClickable(true);
            }
        });
    }

    private MyCountDownTimer myCountDownTimer;


    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_code.setClickable(false);
            // Integer division shows whole seconds, e.g. 179500 ms left shows "179S".
            tv_code.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            tv_code.setText("重新获取");
            tv_code.setClickable(true);
        }
    }


    /**
     * 手机号验证
     *
     * @param str
     * @return 验证通过返回true
     */
    public static boolean isMobileNum(String str) {

        // Accepts an optional 0, 86 or 17951 prefix, a three-digit carrier segment from the listed
        // ranges, then exactly eight digits; matches() requires the whole string to fit.
        Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }


    @Override
    protected void onDestroy() {
        // Stops ticks so onTick and onFinish do not update tv_code after the activity is gone.
        myCountDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; it mirrors tv_back, posting LoginMsg first only
        // after a successful change.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isFinish) {//密码修改成功
                EventBus.getDefault().post(new LoginMsg());
                finish();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
