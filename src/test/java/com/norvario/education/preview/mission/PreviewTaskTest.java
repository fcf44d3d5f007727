package com.norvario.education.preview.mission;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.preview.action.PreviewLearningResourcesFragment;
import com.norvario.education.preview.action.PreviewMicroClassVideoFragment;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskFragment;
import com.norvario.education.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 43: a subject's preview tasks open from the home's list; opening a discussion task or a resource
 * task starts it for the student (S01 -> S02) and shows its content; a micro-lesson task opened on a tablet
 * in class plays its video once the classroom controller has fetched it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTaskTest {

    private ActivityController<PreViewUnfinishCourseTaskActivity> controller;
    private PreViewUnfinishCourseTaskActivity screen;
    private RecyclerView list;

    @Before
    public void openSubject() {
        PreviewSession.signIn();
        PreviewSession.insert("courseTasks", "{\"taskId\":17,\"taskName\":\"春晓微课\",\"taskType\":\"T01\",\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"duration\":\"10\",\"modifyAfterSubmit\":\"M02\",\"allowComments\":\"M01\","
            + "\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\",\"courseware\":{\"coursewareId\":311,\"coursewareName\":\"春晓微课\","
            + "\"coursewareType\":\"T01\",\"url\":\"http://classroom.oss-standin.aliyuncs.com/courseware/chunxiao.mp4\"}}");
        // as the home builds it for the 语文 row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "11|12|13|17").putExtra("taskName", "语文");
        controller = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup();
        screen = controller.get();
        list = screen.findViewById(R.id.rv);
        StandInHosts.waitFor("the subject's tasks", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 4);
        PreviewSession.layOut(list);
    }

    /** the check button of the task row with this title */
    private void check(String title) {
        StandInHosts.waitFor("the subject's tasks", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 4);
        for (int row = 0; row < 4; row++) {
            list.scrollToPosition(row);
            PreviewSession.layOut(list);
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                PreviewSession.click(item.findViewById(R.id.btn_check));
                return;
            }
        }
        throw new AssertionError("no task " + title);
    }

    private static Fragment shown(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) return child;
        }
        return null;
    }

    @Test
    public void discussionAndResourceTasksStartAndShow() {
        assertEquals("第一单元讨论", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_title)).getText().toString());
        Fragment blank = screen.getSupportFragmentManager().getFragments().get(0);

        check("第一单元讨论");
        StandInHosts.waitFor("the discussion", () -> shown(blank) instanceof PreviewDiscussFragment
            && PreviewSession.texts(screen).contains("我最喜欢的一句诗"));
        StandInHosts.waitFor("the task started", () -> StandInHosts.table("studentTasks").contains("\"20200101/13\""));
        assertTrue(StandInHosts.table("studentTasks").contains("\"isFinsh\":\"S02\""));

        // the discussion's own back (the screen's back key leaves the subject)
        PreviewSession.click(shown(blank).getView().findViewById(R.id.tv_back));
        StandInHosts.waitFor("the list again", () -> shown(blank) instanceof UnfinshMissionTaskFragment);
        check("古诗讲义阅读");
        StandInHosts.waitFor("the resource", () -> shown(blank) instanceof PreviewLearningResourcesFragment
            && PreviewSession.texts(screen).contains("古诗讲义_302.pdf"));
        StandInHosts.waitFor("the resource task started", () -> StandInHosts.table("studentTasks").contains("\"20200101/12\""));
    }

    @Test
    public void theTabletTurnedShowsTheTasksOnce() {
        screen = controller.recreate().get();
        int shown = 0;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PreViewUnfinishCourseTaskFragment) shown++;
        }
        assertEquals(1, shown);
        PreviewSession.rows(screen, R.id.rv, 4);
    }

    @Test
    public void aTaskNotYetOpenShowsItsButtonGrey() {
        PreviewSession.update("courseTasks", "taskId", "11", "{\"startDate\":\"2099-01-01 00:00:00\"}");
        screen = controller.recreate().get();
        list = PreviewSession.rows(screen, R.id.rv, 4);
        for (int row = 0; row < 4; row++) {
            list.scrollToPosition(row);
            PreviewSession.layOut(list);
            View item = list.findViewHolderForAdapterPosition(row).itemView;
            if (!"第一单元预习测验".equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) continue;
            TextView button = item.findViewById(R.id.btn_check);
            assertEquals("未开始", button.getText().toString());
            assertEquals(screen.getResources().getColor(R.color.color_aaaaaa), button.getCurrentTextColor());
            return;
        }
        throw new AssertionError("no task 第一单元预习测验");
    }

    @Test
    public void aMicroLessonTaskInClassPlaysTheVideoTheControllerFetched() {
        // the tablet is in class: the video comes through the classroom controller
        Constants.isClassroom = true;
        try {
            check("春晓微课");
            StandInHosts.waitFor("the video", () -> {
                PreviewMicroClassVideoFragment video = PreviewSession.shown(screen, PreviewMicroClassVideoFragment.class);
                BaseQuickAdapter rows = video == null ? null : (BaseQuickAdapter) ((RecyclerView) video.getView().findViewById(R.id.rv)).getAdapter();
                return rows != null && rows.getHeaderLayoutCount() == 1;
            });
            assertTrue(StandInHosts.controllerFile("download/春晓微课_311.mp4") != null);
        } finally {
            Constants.isClassroom = false;
        }
    }
}
