package com.norvario.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.common.io.ByteStreams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.PhotoPicker;
import testsupport.Clicks;
import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 56: feedback from the student's home menu: a problem type, title, description, phone and two
 * pictures; the pictures go to the object storage and the feedback with its description and both
 * pictures' links to the backend, once, then my feedback opens. A field left empty or wrong is refused
 * before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackNewActivityTest {

    private ActivityController<FeedBackNewActivity> screen;
    private FeedBackNewActivity activity;

    /** the screen gone: it subscribes to EventBus, which is static */
    @After
    public void tearDown() {
        screen.pause().stop().destroy();
    }

    @Before
    public void setUp() {
        LoggedIn.as("20200101", "A03", "13800000001");
        screen = Robolectric.buildActivity(FeedBackNewActivity.class).setup();
        activity = screen.get();
        StandInHosts.waitFor("the problem types", () -> ((Spinner) activity.findViewById(R.id.sp_problem)).getCount() == 3);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** a commit, the fast-click guard (shared by every test of this JVM) being past */
    private void commit() {
        Clicks.reset();
        activity.findViewById(R.id.bt_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickType(int position) {
        ((Spinner) activity.findViewById(R.id.sp_problem)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFeedbackAndItsTwoPicturesAreSentOnce() throws Exception {
        ArrayList<String> picked = new ArrayList<>();
        for (String name : new String[]{"screen1.png", "screen2.png"}) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(picture.toPath(), name.getBytes(StandardCharsets.UTF_8));
            picked.add(picture.getPath());
        }
        RecyclerView images = activity.findViewById(R.id.rcv_img);
        images.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        images.layout(0, 0, 800, 200);
        images.getChildAt(0).findViewById(R.id.iv_img).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, picked));

        pickType(1);
        type(R.id.et_title, "作业提交不了");
        type(R.id.et_advice, "点提交以后一直转圈，过了很久也没有提交成功");
        commit();
        StandInHosts.waitFor("the feedback sent", () -> StandInHosts.table("appraisals").contains("作业"));
        StandInHosts.waitFor("my feedback", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyFeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        JsonObject feedback = new JsonParser().parse(StandInHosts.table("feedbacks")).getAsJsonArray().get(1).getAsJsonObject();
        assertEquals("作业提交不了", feedback.get("problemTitle").getAsString());
        assertEquals("Q01", feedback.get("problemType").getAsString());
        assertEquals("13800000001", feedback.get("concatWay").getAsString());
        JsonArray appraisals = new JsonParser().parse(StandInHosts.table("appraisals")).getAsJsonArray();
        assertEquals(3, appraisals.size());
        String content = appraisals.get(2).getAsJsonObject().get("appraiseContent").getAsString();
        assertTrue(content.startsWith("点提交以后一直转圈，过了很久也没有提交成功<br/><img src=\"http://"));
        List<String> sent = new ArrayList<>();
        Matcher link = Pattern.compile("src=\"([^\"?]*)").matcher(content);
        while (link.find()) {
            try (InputStream in = new URL(link.group(1)).openStream()) {
                sent.add(new String(ByteStreams.toByteArray(in), StandardCharsets.UTF_8));
            }
        }
        Collections.sort(sent);
        assertEquals("[screen1.png, screen2.png]", sent.toString());
    }

    @Test
    public void aFieldLeftEmptyOrWrongIsRefused() {
        type(R.id.et_title, "作业提交不了");
        type(R.id.et_advice, "点提交以后一直转圈，过了很久也没有提交成功");
        commit();
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());

        pickType(2);
        type(R.id.et_title, "");
        commit();
        assertEquals("请输入问题标题", ShadowToast.getTextOfLatestToast());

        type(R.id.et_title, "作业提交不了");
        type(R.id.et_advice, "提交不了");
        commit();
        assertEquals("问题描述不能少于10个字", ShadowToast.getTextOfLatestToast());

        type(R.id.et_advice, "点提交以后一直转圈，过了很久也没有提交成功");
        type(R.id.et_tel, "");
        commit();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());

        type(R.id.et_tel, "1234");
        commit();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new JsonParser().parse(StandInHosts.table("feedbacks")).getAsJsonArray().size());
    }
}
