package com.norvario.education;

import android.widget.TextView;

import com.norvario.education.utils.CommonDatas;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 34: the student joins the lesson the teacher opened, from the home's "attend class" to the class
 * screen connected to the classroom; job 19: the teacher looks at the student's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityForStudentTest {

    private StudentClass lesson;

    @Before
    public void setUp() {
        StandInHosts.pointApp();
        StandInHosts.reset();
    }

    @After
    public void tearDown() {
        if (lesson != null) lesson.close();
    }

    @Test
    public void studentJoinsTheLessonTheTeacherOpened() throws Exception {
        lesson = StudentClass.join();

        assertEquals("王老师", ((TextView) lesson.selectTeacher.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(lesson.selectTeacher.isFinishing());
        assertEquals("101", CommonDatas.getClassId());
        assertEquals(StudentClass.TEACHER, CommonDatas.getTeacherAccount());
        assertEquals("王老师\n老师", lesson.text(R.id.tv_teacher_name));
        assertEquals("张小明", lesson.text(R.id.tv_stu_name));
    }

    @Test
    public void teacherLooksAtTheStudentsScreen() throws Exception {
        lesson = StudentClass.join();
        lesson.teacher.send("teacher/look", "studentId=" + StudentClass.STUDENT);
        JSONObject picture = lesson.teacher.await("sendPicToTea");
        String imgUrl = picture.getString("imgUrl");
        assertTrue(imgUrl, imgUrl.startsWith("upload/ScreenCache/"));
        assertTrue(StandInHosts.controllerFiles("upload/ScreenCache").contains(imgUrl));
    }
}
