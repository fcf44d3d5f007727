package com.norvario.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;
import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 56 on the teacher's side (FeedBackActivity, opened from the teacher home): the plus tile opens the
 * picker; the feedback with its description and the links of both pictures reaches the backend once and
 * my feedback opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void theTeachersFeedbackIsSentOnceWithItsTwoPictures() throws Exception {
        LoggedIn.as("19990001", "A02", "13900000001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.sp_problem);
        StandInHosts.waitFor("the problem types", () -> types.getCount() == 3);
        RecyclerView images = activity.findViewById(R.id.rcv_img);
        images.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 800, 200);
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"board1.png", "board2.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(picture.toPath(), name.getBytes("UTF-8"));
            picked.add(picture.getPath());
        }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));

        types.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_title)).setText("课件打不开");
        ((EditText) activity.findViewById(R.id.et_advice)).setText("上课时点开课件一直显示加载中");
        activity.findViewById(R.id.bt_commit).performClick();

        StandInHosts.waitFor("my feedback", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyFeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String feedbacks = StandInHosts.table("feedbacks");
        assertTrue(feedbacks, feedbacks.contains("\"accountNo\":\"19990001\",\"problemType\":\"Q02\",\"problemTitle\":\"课件打不开\""));
        JsonArray appraisals = new JsonParser().parse(StandInHosts.table("appraisals")).getAsJsonArray();
        assertEquals(3, appraisals.size());
        String content = appraisals.get(2).getAsJsonObject().get("appraiseContent").getAsString();
        assertTrue(content, content.matches("上课时点开课件一直显示加载中<br/>(<img src=\"http://[^\"]+\"/>){2}"));
    }
}
