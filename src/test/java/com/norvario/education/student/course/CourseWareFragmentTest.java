package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 26 on the teacher's class screen: the teacher opens a course (the students are told to follow) and
 * previews one of its documents online over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class CourseWareFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private static RecyclerView rows(View root, int count, String what) {
        RecyclerView list = root.findViewById(R.id.rv);
        TeacherClassroom.waitFor(what, () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count && list.getChildCount() >= count);
        return list;
    }

    @Test
    public void aCourseIsOpenedForTheClassAndItsDocumentPreviewed() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet student = TeacherClassroom.joined(main, "20200101")) {
            ClassDetailFragment course = TeacherClassroom.openCourse(main);
            assertEquals("201", student.await("openCourse").getString("courseId"));
            TeacherClassroom.click(course.getView().findViewById(R.id.rb_course));
            RecyclerView coursewares = rows(TeacherClassroom.fragment(main, CourseWareFragment.class).getView(), 2, "the course's courseware");
            View handout = null;
            for (int i = 0; i < coursewares.getChildCount(); i++) {
                TextView name = coursewares.getChildAt(i).findViewById(R.id.tv_course_name);
                if (name != null && "古诗讲义".equals(name.getText().toString())) handout = coursewares.getChildAt(i);
            }
            TeacherClassroom.tap(coursewares, handout);
            TeacherClassroom.confirm("在线预览");
            TeacherClassroom.waitFor("the document over the screen", () -> {
                try {
                    return TeacherClassroom.overlay(R.id.office).isAttachedToWindow();
                } catch (AssertionError notYet) {
                    return false;
                }
            });
            assertTrue(((WebView) TeacherClassroom.overlay(R.id.office)).getSettings().getJavaScriptEnabled());
        }
    }
}
