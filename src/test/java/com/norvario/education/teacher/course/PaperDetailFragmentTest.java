package com.norvario.education.teacher.course;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.MainActivity;
import com.norvario.education.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.norvario.education.teacher.adapter.ExamSectionBean;

import java.util.ArrayList;

import testsupport.StandInHosts;
import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 27: in a lesson the teacher opens the course's papers, pushes a paper to the class and follows the
 * hand-ins: a student's commitPaper message refreshes the count of finished students.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class PaperDetailFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    /** the student's hand-in as the answer screen sends it to the backend */
    private static void handIn(String accountNo, String taskId) throws Exception {
        JSONObject json = new JSONObject().put("taskId", taskId).put("accountNo", accountNo).put("tchExamResultInfo", new JSONArray());
        HttpURLConnection http = (HttpURLConnection) new URL(StandInHosts.restBaseUrl() + "teach/commitExamResultV3").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(("requestJson=" + StudentTablet.encode(json.toString())).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void aPaperIsPushedAndTheHandInsAreCounted() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet student = TeacherClassroom.joined(main, "20200101")) {
            TeacherClassroom.click(TeacherClassroom.openCourse(main).getView().findViewById(R.id.rb_paper));
            View paper = TeacherClassroom.firstRow(TeacherClassroom.fragment(main, PaperListFragment.class).getView().findViewById(R.id.rv), "the course's papers");
            assertEquals("第一单元测验", ((TextView) paper.findViewById(R.id.tv_course_name)).getText().toString());
            TeacherClassroom.click(paper);
            TeacherClassroom.waitFor("the paper", () -> TeacherClassroom.fragment(main, PaperDetailFragment.class) != null);
            View detail = TeacherClassroom.fragment(main, PaperDetailFragment.class).getView();
            TeacherClassroom.firstRow(detail.findViewById(R.id.rv), "the paper's questions");
            TeacherClassroom.click(detail.findViewById(R.id.tv_push));

            JSONObject pushed = student.await("pushPaper");
            assertEquals("1", pushed.getString("paperId"));
            Intent[] result = new Intent[1];
            TeacherClassroom.waitFor("the hand-ins' screen", () -> (result[0] = shadowOf(main).getNextStartedActivity()) != null
                && result[0].getComponent() != null && PaperResultActivity.class.getName().equals(result[0].getComponent().getClassName()));
            PaperResultActivity hands = Robolectric.buildActivity(PaperResultActivity.class, result[0]).setup().get();
            TextView finished = hands.findViewById(R.id.tv_complete_status);
            TeacherClassroom.waitFor("no hand-in yet", () -> "已完成0/1人".equals(finished.getText().toString()));

            handIn("20200101", pushed.getString("taskId"));
            student.send("student/commitPaper", "teacherId=" + TeacherClassroom.TEACHER + "&accountId=20200101");
            TeacherClassroom.waitFor("the hand-in counted", () -> "已完成1/1人".equals(finished.getText().toString()));
        }
    }

    @Test
    public void aQuestionTappedTooSoonAfterAPushLeavesThePushedQuestionOnTheResultScreen() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        try (StudentTablet student = TeacherClassroom.joined(main, "20200101")) {
            TeacherClassroom.click(TeacherClassroom.openCourse(main).getView().findViewById(R.id.rb_paper));
            TeacherClassroom.click(TeacherClassroom.firstRow(TeacherClassroom.fragment(main, PaperListFragment.class).getView().findViewById(R.id.rv), "the course's papers"));
            TeacherClassroom.waitFor("the paper", () -> TeacherClassroom.fragment(main, PaperDetailFragment.class) != null);
            RecyclerView questions = TeacherClassroom.fragment(main, PaperDetailFragment.class).getView().findViewById(R.id.rv);
            TeacherClassroom.waitFor("the paper's questions", () -> questions.getChildCount() > 2);
            TeacherClassroom.tap(questions, questions.getChildAt(1).findViewById(R.id.tv_push_exam_item));
            TeacherClassroom.tap(questions, questions.getChildAt(2).findViewById(R.id.tv_push_exam_item));

            Intent[] result = new Intent[1];
            TeacherClassroom.waitFor("the question's result screen", () -> (result[0] = shadowOf(main).getNextStartedActivity()) != null
                && result[0].getComponent() != null && PaperResultActivity.class.getName().equals(result[0].getComponent().getClassName()));
            ArrayList<ExamSectionBean> pushed = (ArrayList<ExamSectionBean>) result[0].getSerializableExtra("EXAM_LIST");
            assertEquals(1001, pushed.get(0).t.getSectionExamInfo().getExamId());
        }
    }
}
