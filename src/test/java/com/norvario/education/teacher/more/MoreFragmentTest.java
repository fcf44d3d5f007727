package com.norvario.education.teacher.more;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.teacher.student.AboutUsFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.StandInHosts;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7 on the teacher's class screen: the "more" page sets the cloud controller's address and the push
 * resolution (or its automatic adjustment) and reboots or shuts down the controller; the about page (the
 * teacher's name) offers the app's package for download and leaves the class screen with the day's log uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class MoreFragmentTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private static void toast(String text) {
        TeacherClassroom.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSettingsAreSavedAndTheControllerIsRebootedAndShutDown() {
        MainActivity main = TeacherClassroom.openClass().get();
        TeacherClassroom.click(main.findViewById(R.id.ll_more));
        View more = TeacherClassroom.page(main, MoreFragment.class).getView();

        TeacherClassroom.click(more.findViewById(R.id.ip_switch));
        ((EditText) more.findViewById(R.id.et_ip)).setText(StandInHosts.controllerIp());
        TeacherClassroom.click(more.findViewById(R.id.tv_btn_ok));
        assertTrue(CommonDatas.isCloudHost());
        assertEquals(StandInHosts.controllerIp(), CommonDatas.getCloudHost());

        CheckBox adjust = more.findViewById(R.id.cb_adjust);
        assertEquals("自动调节清晰度", adjust.getText().toString());
        TeacherClassroom.click(adjust);
        assertFalse(CommonDatas.getAutoAdjust());
        TeacherClassroom.click(more.findViewById(R.id.tv_qxd));
        RecyclerView items = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        items.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        items.layout(0, 0, 600, 600);
        TeacherClassroom.click(items.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(0, CommonDatas.getResolution());
        assertEquals("标清", ((TextView) more.findViewById(R.id.tv_qxd)).getText().toString());

        TeacherClassroom.click(more.findViewById(R.id.reBoot));
        TeacherClassroom.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        toast("主控正在重启");
        TeacherClassroom.click(more.findViewById(R.id.close));
        TeacherClassroom.confirm("确认关机吗?");
        toast("主控正在关机");
    }

    @Test
    public void theAboutPageLeavesTheClassWithTheLogUploaded() {
        // where the app's log is written (Constants.LOG_PATH), under this test's storage
        LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/");
        LogUtils.files("老师进入课堂");
        MainActivity main = TeacherClassroom.openClass().get();
        TeacherClassroom.click(main.findViewById(R.id.teacher));
        View about = TeacherClassroom.page(main, com.norvario.education.teacher.student.StudentFragment.class)
            .getChildFragmentManager().findFragmentByTag("aboutUs").getView();
        // its download icon fetches the app's package from the controller and offers to install it
        TeacherClassroom.click(about.findViewById(R.id.iv_web));
        TeacherClassroom.waitFor("the package's installer", () -> shadowOf(main).peekNextStartedActivity() != null
            && "application/vnd.android.package-archive".equals(shadowOf(main).peekNextStartedActivity().getType()));
        TextView exit = about.findViewById(R.id.btn_exit);
        assertEquals("退出课堂", exit.getText().toString());
        TeacherClassroom.click(exit);
        TeacherClassroom.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        TeacherClassroom.waitFor("the log uploaded", () -> !StandInHosts.controllerFiles("upload/app_log_teacher/").isEmpty());
        String log = StandInHosts.controllerFiles("upload/app_log_teacher/").get(0);
        assertTrue(new String(StandInHosts.controllerFile(log), StandardCharsets.UTF_8).contains("老师进入课堂"));
        TeacherClassroom.waitFor("the class screen gone", main::isFinishing);
    }

    /** the about page made anew by the framework after the app's process was ended in the background */
    @Test
    public void theAboutPageMadeAnewKeepsItsExitButtonsText() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AboutUsFragment("退出课堂"), "aboutUs").commitNow();
        Bundle saved = new Bundle();
        host.saveInstanceState(saved);
        FragmentActivity restored = Robolectric.buildActivity(FragmentActivity.class).setup(saved).get();
        View about = restored.getSupportFragmentManager().findFragmentByTag("aboutUs").getView();
        assertEquals("退出课堂", ((TextView) about.findViewById(R.id.btn_exit)).getText().toString());
    }
}
