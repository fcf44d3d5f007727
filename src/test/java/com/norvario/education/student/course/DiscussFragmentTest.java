package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.norvario.education.R;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertEquals;

/**
 * Job 37 in the class screen: the student, who took part in the course's discussion, opens it from the
 * course's tasks, likes a classmate's post and replies to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** the row of the classmate's post, as the list shows it now */
    private static View classmatesPost(RecyclerView posts) {
        StudentCourseFragmentTest.laidOut(posts);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            View row = posts.findViewHolderForAdapterPosition(i) == null ? null : posts.findViewHolderForAdapterPosition(i).itemView;
            if (row != null && row.findViewById(R.id.tv_content) != null
                && "春眠不觉晓".equals(StudentCourseFragmentTest.text(row, R.id.tv_content).trim())) return row;
        }
        throw new AssertionError("the classmate's post is not shown");
    }

    @Test
    public void studentLikesAndRepliesToAClassmatesPost() throws Exception {
        // the discussion as the students left it at home: two posts, the student's task handed in
        PreviewSession.insert("appraises", "{\"appraiseId\":101,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200102\","
            + "\"appraiseContent\":\"<p>春眠不觉晓</p>\",\"appraiseDate\":\"2020-09-02 08:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"\",\"essFlag\":\"\",\"pubAppendContentInfoList\":[]}");
        PreviewSession.insert("appraises", "{\"appraiseId\":102,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200101\","
            + "\"appraiseContent\":\"<p>处处闻啼鸟</p>\",\"appraiseDate\":\"2020-09-02 09:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"\",\"essFlag\":\"\",\"pubAppendContentInfoList\":[]}");
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/13\",\"accountNo\":\"20200101\",\"taskId\":13,\"classId\":\"101\",\"tchCourseId\":201,\"isFinsh\":\"S03\",\"studentScore\":0}");

        RecyclerView posts = StudentCourseFragmentTest.openTask(lesson, 2, "第一单元讨论", R.id.btn_check, DiscussFragment.class).findViewById(R.id.rv);
        StandInHosts.waitFor("the posts", () -> posts.getAdapter() != null && posts.getAdapter().getItemCount() >= 2);
        View post = classmatesPost(posts);
        post.findViewById(R.id.tv_like).performClick();
        StandInHosts.waitFor("the like", () -> StandInHosts.table("praises").contains("\"objectId\":101"));
        StandInHosts.waitFor("the like shown", () -> "1".equals(StudentCourseFragmentTest.text(classmatesPost(posts), R.id.tv_like)));

        Clicks.reset();
        EditText reply = classmatesPost(posts).findViewById(R.id.item_preview_discuss_detail_comment_et);
        reply.setText("写得好");
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        reply.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StandInHosts.waitFor("the reply", () -> StandInHosts.table("replies").contains("写得好"));
        JSONArray replies = new JSONArray(StandInHosts.table("replies"));
        assertEquals(101, replies.getJSONObject(0).getInt("appraiseId"));
        assertEquals(20200101, replies.getJSONObject(0).getInt("replyAccount"));
        StandInHosts.waitFor("the reply shown", () -> "1".equals(StudentCourseFragmentTest.text(classmatesPost(posts), R.id.tv_comment)));
    }
}
