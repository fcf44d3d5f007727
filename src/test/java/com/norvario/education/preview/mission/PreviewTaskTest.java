package com.norvario.education.preview.mission;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.preview.action.PreviewLearningResourcesFragment;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 43: a subject's preview tasks open from the home's list; opening a discussion task or a resource
 * task starts it for the student (S01 -> S02) and shows its content.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewTaskTest {

    private PreViewUnfinishCourseTaskActivity screen;
    private RecyclerView list;

    @Before
    public void openSubject() {
        PreviewSession.signIn();
        // as the home builds it for the 语文 row
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "11|12|13").putExtra("taskName", "语文");
        screen = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv);
        StandInHosts.waitFor("the subject's tasks", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        PreviewSession.layOut(list);
    }

    /** the check button of the task row with this title */
    private void check(String title) {
        StandInHosts.waitFor("the subject's tasks", () -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 3);
        PreviewSession.layOut(list);
        for (int row = 0; row < 3; row++) {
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
}
