package com.norvario.education.teacher.student;

import android.app.Dialog;
import android.os.Environment;

import com.norvario.education.R;
import com.norvario.education.preview.MainActivityForPreview;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutDialogTest {

    @Before
    public void loggedIn() {
        LoggedIn.as("20200101", "A03", "13800000001");
    }

    @Test
    public void leavingUploadsTheDaysLogToTheControllerAndCloses() {
        // Where LoginActivity has LogUtils write (Constants.LOG_PATH), under this test's storage: the constant
        // itself keeps the storage of the first test of this JVM.
        LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/");
        Constants.isClassroom = false;
        LogUtils.files("登录成功");
        MainActivityForPreview home = Robolectric.buildActivity(MainActivityForPreview.class).setup().get();
        StandInHosts.waitFor("the classroom connection", () -> Constants.isClassroom);
        home.findViewById(R.id.student).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.positive).performClick();
        StandInHosts.waitFor("the log upload", () -> !StandInHosts.controllerFiles("upload/app_log_student/").isEmpty());
        String log = StandInHosts.controllerFiles("upload/app_log_student/").get(0);
        assertTrue(log, log.endsWith("_预习_预习_20200101_.txt"));
        assertTrue(new String(StandInHosts.controllerFile(log), StandardCharsets.UTF_8).contains("登录成功"));
        StandInHosts.waitFor("the screen to close", home::isFinishing);
    }
}
