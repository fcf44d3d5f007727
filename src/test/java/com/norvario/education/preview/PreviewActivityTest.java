package com.norvario.education.preview;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 42: the student home lists today's unfinished tasks by subject (from the stand-in backend) and a
 * row opens that subject's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Before
    public void signIn() {
        PreviewSession.signIn();
    }

    @Test
    public void homeListsUnfinishedTasksAndOpensThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("password", "123456a");
        PreviewActivity home = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_task_list);
        StandInHosts.waitFor("the task list", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("4个任务未完成", ((TextView) home.findViewById(R.id.task_num)).getText().toString());
        assertEquals("欢迎您，张小明", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("七年级", ((TextView) home.findViewById(R.id.tv_grade)).getText().toString());

        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 600);
        assertEquals("语文(3)", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_mission_title)).getText().toString());
        assertEquals("英语(1)", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_mission_title)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PreViewUnfinishCourseTaskActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11|12|13", opened.getStringExtra("taskId"));
        assertEquals("语文", opened.getStringExtra("taskName"));
    }
}
