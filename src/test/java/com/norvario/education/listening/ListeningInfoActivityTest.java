package com.norvario.education.listening;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonParser;
import com.norvario.education.R;
import com.norvario.education.preview.PreviewActivity;
import com.norvario.education.pushscreen.LockScreenActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 35: a student audits the lesson the classroom controller's classInfo names: the home's audit tile
 * waits for the lesson (a cancelled wait polls no more) and opens the audit screen for that class once,
 * the controller lists the auditor, the teacher's commands reach them (a screen lock), and when the
 * teacher sends the auditors off the audit ends.
 */
@RunWith(RobolectricTestRunner.class)
public class ListeningInfoActivityTest {

    private ActivityController<PreviewActivity> homeScreen;
    private ActivityController<ListeningInfoActivity> auditScreen;

    /** both screens gone, so that their EventBus subscriptions (static) reach no later test */
    @After
    public void tearDown() {
        if (auditScreen != null) auditScreen.pause().stop().destroy();
        if (homeScreen != null) homeScreen.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        LoggedIn.as("20200102", "A03", "13800000002");
        CommonDatas.saveUserName("李小红");
        // a fresh start: not in a classroom until the auditor's chat connection is up
        Constants.isClassroom = false;
    }

    /** a form post to the controller, as the teacher's tablet makes it */
    private static void teacher(String path, String form) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL("http://" + StandInHosts.controllerIp() + ":8080/" + path).openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, post.getResponseCode());
    }

    /** the controller's cache value under the key, as the app reads it (cache/getInfo) */
    private static String cached(String key) {
        try (InputStream in = new URL("http://" + StandInHosts.controllerIp() + ":8080/cache/getInfo?cacheKey=" + key).openStream()) {
            return new JsonParser().parse(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8)).getAsJsonObject().get("value").getAsString();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** whether the screen the home opened last is the audit screen (onCreate's permission request is none) */
    private static boolean auditOpened(PreviewActivity home) {
        Intent last = shadowOf(home).peekNextStartedActivity();
        return last != null && last.getComponent() != null && last.getComponent().getClassName().equals(ListeningInfoActivity.class.getName());
    }

    @Test
    public void theAuditorFollowsTheTeachersLessonUntilSentOff() throws Exception {
        // where the app's log is written (Constants.LOG_PATH) and the upload takes it from, under this
        // test's storage: the constant itself keeps the storage of the first test of this JVM
        LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/");
        Intent login = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("password", "123456");
        homeScreen = Robolectric.buildActivity(PreviewActivity.class, login).setup();
        PreviewActivity home = homeScreen.get();
        ((ViewPager) home.findViewById(R.id.vp_content)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // no lesson open yet: the waiting is cancelled and the tile tapped again
        home.findViewById(R.id.fl_audit).performClick();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals("等待上课老师登录...", ((TextView) waiting.findViewById(R.id.tv)).getText().toString());
        waiting.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.fl_audit).performClick();

        String classInfo = "{\"operateAccountNo\":\"19990001\",\"teacherName\":\"王老师\",\"belongSchoolId\":\"1\",\"classId\":\"101\","
                + "\"className\":\"七年级1班\",\"subjectType\":\"S01\",\"teacherIcon\":\"\"}";
        teacher("cache/teacherInfo", "cacheKey=classInfo&value=" + URLEncoder.encode(classInfo, "UTF-8"));
        StandInHosts.waitFor("the audit screen", () -> auditOpened(home));
        Intent audit = shadowOf(home).getNextStartedActivity();
        assertEquals("七年级1班", audit.getStringExtra("className"));
        assertTrue(StandInHosts.table("listenings").contains("\"teacherAccountNo\":\"19990001\""));

        auditScreen = Robolectric.buildActivity(ListeningInfoActivity.class, audit).setup();
        ListeningInfoActivity listening = auditScreen.get();
        StandInHosts.waitFor("the auditor listed", () -> cached("listenerList").contains("\"accountNo\":\"20200102\""));
        StandInHosts.waitFor("the auditor online", () -> Constants.isClassroom);

        teacher("teacher/lockScreen", "teacherId=19990001");
        StandInHosts.waitFor("the screen locked", () -> {
            for (Intent next; (next = shadowOf(listening).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && LockScreenActivity.class.getName().equals(next.getComponent().getClassName())) return true;
            }
            return false;
        });

        teacher("openFire/sendMessage", "type=listenerOffline&message=&sendMode=M02&fromUserId=19990001&toUserIds=" + URLEncoder.encode("[20200102]", "UTF-8"));
        // the auditor leaves a second after the message (a delayed post): the clock moves on while waiting
        StandInHosts.waitFor("the audit ended", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return listening.isFinishing();
        });
        StandInHosts.waitFor("the audit closed", () -> StandInHosts.table("listenings").contains("endTime"));
        assertEquals(1, StandInHosts.controllerFiles("upload/app_log_listener/").size());
        // one poll ran: one audit record and one audit screen
        assertEquals(1, new JsonParser().parse(StandInHosts.table("listenings")).getAsJsonArray().size());
        assertFalse(auditOpened(home));
    }
}
