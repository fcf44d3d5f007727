package com.norvario.education;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 57: my feedback lists the account's feedback with its state; its detail shows the description and
 * the staff's reply, takes a follow-up question, and closes the feedback rated as solved.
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
    public void followUpAndRateTheFeedbackAsSolved() {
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
        ((EditText) detail.findViewById(R.id.limitedEditText)).setText("更新到最新版本以后还是上传不了");
        click(detail.findViewById(R.id.btn_confirm));
        StandInHosts.waitFor("the follow-up", () -> column(thread, R.id.tv_state).size() == 3);
        assertEquals("继续追问:", column(thread, R.id.tv_state).get(2));
        StandInHosts.waitFor("the feedback reopened", () -> feedback().get("feedbackStatus").getAsString().equals("S03"));

        click(detail.findViewById(R.id.btn_end));
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(4);
        click(rate.findViewById(R.id.positive));
        StandInHosts.waitFor("the feedback closed", () -> detail.findViewById(R.id.ll_over).getVisibility() == View.VISIBLE);
        assertEquals("S07", feedback().get("feedbackStatus").getAsString());
        assertEquals("I02", feedback().get("problemSolved").getAsString());
        assertEquals(4, feedback().get("evaluationScore").getAsInt());
    }
}
