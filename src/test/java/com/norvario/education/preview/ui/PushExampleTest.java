package com.norvario.education.preview.ui;

import android.content.Intent;
import android.os.Looper;

import com.norvario.education.MainActivity;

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

        Intent intent = AnnotateTest.opened("http://127.0.0.1/none.png", "");
        viewing = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        TeacherClassroom.click(viewing.get().tv_photo_preview_push_example);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JSONObject pushed = zhang.await("sendPicture");
        assertEquals("example", pushed.optString("sendType"));
    }
}
