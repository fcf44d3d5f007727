package com.norvario.education.student.course;

import android.media.MediaPlayer;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.bin.david.form.core.SmartTable;
import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 40 in the class screen: the student, who handed the course's test in, opens its statistics from the
 * course's tasks: per question, the share of the class that answered it right, and for the written
 * question the average score and how many answers were marked; a question's chart opens who answered what.
 */
@RunWith(RobolectricTestRunner.class)
public class PaperStatisticsNewFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    @Test
    public void studentSeesHowTheClassAnsweredEachQuestion() {
        // the test as the backend left it once the two students handed it in (scored, the written answer marked)
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/11\",\"accountNo\":\"20200101\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":5,\"finishDate\":\"2020-09-02 08:00:00\"}");
        PreviewSession.insert("studentTasks", "{\"key\":\"20200102/11\",\"accountNo\":\"20200102\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":8,\"finishDate\":\"2020-09-02 09:00:00\"}");
        PreviewSession.insert("examAnswers", "{\"key\":\"20200101/11/1001\",\"accountNo\":\"20200101\",\"taskId\":\"11\",\"examId\":\"1001\",\"answer\":\"<p>B</p>\",\"isRight\":\"I01\",\"score\":5}");
        PreviewSession.insert("examAnswers", "{\"key\":\"20200102/11/1001\",\"accountNo\":\"20200102\",\"taskId\":\"11\",\"examId\":\"1001\",\"answer\":\"<p>A</p>\",\"isRight\":\"I03\",\"score\":0}");
        PreviewSession.insert("examAnswers", "{\"key\":\"20200102/11/1005\",\"accountNo\":\"20200102\",\"taskId\":\"11\",\"examId\":\"1005\",\"answer\":\"<p>春天真美</p>\",\"isRight\":\"I01\",\"score\":8}");

        View statistics = StudentCourseFragmentTest.openTask(lesson, 0, "第一单元预习测验", R.id.btn_static, PaperStatisticsNewFragment.class);
        RecyclerView objective = statistics.findViewById(R.id.rv);
        StandInHosts.waitFor("the questions' statistics", () -> objective.getAdapter().getItemCount() > 0);

        assertEquals(4, objective.getAdapter().getItemCount());
        View first = StudentCourseFragmentTest.laidOut(objective).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第1题", StudentCourseFragmentTest.text(first, R.id.tv_index));
        PieChart right = first.findViewById(R.id.pie);
        assertEquals(50f, right.getData().getDataSets().get(0).getValues().get(0).getY(), 0);

        View written = StudentCourseFragmentTest.laidOut(statistics.findViewById(R.id.bomrv)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第5题", StudentCourseFragmentTest.text(written, R.id.tv_index));
        assertEquals("平均分:4.0", StudentCourseFragmentTest.text(written, R.id.tv_avg));
        assertEquals("1", StudentCourseFragmentTest.text(written, R.id.tv_now));
        assertEquals("/2", StudentCourseFragmentTest.text(written, R.id.tv_progress));
        // a tablet whose language writes decimals with a comma shows the same progress
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            RecyclerView bottom = statistics.findViewById(R.id.bomrv);
            bottom.getAdapter().notifyDataSetChanged();
            View again = StudentCourseFragmentTest.laidOut(bottom).findViewHolderForAdapterPosition(0).itemView;
            assertEquals(50, ((ProgressBar) again.findViewById(R.id.progress)).getProgress());
        } finally {
            Locale.setDefault(locale);
        }

        // the first question's chart opens who answered what
        Clicks.reset();
        right.performClick();
        StandInHosts.waitFor("the question's detail", () -> lesson.fragment(ObjectiveExamStaticFragment.class) != null);
        View detail = lesson.fragment(ObjectiveExamStaticFragment.class).getView();
        TabLayout answers = detail.findViewById(R.id.tab_answer);
        StandInHosts.waitFor("the answers", () -> answers.getTabCount() > 0);
        assertEquals("50%", StudentCourseFragmentTest.text(detail, R.id.tv_right));
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < answers.getTabCount(); i++) tabs.append(answers.getTabAt(i).getText()).append(' ');
        assertEquals("未答(0) 选B(1) 选A(1) ", tabs.toString());
    }

    @Test
    public void theGroupTableShowsWhatARefreshBrought() {
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/11\",\"accountNo\":\"20200101\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":5,\"finishDate\":\"2020-09-02 08:00:00\"}");
        View statistics = StudentCourseFragmentTest.openTask(lesson, 0, "第一单元预习测验", R.id.btn_static, PaperStatisticsNewFragment.class);
        SmartTable<?> byClass = statistics.findViewById(R.id.table);
        SmartTable<?> byGroup = statistics.findViewById(R.id.tableGroup);
        StandInHosts.waitFor("the class table", () -> byClass.getTableData() != null);
        statistics.findViewById(R.id.rb_group).performClick();
        assertEquals(1, byGroup.getTableData().getT().size());

        // the second student hands in; a pull-to-refresh, and the group table again
        PreviewSession.insert("studentTasks", "{\"key\":\"20200102/11\",\"accountNo\":\"20200102\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":8,\"finishDate\":\"2020-09-02 09:00:00\"}");
        SwipeRefreshLayout pull = statistics.findViewById(R.id.sw);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        StandInHosts.waitFor("the refreshed class table", () -> byClass.getTableData().getT().size() == 2);
        statistics.findViewById(R.id.rb_group).performClick();
        assertEquals(2, byGroup.getTableData().getT().size());
    }

    @Test
    public void aRefreshedQuestionPlaysItsNewRecording() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/11\",\"accountNo\":\"20200101\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":5,\"finishDate\":\"2020-09-02 08:00:00\"}");
        String recording = "<p>听录音<audio src=\\\"http://classroom.oss-standin.aliyuncs.com/%s.mp3\\\" type=\\\"audio/mp3\\\"></audio></p>";
        PreviewSession.update("testPaperExams", "examId", "1001", "{\"title\":\"" + String.format(recording, "first") + "\"}");
        View statistics = StudentCourseFragmentTest.openTask(lesson, 0, "第一单元预习测验", R.id.btn_static, PaperStatisticsNewFragment.class);
        RecyclerView objective = statistics.findViewById(R.id.rv);
        StandInHosts.waitFor("the questions' statistics", () -> objective.getAdapter().getItemCount() > 0);
        Clicks.reset();
        StudentCourseFragmentTest.laidOut(objective).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pie).performClick();
        StandInHosts.waitFor("the question's detail", () -> lesson.fragment(ObjectiveExamStaticFragment.class) != null);
        ObjectiveExamStaticFragment question = lesson.fragment(ObjectiveExamStaticFragment.class);
        StandInHosts.waitFor("the question's recording", () -> ReflectionHelpers.getField(question, "mediaPlayer") != null);
        MediaPlayer player = ReflectionHelpers.getField(question, "mediaPlayer");
        // as on a device, the player rejects a call its state does not allow
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        // the question's recording is replaced; a pull-to-refresh, and its play button
        PreviewSession.update("testPaperExams", "examId", "1001", "{\"title\":\"" + String.format(recording, "second") + "\"}");
        SwipeRefreshLayout pull = question.getView().findViewById(R.id.sw);
        pull.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();
        StandInHosts.waitFor("the refreshed question", () -> !pull.isRefreshing() && shadowOf(player).getState() != ShadowMediaPlayer.State.PREPARING);
        Clicks.reset();
        question.getView().findViewById(R.id.tv_paper_title).performClick();
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource("http://classroom.oss-standin.aliyuncs.com/second.mp3"), shadowOf(player).getDataSource());
    }
}
