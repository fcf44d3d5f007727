package com.norvario.education.student.whiteboard;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 31 on a group leader's tablet: the teacher hands the group's boards to the leader, the leader scores
 * a classmate's board, and the stamped picture goes up to the controller with the score for the teacher.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderCorrectActivityTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    @Test
    public void leaderScoresAClassmatesBoard() throws Exception {
        String board = StudentWhiteBoardFragmentTest.board("upload/whiteboard/lixiaohong.png");
        JSONObject boards = new JSONObject().put("tchCourseId", "1").put("data", new JSONArray()
            .put(new JSONObject().put("imgUrl", board).put("stuId", "20200102").put("stuName", "李小红")));
        lesson.teacher.send("openFire/sendMessage", "type=leaderCorrect&sendMode=M01&fromUserId=" + StudentClass.TEACHER
            + "&toUserIds=" + StudentClass.STUDENT + "&message=" + StudentTablet.encode(boards.toString()));

        LeaderCorrectActivity correct = lesson.open(LeaderCorrectActivity.class);
        StandInHosts.waitFor("the classmate's board", () -> correct.findViewById(com.cynorel.whiteboardlib.R.id.tv_correct) != null);
        correct.findViewById(com.cynorel.whiteboardlib.R.id.tv_correct).performClick();
        StandInHosts.waitFor("the score dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.score_layout) != null);
        Dialog scores = ShadowDialog.getLatestDialog();
        ((ViewGroup) scores.findViewById(com.norvario.education.R.id.score_layout)).getChildAt(2).performClick();

        JSONObject corrected = new JSONObject(lesson.teacher.await("LeaderSentCorrectPicture").getString("message"));
        assertEquals(2, corrected.getInt("score"));
        assertEquals("20200102", corrected.getString("accountId"));
        assertEquals(StudentClass.STUDENT, corrected.getString("leaderId"));
        assertTrue(StandInHosts.controllerFiles("upload").toString(), StandInHosts.controllerFiles("upload").contains(corrected.getString("imgUrl")));
    }

    @Test
    public void theTeacherEndsTheTaskAfterTheLastBoardIsScored() throws Exception {
        JSONObject boards = new JSONObject().put("tchCourseId", "1").put("data", new JSONArray().put(new JSONObject()
            .put("imgUrl", StudentWhiteBoardFragmentTest.board("upload/whiteboard/lixiaohong.png")).put("stuId", "20200102").put("stuName", "李小红")));
        lesson.teacher.send("openFire/sendMessage", "type=leaderCorrect&sendMode=M01&fromUserId=" + StudentClass.TEACHER
            + "&toUserIds=" + StudentClass.STUDENT + "&message=" + StudentTablet.encode(boards.toString()));
        LeaderCorrectActivity correct = lesson.open(LeaderCorrectActivity.class);
        StandInHosts.waitFor("the classmate's board", () -> correct.findViewById(com.cynorel.whiteboardlib.R.id.tv_correct) != null);
        View score = correct.findViewById(com.cynorel.whiteboardlib.R.id.tv_correct);
        score.performClick();
        StandInHosts.waitFor("the score dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            && ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.score_layout) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.score_layout)).getChildAt(2).performClick();
        lesson.teacher.await("LeaderSentCorrectPicture");

        lesson.teacher.send("openFire/sendMessage", "type=overCorrect&sendMode=M01&fromUserId=" + StudentClass.TEACHER
            + "&toUserIds=" + StudentClass.STUDENT + "&message=");
        StandInHosts.waitFor("the task-end dialog", () -> ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.title) != null
            && "批改任务结束".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(com.norvario.education.R.id.title)).getText().toString()));
        assertEquals(View.GONE, score.getVisibility());
    }
}
