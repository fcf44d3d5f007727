package com.norvario.education.student.performance;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norvario.education.R;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.student.course.NewClassPerformanceFragment;
import com.norvario.education.student.course.NewTotalPerformanceFragment;
import com.norvario.education.teacher.student.PerformanceSectionFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;

/**
 * Job 39 in the class screen: the performance tab ranks the class by its points, and this lesson's tab, once
 * reloaded, by what the teacher awarded in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PerformanceFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** the ranked names and scores of a ranking list, top first */
    private static String ranking(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1600);
        StringBuilder ranking = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            ranking.append(text(row, R.id.tv_name)).append(' ').append(text(row, R.id.tv_total_score)).append(';');
        }
        return ranking.toString();
    }

    private static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void studentSeesTheClasssRankingAndThisLessons() throws Exception {
        // the teacher awarded 李小红 three points in this lesson (his award panel keeps them on the controller)
        JSONArray awarded = new JSONArray().put(new JSONObject().put("userId", "20200102").put("userName", "李小红")
            .put("perPerformanceInfo", new JSONObject().put("name", "课堂表现")
                .put("personalBoardInfo", new JSONObject().put("Type", "A04").put("score", "3"))));
        lesson.teacher.send("cache/teacherInfo", "cacheKey=classPerformanceInfo&value=" + StudentTablet.encode(awarded.toString()));

        lesson.main.findViewById(R.id.ll_performance).performClick();
        StandInHosts.waitFor("the class's ranking", () -> lesson.fragment(NewTotalPerformanceFragment.class) != null);
        RecyclerView total = lesson.fragment(NewTotalPerformanceFragment.class).getView().findViewById(R.id.rv_person);
        StandInHosts.waitFor("the class's points", () -> total.getAdapter().getItemCount() > 0);
        // every student of the class, those without points (nor an account that logged in) too
        assertEquals("张小明 总分550;李小红 总分80;赵小刚 总分0;陈小丽 总分0;", ranking(total));

        ViewGroup tabs = lesson.fragment(PerformanceFragment.class).getView().findViewById(R.id.tab_layout);
        tabs.getChildAt(0).performClick();
        StandInHosts.waitFor("this lesson's ranking", () -> lesson.fragment(NewClassPerformanceFragment.class) != null);
        View thisLessonTab = lesson.fragment(NewClassPerformanceFragment.class).getView();
        RecyclerView thisLesson = thisLessonTab.findViewById(R.id.rv_person);
        // the tab was loaded when the class screen opened, before the award: the student reloads it
        View reload = thisLessonTab.findViewById(R.id.ll_person_empty);
        StandInHosts.waitFor("the empty list's reload", () -> reload.getVisibility() == View.VISIBLE);
        reload.performClick();
        StandInHosts.waitFor("this lesson's points", () -> thisLesson.getAdapter().getItemCount() > 0);
        assertEquals("李小红 总分3;", ranking(thisLesson));

        // the page's view rebuilt (the fragment kept) holds one performance page with its two tabs, not a second stacked on it
        BlankPerformanceFragment page = lesson.fragment(BlankPerformanceFragment.class);
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
        assertEquals(1, count(lesson.main.getSupportFragmentManager(), PerformanceFragment.class));
        assertEquals(1, count(lesson.main.getSupportFragmentManager(), NewClassPerformanceFragment.class));
        assertEquals(1, count(lesson.main.getSupportFragmentManager(), NewTotalPerformanceFragment.class));
    }

    /** the per-lesson score page with its own tabs, put on the class screen, loads this lesson's points */
    @Test
    public void theLessonsScorePageLoadsItsPoints() throws Exception {
        JSONArray awarded = new JSONArray().put(new JSONObject().put("userId", "20200102").put("userName", "李小红")
            .put("perPerformanceInfo", new JSONObject().put("name", "课堂表现")
                .put("personalBoardInfo", new JSONObject().put("Type", "A04").put("score", "3"))));
        lesson.teacher.send("cache/teacherInfo", "cacheKey=classPerformanceInfo&value=" + StudentTablet.encode(awarded.toString()));

        ClassPerformanceFragment page = new ClassPerformanceFragment();
        lesson.main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView thisLesson = page.getView().findViewById(R.id.rv_person);
        StandInHosts.waitFor("this lesson's points", () -> thisLesson.getAdapter().getItemCount() > 0);
        assertEquals("李小红 3;", ranking(thisLesson));
    }

    /** a student's score sheet made anew by the framework, as when the tablet is turned while it is open, shows its student */
    @Test
    public void aStudentsScoreSheetMadeAnewOpens() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, new PerformanceSectionFragment(Collections.singletonList(new IntegralData()), 0, "李小红"), "section").commitNow();
        host.recreate();
        assertEquals("李小红", text(host.get().getSupportFragmentManager().findFragmentByTag("section").getView(), R.id.tv_name));
    }

    /** how many fragments of this type the screen holds, at any depth */
    private static int count(android.support.v4.app.FragmentManager manager, Class<?> type) {
        int count = 0;
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            count += (type.isInstance(fragment) ? 1 : 0) + count(fragment.getChildFragmentManager(), type);
        }
        return count;
    }
}
