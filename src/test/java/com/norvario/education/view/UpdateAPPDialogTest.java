package com.norvario.education.view;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.preview.MainActivityForPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateAPPDialogTest {

    @Before
    public void loggedIn() {
        LoggedIn.as("20200101", "A03", "13800000001");
    }

    @Test
    public void aNewerVersionOnTheBackendIsOfferedAndCanBePutOff() {
        Robolectric.buildActivity(MainActivityForPreview.class).setup();
        StandInHosts.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.title) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString().startsWith("发现新版本"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V1.1", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().contains("修复已知问题"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.negtive).getVisibility());
        dialog.findViewById(R.id.negtive).performClick();
        assertFalse(dialog.isShowing());
    }
}
