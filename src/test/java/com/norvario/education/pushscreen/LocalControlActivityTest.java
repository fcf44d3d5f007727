package com.norvario.education.pushscreen;

import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 15, 16, 17 and 20 on the student's tablet: the teacher's roll call, reminder, quick-answer race
 * and award reach the class screen as the controller relays them, and the overlay shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalControlActivityTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    @Test
    public void rollCallShowsTheRollCallScreen() throws Exception {
        lesson.teacher.send("teacher/rollcall", "userId=" + StudentClass.STUDENT + "&userName=" + StudentTablet.encode("张小明"));
        LocalControlActivity screen = lesson.open(LocalControlActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_roll_call).getVisibility());
        screen.findViewById(R.id.positive).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void remindShowsTheReminder() throws Exception {
        lesson.teacher.send("teacher/remind", "userId=" + StudentClass.STUDENT + "&userName=" + StudentTablet.encode("张小明"));
        LocalControlActivity screen = lesson.open(LocalControlActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_remind).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_roll_call).getVisibility());
    }

    @Test
    public void raceTapReachesTheTeacher() throws Exception {
        lesson.teacher.send("teacher/responder", "teacherId=" + StudentClass.TEACHER);
        LocalControlActivity screen = lesson.open(LocalControlActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_responder).getVisibility());
        screen.findViewById(R.id.btn_responder).performClick();
        JSONObject answer = lesson.teacher.await("responder");
        assertEquals(StudentClass.STUDENT, answer.getString("userId"));
        assertEquals("张小明", answer.getString("userName"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void awardShowsTheScore() throws Exception {
        JSONArray list = new JSONArray().put(new JSONObject().put("userId", StudentClass.STUDENT).put("userName", "张小明").put("score", 2));
        lesson.teacher.send("teacher/award", "teacherId=" + StudentClass.TEACHER + "&list=" + StudentTablet.encode(list.toString()));
        LocalControlActivity screen = lesson.open(LocalControlActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_gift).getVisibility());
        assertEquals("奖励+2", ((TextView) screen.findViewById(R.id.tv_gift)).getText().toString());
    }
}
