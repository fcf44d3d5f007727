package com.norvario.education.preview.study;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewapi.GetSelfLeaningResponse;

import java.io.FileNotFoundException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import okhttp3.OkHttpClient;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 49: self-study. The student picks the chapters of a textbook term, sets how many questions of each
 * type, and gets a self-made test as a self-study task; answered and handed in it is scored and listed
 * among the self-study tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStudyTest {

    private PreViewStudyActivity study;

    @Before
    public void open() {
        PreviewSession.signIn();
        // as the home's self-study tile opens it: the school stage of the student's class
        study = Robolectric.buildActivity(PreViewStudyActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PreViewStudyActivity.class).putExtra("paragraphType", "Y02")).setup().get();
    }

    private static RecyclerView rows(RecyclerView list, int count) {
        StandInHosts.waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        PreviewSession.layOut(list);
        return list;
    }

    @Test
    public void makeATestAnswerItAndSeeItListed() {
        PreviewSession.click(study.findViewById(R.id.ll_learning_tese));
        PreViewLearningTestActivity maker = PreviewSession.follow(study, PreViewLearningTestActivity.class);

        // 七年级上册, its chapter 古诗 春晓 (the heading 第一单元 is not offered)
        RecyclerView terms = rows(maker.findViewById(R.id.rv_left), 2);
        PreviewSession.click(terms.findViewHolderForAdapterPosition(0).itemView);
        RecyclerView chapters = rows(maker.findViewById(R.id.rv_right), 1);
        assertTrue(PreviewSession.texts(maker).contains("古诗 春晓"));
        PreviewSession.click(chapters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_course));

        // the question types of the chapter: one choice question, please
        PreviewSession.click(maker.findViewById(R.id.tv_start));
        StandInHosts.waitFor("the question types", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView typeRows = (RecyclerView) ((ViewGroup) types.findViewById(R.id.content)).getChildAt(1);
        rows(typeRows, 3);
        PreviewSession.click(typeRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add));
        PreviewSession.click(types.findViewById(R.id.positive));

        PreviewStudyAnswerPaperActivity paper = PreviewSession.follow(maker, PreviewStudyAnswerPaperActivity.class);
        assertTrue(StandInHosts.table("courseTasks").contains("\"personType\":\"P02\""));
        StandInHosts.waitFor("the question", () -> paper.findViewById(R.id.rb_b) != null && paper.findViewById(R.id.rb_b).isShown());
        ((RadioButton) paper.findViewById(R.id.rb_b)).setChecked(true);
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        PreviewSession.click(confirm.getActionButton(DialogAction.POSITIVE));

        PreviewStudyAfterAnswerActivity sheet = PreviewSession.follow(paper, PreviewStudyAfterAnswerActivity.class);
        TextView correct = sheet.findViewById(R.id.tv_correct);
        StandInHosts.waitFor("the right rate", () -> correct.getText().toString().startsWith("你的正确率是100"));
        // the answer card shows the right rate alone as its score
        PreviewSession.click(sheet.findViewById(R.id.tv_answer));
        assertEquals("你的正确率是100.00%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_score)).getText().toString());
        assertTrue(StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S03\""));
        // the analysis draws a knowledge point's wrong and right bars side by side, not one over the other
        StandInHosts.waitFor("the analysis", () -> org.robolectric.util.ReflectionHelpers.getField(sheet, "mData") != null);
        PreviewSession.click(sheet.findViewById(R.id.ll_analysis));
        BarChart chart = ShadowDialog.getLatestDialog().findViewById(R.id.mBarChart);
        List<IBarDataSet> bars = chart.getData().getDataSets();
        assertTrue(bars.get(0).getValues().get(0).getX() < bars.get(1).getValues().get(0).getX());

        // listed among the self-study tasks, handed in, one of one right
        PreViewStudyActivity again = Robolectric.buildActivity(PreViewStudyActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PreViewStudyActivity.class).putExtra("paragraphType", "Y02")).setup().get();
        RecyclerView tasks = again.findViewById(R.id.rv);
        StandInHosts.waitFor("the self-study task", () -> tasks.getAdapter() != null && ((BaseQuickAdapter) tasks.getAdapter()).getData().size() == 1);
        GetSelfLeaningResponse.DataBean task = (GetSelfLeaningResponse.DataBean) ((BaseQuickAdapter) tasks.getAdapter()).getData().get(0);
        assertEquals("S03", task.getIs_finish());
        assertEquals(1, task.getTotalExamCount());
        assertEquals(1, task.getRightExamCount());
    }

    /** the textbook shelf, opened from the self-study screen, its first grade term picked */
    private PreViewLearningStudyActivity shelfOfTheFirstTerm() {
        PreviewSession.click(study.findViewById(R.id.ll_learning_study));
        PreViewLearningStudyActivity shelf = PreviewSession.follow(study, PreViewLearningStudyActivity.class);
        Spinner terms = shelf.findViewById(R.id.spinner_term);
        StandInHosts.waitFor("the grade terms", () -> terms.getAdapter() != null && terms.getAdapter().getCount() == 2);
        terms.setSelection(0);
        return shelf;
    }

    @Test
    public void studyATextbookTermsCourseware() {
        PreViewLearningStudyActivity shelf = shelfOfTheFirstTerm();

        // the term's chapters and the videos of its courses
        RecyclerView videos = shelf.findViewById(R.id.rv_video);
        StandInHosts.waitFor("the term's videos", () -> PreviewSession.texts(shelf).contains("古诗 春晓") && videos.getAdapter() != null
            && ((BaseQuickAdapter) videos.getAdapter()).getData().size() == 1);
        ((RadioButton) shelf.findViewById(R.id.cb_courseware)).setChecked(true);
        RecyclerView documents = shelf.findViewById(R.id.rv_courseware);
        StandInHosts.waitFor("the term's documents", () -> documents.getAdapter() != null && ((BaseQuickAdapter) documents.getAdapter()).getData().size() == 1);
        PreviewSession.layOut(documents);
        assertTrue(PreviewSession.texts(shelf).contains("古诗讲义"));

        // a document opens for reading online
        PreviewSession.click(documents.findViewHolderForAdapterPosition(0).itemView);
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        PreViewOfficeActivity reader = PreviewSession.follow(shelf, PreViewOfficeActivity.class);
        assertEquals("古诗讲义", reader.getIntent().getStringExtra("fileName"));
        assertTrue(reader.getIntent().getStringExtra("url").contains("courseware/gushi.pdf"));
    }

    @Test
    public void theVideoShelfLoadsItsSecondPage() {
        // six more videos of the term's course: seven, a page of six and one more
        for (int i = 2; i <= 7; i++) {
            PreviewSession.insert("coursewares", "{\"coursewareId\":" + (320 + i) + ",\"tchCourseId\":\"201\",\"coursewareName\":\"春晓朗读" + i + "\","
                + "\"coursewareType\":\"T01\",\"coursewareClassify\":\"C01\",\"srcUrl\":\"http://classroom.oss-standin.aliyuncs.com/courseware/chunxiao.mp4\","
                + "\"dstUrl\":\"http://classroom.oss-standin.aliyuncs.com/courseware/chunxiao.mp4\",\"imageUrl\":\"\",\"belongAccountName\":\"王老师\","
                + "\"belongAccountNo\":19990001,\"createDate\":\"2020-09-01 08:00:00\",\"statusCd\":\"S01\",\"isShow\":\"I01\",\"source\":\"S01\",\"shareType\":\"S01\"}");
        }
        PreViewLearningStudyActivity shelf = shelfOfTheFirstTerm();
        RecyclerView videos = shelf.findViewById(R.id.rv_video);
        StandInHosts.waitFor("the first page", () -> videos.getAdapter() != null && ((BaseQuickAdapter) videos.getAdapter()).getData().size() >= 6);

        // scrolled to its end, the shelf asks for the next page; each load of the textbook's tree (its version, the
        // version spinner's own pick, the term) asks for page 1 too, answered in any order with page 2: laid out
        // between the answers as frames would, the shelf shows both pages once every answer is in
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        videos.scrollToPosition(videos.getAdapter().getItemCount() - 1);
        StandInHosts.waitFor("the second page", () -> {
            boolean answered = backend.dispatcher().runningCallsCount() == 0;
            PreviewSession.layOut(videos);
            return answered && videos.isShown() && ((BaseQuickAdapter) videos.getAdapter()).getData().size() == 7;
        });
        PreviewSession.layOut(videos);
        assertTrue(PreviewSession.texts(shelf).contains("春晓朗读7"));

        // another filter starts the shelf again from its first page
        ((RadioButton) shelf.findViewById(R.id.cb_per)).setChecked(true);
        StandInHosts.waitFor("the filter's answer", () -> backend.dispatcher().runningCallsCount() == 0
            && ((BaseQuickAdapter) videos.getAdapter()).getData().size() != 7);
        assertEquals(6, ((BaseQuickAdapter) videos.getAdapter()).getData().size());
    }

    @Test
    public void aTestIsMadeForTheSubjectPicked() {
        // as the self-study screen opens the test maker with 英语 picked
        PreViewLearningTestActivity maker = Robolectric.buildActivity(PreViewLearningTestActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PreViewLearningTestActivity.class).putExtra("termType", "T01")
                .putExtra("subjectType", "S03").putExtra("ClassGrade", "G07").putExtra("paragraphType", "Y02")).setup().get();
        Spinner subjects = maker.findViewById(R.id.spinner_subject);
        StandInHosts.waitFor("the subjects", () -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 2);
        assertEquals("英语", subjects.getSelectedItem());
    }

    @Test
    public void theTaskListPagesAfterAnEmptyFilter() {
        // the first grade has no self-study tasks; the second has 21, a page of 20 and one more
        RecyclerView tasks = study.findViewById(R.id.rv);
        StandInHosts.waitFor("the empty first grade", () -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(study, "isSpinner"));
        assertTrue(((BaseQuickAdapter) tasks.getAdapter()).getData().isEmpty());
        for (int i = 1; i <= 21; i++) {
            PreviewSession.insert("courseTasks", "{\"taskId\":" + (900 + i) + ",\"taskName\":\"自学" + i + "\",\"taskType\":\"T11\",\"personType\":\"P02\","
                + "\"ownerAccountNo\":\"20200101\",\"classGrade\":\"G08\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        }
        ((Spinner) study.findViewById(R.id.spinner_grade)).setSelection(1);
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the first page", () -> backend.dispatcher().runningCallsCount() == 0
            && ((BaseQuickAdapter) tasks.getAdapter()).getData().size() == 20);

        // scrolled to its end, the list asks for the next page
        PreviewSession.layOut(tasks);
        tasks.scrollToPosition(tasks.getAdapter().getItemCount() - 1);
        StandInHosts.waitFor("the second page", () -> {
            PreviewSession.layOut(tasks);
            return ((BaseQuickAdapter) tasks.getAdapter()).getData().size() == 21;
        });
    }

    @Test
    public void theGradeFilterWorksAfterAStageWithNoSubjects() {
        // 小学 has no subjects on the backend; its second grade, 六年级, has a self-study task
        RecyclerView tasks = study.findViewById(R.id.rv);
        StandInHosts.waitFor("the first load", () -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(study, "isSpinner"));
        PreviewSession.insert("courseTasks", "{\"taskId\":901,\"taskName\":\"自学\",\"taskType\":\"T11\",\"personType\":\"P02\","
            + "\"ownerAccountNo\":\"20200101\",\"classGrade\":\"G06\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        ((Spinner) study.findViewById(R.id.spinner_paragraph)).setSelection(0);
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the stage's subjects", () -> backend.dispatcher().runningCallsCount() == 0
            && ((Spinner) study.findViewById(R.id.spinner_grade)).getCount() == 2);
        ((Spinner) study.findViewById(R.id.spinner_grade)).setSelection(1);
        StandInHosts.waitFor("the grade's task", () -> ((BaseQuickAdapter) tasks.getAdapter()).getData().size() == 1);
    }

    @Test
    public void studyingAgainUsesTheConfigOfTheGradePicked() {
        // 八年级 has its own self-study setting and a task of the first paper
        RecyclerView tasks = study.findViewById(R.id.rv);
        StandInHosts.waitFor("the first load", () -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(study, "isSpinner"));
        PreviewSession.insert("selfStudyConfigs", "{\"classGrade\":\"G08\",\"defaultClassId\":908,\"defaultCourseId\":908,\"defaultStudentNo\":19990008,\"defaultTeacherNo\":19990008}");
        PreviewSession.insert("courseTasks", "{\"taskId\":901,\"taskName\":\"自学\",\"taskType\":\"T11\",\"personType\":\"P02\",\"ownerAccountNo\":\"20200101\""
            + ",\"tchCourseId\":201,\"testPaperId\":\"1\",\"classGrade\":\"G08\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        ((Spinner) study.findViewById(R.id.spinner_grade)).setSelection(1);
        StandInHosts.waitFor("the grade's task", () -> ((BaseQuickAdapter) tasks.getAdapter()).getData().size() == 1);
        PreviewSession.layOut(tasks);
        PreviewSession.click(tasks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_again));
        PreviewSession.follow(study, PreviewStudyAnswerPaperActivity.class);
        assertEquals(19990008, (int) org.robolectric.util.ReflectionHelpers.<Integer>getField(study, "defaultStudentNo"));
    }

    /** a self-study task of spoken questions, opened as its 继续答题 opens it, at its first question */
    private PreviewStudyAnswerPaperActivity openSpokenQuestions(int count) {
        for (int i = 1; i <= count; i++) {
            PreviewSession.insert("testPaperExams", "{\"testPaperId\":\"2\",\"sectionNumber\":\"一\",\"sectionName\":\"朗读题\",\"examId\":100" + (5 + i)
                + ",\"examIndex\":" + i + ",\"examScore\":5,\"answerType\":\"A07\",\"autoScoring\":\"0\",\"optionCount\":0,\"answer\":\"\",\"title\":\"<p>朗读《春晓》。</p>\",\"examExplain\":\"\"}");
        }
        PreviewSession.insert("courseTasks", "{\"taskId\":901,\"taskName\":\"自学\",\"taskType\":\"T11\",\"personType\":\"P02\",\"ownerAccountNo\":\"20200101\""
            + ",\"tchCourseId\":201,\"testPaperId\":\"2\",\"classGrade\":\"G07\",\"duration\":\"30\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        PreviewStudyAnswerPaperActivity paper = Robolectric.buildActivity(PreviewStudyAnswerPaperActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), PreviewStudyAnswerPaperActivity.class).putExtra("taskId", "901").putExtra("course_id", "201")).setup().get();
        StandInHosts.waitFor("the spoken question", () -> paper.findViewById(R.id.btn_audio) != null && paper.findViewById(R.id.btn_audio).isShown());
        return paper;
    }

    @Test
    public void aTestIsHandedInAfterARecordingIsDeleted() {
        // a self-study task of one spoken question, opened as its 继续答题 opens it: recorded, the recording deleted, handed in
        PreviewStudyAnswerPaperActivity paper = openSpokenQuestions(1);

        PreviewSession.recordAnAnswer(paper);
        PreviewSession.click(paper.findViewById(R.id.delete_audio));
        PreviewSession.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE));

        StandInHosts.waitFor("the test handed in", () -> StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S03\""));
    }

    @Test
    public void aRecordingWhoseFileIsGoneDoesNotClaimToPlayWhenItsQuestionIsShownAgain() {
        // a self-study task of two spoken questions; the first recorded, its file gone when the student comes back to it
        PreviewStudyAnswerPaperActivity paper = openSpokenQuestions(2);
        PreviewSession.recordAnAnswer(paper);
        // the recording's file is gone: a tablet's player cannot open it
        String recording = org.robolectric.util.ReflectionHelpers.<List<Result>>getField(paper, "mResults").get(0).getMp3Path();
        ShadowMediaPlayer.addException(DataSource.toDataSource(recording), new FileNotFoundException(recording));
        PreviewSession.click(paper.findViewById(R.id.btn_next));
        PreviewSession.click(paper.findViewById(R.id.btn_pre));
        StandInHosts.waitFor("the first question again", () -> paper.findViewById(R.id.audio_icon) != null && paper.findViewById(R.id.audio_icon).isShown());

        ImageView play = paper.findViewById(R.id.audio_icon);
        Drawable idle = play.getDrawable();
        PreviewSession.click(play);

        // nothing is played, so the icon shows no playing
        assertSame(idle, play.getDrawable());
    }
}
