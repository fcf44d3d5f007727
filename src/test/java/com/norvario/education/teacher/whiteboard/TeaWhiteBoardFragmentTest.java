package com.norvario.education.teacher.whiteboard;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.SlideActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The board page of the class screen: a board pushed to the class and the students' answers collected,
 * an answer enlarged and pushed to the class as an example or put to the class's vote, the
 * answers handed round for peer marking.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class TeaWhiteBoardFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private StudentTablet zhang;
    private StudentTablet li;

    @After
    public void tearDown() {
        if (zhang != null) zhang.close();
        if (li != null) li.close();
    }

    /** the student's answer as his tablet hands it in: the board uploaded to the controller, the teacher told */
    private static void handIn(StudentTablet student, String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String path = "upload/whiteboard/" + student.accountNo + ".png";
        StandInHosts.keepControllerFile(path, png.toByteArray());
        student.send("student/stuSendPicture", "score=&sendType=studentPush&teacherId=" + TeacherClassroom.TEACHER + "&fromName="
            + StudentTablet.encode(name) + "&imgUrl=" + path + "&accountId=" + student.accountNo);
    }

    /** the lesson begun with both students online, the board page shown and its board pushed to the class */
    private MainActivity boardPushed() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        zhang = StudentTablet.join("20200101", TeacherClassroom.TEACHER);
        li = StudentTablet.join("20200102", TeacherClassroom.TEACHER);
        TeacherClassroom.online(main, "20200101");
        TeacherClassroom.online(main, "20200102");
        TeacherClassroom.click(main.findViewById(R.id.ll_white_board));
        View page = TeacherClassroom.page(main, TeaWhiteBoardFragment.class).getView();
        TeacherClassroom.click(page.findViewById(com.cynorel.whiteboardlib.R.id.tv_send));
        JSONObject board = zhang.await("sendPicture");
        assertEquals("teacherPush", board.getString("sendType"));
        assertTrue(StandInHosts.controllerFile(board.getString("imgUrl")) != null);
        li.await("sendPicture");
        return main;
    }

    @Test
    public void theAnswersAreCollectedAndOneIsPushedAsAnExample() throws Exception {
        MainActivity main = boardPushed();
        View page = TeacherClassroom.page(main, TeaWhiteBoardFragment.class).getView();
        handIn(zhang, "张小明");
        TextView handedIn = page.findViewById(R.id.commit_num);
        TeacherClassroom.waitFor("the answer counted", () -> handedIn.getText().toString().startsWith("提交人数：1/"));
        TeacherClassroom.click(page.findViewById(R.id.btn_submit));
        zhang.await("stopCommit");

        GridView answers = page.findViewById(R.id.mRecyclerViewClass);
        TeacherClassroom.waitFor("the answer's thumbnail", () -> answers.getChildCount() == 1);
        TeacherClassroom.click(answers.getChildAt(0).findViewById(R.id.iv_student_whiteboard));
        Intent enlarged = shadowOf(main).getNextStartedActivity();
        assertEquals(SlideActivity.class.getName(), enlarged.getComponent().getClassName());
        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class, enlarged).setup().get();
        TeacherClassroom.click(slide.findViewById(R.id.btn_example));
        // the class had the board as a sendPicture before: the example is the next one
        TeacherClassroom.waitFor("the example pushed", () -> "example".equals(li.last("sendPicture").optString("sendType")));
        assertEquals("upload/whiteboard/20200101.png", li.last("sendPicture").getString("imgUrl"));
    }

    /** both students hand in their boards and the teacher collects them (收卷) */
    private void bothHandedIn(View page) throws Exception {
        handIn(zhang, "张小明");
        handIn(li, "李小红");
        TextView handedIn = page.findViewById(R.id.commit_num);
        TeacherClassroom.waitFor("the answers counted", () -> handedIn.getText().toString().startsWith("提交人数：2/"));
        TeacherClassroom.click(page.findViewById(R.id.btn_submit));
    }

    @Test
    public void theAnswersAreHandedRoundForPeerMarking() throws Exception {
        MainActivity main = boardPushed();
        View page = TeacherClassroom.page(main, TeaWhiteBoardFragment.class).getView();
        bothHandedIn(page);
        TeacherClassroom.click(page.findViewById(R.id.btn_correct));
        TeacherClassroom.click(TeacherClassroom.dialog("全班互批").findViewById(R.id.class_correct));
        JSONObject toZhang = zhang.await("sendPicToStu");
        JSONObject toLi = li.await("sendPicToStu");
        assertEquals("upload/whiteboard/20200102.png", toZhang.getString("imgUrl"));
        assertEquals("upload/whiteboard/20200101.png", toLi.getString("imgUrl"));
    }

    @Test
    public void twoAnswersArePutToTheVoteAndTheTallyShows() throws Exception {
        MainActivity main = boardPushed();
        View page = TeacherClassroom.page(main, TeaWhiteBoardFragment.class).getView();
        bothHandedIn(page);
        TeacherClassroom.click(page.findViewById(R.id.btn_over_mission));
        TeacherClassroom.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));

        GridView answers = page.findViewById(R.id.mRecyclerViewClass);
        TeacherClassroom.waitFor("the answers' thumbnails", () -> answers.getChildCount() == 2);
        TeacherClassroom.click(answers.getChildAt(0).findViewById(R.id.iv_student_whiteboard));
        SlideActivity slide = Robolectric.buildActivity(SlideActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TeacherClassroom.click(slide.findViewById(R.id.tv_vote));
        RecyclerView strip = slide.findViewById(R.id.listview);
        TeacherClassroom.waitFor("the boxes to tick", () -> strip.getChildCount() == 2);
        TeacherClassroom.click(strip.getChildAt(0).findViewById(R.id.cb_check));
        TeacherClassroom.click(strip.getChildAt(1).findViewById(R.id.cb_check));
        TeacherClassroom.click(slide.findViewById(R.id.tv_vote));
        zhang.await("vote");
        li.await("vote");

        zhang.send("openFire/sendMessage", "type=Student_board_vote&message=A&sendMode=M01&fromUserId=20200101&toUserIds=" + TeacherClassroom.TEACHER);
        li.send("openFire/sendMessage", "type=Student_board_vote&message=B&sendMode=M01&fromUserId=20200102&toUserIds=" + TeacherClassroom.TEACHER);
        TextView forA = page.findViewById(R.id.vote_answe_one);
        TextView forB = page.findViewById(R.id.vote_answe_two);
        TeacherClassroom.waitFor("both votes counted", () -> forA.getText().toString().equals("选A的学生: 张小明")
            && forB.getText().toString().equals("选B的学生: 李小红"));
        assertTrue(forA.isShown());
        assertTrue(forB.isShown());
    }
}
