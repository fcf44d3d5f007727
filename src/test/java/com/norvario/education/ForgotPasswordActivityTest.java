package com.norvario.education;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiCheckUsrLogin;
import com.norvario.education.httprequest.httpresponse.LoginResponse;
import com.norvario.education.utils.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Clicks;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;

/**
 * Job 4: a forgotten password is recovered with the SMS code the backend sent to the account's phone; the
 * new password logs in, the old one no longer does.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    private ForgotPasswordActivity activity;

    @Before
    public void setUp() {
        StandInHosts.reset();
        StandInHosts.pointApp();
        Clicks.reset();
        activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /** the code the backend generated for the phone (the SMS the user reads) */
    public static String smsCode(String phoneNo) {
        StandInHosts.waitFor("an SMS code for " + phoneNo, () -> StandInHosts.table("smsCodes").contains(phoneNo));
        for (JsonElement code : new JsonParser().parse(StandInHosts.table("smsCodes")).getAsJsonArray()) {
            if (code.getAsJsonObject().get("phoneNo").getAsString().equals(phoneNo)) return code.getAsJsonObject().get("code").getAsString();
        }
        throw new AssertionError();
    }

    /** "success" or the backend's message, for logging in with this account and password */
    public static String login(String account, String password) {
        String[] outcome = new String[1];
        new ApiCheckUsrLogin().Login(account, MD5Util.MD5Encode(password, "UTF-8").toUpperCase(), "S02", new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse data) {
                outcome[0] = "success";
            }

            @Override
            public void onError(String errorMsg) {
                outcome[0] = errorMsg;
            }

            @Override
            public void onFailure() {
                outcome[0] = "failure";
            }
        });
        StandInHosts.waitFor("login", () -> outcome[0] != null);
        return outcome[0];
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theSmsCodeLetsTheUserSetANewPassword() {
        type(R.id.et_account, "20200101");
        type(R.id.et_phone, "13800000001");
        activity.findViewById(R.id.tv_code).performClick();
        type(R.id.et_code, smsCode("13800000001"));
        activity.findViewById(R.id.confirm_change_one).performClick();
        StandInHosts.waitFor("step two", () -> activity.findViewById(R.id.step_two).getVisibility() == View.VISIBLE);

        type(R.id.ed_new_password, "654321");
        type(R.id.ed_confirm_password, "654321");
        activity.findViewById(R.id.confirm_change_two).performClick();
        StandInHosts.waitFor("done", () -> activity.findViewById(R.id.step_thr).getVisibility() == View.VISIBLE);

        assertEquals("success", login("20200101", "654321"));
        assertEquals("密码错误", login("20200101", "123456"));
    }

    @Test
    public void aWrongCodeKeepsTheUserOnTheFirstStep() {
        type(R.id.et_account, "20200101");
        type(R.id.et_phone, "13800000001");
        activity.findViewById(R.id.tv_code).performClick();
        String code = smsCode("13800000001");
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.confirm_change_one).performClick();
        StandInHosts.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.step_two).getVisibility());
        assertEquals("success", login("20200101", "123456"));
    }
}
