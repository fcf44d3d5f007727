package com.norvario.education.preview.course;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishTaskInfoResponse;
import com.norvario.education.preview.mission.UnfinshMissionTaskFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertTrue;

/**
 * Job 45: in the preview hub's course tab the student opens a course's resources, looks at a paper and
 * makes a task of it for themselves; the course's task list then holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTaskTest {

    private FragmentActivity hub;

    /** every fragment shown in the hub, children included */
    private List<Fragment> shown() {
        List<Fragment> found = new ArrayList<>();
        collect(hub.getSupportFragmentManager(), found);
        return found;
    }

    private static void collect(FragmentManager manager, List<Fragment> found) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isVisible()) continue;
            found.add(fragment);
            collect(fragment.getChildFragmentManager(), found);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment fragment : shown()) if (type.isInstance(fragment)) return (T) fragment;
        return null;
    }

    private static RecyclerView list(Fragment fragment, int id, int rows) {
        RecyclerView list = fragment.getView().findViewById(id);
        StandInHosts.waitFor(rows + " rows", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == rows);
        PreviewSession.layOut(list);
        return list;
    }

    private static void click(View view) {
        Clicks.reset();
        view.performClick();
    }

    @Test
    public void makeATaskOfACoursePaper() {
        PreviewSession.signIn();
        // the hub's course tab (MainActivityForPreview's ll_course) as the only fragment of a plain activity:
        // the hub itself also adds AboutUsFragment (A5), not in the build yet, whose views are not bound
        hub = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        hub.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PreviewCourseBlankFragment()).commitNow();
        StandInHosts.waitFor("the course tab", () -> shown(PreviewCourseFragment.class) != null);

        RecyclerView courses = list(shown(PreviewCourseFragment.class), R.id.courseRecyclerView, 1);
        click(courses.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_resources));
        StandInHosts.waitFor("the resources", () -> shown(PreViewResourcesFragment.class) != null);
        TabLayout tabs = shown(PreViewResourcesFragment.class).getView().findViewById(R.id.tab);
        tabs.getTabAt(2).select();
        StandInHosts.waitFor("the papers", () -> shown(PreViewPaperFragment.class) != null);

        RecyclerView papers = list(shown(PreViewPaperFragment.class), R.id.rv, 1);
        click(papers.findViewHolderForAdapterPosition(0).itemView);
        StandInHosts.waitFor("the paper's questions", () -> shown(PreViewPaperDetailFragment.class) != null
            && PreviewSession.texts(hub).contains("第一单元测验"));
        list(shown(PreViewPaperDetailFragment.class), R.id.rv, 8);

        click(shown(PreViewPaperDetailFragment.class).getView().findViewById(R.id.tv_push));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_btn_ok));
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
