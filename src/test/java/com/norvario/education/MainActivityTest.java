package com.norvario.education;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's class screen, opened from the teacher home: a lesson begun and ended, a
 * lesson open on another tablet taken over, the lesson's state reset on opening and restored after
 * a reconnect, the screen recorded from the menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class MainActivityTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    @Test
    public void aLessonBeginsAndEndsWithItsSummary() {
        MainActivity main = TeacherClassroom.openClass().get();
        assertEquals("七年级1班", ((TextView) main.findViewById(R.id.class_name)).getText().toString());
        TeacherClassroom.click(main.findViewById(R.id.ll_have_class));
        TeacherClassroom.confirm("是否确认上课");
        StandInHosts.waitFor("the lesson begun", () -> CommonDatas.getAppClassRoomId() != 0);
        assertEquals("下课", ((TextView) main.findViewById(R.id.tv_have_class)).getText().toString());
        assertTrue(StandInHosts.table("classrooms").contains("\"classId\":\"101\""));
        assertTrue(StandInHosts.cached("classInfo").contains("\"operateAccountNo\":\"19990001\""));

        TeacherClassroom.click(main.findViewById(R.id.ll_have_class));
        TeacherClassroom.confirm("是否确认下课");
        Dialog summary = TeacherClassroom.dialog("上课信息");
        assertEquals("上课", ((TextView) main.findViewById(R.id.tv_have_class)).getText().toString());
        assertEquals(0, CommonDatas.getAppClassRoomId());
        assertTrue(((TextView) summary.findViewById(R.id.tv_countervalue)).getText().toString().contains("0"));
        assertTrue(StandInHosts.table("classrooms").contains("classRoomEndDate"));
    }

    @Test
    public void theClassOpensWhenNoReleaseIsPublished() {
        StandInHosts.change("moduleVersions", "moduleType", "T01", "moduleType", "T00");
        MainActivity main = TeacherClassroom.openClass().get();
        Dispatcher requests = ((OkHttpClient) YQHApiRequest.getInstance().callFactory()).dispatcher();
        StandInHosts.waitFor("the backend's answers", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("七年级1班", ((TextView) main.findViewById(R.id.class_name)).getText().toString());
    }

    @Test
    public void aLessonOpenOnAnotherTabletIsTakenOver() throws Exception {
        StandInHosts.keepCached("classInfo", "{\"operateAccountNo\":\"19990002\",\"teacherName\":\"李老师\",\"classId\":\"101\"}");
        try (StudentTablet other = StudentTablet.join("19990002", TeacherClassroom.TEACHER)) {
            TeacherClassroom.openClass();
            TeacherClassroom.confirm("已有李老师老师上课，是否强制上课?");
            JSONObject forceOffline = other.await("forceOffline");
            assertEquals("19990001", forceOffline.getString("fromUserId"));
            assertEquals("王老师", new JSONObject(forceOffline.getString("message")).getString("requestTeacherName"));
            TeacherClassroom.waitFor("the lesson's class info taken over", () -> StandInHosts.cached("classInfo").contains("\"operateAccountNo\":\"19990001\""));
        }
    }

    /** the class-state keys: opening the class ends what the last lesson left running, and only that */
    @Test
    public void openingTheClassEndsTheStatesLeftRunning() throws Exception {
        StandInHosts.keepCached("ClassState_screen", "{\"action\":\"StartScreenSharing\"}");
        StandInHosts.keepCached("ClassState_paper", "{\"action\":\"pushPaper\",\"paperId\":\"1\"}");
        StandInHosts.keepCached("ClassState_board", "{\"action\":\"pushWhiteBoardLeader\"}");
        StandInHosts.keepCached("ClassState_correct", "{\"action\":\"overCorrect\"}");
        try (StudentTablet student = StudentTablet.join("20200101", TeacherClassroom.TEACHER)) {
            TeacherClassroom.openClass();
            student.await("StopScreenSharing");
            student.await("unlockScreen");
            for (String key : new String[]{"screen", "paper", "board"}) {
                TeacherClassroom.waitFor(key + " ended", () -> "{\"action\":\"nothing\"}".equals(StandInHosts.cached("ClassState_" + key)));
            }
            assertEquals("{\"action\":\"overCorrect\"}", StandInHosts.cached("ClassState_correct"));
        }
    }

    @Test
    public void theLivePushIsRestoredAfterAReconnect() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet student = TeacherClassroom.joined(main, "20200101")) {
            TeacherClassroom.openTools();
            TextView push = (TextView) TeacherClassroom.overlay(R.id.tv_key_lock);
            TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_key_lock));
            student.await("StartScreenSharing");

            Field connection = MainActivity.class.getDeclaredField("xmpptcpConnection");
            connection.setAccessible(true);
            ((XMPPTCPConnection) connection.get(main)).disconnect();
            TeacherClassroom.waitFor("the teacher offline", () -> !Constants.isClassroom);
            TeacherClassroom.waitFor("the teacher back online", () -> Constants.isClassroom);
            TeacherClassroom.waitFor("the push restored", () -> StandInHosts.table("classroomDetails").contains("断网重连成功，再次推屏"));
            assertEquals("结束推送", push.getText().toString());
        }
    }

    @Test
    public void theScreenIsRecordedFromTheMenu() {
        MainActivity main = TeacherClassroom.openClass().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.RECORD_AUDIO", "android.permission.CAMERA");
        View menu = TeacherClassroom.menu(main);
        assertEquals("截屏", ((TextView) menu.findViewById(R.id.tv_lock_screen)).getText().toString());
        assertEquals("录屏", ((TextView) menu.findViewById(R.id.tv_roll_call)).getText().toString());
        TeacherClassroom.click(menu.findViewById(R.id.ll_roll_call));
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, TeacherClassroom.captureAllowed());
        shadowOf(Looper.getMainLooper()).idle();
        menu = TeacherClassroom.menu(main);
        assertEquals("结束录屏", ((TextView) menu.findViewById(R.id.tv_roll_call)).getText().toString());
        TeacherClassroom.click(menu.findViewById(R.id.ll_roll_call));
        String saved = ShadowToast.getTextOfLatestToast();
        assertTrue(saved, saved.startsWith("录屏已保存：") && saved.contains("/ScreenRecord/") && saved.endsWith(".mp4"));
        assertEquals("录屏", ((TextView) TeacherClassroom.menu(main).findViewById(R.id.tv_roll_call)).getText().toString());
    }
}
