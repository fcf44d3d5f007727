package com.norvario.education.preview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvario.education.MainActivity;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 41, the push: during a lesson the teacher opens a student's answer picture and pushes it to the
 * class as an example; the students' tablets are sent the picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class PushExampleTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private StudentTablet zhang;
    private ActivityController<PicPreviewActivity> viewing;

    @After
    public void tearDown() {
        if (viewing != null) viewing.pause().stop().destroy();
        if (zhang != null) zhang.close();
    }

    @Test
    public void aPictureIsPushedAsAnExample() throws Exception {
        MainActivity main = TeacherClassroom.lesson();
        zhang = TeacherClassroom.joined(main, "20200101");

        ArrayList<ImageInfo> pictures = new ArrayList<>();
        ImageInfo info = new ImageInfo();
        info.setBigImageUrl("http://127.0.0.1/none.png");
        info.setThumbnailUrl(info.getBigImageUrl());
        info.setName("张小明");
        info.setAppraiseId("901");
        info.setAppendId("0");
        info.setType("S01");
        info.setStudentAccountID("20200101");
        pictures.add(info);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridView grid = new NineGridView(opener);
        grid.setAdapter(new DiscussNineGridViewClickAdapter(opener, pictures, pictures, 0, ""));
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(opener).getNextStartedActivity();
        viewing = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TeacherClassroom.click(viewing.get().tv_photo_preview_push_example);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject pushed = zhang.await("sendPicture");
        assertEquals("example", pushed.optString("sendType"));
    }
}
