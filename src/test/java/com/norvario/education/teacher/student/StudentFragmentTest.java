package com.norvario.education.teacher.student;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The student page of the class screen: the class's roster, and the panels the class screen's menu
 * opens on it: remind a student, the quick-answer race, look at a student's screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class StudentFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    /** the first group's card and the member slot a student of it sits in */
    private static View slot(StudentFragment students, int slot) {
        RecyclerView groups = students.getView().findViewById(R.id.recyclerView);
        TeacherClassroom.waitFor("the groups", () -> groups.getChildCount() > 0);
        return groups.getChildAt(0).findViewById(slot);
    }

    @Test
    public void theHeadTeacherAppointsAMonitorAndAGroupLeader() throws Exception {
        try (StudentTablet monitor = StudentTablet.join("20200101", TeacherClassroom.TEACHER)) {
            MainActivity main = TeacherClassroom.openClass().get();
            StudentFragment students = TeacherClassroom.page(main, StudentFragment.class);
            // the group's first student sits in slot "two", its second in slot "seven"
            TeacherClassroom.click(slot(students, R.id.student_two));
            TeacherClassroom.click(TeacherClassroom.dialog("设为班长").findViewById(R.id.tv_set_monitor));
            monitor.await("setMonitor");
            StandInHosts.waitFor("the monitor saved", () -> StandInHosts.table("classStudents").contains("\"accountNo\":20200101,\"studentName\":\"张小明\",\"sex\":\"男\",\"iconUrl\":\"\",\"cadreType\":\"T02\""));

            TeacherClassroom.click(slot(students, R.id.student_seven));
            TeacherClassroom.click(TeacherClassroom.dialog("设为组长").findViewById(R.id.tv_set_leader));
            StandInHosts.waitFor("the group leader moved", () -> StandInHosts.table("subGroupStudents")
                .contains("\"accountNo\":\"20200102\",\"identityType\":\"I02\""));
            assertTrue(StandInHosts.table("subGroupStudents").contains("\"accountNo\":\"20200101\",\"identityType\":\"I01\""));
        }
    }

    /** the roster shows records that leave a role out: a monitor with no group role, an ungrouped student with no cadre type */
    @Test
    public void aRosterWithRolesLeftOutIsShown() throws Exception {
        StandInHosts.change("classStudents", "accountNo", "20200101", "cadreType", "T02");
        StandInHosts.change("subGroupStudents", "accountNo", "20200101", "identityType", null);
        StandInHosts.change("subGroups", "subgroupId", "12", "subgroupName", "未分组");
        StandInHosts.change("classStudents", "accountNo", "20200103", "cadreType", null);
        StudentFragment students = TeacherClassroom.page(TeacherClassroom.openClass().get(), StudentFragment.class);
        assertTrue(slot(students, R.id.student_two).isShown());
        ArrayList<View> ungrouped = new ArrayList<>();
        TeacherClassroom.waitFor("the ungrouped students", () -> {
            students.getView().findViewsWithText(ungrouped, "赵小刚", View.FIND_VIEWS_WITH_TEXT);
            return !ungrouped.isEmpty();
        });
    }

    /** the drawable a member slot's avatar was drawn from */
    private static int avatar(StudentFragment students, int slot) {
        return shadowOf(slot(students, slot).getBackground()).getCreatedFromResId();
    }

    /** a group leader whose record leaves the cadre type out is replaced: his avatar loses the leader's badge */
    @Test
    public void theFormerGroupLeaderLosesTheBadge() {
        StudentFragment students = TeacherClassroom.page(TeacherClassroom.openClass().get(), StudentFragment.class);
        TeacherClassroom.waitFor("the leader's badge", () -> avatar(students, R.id.student_two) == R.drawable.male_leader);
        StandInHosts.change("classStudents", "accountNo", "20200101", "cadreType", null);
        TeacherClassroom.click(slot(students, R.id.student_seven));
        TeacherClassroom.click(TeacherClassroom.dialog("设为组长").findViewById(R.id.tv_set_leader));
        TeacherClassroom.waitFor("the new leader's badge", () -> avatar(students, R.id.student_seven) == R.drawable.female_leader);
        assertEquals(R.drawable.male_icon, avatar(students, R.id.student_two));
    }

    /** the student's tablet of a menu panel's test */
    private StudentTablet student;

    @After
    public void tearDown() {
        if (student != null) student.close();
    }

    /** the class open, the lesson begun and the student's tablet online */
    private MainActivity lesson() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        student = TeacherClassroom.joined(main, "20200101");
        return main;
    }

    /** the panel the class screen's menu opens on the student page */
    private static View panel(MainActivity main, int menuItem, String tag) {
        TeacherClassroom.click(TeacherClassroom.menu(main).findViewById(menuItem));
        return TeacherClassroom.page(main, StudentFragment.class).getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    /** the first student listed on a panel, tapped */
    private static void pickFirstStudent(View panel) {
        RecyclerView list = panel.findViewById(R.id.mRecyclerView);
        TeacherClassroom.waitFor("the panel's students", () -> list.getChildCount() > 1);
        // row 0 is the group's name
        TeacherClassroom.click(list.getChildAt(1));
    }

    @Test
    public void aStudentIsReminded() throws Exception {
        View remind = panel(lesson(), R.id.ll_remind, "Remind");
        pickFirstStudent(remind);
        TeacherClassroom.click(remind.findViewById(R.id.iv_remind));
        assertEquals("20200101", student.await("remind").getString("userId"));
    }

    /** the remind panel made anew by the framework, as when the tablet is turned while it is open */
    @Test
    public void theRemindPanelCanBeMadeAnew() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment remind = Fragment.instantiate(host, RemindFragment.class.getName());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, remind, "Remind").commitNow();
        assertNotNull(remind.getView());
    }

    @Test
    public void theFirstStudentToAnswerTheRaceIsShown() throws Exception {
        View race = panel(lesson(), R.id.ll_responder, "Responder");
        student.await("responder");
        student.send("student/responder", "userId=20200101&userName=" + StudentTablet.encode("张小明") + "&teacherId=" + TeacherClassroom.TEACHER);
        RecyclerView answers = race.findViewById(R.id.mRecyclerView);
        TeacherClassroom.waitFor("the answer shown", () -> answers.getChildCount() > 0);
        assertEquals("张小明", ((TextView) answers.getChildAt(0).findViewById(R.id.student_name)).getText().toString());
    }

    @Test
    public void theTeacherLooksAtAStudentsScreen() throws Exception {
        View look = panel(lesson(), R.id.ll_look, "lookStudent");
        pickFirstStudent(look);
        TeacherClassroom.click(look.findViewById(R.id.iv_remind));
        assertEquals("20200101", student.await("look").getString("studentId"));
        student.send("student/sendPicToTea", "teacherId=" + TeacherClassroom.TEACHER + "&imgUrl=upload/screen/20200101.png");
        View screen = look.findViewById(R.id.studentView);
        TeacherClassroom.waitFor("the student's screen shown", screen::isShown);
    }
}
