package com.norvario.education;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norvario.education.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a user runs it: the consent screen, agreeing, the login form (which finds the classroom
 * controller), and a second start that goes straight on to the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionAllowActivityTest {

    @Before
    public void pointAtStandIns() {
        StandInHosts.pointApp();
        // the cloud-controller setting, as the settings screen saves it
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isCloud", true).putString("cloud_ip", StandInHosts.controllerIp()).commit();
    }

    @Test
    public void consentThenLoginFormAndNextStartSkipsConsent() {
        PermissionAllowActivity consent = Robolectric.buildActivity(PermissionAllowActivity.class).setup().get();
        TextView agree = consent.findViewById(R.id.tv_agreement);
        assertTrue(((TextView) consent.findViewById(R.id.tv_protocol)).getText().toString().contains("《用户服务及隐私协议》"));

        agree.performClick();
        assertEquals("请勾选《用户服务及隐私协议》", ShadowToast.getTextOfLatestToast());
        assertFalse(consent.isFinishing());
        assertNull(shadowOf(consent).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();

        ((CheckBox) consent.findViewById(R.id.cb_agree)).setChecked(true);
        agree.performClick();
        assertTrue(consent.isFinishing());
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        Constants.isClassroom = false;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.et_user_name));
        assertNotNull(login.findViewById(R.id.btn_login));
        Dialog search = ShadowDialog.getLatestDialog();
        StandInHosts.waitFor("the controller probe", () -> !search.isShowing());
        assertTrue(Constants.isClassroom);

        PermissionAllowActivity again = Robolectric.buildActivity(PermissionAllowActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
