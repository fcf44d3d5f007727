package com.norvario.education.student.course;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.teacher.course.RichTextAppendActivity;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.function.Supplier;

import okhttp3.OkHttpClient;
import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.TeacherClassroom;
import testsupport.TimeSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 37 in the class screen: the student, who took part in the course's discussion, opens it from the
 * course's tasks, likes a classmate's post and replies to it; the teacher, on his class screen, pins a post,
 * makes it an essence and deletes it. Both see the two replies (追加) to the student's own post, one with a
 * picture; the teacher annotates one (批注) and deletes it (删除).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** the row of the classmate's post, as the list shows it now */
    private static View classmatesPost(RecyclerView posts) {
        return post(posts, "春眠不觉晓");
    }

    /** the row of the post with this text, as the list shows it now */
    private static View post(RecyclerView posts, String text) {
        StudentCourseFragmentTest.laidOut(posts);
        for (int i = 0; i < posts.getAdapter().getItemCount(); i++) {
            View row = posts.findViewHolderForAdapterPosition(i) == null ? null : posts.findViewHolderForAdapterPosition(i).itemView;
            if (row != null && row.findViewById(R.id.tv_content) != null
                && text.equals(StudentCourseFragmentTest.text(row, R.id.tv_content).trim())) return row;
        }
        throw new AssertionError("the post " + text + " is not shown");
    }

    /** the rows of the replies (追加) to the student's own post, as its row shows them now */
    private static RecyclerView replies(RecyclerView posts) {
        return post(posts, "处处闻啼鸟").findViewById(R.id.rv);
    }

    /** the reply rows (the list laid out anew at each look) show both replies' text, the second with its picture */
    private static void bothRepliesShown(Supplier<RecyclerView> replies) {
        StandInHosts.waitFor("the two replies", () -> replies.get().getChildCount() == 2);
        assertEquals("夜来风雨声", StudentCourseFragmentTest.text(replies.get().getChildAt(0), R.id.tv_content).trim());
        assertEquals("花落知多少", StudentCourseFragmentTest.text(replies.get().getChildAt(1), R.id.tv_content).trim());
        assertEquals(0, ((RecyclerView) replies.get().getChildAt(0).findViewById(R.id.rv_image)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) replies.get().getChildAt(1).findViewById(R.id.rv_image)).getAdapter().getItemCount());
        // the picture loaded into its cell (cropped to the cell's 100 x 100; the placeholder is 48 wide)
        StandInHosts.waitFor("the reply's picture", () -> {
            ImageView picture = replies.get().getChildAt(1).findViewById(R.id.rv_image).findViewById(R.id.iv_pic);
            return picture != null && picture.getDrawable() != null && picture.getDrawable().getIntrinsicWidth() == 100;
        });
    }

    /** the discussion as the students left it at home: two posts */
    private static void twoPosts() {
        PreviewSession.insert("appraises", "{\"appraiseId\":101,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200102\","
            + "\"appraiseContent\":\"<p>春眠不觉晓</p>\",\"appraiseDate\":\"2020-09-02 08:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"0\",\"essFlag\":\"0\",\"pubAppendContentInfoList\":[]}");
        PreviewSession.insert("appraises", "{\"appraiseId\":102,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200101\","
            + "\"appraiseContent\":\"<p>处处闻啼鸟</p>\",\"appraiseDate\":\"2020-09-02 09:00:00\",\"praiseCount\":0,\"replyCount\":0,\"statusCd\":\"S01\",\"topFlag\":\"0\",\"essFlag\":\"0\",\"pubAppendContentInfoList\":["
            + reply(1, "<p>夜来风雨声</p>") + "," + reply(2, "<p>花落知多少</p><img src=\\\"" + picture() + "\\\" />") + "]}");
        StandInHosts.keepControllerFile("upload/discuss/hualuo.png", StandInHosts.png(120, 90));
    }

    /** where the second reply's picture lies (the controller serves it) */
    private static String picture() {
        return "http://" + StandInHosts.controllerIp() + ":8080/upload/discuss/hualuo.png";
    }

    /** a reply (追加) of the student to his own post 102 */
    private static String reply(int appendId, String content) {
        return "{\"appendId\":" + appendId + ",\"appraiseId\":102,\"appendContent\":\"" + content + "\",\"appraiseAccountNo\":\"20200101\","
            + "\"appraisedAccountNo\":\"20200101\",\"classId\":\"101\",\"appendTime\":\"2020-09-02 10:0" + appendId + ":00\",\"paperPen\":false,\"paperPenType\":\"P02\"}";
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

        // the replies to his own post, the second with its picture; no teacher's 批注 and 删除 for him
        bothRepliesShown(() -> replies(posts));
        assertFalse(replies(posts).getChildAt(0).findViewById(R.id.ll_teacher_has).isShown());
        // and so does the post's own comment page
        Clicks.reset();
        post(posts, "处处闻啼鸟").findViewById(R.id.tv_comment).performClick();
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, lesson.started(CommentActivity.class)).setup().get();
        bothRepliesShown(() -> StudentCourseFragmentTest.laidOut(page.findViewById(R.id.rv)).findViewById(R.id.headview_activity_discuss_comment_rv));

        // the classmate answers the student's reply; on the classmate's post's comment page the student taps that
        // answer (to reply to it) and goes back: each post stays in its own row
        PreviewSession.insert("replies", "{\"replyId\":90,\"appraiseId\":101,\"parentReplyId\":0,\"replyAccount\":20200102,"
            + "\"replyContent\":\"多谢\",\"replyDate\":\"2020-09-02 12:00:00\"}");
        lesson.opened.clear();
        Clicks.reset();
        classmatesPost(posts).findViewById(R.id.tv_comment).performClick();
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, lesson.started(CommentActivity.class)).setup().get();
        BaseQuickAdapter<?, ?> answers = (BaseQuickAdapter<?, ?>) ((RecyclerView) comments.findViewById(R.id.rv)).getAdapter();
        StandInHosts.waitFor("the classmate's answer", () -> answers.getData().size() == 2);
        StudentCourseFragmentTest.laidOut(comments.findViewById(R.id.rv)).findViewHolderForAdapterPosition(answers.getHeaderLayoutCount() + 1)
            .itemView.findViewById(R.id.tv_content).performClick();
        comments.findViewById(R.id.headview_activity_discuss_comment_back).performClick();
        classmatesPost(posts);
        post(posts, "处处闻啼鸟");
    }

    @Test
    public void aDiscussionWithoutItsTopicStillOpens() {
        // a discussion task of the course, handed in, whose discussion the server no longer sends
        PreviewSession.insert("courseTasks", "{\"taskId\":17,\"taskName\":\"第二次讨论\",\"taskType\":\"T06\",\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"classGrade\":\"G07\",\"sysCourseId\":\"501\",\"courseName\":\"第一单元 古诗\",\"duration\":\"20\","
            + "\"description\":\"再说说\",\"modifyAfterSubmit\":\"M02\",\"allowComments\":\"M01\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/17\",\"accountNo\":\"20200101\",\"taskId\":17,\"classId\":\"101\",\"tchCourseId\":201,\"isFinsh\":\"S03\",\"studentScore\":0}");
        StudentCourseFragmentTest.openTask(lesson, 3, "第二次讨论", R.id.btn_check, DiscussFragment.class);
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the task's detail", () -> backend.dispatcher().runningCallsCount() == 0);
        StandInHosts.waitFor("the discussion kept", () -> lesson.fragment(DiscussFragment.class) != null);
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

            // the replies to the post left, the second with its picture
            bothRepliesShown(() -> replies(posts));
            // 批注 on the first: the teacher adds his note in the editor and saves it
            TeacherClassroom.click(replies(posts).getChildAt(0).findViewById(R.id.tv_pizhus));
            RichTextAppendActivity note = PreviewSession.follow(main, RichTextAppendActivity.class);
            EditText editor = note.findViewById(R.id.et_rich_text);
            assertEquals("<p>夜来风雨声</p>", editor.getText().toString());
            editor.setText("<p>夜来风雨声</p><br>老师批注：写出了风雨");
            TeacherClassroom.click(note.findViewById(R.id.btn_save));
            TeacherClassroom.waitFor("the note kept", () -> StandInHosts.table("appraises").contains("老师批注：写出了风雨"));
            TeacherClassroom.waitFor("the note shown", () -> replies(posts).getChildCount() == 2
                && "老师批注：写出了风雨".equals(StudentCourseFragmentTest.text(replies(posts).getChildAt(0), R.id.tv_pizhu_content).trim()));
            assertEquals(View.VISIBLE, replies(posts).getChildAt(0).findViewById(R.id.tv_pizhu_content).getVisibility());
            assertEquals("夜来风雨声", StudentCourseFragmentTest.text(replies(posts).getChildAt(0), R.id.tv_content).trim());

            // 删除 on the first: confirmed, it leaves the list; the one with the picture stays
            List<?> beforeDeletion = ((BaseQuickAdapter<?, ?>) posts.getAdapter()).getData();
            TeacherClassroom.click(replies(posts).getChildAt(0).findViewById(R.id.tv_deletes));
            TeacherClassroom.click(((MaterialDialog) TeacherClassroom.dialog("是否要删除该评论？")).getActionButton(DialogAction.POSITIVE));
            TeacherClassroom.waitFor("the reply gone", () -> !StandInHosts.table("appraises").contains("夜来风雨声")
                && shown(posts, 1).get(0).getPubAppendContentInfoList().size() == 1 && replies(posts).getChildCount() == 1);
            assertEquals("花落知多少", StudentCourseFragmentTest.text(replies(posts).getChildAt(0), R.id.tv_content).trim());

            // 只看自己: the teacher's own post in place of the class's, also when the list's load-more row comes into sight
            // (and asks page 2) while that page 1 is on its way: the list kept out of sight until then
            BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) posts.getAdapter();
            posts.setVisibility(View.GONE);
            TeacherClassroom.waitFor("the list reloaded after the deletion", () -> list.getData() != beforeDeletion);
            PreviewSession.insert("appraises", "{\"appraiseId\":103,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\""
                + TeacherClassroom.TEACHER + "\",\"appraiseContent\":\"<p>诗中有画</p>\",\"appraiseDate\":\"2020-09-02 11:00:00\",\"praiseCount\":0,\"replyCount\":0,"
                + "\"statusCd\":\"S01\",\"topFlag\":\"0\",\"essFlag\":\"0\",\"pubAppendContentInfoList\":[]}");
            TeacherClassroom.click(((ViewGroup) posts.findViewById(R.id.tab)).getChildAt(0));
            posts.setVisibility(View.VISIBLE);
            TeacherClassroom.waitFor("the teacher's post", () -> list.getData().stream().anyMatch(post -> ((GetAppraiseResponse.DataBean.AppraiseListInfoBean) post).getAppraiseId() == 103));
            assertEquals(1, list.getData().size());
        } finally {
            TeacherClassroom.leave();
        }
    }
}
