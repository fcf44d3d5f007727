package com.norvario.education.teacher.course;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.norvario.education.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.StandInHosts;

/**
 * The teacher's course page of a class: the class's courses, loaded from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    @Before
    public void hosts() {
        StandInHosts.pointApp();
    }

    /** the course page made anew by the framework, as when the tablet is turned while it is open */
    @Test
    public void theCoursePageMadeAnewLoadsTheClasssCourses() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content,
            new CourseFragment("TEACHER", "19990001", "七年级1班", "1", "101", "语文", "S01"), "course").commitNow();
        host.recreate();
        ViewGroup courses = host.get().getSupportFragmentManager().findFragmentByTag("course").getView().findViewById(R.id.ll_course_info);
        StandInHosts.waitFor("the class's courses", () -> courses.getChildCount() > 0);
    }
}
