package com.norvario.education.teacher.award;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The award page of the class screen (job 20): a group's online students rewarded, and the points of the
 * lesson in its summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class AwardFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    @Test
    public void aGroupIsRewardedAndTheLessonCountsItsPoints() throws Exception {
        MainActivity main = TeacherClassroom.openClass().get();
        TeacherClassroom.beginLesson(main);
        try (StudentTablet zhang = StudentTablet.join("20200101", TeacherClassroom.TEACHER);
             StudentTablet li = StudentTablet.join("20200102", TeacherClassroom.TEACHER)) {
            TeacherClassroom.online(main, "20200101");
            TeacherClassroom.online(main, "20200102");
            TeacherClassroom.click(main.findViewById(R.id.ll_gift));
            AwardFragment award = TeacherClassroom.page(main, AwardFragment.class);
            RecyclerView groups = award.getView().findViewById(R.id.recyclerView);
            TeacherClassroom.waitFor("the groups", () -> groups.getChildCount() > 0);
            // the whole first group, at the score preset (three points)
            TeacherClassroom.click(groups.getChildAt(0).findViewById(R.id.student_table));
            TeacherClassroom.click(award.getView().findViewById(R.id.iv_action_award));
            assertEquals("3", zhang.await("award").getString("score"));
            assertEquals("3", li.await("award").getString("score"));
            TeacherClassroom.waitFor("the points saved", () -> StandInHosts.table("counters").split("\"counterValue\":3,\"counterType\":\"U01\",\"originObjectId\":\"19990001\"").length == 3);

            TeacherClassroom.click(main.findViewById(R.id.ll_have_class));
            TeacherClassroom.confirm("是否确认下课");
            Dialog summary = TeacherClassroom.dialog("上课信息");
            assertTrue(((TextView) summary.findViewById(R.id.tv_countervalue)).getText().toString().contains("6"));
        }
    }
}
