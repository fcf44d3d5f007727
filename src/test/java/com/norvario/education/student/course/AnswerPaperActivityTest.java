package com.norvario.education.student.course;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.StopMsg;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 28 on the student's tablet: the teacher pushes a paper, the student answers it question by question
 * ("下一题") and hands it in, the backend scores the answers it was handed, the teacher learns of the hand-in,
 * and the result page shows the score and which answers were right; when the teacher ends the answering, the
 * paper is handed in as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPaperActivityTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** the teacher pushes the course's test; the student picks B in its first question */
    private AnswerPaperActivity answerTheFirstQuestion() throws Exception {
        lesson.teacher.send("teacher/pushPaper", "taskId=11&taskType=T03&duration=30&paperId=1&courseId=201&teacherId=" + StudentClass.TEACHER);
        AnswerPaperActivity paper = lesson.open(AnswerPaperActivity.class);
        StandInHosts.waitFor("the paper's first question", () -> paper.findViewById(R.id.rb_b) != null && paper.findViewById(R.id.rb_b).isShown());
        paper.findViewById(R.id.rb_b).performClick();
        return paper;
    }

    @Test
    public void studentAnswersThePushedPaperAndSeesTheResult() throws Exception {
        AnswerPaperActivity paper = answerTheFirstQuestion();
        // 下一题: A and C in the multiple choice, then 下一题: "right" in the true/false
        paper.findViewById(R.id.btn_next).performClick();
        StandInHosts.waitFor("the second question", () -> paper.findViewById(R.id.cb_C) != null && paper.findViewById(R.id.cb_C).isShown());
        paper.findViewById(R.id.cb_A).performClick();
        paper.findViewById(R.id.cb_C).performClick();
        paper.findViewById(R.id.btn_next).performClick();
        StandInHosts.waitFor("the third question", () -> paper.findViewById(R.id.rb_right) != null && paper.findViewById(R.id.rb_right).isShown());
        paper.findViewById(R.id.rb_right).performClick();
        Clicks.reset();
        paper.findViewById(R.id.tv_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.commit).performClick();

        assertEquals(StudentClass.STUDENT, lesson.teacher.await("commitPaper").getString("accountId"));
        AfterAnswerActivity result = lesson.open(AfterAnswerActivity.class);
        StandInHosts.waitFor("the first question's result", () -> result.findViewById(R.id.score) != null
            && ((TextView) result.findViewById(R.id.score)).getText().length() > 0);
        // the hand-in carries every question: the chosen letter as the paper writes answers, the unanswered
        // auto-scored ones empty; the backend scored them and closed the task with the score
        JSONArray answers = new JSONArray(StandInHosts.table("examAnswers"));
        assertEquals(5, answers.length());
        assertEquals("<p>B</p>", answers.getJSONObject(0).getString("answer"));
        assertEquals("I01", answers.getJSONObject(0).getString("isRight"));
        assertEquals("<p>AC</p>", answers.getJSONObject(1).getString("answer"));
        assertEquals("I01", answers.getJSONObject(2).getString("isRight"));
        assertEquals("<p></p>", answers.getJSONObject(3).getString("answer"));
        assertEquals("I03", answers.getJSONObject(3).getString("isRight"));
        JSONObject task = new JSONArray(StandInHosts.table("studentTasks")).getJSONObject(0);
        assertEquals("S03", task.getString("isFinsh"));
        assertEquals(15.0, task.getDouble("studentScore"), 0);
        assertTrue(((TextView) result.findViewById(R.id.score)).getText().toString().matches("5(\\.0)?分"));
        // the answer sheet shows the paper's score
        result.findViewById(R.id.tv_answer).performClick();
        assertEquals("15.0分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score)).getText().toString());
        // the result's question list marks the right answer green and the wrong one red
        RecyclerView questions = result.findViewById(R.id.rv);
        StandInHosts.waitFor("the question list", () -> questions.getAdapter().getItemCount() == 5);
        StudentCourseFragmentTest.laidOut(questions);
        assertEquals(Color.parseColor("#22AD7E"), mark(questions, 0));
        assertEquals(Color.parseColor("#E55757"), mark(questions, 3));
        // 下一题, then 刷新 shows the first question again: 下一题 goes on to the second, not the third
        result.findViewById(R.id.btn_next).performClick();
        StandInHosts.waitFor("the second result", () -> shown(result) == 1);
        result.findViewById(R.id.tv_refresh).performClick();
        StandInHosts.waitFor("the first result again", () -> shown(result) == 0);
        result.findViewById(R.id.btn_next).performClick();
        StandInHosts.waitFor("the next result", () -> shown(result) != 0);
        assertEquals(1, shown(result));
    }

    /** the position of the question the result screen shows */
    private static int shown(AfterAnswerActivity result) {
        return result.getSupportFragmentManager().findFragmentById(R.id.frameLayout_student).getArguments().getInt("key_pos");
    }

    private static int mark(RecyclerView questions, int index) {
        return ((TextView) questions.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.btn_label)).getCurrentTextColor();
    }

    @Test
    public void theTeacherEndingTheAnsweringHandsThePaperIn() throws Exception {
        answerTheFirstQuestion();
        // the teacher ends the answering and lets the students see the answers (I01)
        lesson.teacher.send("openFire/sendMessage", "type=submitPaper&message=I01&sendMode=M03&fromUserId=" + StudentClass.TEACHER + "&toUserIds=");

        assertEquals(StudentClass.STUDENT, lesson.teacher.await("commitPaper").getString("accountId"));
        assertTrue(lesson.started(AfterAnswerActivity.class).getBooleanExtra("isMsw", false));
        assertEquals("I01", new JSONArray(StandInHosts.table("examAnswers")).getJSONObject(0).getString("isRight"));
    }

    @Test
    public void theTeacherEndingTheAnsweringDuringTheStudentsHandInHandsItInOnce() throws Exception {
        AnswerPaperActivity paper = answerTheFirstQuestion();
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.commit));
        // the teacher ends the answering while the hand-in is still on its way (as the class screen passes it on)
        EventBus.getDefault().post(new StopMsg("submitPaper", "I01"));

        lesson.started(AfterAnswerActivity.class);
        long settled = System.currentTimeMillis() + 1000;
        StandInHosts.waitFor("a second hand-in to land, if one started", () -> System.currentTimeMillis() > settled);
        lesson.started(AfterAnswerActivity.class);
        int results = 0;
        for (Intent intent : lesson.opened) {
            if (AfterAnswerActivity.class.getName().equals(intent.getComponent().getClassName())) results++;
        }
        assertEquals(1, results);
    }

    @Test
    public void nextStaysPutWhenThePushedQuestionIsNotInThePaper() throws Exception {
        // the teacher pushes one question of the test, one the paper does not hold
        lesson.teacher.send("teacher/layerExam", "taskId=11&taskType=T03&duration=30&paperId=1&courseId=201&examId=9999&teacherId=" + StudentClass.TEACHER);
        AnswerPaperActivity paper = lesson.open(AnswerPaperActivity.class);
        StandInHosts.waitFor("the paper loaded", () -> ReflectionHelpers.getField(paper, "mResults") != null);

        PreviewSession.click(paper.findViewById(R.id.btn_next));

        assertEquals("已经是最后一题了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaperIsHandedInAfterARecordingIsDeleted() throws Exception {
        // a paper of one spoken question: recorded, the recording deleted, handed in
        PreviewSession.insert("testPaperExams", "{\"testPaperId\":\"2\",\"sectionNumber\":\"一\",\"sectionName\":\"朗读题\",\"examId\":1006,\"examIndex\":1"
            + ",\"examScore\":5,\"answerType\":\"A07\",\"autoScoring\":\"0\",\"optionCount\":0,\"answer\":\"\",\"title\":\"<p>朗读《春晓》。</p>\",\"examExplain\":\"\"}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        lesson.teacher.send("teacher/pushPaper", "taskId=11&taskType=T03&duration=30&paperId=2&courseId=201&teacherId=" + StudentClass.TEACHER);
        AnswerPaperActivity paper = lesson.open(AnswerPaperActivity.class);
        StandInHosts.waitFor("the spoken question", () -> paper.findViewById(R.id.btn_audio) != null && paper.findViewById(R.id.btn_audio).isShown());

        PreviewSession.recordAnAnswer(paper);
        PreviewSession.click(paper.findViewById(R.id.delete_audio));
        PreviewSession.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.commit));

        assertEquals(StudentClass.STUDENT, lesson.teacher.await("commitPaper").getString("accountId"));
    }

    @Test
    public void aRecordedAnswerIsHandedInOnceMoreAfterARefusedHandIn() throws Exception {
        // a paper of one spoken question, recorded; the backend refuses the first hand-in (the task is gone for
        // a moment), the student hands it in again
        PreviewSession.insert("testPaperExams", "{\"testPaperId\":\"2\",\"sectionNumber\":\"一\",\"sectionName\":\"朗读题\",\"examId\":1006,\"examIndex\":1"
            + ",\"examScore\":5,\"answerType\":\"A07\",\"autoScoring\":\"0\",\"optionCount\":0,\"answer\":\"\",\"title\":\"<p>朗读《春晓》。</p>\",\"examExplain\":\"\"}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        lesson.teacher.send("teacher/pushPaper", "taskId=11&taskType=T03&duration=30&paperId=2&courseId=201&teacherId=" + StudentClass.TEACHER);
        AnswerPaperActivity paper = lesson.open(AnswerPaperActivity.class);
        StandInHosts.waitFor("the spoken question", () -> paper.findViewById(R.id.btn_audio) != null && paper.findViewById(R.id.btn_audio).isShown());
        PreviewSession.recordAnAnswer(paper);
        // the recording's file, as the microphone writes it on a tablet
        Files.write(Paths.get(ReflectionHelpers.<List<Result>>getField(paper, "mResults").get(0).getMp3Path()), new byte[]{1, 2, 3});

        PreviewSession.update("courseTasks", "taskId", "11", "{\"taskId\":99}");
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        StandInHosts.waitFor("the refused hand-in", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("试卷提交失败"));
        PreviewSession.update("courseTasks", "taskId", "99", "{\"taskId\":11}");
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));

        assertEquals(StudentClass.STUDENT, lesson.teacher.await("commitPaper").getString("accountId"));
        // the answer holds the recording once
        String answer = new JSONArray(StandInHosts.table("examAnswers")).getJSONObject(0).getString("answer");
        assertEquals(1, answer.split("<audio", -1).length - 1);
    }

    @Test
    public void aRecordingWhoseFileIsGoneDoesNotClaimToPlayWhenItsQuestionIsShownAgain() throws Exception {
        // a paper of two spoken questions; the first recorded, its file gone when the student comes back to it
        for (int i = 1; i <= 2; i++) {
            PreviewSession.insert("testPaperExams", "{\"testPaperId\":\"2\",\"sectionNumber\":\"一\",\"sectionName\":\"朗读题\",\"examId\":100" + (5 + i)
                + ",\"examIndex\":" + i + ",\"examScore\":5,\"answerType\":\"A07\",\"autoScoring\":\"0\",\"optionCount\":0,\"answer\":\"\",\"title\":\"<p>朗读《春晓》。</p>\",\"examExplain\":\"\"}");
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        lesson.teacher.send("teacher/pushPaper", "taskId=11&taskType=T03&duration=30&paperId=2&courseId=201&teacherId=" + StudentClass.TEACHER);
        AnswerPaperActivity paper = lesson.open(AnswerPaperActivity.class);
        StandInHosts.waitFor("the spoken question", () -> paper.findViewById(R.id.btn_audio) != null && paper.findViewById(R.id.btn_audio).isShown());
        PreviewSession.recordAnAnswer(paper);
        // the recording's file is gone: a tablet's player cannot open it
        String recording = ReflectionHelpers.<List<Result>>getField(paper, "mResults").get(0).getMp3Path();
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new FileNotFoundException(recording));
        PreviewSession.click(paper.findViewById(R.id.btn_next));
        PreviewSession.click(paper.findViewById(R.id.btn_pre));
        StandInHosts.waitFor("the first question again", () -> paper.findViewById(R.id.audio_icon) != null && paper.findViewById(R.id.audio_icon).isShown());

        ImageView play = paper.findViewById(R.id.audio_icon);
        int idle = shadowOf(play.getDrawable()).getCreatedFromResId();
        PreviewSession.click(play);

        // nothing is played, so the icon shows no playing
        assertEquals(idle, shadowOf(play.getDrawable()).getCreatedFromResId());
    }
}
