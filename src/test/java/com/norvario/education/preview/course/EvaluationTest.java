package com.norvario.education.preview.course;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 51: a spoken-English task opens from the subject's task list; a sentence is read to the
 * evaluator (the stand-in hears nothing), its result XML is parsed into the words, coloured by their
 * scores, with the total; handed in, the task is finished and the answers screen follows.
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    @Before
    public void signIn() {
        PreviewSession.signIn();
        // the device's player: each sentence's recorded reading lasts two seconds
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    private static PreviewEvaluationDetailFragment sentence(PreviewEvaluationActivity task) {
        for (Fragment fragment : task.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreviewEvaluationDetailFragment && fragment.getUserVisibleHint()) return (PreviewEvaluationDetailFragment) fragment;
        }
        return null;
    }

    @Test
    public void readASentenceSeeItsScoresAndHandIn() {
        // as the home builds it for the 英语 row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "14").putExtra("taskName", "英语");
        PreViewUnfinishCourseTaskActivity tasks = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup().get();
        RecyclerView list = PreviewSession.rows(tasks, R.id.rv, 1);
        PreviewSession.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check));

        PreviewEvaluationActivity task = PreviewSession.follow(tasks, PreviewEvaluationActivity.class);
        StandInHosts.waitFor("the first sentence", () -> sentence(task) != null && PreviewSession.texts(task).toString().contains("Good morning."));
        PreviewSession.click(sentence(task).getView().findViewById(R.id.iv_recording));

        ViewGroup words = sentence(task).getView().findViewById(R.id.ll_con);
        StandInHosts.waitFor("the scored words", () -> words.getVisibility() == View.VISIBLE && words.getChildCount() == 2);
        assertEquals("1、good", ((TextView) words.getChildAt(0)).getText().toString());
        assertEquals("morning", ((TextView) words.getChildAt(1)).getText().toString());
        assertEquals(Color.parseColor("#ff1a1a"), ((TextView) words.getChildAt(1)).getCurrentTextColor());
        assertEquals("0", ((TextView) sentence(task).getView().findViewById(R.id.tv_total_score)).getText().toString());

        PreviewSession.click(task.findViewById(R.id.tv_submit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        StandInHosts.waitFor("handed in", () -> StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S03\""));
        PreviewSession.update("spokenSentences", "splitId", "1", "{\"referenceAnswer\":\"http://classroom.oss-standin.aliyuncs.com/spoken/good-morning.mp3\"}");
        // the answers: the sentence read with its scored words, the other one as it stands
        PreviewEvaluationAnswerActivity answers = PreviewSession.follow(task, PreviewEvaluationAnswerActivity.class);
        RecyclerView sentences = answers.findViewById(R.id.rv);
        StandInHosts.waitFor("the answers", () -> sentences.getAdapter() != null && ((BaseQuickAdapter) sentences.getAdapter()).getData().size() == 2);
        PreviewSession.layOut(sentences);
        assertTrue(PreviewSession.texts(answers).contains("morning"));
        assertTrue(PreviewSession.texts(answers).contains("2、How are you?"));
        // the first sentence's original reading played, then stopped: it stays stopped
        View origin = sentences.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.play_recording_view_origin);
        PreviewSession.click(origin);
        MediaPlayer player = ReflectionHelpers.getField(answers, "mediaOriginPlayer");
        StandInHosts.waitFor("the original reading", player::isPlaying);
        PreviewSession.click(origin);
        StandInHosts.waitFor("the player prepared again", () -> Shadows.shadowOf(player).getState() == ShadowMediaPlayer.State.PREPARED
            || player.isPlaying());
        assertFalse(player.isPlaying());
    }

    @Test
    public void aTaskWithNoTimeLeftIsHandedInWithNoTimeAdded() {
        PreviewSession.update("courseTasks", "taskId", "14", "{\"duration\":\"0\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "14").putExtra("taskName", "英语");
        PreViewUnfinishCourseTaskActivity tasks = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup().get();
        RecyclerView list = PreviewSession.rows(tasks, R.id.rv, 1);
        PreviewSession.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check));
        PreviewEvaluationActivity task = PreviewSession.follow(tasks, PreviewEvaluationActivity.class);
        StandInHosts.waitFor("the first sentence", () -> sentence(task) != null);
        PreviewSession.click(task.findViewById(R.id.tv_submit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        StandInHosts.waitFor("handed in", () -> StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S03\""));
        assertTrue(StandInHosts.table("studentTasks"), StandInHosts.table("studentTasks").contains("\"duration_student\":\"0\""));
    }
}
