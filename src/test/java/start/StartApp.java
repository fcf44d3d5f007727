package start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.utils.CommonDatas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.StandInHosts;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in hosts, points the app's settings at them, launches the
 * launcher activity of the manifest as the program starts, prints what the screen shows, then ticks the box,
 * agrees and prints the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInHosts.pointApp();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_login_info", Context.MODE_PRIVATE).edit()
                .putBoolean("isCloud", true).putString("cloud_ip", StandInHosts.controllerIp()).commit();
        System.out.println("stand-in backend " + StandInHosts.restBaseUrl() + ", controller " + StandInHosts.controllerIp());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity consent = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        print(consent);

        ((CheckBox) consent.findViewById(R.id.cb_agree)).setChecked(true);
        consent.findViewById(R.id.tv_agreement).performClick();
        System.out.println("> 勾选并点击「" + ((TextView) consent.findViewById(R.id.tv_agreement)).getText() + "」");
        Intent next = shadowOf(consent).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        Dialog search = ShadowDialog.getLatestDialog();
        StandInHosts.waitFor("the controller probe", () -> !search.isShowing());
        print(login);
        System.out.println("主控机: " + CommonDatas.getLocalHost());
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText) {
            EditText edit = (EditText) view;
            System.out.println("[输入] " + (edit.length() > 0 ? edit.getText() : "(" + edit.getHint() + ")"));
        } else if (view instanceof CheckBox) {
            System.out.println((((CheckBox) view).isChecked() ? "[x] " : "[ ] ") + ((CheckBox) view).getText());
        } else if (view instanceof Button || (view instanceof TextView && view.hasOnClickListeners())) {
            System.out.println("[按钮] " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
