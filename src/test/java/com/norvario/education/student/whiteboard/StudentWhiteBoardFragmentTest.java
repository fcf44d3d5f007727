package com.norvario.education.student.whiteboard;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.cynorel.whiteboardlib.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 29 on the student's tablet: the teacher pushes a board, it opens on the student's whiteboard, and the
 * student hands his answer in: the picture is uploaded to the controller and the teacher is told where.
 * Job 32: the student corrects a classmate's board and shares it with the classmate and the teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentWhiteBoardFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** a board as the teacher's tablet uploads it to the controller */
    public static String board(String path) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        StandInHosts.keepControllerFile(path, png.toByteArray());
        return path;
    }

    @Test
    public void studentDrawsOnThePushedBoardAndHandsItIn() throws Exception {
        String board = board("upload/whiteboard/board1.png");
        lesson.teacher.send("teacher/sendPicture", "sendType=teacherPush&teacherId=" + StudentClass.TEACHER + "&fromName="
            + StudentTablet.encode("王老师") + "&imgUrl=" + board + "&studentIds=" + StudentClass.STUDENT + "&tchCourseId=1");
        View handIn = lesson.main.findViewById(R.id.tv_send_teacher);
        StandInHosts.waitFor("the pushed board", () -> handIn.getVisibility() == View.VISIBLE);

        handIn.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        JSONObject answer = lesson.teacher.await("stuSendPicture");
        assertEquals("studentPush", answer.getString("sendType"));
        assertEquals(StudentClass.STUDENT, answer.getString("accountId"));
        assertTrue(StandInHosts.controllerFiles("upload/whiteboard").contains(answer.getString("imgUrl")));
        StandInHosts.waitFor("the hand-in to be confirmed", () -> handIn.getVisibility() != View.VISIBLE);
    }

    @Test
    public void studentSharesHisCorrectionWithTheClassmateAndTheTeacher() throws Exception {
        try (StudentTablet classmate = StudentTablet.join("20200102", StudentClass.TEACHER)) {
            String answer = board("upload/whiteboard/lixiaohong.png");
            lesson.teacher.send("teacher/sendPicToStu", "sendType=classPush&studentId=" + StudentClass.STUDENT + "&fromId=20200102&fromName="
                + StudentTablet.encode("李小红") + "&imgUrl=" + answer + "&tchCourseId=1");
            View correct = lesson.main.findViewById(R.id.tv_correct);
            StandInHosts.waitFor("the classmate's answer", () -> correct.getVisibility() == View.VISIBLE);

            correct.performClick();
            StandInHosts.waitFor("the score dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.score_layout) != null);
            ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.score_layout)).getChildAt(3).performClick();

            JSONObject toTeacher = lesson.teacher.await("stuSendPicture");
            assertEquals("张小明", toTeacher.getString("sendType"));
            assertEquals("李小红", toTeacher.getString("fromName"));
            assertEquals("3", toTeacher.getString("score"));
            JSONObject toClassmate = classmate.await("sendPicToClassmate");
            assertEquals(toTeacher.getString("imgUrl"), toClassmate.getString("imgUrl"));
            assertEquals("张小明", toClassmate.getString("fromName"));
            StandInHosts.waitFor("the correction to be confirmed", () -> correct.getVisibility() != View.VISIBLE);
        }
    }
}
