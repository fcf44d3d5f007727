package com.norvario.education.preview.mistakes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 47: the mistake book lists the courses with wrong answers; a course's mistakes open, are redone, and
 * one answered right moves to the history; the term and history filters pick the rows asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class MistakeBookTest {

    private PreViewWrongActivity book;
    private RecyclerView courses;

    @Before
    public void signIn() {
        PreviewSession.signIn();
    }

    /** a wrong answer to question 1003 (true or false, right answer Y) as the hand-in files it */
    private static void mistake(String examId, String termType, String history) {
        PreviewSession.insert("errorExams", "{\"key\":\"20200101/" + examId + "\",\"accountNo\":\"20200101\",\"examId\":" + examId
            + ",\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"classGrade\":\"G07\",\"termType\":\"" + termType + "\""
            + ",\"sysCourseId\":\"501\",\"courseName\":\"第一单元 古诗\",\"result\":\"<p>N</p>\",\"count\":\"0\",\"rightCount\":\"0\""
            + ",\"historyErrorExam\":\"" + history + "\"}");
    }

    private void openBook() {
        book = Robolectric.buildActivity(PreViewWrongActivity.class).setup().get();
        courses = book.findViewById(R.id.mRecyclerView);
    }

    private int rows() {
        return ((BaseQuickAdapter) courses.getAdapter()).getData().size();
    }

    private PreviewMistakesFragment list() {
        for (Fragment blank : book.getSupportFragmentManager().getFragments()) {
            for (Fragment child : blank.getChildFragmentManager().getFragments()) {
                if (child instanceof PreviewMistakesFragment) return (PreviewMistakesFragment) child;
            }
        }
        throw new AssertionError("no mistake list");
    }

    @Test
    public void reviewAndRedo() {
        mistake("1003", "", "H01");
        openBook();
        StandInHosts.waitFor("the course with mistakes", () -> rows() == 1);
        PreviewSession.layOut(courses);
        PreviewSession.click(courses.findViewHolderForAdapterPosition(0).itemView);

        ErrorExamDetailActivity detail = PreviewSession.follow(book, ErrorExamDetailActivity.class);
        RecyclerView questions = detail.findViewById(R.id.rv);
        StandInHosts.waitFor("the mistake shown", () -> questions.getAdapter() != null && ((BaseQuickAdapter) questions.getAdapter()).getData().size() == 1);
        assertTrue(PreviewSession.texts(detail).contains("第一单元 古诗"));
        PreviewSession.click(detail.findViewById(R.id.tv_doit_over));

        PreViewErrorExamPagerActivity redo = PreviewSession.follow(detail, PreViewErrorExamPagerActivity.class);
        StandInHosts.waitFor("the question to redo", () -> redo.findViewById(R.id.rb_right) != null && redo.findViewById(R.id.rb_right).isShown());
        ((RadioButton) redo.findViewById(R.id.rb_right)).setChecked(true);
        PreviewSession.click(redo.findViewById(R.id.tv_commit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        PreviewSession.click(confirm.findViewById(R.id.positive));

        StandInHosts.waitFor("the redo checked", () -> StandInHosts.table("errorExams").contains("\"historyErrorExam\":\"H02\""));
        assertTrue(StandInHosts.table("errorExams").contains("\"rightCount\":\"1\""));
        PreviewSession.follow(redo, PreViewAfterErrorExamActivity.class);
        // the course's list reloads and no longer shows the question answered right
        StandInHosts.waitFor("the mistake gone from the list", () -> ((BaseQuickAdapter) questions.getAdapter()).getData().isEmpty());
    }

    /** the book's one course opened, its given number of mistakes shown, and their redo opened */
    private PreViewErrorExamPagerActivity redoTheMistakes(int count) {
        openBook();
        StandInHosts.waitFor("the course with mistakes", () -> rows() == 1);
        PreviewSession.layOut(courses);
        PreviewSession.click(courses.findViewHolderForAdapterPosition(0).itemView);
        ErrorExamDetailActivity detail = PreviewSession.follow(book, ErrorExamDetailActivity.class);
        RecyclerView questions = detail.findViewById(R.id.rv);
        StandInHosts.waitFor("the mistakes shown", () -> questions.getAdapter() != null && ((BaseQuickAdapter) questions.getAdapter()).getData().size() == count);
        PreviewSession.click(detail.findViewById(R.id.tv_doit_over));
        return PreviewSession.follow(detail, PreViewErrorExamPagerActivity.class);
    }

    /** the redo of a spoken question (1006) and the given other mistakes, with an answer recorded on the spoken one */
    private PreViewErrorExamPagerActivity redoWithARecording(String... others) {
        PreviewSession.insert("testPaperExams", "{\"testPaperId\":\"1\",\"examId\":1006,\"answerType\":\"A07\",\"autoScoring\":\"0\""
            + ",\"optionCount\":0,\"answer\":\"\",\"title\":\"<p>朗读《春晓》。</p>\",\"examExplain\":\"\"}");
        mistake("1006", "", "H01");
        for (String other : others) mistake(other, "", "H01");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        PreViewErrorExamPagerActivity redo = redoTheMistakes(others.length + 1);
        StandInHosts.waitFor("the spoken question", () -> redo.findViewById(R.id.btn_audio) != null && redo.findViewById(R.id.btn_audio).isShown());

        PreviewSession.recordAnAnswer(redo);
        return redo;
    }

    @Test
    public void playARecordingAfterItsPageIsRebuilt() {
        // a spoken question (record an answer) first, then two more, so the pager drops the first page
        PreViewErrorExamPagerActivity redo = redoWithARecording("1001", "1003");
        PreViewErrorExamDetailFragment first = (PreViewErrorExamDetailFragment) ReflectionHelpers.<java.util.List<Fragment>>getField(redo, "mFragments").get(0);

        // to the third question and back: the first page's view is dropped and built again
        PreviewSession.click(redo.findViewById(R.id.btn_next));
        PreviewSession.click(redo.findViewById(R.id.btn_next));
        StandInHosts.waitFor("the first page dropped", () -> first.getView() == null);
        PreviewSession.click(redo.findViewById(R.id.btn_pre));
        PreviewSession.click(redo.findViewById(R.id.btn_pre));
        StandInHosts.waitFor("the first page again", () -> first.getView() != null && first.getView().findViewById(R.id.btn_audio).isShown());

        PreviewSession.click(first.getView().findViewById(R.id.audio_icon));
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(first, "mPlayer")).isPlaying());
    }

    @Test
    public void redoAfterARecordingIsDeleted() {
        // a spoken question, recorded and then deleted, before a true or false question
        PreViewErrorExamPagerActivity redo = redoWithARecording("1003");
        PreviewSession.click(redo.findViewById(R.id.delete_audio));
        PreviewSession.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));

        PreviewSession.click(redo.findViewById(R.id.btn_next));
        Fragment judge = ReflectionHelpers.<java.util.List<Fragment>>getField(redo, "mFragments").get(1);
        StandInHosts.waitFor("the true or false question", () -> judge.getView() != null && judge.getView().findViewById(R.id.rb_right).isShown());
        ((RadioButton) judge.getView().findViewById(R.id.rb_right)).setChecked(true);
        PreviewSession.click(redo.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));

        StandInHosts.waitFor("the redo checked", () -> StandInHosts.table("errorExams").contains("\"historyErrorExam\":\"H02\""));
    }

    @Test
    public void aPictureThatFailsToUploadIsToldOf() {
        // the short-answer question 1005, answered with a picture from the album that is gone by the upload
        mistake("1005", "", "H01");
        PreViewErrorExamPagerActivity redo = redoTheMistakes(1);
        StandInHosts.waitFor("the short-answer question", () -> redo.findViewById(R.id.rb_album) != null && redo.findViewById(R.id.rb_album).isShown());

        PreviewSession.click(redo.findViewById(R.id.rb_album));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new java.io.File(redo.getCacheDir(), "gone.png").getPath());
        shadowOf(redo).receiveResult(shadowOf(redo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
            new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        StandInHosts.waitFor("the failure told", () -> "请重新提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void termAndHistoryFilters() {
        mistake("1001", "T01", "H01");
        mistake("1002", "T02", "H01");
        mistake("1003", "", "H02");
        openBook();
        StandInHosts.waitFor("the list", () -> rows() == 1);
        Spinner term = list().getView().findViewById(R.id.spinner_term);
        Spinner history = list().getView().findViewById(R.id.spinner_history);

        // 全部: both current mistakes of the course
        term.setSelection(0);
        StandInHosts.waitFor("all terms", () -> courseCount().equals("2"));
        // 上学期 only
        term.setSelection(1);
        StandInHosts.waitFor("the first term", () -> courseCount().equals("1"));
        // the history: the question answered right later, whatever the term
        term.setSelection(0);
        history.setSelection(1);
        StandInHosts.waitFor("the history", () -> courseCount().equals("1"));
        history.setSelection(0);
        StandInHosts.waitFor("the current ones again", () -> courseCount().equals("2"));
    }

    private String courseCount() {
        if (rows() != 1) return "";
        return ((com.norvario.education.httprequest.previewresponse.ErrorExamListResponse.DataBean)
            ((BaseQuickAdapter) courses.getAdapter()).getData().get(0)).getErrorCount();
    }
}
