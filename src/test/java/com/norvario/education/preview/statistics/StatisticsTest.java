package com.norvario.education.preview.statistics;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterDataSet;
import com.norvario.education.R;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.utils.CommonDatas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import okhttp3.OkHttpClient;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;

/**
 * Job 48: the learning statistics show the finished tasks and the paper scores of a date range; the range
 * covers whole days (a paper handed in late today counts), a later start than end is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private PreViewStatisticsActivity screen;
    private ScatterChart scores;

    private static String day(int monthsBack, String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsBack);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()) + time;
    }

    @Before
    public void open() {
        PreviewSession.signIn();
        PreviewSession.insert("courseTasks", "{\"taskId\":16,\"taskName\":\"期初练习\",\"taskType\":\"T03\",\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"testPaperId\":\"1\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/11\",\"accountNo\":\"20200101\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":10,\"finishDate\":\"" + day(0, " 23:30:00") + "\"}");
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/16\",\"accountNo\":\"20200101\",\"taskId\":16,\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"isFinsh\":\"S03\",\"studentScore\":15,\"finishDate\":\"" + day(2, " 09:00:00") + "\"}");
        screen = Robolectric.buildActivity(PreViewStatisticsActivity.class).setup().get();
        scores = screen.findViewById(R.id.scatterchart);
    }

    private int points() {
        return scores.getData() == null ? 0 : values().size();
    }

    private List<Entry> values() {
        return ((ScatterDataSet) scores.getData().getDataSets().get(0)).getValues();
    }

    private void click(int id) {
        Clicks.reset();
        screen.findViewById(id).performClick();
    }

    private void pick(int id, int monthsBack) {
        click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -monthsBack);
        ((DatePicker) dialog.findViewById(R.id.view_date_picker)).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        Clicks.reset();
        dialog.findViewById(R.id.tv_btn_ok).performClick();
    }

    @Test
    public void finishedTasksAndScoresOfADateRange() {
        TextView finished = screen.findViewById(R.id.tv_finish);
        StandInHosts.waitFor("the finished tasks", () -> finished.getText().toString().equals("2"));
        // the last month up to the end of today: today's paper only
        StandInHosts.waitFor("the month's scores", () -> points() == 1);
        assertEquals(10f, values().get(0).getY(), 0f);

        pick(R.id.tv_start_time, 3);
        assertEquals(day(3, ""), ((TextView) screen.findViewById(R.id.tv_start_time)).getText().toString());
        click(R.id.tv_query);
        StandInHosts.waitFor("three months of scores", () -> points() == 2);

        // a start after the end is refused, the chart stays
        pick(R.id.tv_end_time, 4);
        click(R.id.tv_query);
        assertEquals("开始时间不能大于结束时间！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, points());
        assertEquals(View.VISIBLE, scores.getVisibility());
    }

    @Test
    public void scoresArrivingOnAnotherTabStayOffIt() {
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the month's scores", () -> points() == 1 && backend.dispatcher().runningCallsCount() == 0);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        pick(R.id.tv_start_time, 3);
        click(R.id.tv_query);
        // task completion picked while the scores are on their way
        tabs.getTabAt(0).select();
        StandInHosts.waitFor("three months of scores", () -> points() == 2);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_achievement).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mBarChart).getVisibility());
    }

    @Test
    public void knowledgeListsShowAgainAfterAFailedRequest() {
        TextView finished = screen.findViewById(R.id.tv_finish);
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the finished tasks", () -> finished.getText().toString().equals("2") && backend.dispatcher().runningCallsCount() == 0);
        RecyclerView improve = screen.findViewById(R.id.rv_improve);
        RecyclerView chapters = screen.findViewById(R.id.rv_all_chapter);

        // the backend out of reach: the personal knowledge points fail, the lists are hidden
        CommonDatas.saveHttpHost("http://127.0.0.1:1/service-soa/");
        click(R.id.knowledge_personal);
        StandInHosts.waitFor("the failure", () -> "网络异常，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())
            && chapters.getVisibility() == View.GONE);

        // back again, the class's knowledge points are shown
        PreviewSession.insert("examAnswers", "{\"key\":\"20200101/11/1001\",\"accountNo\":\"20200101\",\"taskId\":11,\"examId\":1001,\"isRight\":\"I01\"}");
        CommonDatas.saveHttpHost(StandInHosts.restBaseUrl());
        click(R.id.knowledge_class);
        StandInHosts.waitFor("the knowledge points", () -> ((BaseQuickAdapter) chapters.getAdapter()).getData().size() == 1);
        assertEquals(View.VISIBLE, chapters.getVisibility());
        assertEquals(View.VISIBLE, improve.getVisibility());
    }
}
