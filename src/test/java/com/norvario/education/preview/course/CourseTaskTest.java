package com.norvario.education.preview.course;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishTaskInfoResponse;
import com.norvario.education.preview.mission.UnfinshMissionTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 45: in the preview hub's course tab the student opens a course's resources, looks at a paper and
 * makes a task of it for themselves; the course's task list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskTest {

    private FragmentActivity hub;

    private <T extends Fragment> T shown(Class<T> type) {
        return PreviewSession.shown(hub, type);
    }

    @Test
    public void makeATaskOfACoursePaper() {
        PreviewSession.signIn();
        // the hub's course tab (MainActivityForPreview's ll_course) as the only fragment of a plain activity:
        hub = PreviewSession.host(new PreviewCourseBlankFragment());
        StandInHosts.waitFor("the course tab", () -> shown(PreviewCourseFragment.class) != null);

        RecyclerView courses = PreviewSession.rows(shown(PreviewCourseFragment.class), R.id.courseRecyclerView, 1);
        // the state filter shows what the list was asked for: all courses
        assertEquals("全部课程", ((Spinner) shown(PreviewCourseFragment.class).getView().findViewById(R.id.spinner_state)).getSelectedItem());
        PreviewSession.click(courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_resources));
        StandInHosts.waitFor("the resources", () -> shown(PreViewResourcesFragment.class) != null);
        TabLayout tabs = shown(PreViewResourcesFragment.class).getView().findViewById(R.id.tab);
        tabs.getTabAt(2).select();
        StandInHosts.waitFor("the papers", () -> shown(PreViewPaperFragment.class) != null);

        RecyclerView papers = PreviewSession.rows(shown(PreViewPaperFragment.class), R.id.rv, 1);
        PreviewSession.click(papers.findViewHolderForAdapterPosition(0).itemView);
        StandInHosts.waitFor("the paper's questions", () -> shown(PreViewPaperDetailFragment.class) != null
            && PreviewSession.texts(hub).contains("第一单元测验"));
        PreviewSession.rows(shown(PreViewPaperDetailFragment.class), R.id.rv, 8);

        PreviewSession.click(shown(PreViewPaperDetailFragment.class).getView().findViewById(R.id.tv_push));
        Dialog confirm = ShadowDialog.getLatestDialog();
        PreviewSession.click(confirm.findViewById(R.id.tv_btn_ok));
        StandInHosts.waitFor("the task made", () -> StandInHosts.table("courseTasks").contains("\"ownerAccountNo\":\"20200101\""));
        StandInHosts.waitFor("the course's tasks", () -> shown(UnfinshMissionTaskFragment.class) != null);
        RecyclerView tasks = shown(UnfinshMissionTaskFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the course's tasks with it", () -> taskNames(tasks).contains("第一单元测验"));
        assertTrue(taskNames(tasks).contains("第一单元预习测验"));
    }

    private static List<String> taskNames(RecyclerView tasks) {
        List<String> names = new ArrayList<>();
        if (tasks.getAdapter() == null) return names;
        for (Object task : ((BaseQuickAdapter) tasks.getAdapter()).getData()) {
            names.add(((UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean) task).getTaskName());
        }
        return names;
    }
}
