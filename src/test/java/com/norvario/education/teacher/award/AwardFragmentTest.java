package com.norvario.education.teacher.award;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The award page of the class screen: a group's online students rewarded, and the points of the
 * lesson in its summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class AwardFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    @Test
    public void aGroupIsRewardedAndTheLessonCountsItsPoints() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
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

    /** the points the lesson's awards and deductions saved, as "accountNo value" */
    private static String lessonPoints() {
        try {
            List<String> points = new ArrayList<>();
            JSONArray counters = new JSONArray(StandInHosts.table("counters"));
            for (int i = 0; i < counters.length(); i++) {
                JSONObject counter = counters.getJSONObject(i);
                if (counter.has("appClassroomId")) points.add(counter.getString("accountNo") + " " + counter.getInt("counterValue"));
            }
            return points.toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** the award's score is the sum of the boxes checked (three is preset); a deduction takes the same away */
    @Test
    public void theScoreIsTheSumOfTheCheckedBoxesAndADeductionTakesItAway() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet zhang = TeacherClassroom.joined(main, "20200101")) {
            TeacherClassroom.click(main.findViewById(R.id.ll_gift));
            View page = TeacherClassroom.page(main, AwardFragment.class).getView();
            RecyclerView groups = page.findViewById(R.id.recyclerView);
            TeacherClassroom.waitFor("the groups", () -> groups.getChildCount() > 0);
            TeacherClassroom.click(page.findViewById(R.id.cb_one_score));
            TeacherClassroom.click(page.findViewById(R.id.cb_five_score));
            TeacherClassroom.click(page.findViewById(R.id.cb_thr_score));
            assertEquals("总计：6分", ((TextView) page.findViewById(R.id.tv_total_score)).getText().toString());

            // the first group, of whom only 张小明 is online
            TeacherClassroom.click(groups.getChildAt(0).findViewById(R.id.student_table));
            TeacherClassroom.click(page.findViewById(R.id.iv_action_award));
            assertEquals("6", zhang.await("award").getString("score"));
            TeacherClassroom.click(groups.getChildAt(0).findViewById(R.id.student_table));
            TeacherClassroom.click(page.findViewById(R.id.iv_action_subtraction));
            assertEquals("很遗憾 张小明 被扣除6分", zhang.await("Subtraction").getString("message"));
            TeacherClassroom.waitFor("both saved", () -> "[20200101 6, 20200101 -6]".equals(lessonPoints()));
        }
    }

    /** a deduction's message tells the score it took, though the teacher checks another box before its answer */
    @Test
    public void aDeductionTellsTheScoreItTook() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet zhang = TeacherClassroom.joined(main, "20200101")) {
            TeacherClassroom.click(main.findViewById(R.id.ll_gift));
            View page = TeacherClassroom.page(main, AwardFragment.class).getView();
            RecyclerView groups = page.findViewById(R.id.recyclerView);
            TeacherClassroom.waitFor("the groups", () -> groups.getChildCount() > 0);
            TeacherClassroom.click(groups.getChildAt(0).findViewById(R.id.student_table));
            View minus = page.findViewById(R.id.iv_action_subtraction);
            View one = page.findViewById(R.id.cb_one_score);
            // three points taken, and box one checked in the same turn, before the backend answers
            TeacherClassroom.click(new View(main) {
                @Override
                public boolean performClick() {
                    minus.performClick();
                    return one.performClick();
                }
            });
            assertEquals("很遗憾 张小明 被扣除3分", zhang.await("Subtraction").getString("message"));
        }
    }
}
