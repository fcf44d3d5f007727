package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.TeacherClassroom;
import testsupport.TimeSource;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37 in the class screen: the student, who took part in the course's discussion, opens it from the
 * course's tasks, likes a classmate's post and replies to it; the teacher, on his class screen, pins a post,
 * makes it an essence and deletes it.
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

    /** the discussion as the students left it at home: two posts */
    private static void twoPosts() {
        PreviewSession.insert("appraises", "{\"appraiseId\":101,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200102\","
            + "\"appraiseContent\":\"<p>春眠不觉晓</p>\",\"appraiseDate\":\"2020-09-02 08:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"\",\"essFlag\":\"\",\"pubAppendContentInfoList\":[]}");
        PreviewSession.insert("appraises", "{\"appraiseId\":102,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200101\","
            + "\"appraiseContent\":\"<p>处处闻啼鸟</p>\",\"appraiseDate\":\"2020-09-02 09:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"\",\"essFlag\":\"\",\"pubAppendContentInfoList\":[]}");
    }

    @Test
    public void studentLikesAndRepliesToAClassmatesPost() throws Exception {
        // the student's task handed in
        twoPosts();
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

    /** the posts as the list shows them now (once it shows this many) */
    @SuppressWarnings("unchecked")
    private static List<GetAppraiseResponse.DataBean.AppraiseListInfoBean> shown(RecyclerView posts, int count) {
        TeacherClassroom.waitFor(count + " posts", () -> ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getData().size() == count);
        return (List<GetAppraiseResponse.DataBean.AppraiseListInfoBean>) ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getData();
    }

    /** a choice of the menu of the post at this position (the list's header is at 0), confirmed */
    private static void menu(RecyclerView posts, int position, int choice, String question) {
        TeacherClassroom.click(StudentCourseFragmentTest.laidOut(posts).findViewHolderForAdapterPosition(position).itemView
            .findViewById(R.id.item_preview_discuss_pull_down_iv));
        TeacherClassroom.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice));
        TeacherClassroom.click(((MaterialDialog) TeacherClassroom.dialog(question)).getActionButton(DialogAction.POSITIVE));
    }

    @Test
    @Config(qualifiers = TeacherClassroom.TABLET)
    public void teacherPinsAPostMakesItAnEssenceAndDeletesIt() throws Exception {
        // the teacher's class screen instead of the student's the rule opened
        lesson.close();
        TeacherClassroom.login();
        TimeSource.start();
        try {
            twoPosts();
            MainActivity main = TeacherClassroom.lesson();
            TeacherClassroom.click(TeacherClassroom.openCourse(main).getView().findViewById(R.id.rb_task));
            TeacherClassroom.waitFor("the course's tasks", () -> TeacherClassroom.fragment(main, TaskMainFragment.class) != null);
            RecyclerView tasks = StudentCourseFragmentTest.laidOut(TeacherClassroom.fragment(main, TaskMainFragment.class).getView().findViewById(R.id.rv));
            TeacherClassroom.waitFor("the discussion task", () -> tasks.getAdapter().getItemCount() > 2);
            TeacherClassroom.click(StudentCourseFragmentTest.laidOut(tasks).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_check));
            TeacherClassroom.waitFor("the discussion", () -> TeacherClassroom.fragment(main, DiscussFragment.class) != null);
            RecyclerView posts = TeacherClassroom.fragment(main, DiscussFragment.class).getView().findViewById(R.id.rv);
            assertEquals("<p>处处闻啼鸟</p>", shown(posts, 2).get(0).getAppraiseContent());

            // the older post pinned comes first
            menu(posts, 2, R.id.preview_discuss_popwindow_stick_rl, "是否要置顶该评论？");
            TeacherClassroom.waitFor("pinned", () -> "1".equals(shown(posts, 2).get(0).getTopFlag()));
            assertEquals(101, shown(posts, 2).get(0).getAppraiseId());
            menu(posts, 1, R.id.preview_discuss_popwindow_ess_rl, "是否要加精华？");
            TeacherClassroom.waitFor("an essence", () -> "1".equals(shown(posts, 2).get(0).getEssFlag()));
            menu(posts, 1, R.id.preview_discuss_popwindow_del_rl, "是否要删除该评论？");
            assertEquals(102, shown(posts, 1).get(0).getAppraiseId());
        } finally {
            TeacherClassroom.leave();
        }
    }
}
