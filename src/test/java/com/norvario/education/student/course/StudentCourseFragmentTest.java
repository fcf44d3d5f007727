package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertEquals;

/**
 * Job 36 in the class screen: the course tab lists the class's courses, a course opens its detail with what
 * its lessons used, and the task tab lists the course's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** a list laid out as the screen shows it, so that its rows exist */
    static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1600);
        return (RecyclerView) list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the course tab's first course opened, with what its lessons used; returns the course's detail */
    static View openCourse(StudentClass lesson) {
        lesson.main.findViewById(R.id.ll_course).performClick();
        StandInHosts.waitFor("the course list", () -> lesson.fragment(StudentCourseFragment.class) != null);
        RecyclerView courses = lesson.fragment(StudentCourseFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the courses", () -> courses.getAdapter().getItemCount() > 0);
        View course = laidOut(courses).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第一单元 古诗", text(course, R.id.tv_course_title));
        course.performClick();
        StandInHosts.waitFor("the course's detail", () -> lesson.fragment(ClassDetailFragment.class) != null);
        return lesson.fragment(ClassDetailFragment.class).getView();
    }

    /** the course's task tab, its list laid out once the tasks are there */
    static RecyclerView openTasks(StudentClass lesson, View detail) {
        detail.findViewById(R.id.rb_task).performClick();
        StandInHosts.waitFor("the task tab", () -> lesson.fragment(TaskMainFragment.class) != null);
        RecyclerView tasks = lesson.fragment(TaskMainFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the course's tasks", () -> tasks.getAdapter().getItemCount() > 0);
        return laidOut(tasks);
    }

    @Test
    public void studentBrowsesTheClasssCoursesAndTasks() {
        View detail = openCourse(lesson);
        assertEquals("第一单元 古诗", text(detail, R.id.tv_course_name));
        StandInHosts.waitFor("the lessons' material", () -> lesson.fragment(JiangyiFragment.class) != null);
        RecyclerView material = lesson.fragment(JiangyiFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the courseware used in class", () -> material.getAdapter().getItemCount() > 0);
        assertEquals("春晓朗读", text(laidOut(material).findViewHolderForAdapterPosition(0).itemView, R.id.tv_course_name));
        RecyclerView tasks = openTasks(lesson, detail);
        assertEquals("第一单元预习测验", text(tasks.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
    }
}
