package com.norvario.education.teacher.microlesson;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.FunctionActivity;
import com.norvario.education.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandInHosts;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's micro-lessons, from the teacher home: packages made, shared with a class, renamed and deleted;
 * a package's lessons renamed and related to a course, and a new one recorded into it, on to its trimming.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class MicroLessonDirectoryActivityTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    /** the packages' screen, opened from the teacher home */
    private static MicroLessonDirectoryActivity packages() {
        FunctionActivity home = TeacherClassroom.home().get();
        TeacherClassroom.click(home.findViewById(R.id.ll_listen_w));
        return Robolectric.buildActivity(MicroLessonDirectoryActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /** the row of the list showing this name in its tv_name, once it is there */
    private static View row(RecyclerView list, String name) {
        View[] found = new View[1];
        TeacherClassroom.waitFor("the row " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView text = list.getChildAt(i).findViewById(R.id.tv_name);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** does what changes the packages, then waits until the screen has loaded the list again */
    private static void reloading(RecyclerView list, Runnable change) {
        Object shown = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        change.run();
        TeacherClassroom.waitFor("the list loaded again", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData() != shown);
    }

    /** types a name into the name dialog and confirms it */
    private static void name(String title, String name) {
        Dialog dialog = TeacherClassroom.dialog(title);
        ((EditText) dialog.findViewById(R.id.limitedEditText)).setText(name);
        TeacherClassroom.click(dialog.findViewById(R.id.positive));
    }

    /** the stand-in backend's package of this name (an empty object if none) */
    private static JSONObject packageNamed(String name) {
        try {
            JSONArray packages = new JSONArray(StandInHosts.table("microPackages"));
            for (int i = 0; i < packages.length(); i++) {
                if (name.equals(packages.getJSONObject(i).getString("packageName"))) return packages.getJSONObject(i);
            }
            return new JSONObject();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aPackageIsMadeSharedWithTheClassAndDeleted() {
        MicroLessonDirectoryActivity screen = packages();
        RecyclerView list = screen.findViewById(R.id.rv);
        row(list, "古诗微课");
        reloading(list, () -> {
            TeacherClassroom.click(screen.findViewById(R.id.tv_add));
            name("新建微课包", "复习微课");
        });
        TeacherClassroom.waitFor("the package made", () -> packageNamed("复习微课").length() > 0);
        JSONObject made = packageNamed("复习微课");
        assertEquals("S01 G07 19990001", made.optString("subjectType") + " " + made.optString("classGrade") + " " + made.optString("operateAccountNo"));

        TeacherClassroom.tap(list, row(list, "复习微课").findViewById(R.id.iv_shared));
        Dialog share = TeacherClassroom.dialog("微课共享");
        RecyclerView classes = (RecyclerView) ((ViewGroup) share.findViewById(R.id.content)).getChildAt(((ViewGroup) share.findViewById(R.id.content)).getChildCount() - 1);
        classes.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        classes.layout(0, 0, 600, 600);
        assertEquals("七年级1班", ((TextView) classes.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        TeacherClassroom.click(classes.getChildAt(0).findViewById(R.id.example_function));
        TeacherClassroom.click(share.findViewById(R.id.positive));
        TeacherClassroom.waitFor("the share confirmed", () -> "操作成功！".equals(ShadowToast.getTextOfLatestToast()));
        TeacherClassroom.waitFor("the package shared", () -> "101".equals(packageNamed("复习微课").optString("classId")));

        TeacherClassroom.tap(list, row(list, "复习微课").findViewById(R.id.iv_delete));
        reloading(list, () -> TeacherClassroom.confirm("是否删除微课包：复习微课?"));
        TeacherClassroom.waitFor("the package deleted", () -> packageNamed("复习微课").length() == 0);
        assertTrue(packageNamed("古诗微课").length() > 0);
    }

    @Test
    public void aPackageIsRenamedWithTheSecondPageLoaded() {
        MicroLessonDirectoryActivity screen = packages();
        RecyclerView list = screen.findViewById(R.id.rv);
        row(list, "古诗微课");
        for (int i = 2; i <= 9; i++) {
            String made = "微课" + i;
            reloading(list, () -> {
                TeacherClassroom.click(screen.findViewById(R.id.tv_add));
                name("新建微课包", made);
            });
        }
        TeacherClassroom.waitFor("the second page", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 9);
        TeacherClassroom.tap(list, row(list, "古诗微课").findViewById(R.id.iv_modify));
        name("修改名称", "古诗朗读微课");
        row(list, "古诗朗读微课");
    }

    @Test
    public void aPackageOpenedWithTheSecondPageLoadedOffersEveryPackage() {
        MicroLessonDirectoryActivity screen = packages();
        RecyclerView list = screen.findViewById(R.id.rv);
        row(list, "古诗微课");
        for (int i = 2; i <= 9; i++) {
            String made = "微课" + i;
            reloading(list, () -> {
                TeacherClassroom.click(screen.findViewById(R.id.tv_add));
                name("新建微课包", made);
            });
        }
        TeacherClassroom.waitFor("the second page", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 9);
        TeacherClassroom.tap(list, row(list, "古诗微课").findViewById(R.id.tv_name));
        List<String> offered = shadowOf(screen).getNextStartedActivity().getStringArrayListExtra("packageList");
        assertEquals(9, offered.size());
        assertTrue(offered.contains("古诗微课") && offered.contains("微课9"));
    }

    @Test
    public void aPackagesLessonIsRenamedAndANewOneRecorded() {
        MicroLessonDirectoryActivity screen = packages();
        RecyclerView list = screen.findViewById(R.id.rv);
        TeacherClassroom.tap(list, row(list, "古诗微课").findViewById(R.id.tv_name));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        MicroLessonRecordListActivity lessons = Robolectric.buildActivity(MicroLessonRecordListActivity.class, opened).setup().get();
        RecyclerView rows = lessons.findViewById(R.id.rv);
        TeacherClassroom.click(row(rows, "春晓微课").findViewById(R.id.ll_micro_lesson_more));
        TeacherClassroom.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_edit));
        name("修改名称", "春晓朗读微课");
        row(rows, "春晓朗读微课");
        assertTrue(StandInHosts.table("microPackageResources").contains("\"coursewareName\":\"春晓朗读微课\""));

        // related to one of the teacher's courses, it is one more courseware of the course
        TeacherClassroom.click(row(rows, "春晓朗读微课").findViewById(R.id.ll_micro_lesson_more));
        TeacherClassroom.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_rmaking));
        Dialog relate = TeacherClassroom.dialog("关联课程");
        assertEquals("第一单元 古诗", ((Spinner) relate.findViewById(R.id.spinner_course)).getSelectedItem());
        TeacherClassroom.click(relate.findViewById(R.id.positive));
        TeacherClassroom.waitFor("the lesson related", () -> "关联课程成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(StandInHosts.table("coursewares").contains("\"coursewareName\":\"春晓朗读微课\""));

        TeacherClassroom.click(lessons.findViewById(R.id.tv_add));
        Intent record = shadowOf(lessons).getNextStartedActivity();
        assertEquals(1, record.getIntExtra("packageId", 0));
        TeacherClassroom.bindScreenRecordService();
        MicroLessonRecordActivity recorder = Robolectric.buildActivity(MicroLessonRecordActivity.class, record).setup().get();
        TeacherClassroom.click(recorder.findViewById(R.id.tv_record));
        ShadowActivity.IntentForResult capture = shadowOf(recorder).getNextStartedActivityForResult();
        shadowOf(recorder).receiveResult(capture.intent, Activity.RESULT_OK, TeacherClassroom.captureAllowed());
        assertEquals("结束录制", ((TextView) recorder.findViewById(R.id.tv_record)).getText().toString());
        TeacherClassroom.click(recorder.findViewById(R.id.tv_record));
        Intent trim = shadowOf(recorder).getNextStartedActivity();
        assertEquals(VideoTrimActivity.class.getName(), trim.getComponent().getClassName());
        assertTrue(trim.getStringExtra("videoPath").endsWith(".mp4"));
        assertEquals(1, trim.getIntExtra("packageId", 0));
        assertTrue(recorder.isFinishing());
    }
}
