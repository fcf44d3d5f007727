package com.norvario.education.student.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.utils.CommonDatas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.OkHttpClient;
import testsupport.Clicks;
import testsupport.PreviewSession;
import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Job 36 in the class screen: the course tab lists the class's courses, a course opens its detail with what
 * its lessons used, and the task tab lists the course's tasks. Job 26: the course the teacher opens in class
 * opens on the student's tablet too.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentCourseFragmentTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    /** a list laid out as the screen shows it, so that its rows exist */
    static RecyclerView laidOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1200, 1600);
        return (RecyclerView) list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** the course tab's first course opened, with what its lessons used; returns the course's detail */
    static View openCourse(StudentClass lesson) {
        lesson.main.findViewById(R.id.ll_course).performClick();
        StandInHosts.waitFor("the course list", () -> lesson.fragment(StudentCourseFragment.class) != null);
        RecyclerView courses = lesson.fragment(StudentCourseFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the courses", () -> courses.getAdapter().getItemCount() > 0);
        View course = laidOut(courses).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("第一单元 古诗", text(course, R.id.tv_course_title));
        course.performClick();
        StandInHosts.waitFor("the course's detail", () -> lesson.fragment(ClassDetailFragment.class) != null);
        return lesson.fragment(ClassDetailFragment.class).getView();
    }

    /** the name of the first courseware the course's lessons used, as the opened course's detail lists it */
    private static String firstMaterial(StudentClass lesson) {
        StandInHosts.waitFor("the lessons' material", () -> lesson.fragment(JiangyiFragment.class) != null);
        RecyclerView material = lesson.fragment(JiangyiFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the courseware used in class", () -> material.getAdapter().getItemCount() > 0);
        return text(laidOut(material).findViewHolderForAdapterPosition(0).itemView, R.id.tv_course_name);
    }

    /** the course's task tab, its list laid out once the tasks are there */
    static RecyclerView openTasks(StudentClass lesson, View detail) {
        detail.findViewById(R.id.rb_task).performClick();
        StandInHosts.waitFor("the task tab", () -> lesson.fragment(TaskMainFragment.class) != null);
        RecyclerView tasks = lesson.fragment(TaskMainFragment.class).getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the course's tasks", () -> tasks.getAdapter().getItemCount() > 0);
        return laidOut(tasks);
    }

    /** the course's task at this position (checked by its title), one of its buttons tapped: the screen it opens */
    static View openTask(StudentClass lesson, int position, String title, int button, Class<? extends Fragment> screen) {
        View task = openTasks(lesson, openCourse(lesson)).findViewHolderForAdapterPosition(position).itemView;
        assertEquals(title, text(task, R.id.tv_title));
        Clicks.reset();
        task.findViewById(button).performClick();
        StandInHosts.waitFor(screen.getSimpleName(), () -> lesson.fragment(screen) != null);
        return lesson.fragment(screen).getView();
    }

    @Test
    public void studentBrowsesTheClasssCoursesAndTasks() {
        // a task name the backend sends URL-encoded is shown decoded
        PreviewSession.update("courseTasks", "taskId", "12", "{\"taskName\":\"%E5%8F%A4%E8%AF%97%E8%AE%B2%E4%B9%89%E9%98%85%E8%AF%BB\"}");
        View detail = openCourse(lesson);
        assertEquals("第一单元 古诗", text(detail, R.id.tv_course_name));
        assertEquals("春晓朗读", firstMaterial(lesson));
        // the video tapped plays, from the controller (which fetches it from the storage first)
        RecyclerView material = lesson.fragment(JiangyiFragment.class).getView().findViewById(R.id.rv);
        TeacherClassroom.tap(material, material.findViewHolderForAdapterPosition(0).itemView);
        assertEquals("http://" + StandInHosts.controllerIp() + ":8080/download/春晓朗读.mp4",
            lesson.started(VideoPlayActivity.class).getStringExtra("videoUrl"));
        RecyclerView tasks = openTasks(lesson, detail);
        assertEquals("第一单元预习测验", text(tasks.findViewHolderForAdapterPosition(0).itemView, R.id.tv_title));
        assertEquals("古诗讲义阅读", text(tasks.findViewHolderForAdapterPosition(1).itemView, R.id.tv_title));
        assertEquals("未开始4  |  进行中0  |  已完成0  |  总人数4", text(tasks.findViewHolderForAdapterPosition(0).itemView, R.id.tv_complete));
    }

    @Test
    public void aRowOfAnExpiredTaskShowsTheNextTaskAsOpen() {
        PreviewSession.update("courseTasks", "taskId", "11", "{\"endDate\":\"2020-06-30 23:59:59\"}");
        RecyclerView tasks = openTasks(lesson, openCourse(lesson));
        RecyclerView.ViewHolder row = tasks.findViewHolderForAdapterPosition(0);
        assertEquals("已过期", text(row.itemView, R.id.btn_check));
        // the row recycled for the open task after it
        tasks.getAdapter().bindViewHolder(row, 1);
        assertEquals("查看", text(row.itemView, R.id.btn_check));
        assertNull(row.itemView.findViewById(R.id.btn_check).getBackground());
    }

    /** a course's detail made anew by the framework, as when the tablet is turned while it is open */
    @Test
    public void aCoursesDetailMadeAnewKeepsItsName() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ClassDetailFragment("第一单元 古诗"), "detail").commitNow();
        host.recreate();
        assertEquals("第一单元 古诗", text(host.get().getSupportFragmentManager().findFragmentByTag("detail").getView(), R.id.tv_course_name));
    }

    /** a course's detail whose view is made anew, as when it comes back from the back stack */
    @Test
    public void aCoursesDetailWhoseViewComesBackHoldsItsPagesOnce() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassDetailFragment detail = new ClassDetailFragment("第一单元 古诗");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
        host.getSupportFragmentManager().beginTransaction().detach(detail).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(detail).commitNow();
        detail.getChildFragmentManager().executePendingTransactions();
        assertEquals(4, detail.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aSpokenTaskWhoseSentencesAreGoneOpensEmpty() {
        // a spoken task of the course, handed in, whose spoken resource the server no longer sends
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/16\",\"accountNo\":\"20200101\",\"taskId\":16,\"classId\":\"101\",\"tchCourseId\":201,\"isFinsh\":\"S03\",\"studentScore\":0}");
        PreviewSession.insert("courseTasks", "{\"taskId\":16,\"taskName\":\"古诗朗读评测\",\"taskType\":\"T13\",\"classId\":\"101\",\"tchCourseId\":201,"
            + "\"subjectType\":\"S01\",\"subjectTypeName\":\"语文\",\"classGrade\":\"G07\",\"sysCourseId\":\"501\",\"courseName\":\"第一单元 古诗\",\"duration\":\"10\","
            + "\"description\":\"朗读古诗\",\"modifyAfterSubmit\":\"M02\",\"allowComments\":\"M01\",\"startDate\":\"2020-01-01 00:00:00\",\"endDate\":\"2099-12-31 23:59:59\"}");
        RecyclerView sentences = openTask(lesson, 3, "古诗朗读评测", R.id.btn_check, EvaluationDetailFragment.class).findViewById(R.id.rv);
        OkHttpClient backend = (OkHttpClient) YQHApiRequest.getInstance().callFactory();
        StandInHosts.waitFor("the task's detail", () -> backend.dispatcher().runningCallsCount() == 0);
        StandInHosts.waitFor("the screen kept", () -> lesson.fragment(EvaluationDetailFragment.class) != null);
        assertEquals(0, sentences.getAdapter().getItemCount());
    }

    @Test
    public void aPaperTasksQuestionsAreListedOnceWhenItsViewComesBack() {
        PreviewSession.insert("studentTasks", "{\"key\":\"20200101/11\",\"accountNo\":\"20200101\",\"taskId\":11,\"classId\":\"101\",\"tchCourseId\":201,\"isFinsh\":\"S03\",\"studentScore\":0}");
        openTask(lesson, 0, "第一单元预习测验", R.id.btn_check, TestPagerDetailFragment.class);
        Fragment paper = lesson.fragment(TestPagerDetailFragment.class);
        RecyclerView list = paper.getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the questions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        int questions = list.getAdapter().getItemCount();
        // its view made anew, as when it comes back from the back stack
        paper.getFragmentManager().beginTransaction().detach(paper).commitNow();
        paper.getFragmentManager().beginTransaction().attach(paper).commitNow();
        RecyclerView again = paper.getView().findViewById(R.id.rv);
        StandInHosts.waitFor("the questions again", () -> again.getAdapter() != null);
        assertEquals(questions, again.getAdapter().getItemCount());
    }

    @Test
    public void theCourseTheTeacherOpensOpensOnTheStudentsTablet() throws Exception {
        // as the teacher's course tab sends it (LocalControlUtils.openCourse)
        lesson.teacher.send("teacher/openCourse", "courseId=201&relationCourseId=0&sysCourseId=501&teacherId=" + StudentClass.TEACHER);
        StandInHosts.waitFor("the course's detail", () -> lesson.fragment(ClassDetailFragment.class) != null);
        assertEquals("201", CommonDatas.getCourseId());
        assertEquals("春晓朗读", firstMaterial(lesson));
    }
}
