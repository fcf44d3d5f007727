package com.norvario.education;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.utils.CommonDatas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static com.norvario.education.ForgotPasswordActivityTest.login;
import static com.norvario.education.ForgotPasswordActivityTest.smsCode;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 5: account security, opened from the home menu with the password the user logged in with. A changed
 * password logs in and the old one no longer does; a new phone number is taken after the SMS code sent to
 * the old one, and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordChangeActivityTest {

    private PasswordChangeActivity activity;

    @Before
    public void setUp() {
        LoggedIn.as("20200101", "A03", "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordChangeActivity.class);
        intent.putExtra("userPassword", "123456");
        activity = Robolectric.buildActivity(PasswordChangeActivity.class, intent).setup().get();
    }

    /** a click, then the main looper idled: ButterKnife takes no second click before that */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theNewPasswordLogsInAndTheOldOneNoLonger() {
        type(R.id.old_password, "123456");
        type(R.id.ed_new_password, "abc12345");
        type(R.id.ed_confirm_password, "abc12345");
        activity.findViewById(R.id.tv_confirm_change).performClick();
        StandInHosts.waitFor("the change", activity::isFinishing);

        assertEquals("success", login("20200101", "abc12345"));
        assertEquals("密码错误", login("20200101", "123456"));
    }

    @Test
    public void theNewPhoneNumberIsTakenAfterTheCodeSentToTheOldOne() {
        click(R.id.btn_phone);
        click(R.id.tv_code);
        type(R.id.et_code, smsCode("13800000001"));
        type(R.id.et_new_phone, "13900000009");
        activity.findViewById(R.id.phone_confirm).performClick();
        TextView phone = activity.findViewById(R.id.tv_phone);
        StandInHosts.waitFor("the new number", () -> phone.getText().toString().equals("139****0009"));

        assertEquals("13900000009", CommonDatas.getPhoneNo());
        assertEquals("success", login("13900000009", "123456"));
    }
}
