package com.norvario.education;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.pushscreen.LocalControlActivity;
import com.norvario.education.pushscreen.LockScreenActivity;
import com.norvario.education.pushscreen.PlayActivity;
import com.norvario.education.student.whiteboard.StudentWhiteBoardFragmentTest;
import com.norvario.education.preview.PreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.RobolectricTestRunner;

import testsupport.Clicks;
import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student joins the lesson the teacher opened, from the start (consent, login, the home's "attend
 * class") to the class screen connected to the classroom, and the teacher learns when he leaves it; the teacher looks at the student's screen; a student
 * who joins late (or again) finds the pushed board, the screen push and the lock as the lesson left them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityForStudentTest {

    private StudentClass lesson;

    @Before
    public void setUp() {
        StandInHosts.pointApp();
        StandInHosts.reset();
    }

    @After
    public void tearDown() {
        if (lesson != null) lesson.close();
    }

    @Test
    public void studentJoinsTheLessonTheTeacherOpened() throws Exception {
        // the cloud-controller setting, as the settings screen saves it
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE).edit()
            .putBoolean("isCloud", true).putString("cloud_ip", StandInHosts.controllerIp()).commit();
        StudentTablet teacher = StudentClass.openLesson();
        ShadowSettings.setCanDrawOverlays(true);
        Clicks.reset();
        PermissionAllowActivity consent = Robolectric.buildActivity(PermissionAllowActivity.class).setup().get();
        ((CheckBox) consent.findViewById(R.id.cb_agree)).setChecked(true);
        consent.findViewById(R.id.tv_agreement).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StudentClass.next(consent, LoginActivity.class)).setup().get();
        StandInHosts.waitFor("the controller probe", () -> Constants.isClassroom);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(StudentClass.STUDENT);
        ((EditText) login.findViewById(R.id.et_user_password)).setText("123456");
        Clicks.reset();
        login.findViewById(R.id.btn_login).performClick();
        PreviewActivity home = Robolectric.buildActivity(PreviewActivity.class, StudentClass.next(login, PreviewActivity.class)).setup().get();
        Clicks.reset();
        home.findViewById(R.id.goToClass).performClick();
        SelectTeacherActivity selectTeacher = Robolectric.buildActivity(SelectTeacherActivity.class, StudentClass.next(home, SelectTeacherActivity.class)).setup().get();
        StandInHosts.waitFor("the teacher's card", () -> selectTeacher.findViewById(R.id.ll_tea).getVisibility() == View.VISIBLE);
        assertEquals("王老师", ((TextView) selectTeacher.findViewById(R.id.tv_name)).getText().toString());

        lesson = StudentClass.enter(new StudentClass(), teacher, selectTeacher);
        assertTrue(selectTeacher.isFinishing());
        assertEquals("101", CommonDatas.getClassId());
        assertEquals(StudentClass.TEACHER, CommonDatas.getTeacherAccount());
        assertEquals("王老师\n老师", lesson.text(R.id.tv_teacher_name));
        assertEquals("张小明", lesson.text(R.id.tv_stu_name));

        // leaving the class app (Home) tells the teacher
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertEquals(StudentClass.STUDENT, lesson.teacher.await("leaveapp").getString("userId"));
    }

    @Test
    public void theClassScreenOpensWhenNoReleaseIsPublished() throws Exception {
        StandInHosts.change("moduleVersions", "moduleType", "T01", "moduleType", "T00");
        lesson = StudentClass.join();
        Dispatcher requests = ((OkHttpClient) YQHApiRequest.getInstance().callFactory()).dispatcher();
        StandInHosts.waitFor("the backend's answers", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("张小明", lesson.text(R.id.tv_stu_name));
    }

    @Test
    public void teacherLooksAtTheStudentsScreen() throws Exception {
        lesson = StudentClass.join();
        lesson.teacher.send("teacher/look", "studentId=" + StudentClass.STUDENT);
        JSONObject picture = lesson.teacher.await("sendPicToTea");
        String imgUrl = picture.getString("imgUrl");
        assertTrue(imgUrl, imgUrl.startsWith("upload/ScreenCache/"));
        assertTrue(StandInHosts.controllerFiles("upload/ScreenCache").contains(imgUrl));
    }

    @Test
    public void joiningRestoresTheLessonsState() throws Exception {
        StudentTablet teacher = StudentClass.openLesson();
        String board = StudentWhiteBoardFragmentTest.board("upload/whiteboard/board2.png");
        JSONObject boardState = new JSONObject().put("action", "pushWhiteBoard").put("sendType", "teacherPush")
            .put("teacherId", StudentClass.TEACHER).put("fromName", "王老师").put("imgUrl", board).put("tchCourseId", "1");
        teacher.send("cache/teacherInfo", "cacheKey=ClassState_board&value=" + StudentTablet.encode(boardState.toString()));
        teacher.send("cache/teacherInfo", "cacheKey=ClassState_screen&value=" + StudentTablet.encode("{\"action\":\"StartScreenSharing\"}"));
        teacher.send("cache/teacherInfo", "cacheKey=LockState&value=lock");
        teacher.close();

        lesson = StudentClass.join();
        lesson.started(PlayActivity.class);
        lesson.started(LockScreenActivity.class);
        View handIn = lesson.main.findViewById(com.cynorel.whiteboardlib.R.id.tv_send_teacher);
        StandInHosts.waitFor("the pushed board", () -> handIn.getVisibility() == View.VISIBLE);
    }

    @Test
    public void commandsOfAnotherTeacherAreIgnored() throws Exception {
        lesson = StudentClass.join();
        lesson.teacher.send("teacher/lockScreen", "teacherId=19990002");
        lesson.teacher.send("teacher/responder", "teacherId=19990002");
        lesson.teacher.send("openFire/sendMessage", "type=voteBall&message=4&sendMode=M03&fromUserId=19990002&toUserIds=");
        lesson.teacher.send("teacher/remind", "userId=" + StudentClass.STUDENT + "&userName=" + StudentTablet.encode("张小明"));
        assertEquals("remind", lesson.started(LocalControlActivity.class).getStringExtra("actionType"));
        for (Intent opened : lesson.opened) {
            assertEquals(LocalControlActivity.class.getName(), opened.getComponent().getClassName());
        }
        assertEquals(1, lesson.opened.size());
    }
}
