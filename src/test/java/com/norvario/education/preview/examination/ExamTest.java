package com.norvario.education.preview.examination;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;
import com.norvario.education.preview.pager.PreViewAfterAnswerActivity;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 50: an exam that is running is offered as the exam screen opens; answered and handed in it moves
 * to the past exams, marked; once the teacher releases the statistics its paper and its statistics open from there.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    @Before
    public void anExamRunningNow() {
        PreviewSession.signIn();
        long now = System.currentTimeMillis();
        PreviewSession.insert("courseTasks", "{\"taskId\":16,\"taskName\":\"期中考试\",\"taskType\":\"T03\",\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"testPaperId\":\"1\",\"duration\":\"60\",\"modifyAfterSubmit\":\"M02\","
            + "\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        PreviewSession.insert("examinations", "{\"examinationId\":1,\"classId\":\"101\",\"classGrade\":\"G07\",\"examinationName\":\"七年级语文期中考试\","
            + "\"taskId\":16,\"testPaperId\":1,\"duration\":60,\"subjectType\":\"S01\",\"subjectName\":\"语文\",\"remark\":\"\",\"correctStatus\":\"S01\","
            + "\"beginDate\":" + (now - 600000) + ",\"endDate\":" + (now + 3000000) + "}");
    }

    private static RecyclerView rows(android.app.Activity screen, int count) {
        return PreviewSession.rows(screen, R.id.rv, count);
    }

    private static String state(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state)).getText().toString();
    }

    @Test
    public void takeTheExamAndLookBack() {
        ExaminationActivvity exams = Robolectric.buildActivity(ExaminationActivvity.class).setup().get();
        RecyclerView current = rows(exams, 1);
        assertEquals("进行中", state(current));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("语文考试开始了", ((TextView) offer.findViewById(R.id.message)).getText().toString());
        PreviewSession.click(offer.findViewById(R.id.positive));

        PreviewAnswerPaperActivity paper = PreviewSession.follow(exams, PreviewAnswerPaperActivity.class);
        StandInHosts.waitFor("the first question", () -> paper.findViewById(R.id.rb_b) != null && paper.findViewById(R.id.rb_b).isShown());
        assertTrue(PreviewSession.texts(paper).contains("距离考试结束还有："));
        ((RadioButton) paper.findViewById(R.id.rb_b)).setChecked(true);
        PreviewSession.click(paper.findViewById(R.id.tv_commit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.commit));
        StandInHosts.waitFor("handed in", () -> PreviewSession.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "交卷成功") != null);
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertTrue(paper.isFinishing());

        // no longer among the exams to take; among the past ones, marked
        RecyclerView none = Robolectric.buildActivity(ExaminationActivvity.class).setup().get().findViewById(R.id.rv);
        StandInHosts.waitFor("no exam to take", () -> none.getAdapter() != null && ((BaseQuickAdapter) none.getAdapter()).getData().isEmpty());
        HistoryExamActivity history = Robolectric.buildActivity(HistoryExamActivity.class).setup().get();
        assertEquals("已批改", state(rows(history, 1)));

        // the teacher releases the statistics: the paper opens with the score
        PreviewSession.update("examinations", "examinationId", "1", "{\"correctStatus\":\"S03\"}");
        HistoryExamActivity released = Robolectric.buildActivity(HistoryExamActivity.class).setup().get();
        RecyclerView past = rows(released, 1);
        assertEquals("查看统计", state(past));
        PreviewSession.click(past.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_paper));
        PreViewAfterAnswerActivity sheet = PreviewSession.follow(released, PreViewAfterAnswerActivity.class);
        TextView score = sheet.findViewById(R.id.tv_score);
        StandInHosts.waitFor("the score", () -> score.getText().toString().equals("5.0分"));

        // and its statistics: the chart of the class's hand-ins
        PreviewSession.click(past.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_state));
        PaperStatisticsActivity statistics = PreviewSession.follow(released, PaperStatisticsActivity.class);
        StandInHosts.waitFor("the chart", () -> statistics.findViewById(R.id.pie) != null && ((PieChart) statistics.findViewById(R.id.pie)).getData() != null);
        assertEquals("已完成:1", ((PieChart) statistics.findViewById(R.id.pie)).getData().getDataSets().get(0).getValues().get(2).getLabel());
    }
}
