package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;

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

/**
 * Job 21 on the student's tablet: the teacher puts two board answers to the vote; the student's tablet
 * fetches them from the controller, shows them in the order the teacher gave, and the student's pick reaches
 * the teacher. The teacher's floating vote asks for one of its options by letter.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentVoteActivityTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    @Test
    public void studentVotesForABoard() throws Exception {
        StandInHosts.keepControllerFile("upload/vote/a.png", new byte[]{1, 2, 3});
        StandInHosts.keepControllerFile("upload/vote/b.png", new byte[]{4, 5, 6});
        JSONArray boards = new JSONArray()
            .put(new JSONObject().put("fileUrl", "upload/vote/b.png").put("studentName", "李小红").put("studentId", "20200102").put("index", 1))
            .put(new JSONObject().put("fileUrl", "upload/vote/a.png").put("studentName", "赵小刚").put("studentId", "20200103").put("index", 0));
        lesson.teacher.send("openFire/sendMessage", "type=vote&sendMode=M03&fromUserId=" + StudentClass.TEACHER + "&toUserIds="
            + "&message=" + StudentTablet.encode(new JSONObject().put("userDate", boards).toString()));

        StudentVoteActivity vote = lesson.open(StudentVoteActivity.class);
        RecyclerView list = vote.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1200, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        vote.findViewById(R.id.tv_vote).performClick();

        JSONObject pick = lesson.teacher.await("Student_board_vote");
        assertEquals("B", pick.getString("message"));
        assertEquals(StudentClass.STUDENT, pick.getString("fromUserId"));
        StandInHosts.waitFor("the vote screen to close", vote::isFinishing);
    }

    @Test
    public void studentAnswersTheFloatingVote() throws Exception {
        // four options, as the teacher's floating vote sends them
        lesson.teacher.send("openFire/sendMessage", "type=voteBall&message=4&sendMode=M03&fromUserId=" + StudentClass.TEACHER + "&toUserIds=");
        StudentVoteActivity vote = lesson.open(StudentVoteActivity.class);
        assertEquals(View.VISIBLE, vote.findViewById(R.id.rb_d).getVisibility());
        assertEquals(View.GONE, vote.findViewById(R.id.rb_e).getVisibility());
        vote.findViewById(R.id.rb_c).performClick();
        vote.findViewById(R.id.tv_send).performClick();

        assertEquals("C", lesson.teacher.await("Student_Ball_vote").getString("message"));
        StandInHosts.waitFor("the vote screen to close", vote::isFinishing);
    }
}
