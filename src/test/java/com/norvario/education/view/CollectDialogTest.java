package com.norvario.education.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectDialogTest {
    private final List<String> clicks = new ArrayList<>();

    private CollectDialog show(boolean single) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        CollectDialog dialog = new CollectDialog(activity);
        dialog.setTitle("下课提示").setMessage("是否确认下课").setPositive("下课").setNegtive("继续上课")
                .setSingle(single).setError(false)
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        clicks.add("positive");
                    }

                    @Override
                    public void onNegtiveClick() {
                        clicks.add("negtive");
                    }
                }).show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void confirmAndCancelReachTheCallersListener() {
        CollectDialog dialog = show(false);
        assertEquals("是否确认下课", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertEquals("下课", ((TextView) dialog.findViewById(R.id.positive)).getText().toString());
        dialog.findViewById(R.id.negtive).performClick();
        dialog.findViewById(R.id.positive).performClick();
        assertEquals("[negtive, positive]", clicks.toString());
    }

    @Test
    public void singleShowsOnlyTheConfirmButton() {
        CollectDialog dialog = show(true);
        assertEquals(View.GONE, dialog.findViewById(R.id.negtive).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.positive).getVisibility());
    }
}
