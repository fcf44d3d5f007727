package com.norvario.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;
import com.norvario.education.teacher.adapter.FeedBackDetailsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;
import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 57: my feedback lists the account's feedback with its state; its detail shows the description and
 * the staff's reply, takes a follow-up question with two pictures (posted once, with both links), and
 * closes the feedback rated as solved.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackDetailsActivityTest {

    @Before
    public void setUp() {
        LoggedIn.as("20200101", "A03", "13800000001");
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the texts of one view in each row of the list */
    private static List<String> column(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static JsonObject feedback() {
        return new JsonParser().parse(StandInHosts.table("feedbacks")).getAsJsonArray().get(0).getAsJsonObject();
    }

    @Test
    public void followUpAndRateTheFeedbackAsSolved() throws Exception {
        MyFeedBackActivity mine = Robolectric.buildActivity(MyFeedBackActivity.class).setup().get();
        RecyclerView feedbacks = mine.findViewById(R.id.rv);
        StandInHosts.waitFor("my feedback", () -> !column(feedbacks, R.id.tv_message).isEmpty());
        assertEquals("[无法上传图片]", column(feedbacks, R.id.tv_message).toString());
        assertEquals("[已回复]", column(feedbacks, R.id.label_view).toString());

        click(feedbacks.getChildAt(0));
        FeedBackDetailsActivity detail = Robolectric.buildActivity(FeedBackDetailsActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView thread = detail.findViewById(R.id.rv);
        StandInHosts.waitFor("the thread", () -> column(thread, R.id.tv_state).size() == 2);
        assertEquals("[问题描述：, 工作人员回复:]", column(thread, R.id.tv_state).toString());
        assertEquals("无法上传图片", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        click(detail.findViewById(R.id.btn_questions));
        RecyclerView images = detail.findViewById(R.id.rcv_img);
        images.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 800, 200);
        click(images.getChildAt(0).findViewById(R.id.iv_img));
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"error1.png", "error2.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(picture.toPath(), name.getBytes("UTF-8"));
            picked.add(picture.getPath());
        }
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));
        ((EditText) detail.findViewById(R.id.limitedEditText)).setText("更新到最新版本以后还是上传不了");
        click(detail.findViewById(R.id.btn_confirm));
        StandInHosts.waitFor("the follow-up", () -> column(thread, R.id.tv_state).size() == 3);
        assertEquals("继续追问:", column(thread, R.id.tv_state).get(2));
        StandInHosts.waitFor("the feedback reopened", () -> feedback().get("feedbackStatus").getAsString().equals("S03"));
        JsonArray appraisals = new JsonParser().parse(StandInHosts.table("appraisals")).getAsJsonArray();
        assertEquals(3, appraisals.size());
        String content = appraisals.get(2).getAsJsonObject().get("appraiseContent").getAsString();
        assertTrue(content, content.matches("更新到最新版本以后还是上传不了<br/>(<img src=\"http://[^\"]+\"/>){2}"));

        click(detail.findViewById(R.id.btn_end));
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        click(rate.findViewById(R.id.positive));
        StandInHosts.waitFor("the feedback closed", () -> detail.findViewById(R.id.ll_over).getVisibility() == View.VISIBLE);
        assertEquals("S07", feedback().get("feedbackStatus").getAsString());
        assertEquals("I02", feedback().get("problemSolved").getAsString());
        assertEquals(4, feedback().get("evaluationScore").getAsInt());
    }

    @Test
    public void aTapOnAPictureOfARowBoundAgainOpensTheViewerOnce() {
        GetAppraiseResponse.DataBean.AppraiseListInfoBean message = new GetAppraiseResponse.DataBean.AppraiseListInfoBean();
        message.setAppraiseAccountNo(20200101);
        message.setAppraiseContent("截图<img src=\"http://127.0.0.1/error1.png\"/>");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView thread = new RecyclerView(activity);
        thread.setLayoutManager(new LinearLayoutManager(activity));
        FeedBackDetailsAdapter adapter = new FeedBackDetailsAdapter(new ArrayList<>(Collections.singletonList(message)));
        thread.setAdapter(adapter);
        activity.setContentView(thread);
        column(thread, R.id.tv_state);
        adapter.notifyDataSetChanged();
        column(thread, R.id.tv_state);
        column(thread, R.id.tv_state);

        RecyclerView images = thread.getChildAt(0).findViewById(R.id.ngv);
        long now = SystemClock.uptimeMillis();
        images.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        images.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("[http://127.0.0.1/error1.png]", viewer.getStringArrayListExtra("img_list").toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
