package com.norvario.education.preview;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvario.education.EyeTipActivity;
import com.norvario.education.R;
import com.norvario.education.broadcast.CircledBroadcastReceiver;
import com.norvario.education.service.AlarmLongRunningService;
import com.norvario.education.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: the home menu's eye care offers the blue-light overlay; once drawing over other apps is
 * allowed it lies over the screen, and the same menu item takes it off again. The eye-rest tip shows
 * when the reminder started with the app goes off with the app in front.
 */
@RunWith(RobolectricTestRunner.class)
public class EyecareTest {

    private ActivityController<PreviewActivity> screen;
    private PreviewActivity home;

    @Before
    public void openHome() {
        PreviewSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtra("password", "123456a");
        screen = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        home = screen.get();
        StandInHosts.waitFor("the student's class", () -> ((TextView) home.findViewById(R.id.tv_grade)).getText().toString().equals("七年级"));
    }

    private void eyecareFromTheMenu() {
        PreviewSession.click(home.findViewById(R.id.ll_name));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        PreviewSession.click(menu.getContentView().findViewById(R.id.ll_eyecare));
    }

    private static String message() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    private int overlays() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int count = 0;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (view.findViewById(R.id.rl) != null) count++;
        }
        return count;
    }

    @Test
    public void overlayOnAndOff() {
        // (the home asked for its runtime permissions as it opened)
        shadowOf(home).clearNextStartedActivities();
        eyecareFromTheMenu();
        assertEquals("开启护眼模式，可减少屏幕蓝光，保护视力。是否开启？", message());
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        // drawing over other apps is asked for first; the student allows it on the system page and comes back
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals(0, overlays());
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, null);
        assertEquals(1, overlays());

        eyecareFromTheMenu();
        assertEquals("护眼模式已开启，是否关闭？", message());
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertEquals(0, overlays());
    }

    @Test
    public void overlayGoesWithTheHome() {
        ShadowSettings.setCanDrawOverlays(true);
        eyecareFromTheMenu();
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive));
        assertEquals(1, overlays());
        // the home closes (as after a forced log-out): its overlay goes with it
        screen.pause().stop().destroy();
        assertEquals(0, overlays());
    }

    @Test
    public void eyeRestTipWhenTheReminderGoesOff() {
        // the reminder the app started as it started; the student logged in (as LoginActivity marks it)
        Intent reminder = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AlarmLongRunningService.class.getName(), reminder.getComponent().getClassName());
        Robolectric.buildService(AlarmLongRunningService.class, reminder).create().startCommand(0, 1);
        Constants.SOURCE = "I01";
        shadowOf(home).clearNextStartedActivities();
        // the reminder's alarm goes off with the home in front: the system hands its broadcast to the receiver
        // it names (Robolectric delivers none to a receiver declared without an intent filter)
        PendingIntent alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm().operation;
        new CircledBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), shadowOf(alarm).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        Intent tip = shadowOf(home).getNextStartedActivity();
        assertEquals(EyeTipActivity.class.getName(), tip.getComponent().getClassName());
        // the tip shows the backend's first eye-rest tip, not its default text, and a picture (the stand-in's
        // photo is no image, so the default one); the student taps it away, and 45 minutes on the next tip shows its picture too
        for (int shown = 0; shown < 2; shown++) {
            ActivityController<EyeTipActivity> screen = Robolectric.buildActivity(EyeTipActivity.class, tip).setup();
            TextView text = screen.get().findViewById(R.id.tv_title);
            ImageView picture = screen.get().findViewById(R.id.iv);
            StandInHosts.waitFor("the tip's text", () -> text.getText().length() > 0);
            assertEquals("看看窗外的远处，让眼睛休息一下", text.getText().toString());
            StandInHosts.waitFor("the tip's picture", () -> picture.getDrawable() != null);
            PreviewSession.click(screen.get().findViewById(R.id.rl));
            screen.pause().stop().destroy();
        }
    }
}
