package com.norvario.education.student.course;

import android.content.ComponentName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;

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
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26 on the teacher's class screen: the teacher opens a course (the students are told to follow), plays
 * its video (the controller fetches it from the storage first) and previews one of its documents online over
 * the screen.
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

    private static View row(RecyclerView coursewares, String courseware) {
        for (int i = 0; i < coursewares.getChildCount(); i++) {
            TextView name = coursewares.getChildAt(i).findViewById(R.id.tv_course_name);
            if (name != null && courseware.equals(name.getText().toString())) return coursewares.getChildAt(i);
        }
        throw new AssertionError("no courseware " + courseware);
    }

    @Test
    public void aCourseIsOpenedForTheClassAndItsVideoPlayedAndDocumentPreviewed() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet student = TeacherClassroom.joined(main, "20200101")) {
            ClassDetailFragment course = TeacherClassroom.openCourse(main);
            assertEquals("201", student.await("openCourse").getString("courseId"));
            TeacherClassroom.click(course.getView().findViewById(R.id.rb_course));
            RecyclerView coursewares = rows(TeacherClassroom.fragment(main, CourseWareFragment.class).getView(), 2, "the course's courseware");
            TeacherClassroom.tap(coursewares, row(coursewares, "春晓朗读"));
            TeacherClassroom.waitFor("the video's player", () -> shadowOf(main).peekNextStartedActivity() != null
                && new ComponentName(main, VideoPlayActivity.class).equals(shadowOf(main).peekNextStartedActivity().getComponent()));
            assertEquals("http://" + StandInHosts.controllerIp() + ":8080/download/春晓朗读.mp4",
                shadowOf(main).getNextStartedActivity().getStringExtra("videoUrl"));
            TeacherClassroom.tap(coursewares, row(coursewares, "古诗讲义"));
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
