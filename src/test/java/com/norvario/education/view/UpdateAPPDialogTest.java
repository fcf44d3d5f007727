package com.norvario.education.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.preview.MainActivityForPreview;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAPPDialogTest {
    private MainActivityForPreview home;


    @Before
    public void loggedIn() {
        LoggedIn.as("20200101", "A03", "13800000001");
    }

    /** the home left, so it opens no classroom connection of its own when a later test's stand-ins restart */
    @After
    public void leave() {
        if (home != null) home.finish();
    }

    private Dialog updateDialogOfTheHome() {
        home = Robolectric.buildActivity(MainActivityForPreview.class).setup().get();
        StandInHosts.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().startsWith("发现新版本"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aNewerVersionOnTheBackendIsOfferedAndCanBePutOff() {
        Dialog dialog = updateDialogOfTheHome();
        assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negtive).getVisibility());
        dialog.findViewById(R.id.negtive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anOlderReleaseWithMoreDigitsIsOfferedTheUpdate() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "0.9.5";
        assertEquals("发现新版本 V1.1", ((TextView) updateDialogOfTheHome().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void noPublishedReleaseOffersNothing() {
        StandInHosts.change("moduleVersions", "moduleType", "T01", "moduleType", "T00");
        home = Robolectric.buildActivity(MainActivityForPreview.class).setup().get();
        Dispatcher requests = ((OkHttpClient) YQHApiRequest.getInstance().callFactory()).dispatcher();
        StandInHosts.waitFor("the backend's answers", () -> requests.runningCallsCount() + requests.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView title = shown.findViewById(R.id.title);
            assertFalse(title != null && title.getText().toString().startsWith("发现新版本"));
        }
    }

    @Test
    public void updatingDownloadsThePackageAndOpensTheInstaller() {
        Dialog dialog = updateDialogOfTheHome();
        dialog.findViewById(R.id.positive).performClick();
        StandInHosts.waitFor("the installer", () -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
        Intent installer = shadowOf(home).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString().endsWith("education-1.1.apk"));
        assertFalse(dialog.isShowing());
    }
}
