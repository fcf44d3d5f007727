package com.norvario.education;

import android.app.Dialog;
import android.widget.TextView;

import com.norvario.education.utils.CommonDatas;

import org.json.JSONObject;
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
 * The teacher's class screen, opened from the teacher home: a lesson begun and ended (jobs 11, 13), a
 * lesson open on another tablet taken over (job 12).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class MainActivityTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    @Test
    public void aLessonBeginsAndEndsWithItsSummary() {
        MainActivity main = TeacherClassroom.openClass().get();
        assertEquals("七年级1班", ((TextView) main.findViewById(R.id.class_name)).getText().toString());
        TeacherClassroom.click(main.findViewById(R.id.ll_have_class));
        TeacherClassroom.confirm("是否确认上课");
        StandInHosts.waitFor("the lesson begun", () -> CommonDatas.getAppClassRoomId() != 0);
        assertEquals("下课", ((TextView) main.findViewById(R.id.tv_have_class)).getText().toString());
        assertTrue(StandInHosts.table("classrooms").contains("\"classId\":\"101\""));
        assertTrue(StandInHosts.cached("classInfo").contains("\"operateAccountNo\":\"19990001\""));

        TeacherClassroom.click(main.findViewById(R.id.ll_have_class));
        TeacherClassroom.confirm("是否确认下课");
        Dialog summary = TeacherClassroom.dialog("上课信息");
        assertEquals("上课", ((TextView) main.findViewById(R.id.tv_have_class)).getText().toString());
        assertEquals(0, CommonDatas.getAppClassRoomId());
        assertTrue(((TextView) summary.findViewById(R.id.tv_countervalue)).getText().toString().contains("0"));
        assertTrue(StandInHosts.table("classrooms").contains("classRoomEndDate"));
    }

    @Test
    public void aLessonOpenOnAnotherTabletIsTakenOver() throws Exception {
        StandInHosts.keepCached("classInfo", "{\"operateAccountNo\":\"19990002\",\"teacherName\":\"李老师\",\"classId\":\"101\"}");
        try (StudentTablet other = StudentTablet.join("19990002", TeacherClassroom.TEACHER)) {
            TeacherClassroom.openClass();
            TeacherClassroom.confirm("已有李老师老师上课，是否强制上课?");
            JSONObject forceOffline = other.await("forceOffline");
            assertEquals("19990001", forceOffline.getString("fromUserId"));
            assertEquals("王老师", new JSONObject(forceOffline.getString("message")).getString("requestTeacherName"));
            TeacherClassroom.waitFor("the lesson's class info taken over", () -> StandInHosts.cached("classInfo").contains("\"operateAccountNo\":\"19990001\""));
        }
    }
}
