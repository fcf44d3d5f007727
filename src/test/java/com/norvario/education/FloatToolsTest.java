package com.norvario.education;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.norvario.education.teacher.student.FloatVote;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The floating tools the class screen keeps over every app during a lesson: roll call, lock and
 * unlock the students' tablets, the quick-answer race, award a group, vote, the class timer, push the teacher's screen live, cast
 * to the big screen and take its picture to mark it up for the board, doodle over the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class FloatToolsTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private StudentTablet student;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        main = TeacherClassroom.openClass().get();
        student = StudentTablet.join("20200101", TeacherClassroom.TEACHER);
        TeacherClassroom.beginLesson(main);
        TeacherClassroom.online(main, "20200101");
        TeacherClassroom.openTools();
    }

    @After
    public void tearDown() {
        student.close();
    }

    private static String text(int id) {
        return ((TextView) TeacherClassroom.overlay(id)).getText().toString();
    }

    @Test
    public void theRollCallNamesAnOnlineStudent() throws Exception {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_screen_recording));
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.begin_rollcall));
        TeacherClassroom.waitFor("the names running", () -> !text(R.id.student_name).isEmpty());
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.rollcall_over));
        JSONObject rollcall = student.await("rollcall");
        assertEquals("20200101", rollcall.getString("userId"));
        TeacherClassroom.waitFor("the name kept", () -> "张小明".equals(text(R.id.student_name)));
    }

    @Test
    public void theStudentsTabletsAreLockedAndUnlocked() {
        TextView lock = (TextView) TeacherClassroom.overlay(R.id.tv_screen_shot);
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_screen_shot));
        student.await("lockScreen");
        TeacherClassroom.waitFor("the lock kept", () -> "lock".equals(StandInHosts.cached("LockState")));
        assertEquals("解锁", lock.getText().toString());

        TeacherClassroom.openTools();
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_screen_shot));
        student.await("unlockScreen");
        TeacherClassroom.waitFor("the lock lifted", () -> !"lock".equals(StandInHosts.cached("LockState")));
        assertEquals("锁屏", lock.getText().toString());
    }

    @Test
    public void aVoteIsSentAndTheAnswersAreCounted() throws Exception {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_vote));
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.btn_sent_vote));
        assertEquals("4", student.await("voteBall").getString("message"));
        student.send("openFire/sendMessage", "type=Student_Ball_vote&message=B&sendMode=M01&fromUserId=20200101&toUserIds=" + TeacherClassroom.TEACHER);
        TeacherClassroom.waitFor("the answer counted", () -> text(R.id.vote_answe_two).equals("选B的学生: 张小明"));
        assertEquals("", text(R.id.vote_answe_one));
    }

    /** the vote's tally: a changed answer counts once, a vote from outside the class not at all, two votes together both */
    @Test
    public void theTallyCountsEachStudentOnceAndNamesWhoHasNotVoted() throws Exception {
        try (StudentTablet li = StudentTablet.join("20200102", TeacherClassroom.TEACHER)) {
            TeacherClassroom.online(main, "20200102");
            TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_vote));
            TeacherClassroom.click(TeacherClassroom.overlay(R.id.btn_sent_vote));
            li.await("voteBall");
            student.send("openFire/sendMessage", "type=Student_Ball_vote&message=C&sendMode=M01&fromUserId=29999999&toUserIds=" + TeacherClassroom.TEACHER);
            student.send("openFire/sendMessage", "type=Student_Ball_vote&message=A&sendMode=M01&fromUserId=20200101&toUserIds=" + TeacherClassroom.TEACHER);
            TeacherClassroom.waitFor("the first answer", () -> text(R.id.vote_answe_one).equals("选A的学生: 张小明"));
            student.send("openFire/sendMessage", "type=Student_Ball_vote&message=B&sendMode=M01&fromUserId=20200101&toUserIds=" + TeacherClassroom.TEACHER);
            TeacherClassroom.waitFor("the changed answer", () -> text(R.id.vote_answe_two).equals("选B的学生: 张小明"));
            List<String> slices = new ArrayList<>();
            for (PieEntry slice : ((PieChart) TeacherClassroom.overlay(R.id.mPieChart)).getData().getDataSets().get(0).getValues()) slices.add(slice.getLabel());
            assertEquals("[1人 B]", slices.toString());
            assertEquals("", text(R.id.vote_answe_three));
            assertEquals("未提交学生: 李小红", text(R.id.tv_nocommit));

            // two votes together: the second counted (as on its pool thread) while the first one's tally is shown
            Field vote = MainActivity.class.getDeclaredField("floatVote");
            vote.setAccessible(true);
            FloatVote tally = (FloatVote) vote.get(main);
            ((TextView) TeacherClassroom.overlay(R.id.tv_nocommit)).addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if ("未提交学生: 李小红".equals(s.toString())) tally.updateVoteView("20200102", "C");
                }
                @Override public void afterTextChanged(Editable s) { }
            });
            student.send("openFire/sendMessage", "type=Student_Ball_vote&message=A&sendMode=M01&fromUserId=20200101&toUserIds=" + TeacherClassroom.TEACHER);
            TeacherClassroom.waitFor("both answers", () -> text(R.id.vote_answe_three).equals("选C的学生: 李小红"));
            assertEquals("选A的学生: 张小明", text(R.id.vote_answe_one));
            assertEquals("", text(R.id.tv_nocommit));
        }
    }

    @Test
    public void theFloatingRaceShowsTheFirstToAnswer() throws Exception {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_responder));
        student.await("responder");
        student.send("student/responder", "userId=20200101&userName=" + StudentTablet.encode("张小明") + "&teacherId=" + TeacherClassroom.TEACHER);
        RecyclerView answers = (RecyclerView) TeacherClassroom.overlay(R.id.responderRecyclerView);
        TeacherClassroom.waitFor("the answer shown", () -> answers.getChildCount() > 0);
        assertEquals("张小明", ((TextView) answers.getChildAt(0).findViewById(R.id.student_name)).getText().toString());
    }

    @Test
    public void aGroupIsRewardedFromTheFloatingAward() {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_award));
        RecyclerView groups = (RecyclerView) TeacherClassroom.overlay(R.id.recyclerView);
        TeacherClassroom.waitFor("the groups", () -> groups.getChildCount() > 0);
        TeacherClassroom.tap(groups, groups.getChildAt(0).findViewById(R.id.student_table));
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.iv_action_award));
        assertEquals("3", student.await("award").optString("score"));
        TeacherClassroom.waitFor("the points saved", () -> StandInHosts.table("counters").contains("\"counterValue\":3,\"counterType\":\"U01\",\"originObjectId\":\"19990001\""));
    }

    @Test
    public void theClassTimerRuns() {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_timer));
        View start = TeacherClassroom.overlay(R.id.timer_start);
        TeacherClassroom.click(start);
        assertFalse(start.isEnabled());
        assertTrue(TeacherClassroom.overlay(R.id.timer_pause).isEnabled());
        // a look at the countdown and back: the running stopwatch still offers to pause
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.tv_timer_down));
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.tv_timer));
        assertEquals("暂停", text(R.id.timer_pause));
        TeacherClassroom.waitFor("the timer start recorded", () -> StandInHosts.table("classroomDetails").contains("\"operateType\":\"O13\""));
        assertTrue(CommonDatas.getAppClassRoomId() != 0);
    }

    @Test
    public void theTeachersScreenIsPushedLiveAndStopped() throws Exception {
        TextView push = (TextView) TeacherClassroom.overlay(R.id.tv_key_lock);
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_key_lock));
        assertEquals("StartScreenSharing", student.await("StartScreenSharing").getString("type"));
        assertEquals("结束推送", push.getText().toString());

        TeacherClassroom.openTools();
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_key_lock));
        student.await("StopScreenSharing");
        assertEquals("屏幕推送", push.getText().toString());
    }

    @Test
    public void theBigScreensPictureIsMarkedUpForTheBoard() {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_projection_screen));
        TeacherClassroom.openTools();
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_scrawl_icon));
        android.content.Intent[] editor = new android.content.Intent[1];
        TeacherClassroom.waitFor("the picture's editor", () -> (editor[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null
            && editor[0].getComponent() != null && BasicActivity.class.getName().equals(editor[0].getComponent().getClassName()));
        assertTrue(new java.io.File(editor[0].getStringExtra("filePath")).isFile());

        BasicActivity marking = org.robolectric.Robolectric.buildActivity(BasicActivity.class, editor[0]).setup().get();
        TeacherClassroom.click(marking.findViewById(R.id.btn_push));
        assertTrue(marking.isFinishing());
        TeacherClassroom.waitFor("the board with the picture", () -> ((com.norvario.education.view.MainViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem() == 2
            && main.findViewById(R.id.fl_main).isShown());
        TeacherClassroom.waitFor("the picture recorded", () -> StandInHosts.table("classroomDetails").contains("\"operateType\":\"O22\""));
    }

    @Test
    public void theTeacherDoodlesOverTheScreen() {
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.ll_scrawl_icon2));
        View board = TeacherClassroom.overlay(R.id.img_screenshot);
        assertTrue(board.isShown());
        assertTrue(TeacherClassroom.overlay(R.id.paint_bar).isShown());
        TeacherClassroom.click(TeacherClassroom.overlay(R.id.quxiao));
        assertFalse(board.isAttachedToWindow());
        TeacherClassroom.waitFor("the doodle recorded", () -> StandInHosts.table("classroomDetails").contains("\"operateType\":\"O21\""));
    }
}
