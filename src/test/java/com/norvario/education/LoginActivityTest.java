package com.norvario.education;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import com.norvario.education.preview.PreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

import testsupport.Clicks;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2 (find the classroom controller) and 3 (log in) on the login screen as the consent screen opens it,
 * against the stand-in controller and backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() {
        StandInHosts.pointApp();
        Clicks.reset();
    }

    /** this device's Wi-Fi address */
    private static void wifiAddress(String ip) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
    }

    private static String onControllersNet(int last) {
        String ip = StandInHosts.controllerIp();
        return ip.substring(0, ip.lastIndexOf('.') + 1) + last;
    }

    private Dialog start() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<LoginActivity> controller =
                Robolectric.buildActivity(LoginActivity.class, new Intent(context, LoginActivity.class)).setup();
        activity = controller.get();
        return ShadowDialog.getLatestDialog();
    }

    private void loggedInAfterSearch(String user, String password) throws Exception {
        wifiAddress(onControllersNet(23));
        Dialog search = start();
        StandInHosts.waitFor("controller", () -> !search.isShowing());
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(user);
        ((EditText) activity.findViewById(R.id.et_user_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void findsTheControllerAtTheSavedAddress() throws Exception {
        // the cloud-controller address as the setting screen saves it; this device on a net where nothing
        // answers, so only the saved address can find it
        CommonDatas.setIsCloudHost(true);
        CommonDatas.saveCloudHost(StandInHosts.controllerIp());
        wifiAddress("127.0.200.5");
        Constants.isClassroom = false;
        Dialog search = start();
        StandInHosts.waitFor("controller", () -> !search.isShowing());
        assertTrue(Constants.isClassroom);
        assertEquals("http://" + StandInHosts.controllerIp() + ":8080/", CommonDatas.getLocalHost());
    }

    @Test
    public void noControllerLeavesTheCancelRetryDialog() throws Exception {
        // this device on another net than the saved controller, where nothing answers on 9090
        wifiAddress("127.0.200.5");
        Constants.isClassroom = true;
        Dialog search = start();
        StandInHosts.waitFor("no controller", () -> !Constants.isClassroom);
        assertTrue(search.isShowing());

        search.findViewById(R.id.btn_retry).performClick();
        assertEquals("开始重试..", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.btn_cancel).performClick();
        assertFalse(search.isShowing());
        assertFalse(Constants.isClassroom);
    }

    @Test
    public void grantedPermissionsAreNotAskedForAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        wifiAddress(onControllersNet(23));
        Dialog search = start();
        StandInHosts.waitFor("controller", () -> !search.isShowing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void studentOpensTheStudentHome() throws Exception {
        loggedInAfterSearch("20200101", "123456");
        StandInHosts.waitFor("home", () -> activity.isFinishing());
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("A03", CommonDatas.getRoleType());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        loggedInAfterSearch("20200101", "654321");
        StandInHosts.waitFor("answer", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldIsChecked() throws Exception {
        loggedInAfterSearch("20200101", "");
        assertEquals("用户名或密码不能为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherAccountIsRefused() throws Exception {
        loggedInAfterSearch("19990001", "123456");
        StandInHosts.waitFor("answer", () -> "请输入学生帐号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
