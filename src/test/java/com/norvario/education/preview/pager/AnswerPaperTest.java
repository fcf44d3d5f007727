package com.norvario.education.preview.pager;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 44: a preview paper opens from the subject's task list, the student answers, hands it in (the
 * open questions listed first), and the scored sheet follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerPaperTest {

    private PreviewAnswerPaperActivity paper;

    @Before
    public void openPaper() {
        PreviewSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "11").putExtra("taskName", "语文");
        PreViewUnfinishCourseTaskActivity tasks = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv);
        StandInHosts.waitFor("the paper task", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1);
        PreviewSession.layOut(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check).performClick();
        paper = PreviewSession.follow(tasks, PreviewAnswerPaperActivity.class);
        StandInHosts.waitFor("the first question", () -> question(0) != null);
    }

    /** the paper closes as a paper left or handed in does, so no later test's hand-in reaches its questions */
    @After
    public void closePaper() {
        if (paper == null) return;
        Instrumentation screens = ReflectionHelpers.getField(paper, "mInstrumentation");
        screens.callActivityOnPause(paper);
        screens.callActivityOnStop(paper);
        screens.callActivityOnDestroy(paper);
    }

    /** the question shown, if it is the one at this index */
    private PreViewAnswerPaperDetailFragment question(int index) {
        for (android.support.v4.app.Fragment fragment : paper.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreViewAnswerPaperDetailFragment && fragment.isResumed()
                && fragment.getArguments().getInt("POSITION", -1) == index) {
                return (PreViewAnswerPaperDetailFragment) fragment;
            }
        }
        return null;
    }

    private void next(int from) {
        PreviewSession.click(question(from).getView().findViewById(R.id.btn_next));
        StandInHosts.waitFor("question " + (from + 2), () -> question(from + 1) != null);
    }

    @Test
    public void answerHandInAndSeeTheScore() {
        ((RadioButton) question(0).getView().findViewById(R.id.rb_b)).setChecked(true);
        next(0);
        // an answer is kept as the student moves on
        assertTrue(StandInHosts.table("examAnswers").contains("\"answer\":\"<p>B</p>\""));
        next(1);
        ((RadioButton) question(2).getView().findViewById(R.id.rb_false)).setChecked(true);
        next(2);
        assertTrue(StandInHosts.table("examAnswers").contains("\"answer\":\"<p>N</p>\""));

        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        Dialog open = ShadowDialog.getLatestDialog();
        // the three unanswered questions are listed; hand in anyway
        RecyclerView openList = open.findViewById(R.id.rv);
        assertEquals(3, openList.getAdapter().getItemCount());
        PreviewSession.click(open.findViewById(R.id.commit));

        StandInHosts.waitFor("the hand-in", () -> StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S03\""));
        assertTrue(StandInHosts.table("studentTasks").contains("\"studentScore\":5"));
        // the wrong answer goes to the mistake book
        assertTrue(StandInHosts.table("errorExams").contains("1003"));
        PreViewAfterAnswerActivity sheet = PreviewSession.follow(paper, PreViewAfterAnswerActivity.class);
        TextView score = sheet.findViewById(R.id.tv_score);
        StandInHosts.waitFor("the score", () -> score.getText().toString().equals("5.0分"));
    }

    @Test
    public void aBlankHoldingACommaShowsAgainOnTheWayBack() {
        next(0);
        next(1);
        next(2);
        RecyclerView blanks = question(3).getView().findViewById(R.id.rv_multi_space_answer);
        PreviewSession.layOut(blanks);
        ((EditText) blanks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et_space_answer)).setText("春,眠");
        ((EditText) blanks.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et_space_answer)).setText("晓");
        next(3);
        PreviewSession.click(question(4).getView().findViewById(R.id.btn_pre));
        StandInHosts.waitFor("question 4 again", () -> question(3) != null);
        assertEquals("春,眠,晓", ((TextView) question(3).getView().findViewById(R.id.answer_text)).getText().toString());
    }

    /** the first question changed as given, every audio taking 3 s to load, and the paper handed in */
    private void handInWithTheFirstQuestion(String question) {
        PreviewSession.update("testPaperExams", "examId", "1001", question);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 3000));
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.commit));
    }

    @Test
    public void aQuestionsAudioLoadsOnTheSheetWithoutHoldingIt() {
        // the first question's title holds an audio on the web
        handInWithTheFirstQuestion("{\"title\":\"<p>听一听。<audio controls=\\\"controls\\\" src=\\\"http://127.0.0.1/listen.mp3\\\" type=\\\"audio/mp3\\\">音频</audio></p>\"}");
        long opened = SystemClock.uptimeMillis();
        PreViewAfterAnswerActivity sheet = PreviewSession.follow(paper, PreViewAfterAnswerActivity.class);
        StandInHosts.waitFor("the question's audio", () -> "http://127.0.0.1/listen.mp3".equals(ReflectionHelpers.getField(sheet, "musicUrl")));

        // the sheet answers while the audio loads
        assertTrue(SystemClock.uptimeMillis() - opened < 3000);
        // loaded, the audio shows its length and plays
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("01:00", ((TextView) sheet.findViewById(R.id.totalTime)).getText().toString());
        PreviewSession.click(sheet.findViewById(R.id.tv_paper_title));
        assertEquals(R.mipmap.icon_play_green, Shadows.shadowOf(sheet.findViewById(R.id.tv_paper_title).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aSpokenQuestionsAudioLoadsOnTheSheetWithoutHoldingIt() {
        // the first question is spoken, its title holds an audio on the web
        handInWithTheFirstQuestion("{\"answerType\":\"A07\",\"title\":\"<p>跟读。<audio controls=\\\"controls\\\" src=\\\"http://127.0.0.1/listen.mp3\\\" type=\\\"audio/mp3\\\">音频</audio></p>\"}");
        long opened = SystemClock.uptimeMillis();
        PreViewAfterAnswerActivity sheet = PreviewSession.follow(paper, PreViewAfterAnswerActivity.class);
        StandInHosts.waitFor("the question's audio", () -> {
            android.support.v4.app.Fragment shown = sheet.getSupportFragmentManager().findFragmentById(R.id.framelayoutdemo);
            return shown != null && ReflectionHelpers.getField(shown, "mediaPlayer") != null;
        });

        // the sheet answers while the audio loads
        assertTrue(SystemClock.uptimeMillis() - opened < 3000);
        // loaded, the audio shows its length
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView length = sheet.getSupportFragmentManager().findFragmentById(R.id.framelayoutdemo).getView().findViewById(R.id.totalTime);
        assertEquals("00:00/01:00", length.getText().toString());
    }
}
