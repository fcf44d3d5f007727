package com.norvario.education;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.norvario.education.utils.Constants;

import testsupport.Clicks;
import testsupport.LoggedIn;
import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewActivityTest {

    @Before
    public void loggedIn() {
        LoggedIn.as("20200101", "A03", "13800000001");
    }

    @Test
    public void aDiscussionPictureShowsFullScreenWithItsControls() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        StandInHosts.keepControllerFile("upload/discuss/1.png", png.toByteArray());
        Activity discussion = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoViewActivity.newIntent(discussion, "http://" + StandInHosts.controllerIp() + ":8080/upload/discuss/1.png");

        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class,
                shadowOf(discussion).getNextStartedActivityForResult().intent).setup().get();
        final ImageView photo = viewer.findViewById(R.id.photo_view);
        StandInHosts.waitFor("the picture", () -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 400);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.rl).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_push).getVisibility());
    }

    @Test
    public void anAnnotationOfAPictureWithNoAnswerIsRecorded() {
        LoggedIn.as("19990001", "A02", "13800000009");
        // a post that is a picture, opened with no answer text
        String picture = "http://" + StandInHosts.controllerIp() + ":8080/upload/discuss/1.png";
        PreviewSession.insert("appraises", "{\"appraiseId\":101,\"objectTypeCd\":\"A01\",\"objectId\":\"13\",\"classId\":\"101\",\"appraiseAccountNo\":\"20200101\","
            + "\"appraiseContent\":\"" + picture + "\",\"pubAppendContentInfoList\":[]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoViewActivity.class)
            .putExtra("PATH", picture)
            .putExtra("PUSH_POSTIL", true).putExtra("appraiseId", 101);
        Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = true;
        try {
            PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
            viewer.findViewById(R.id.btn_postil).performClick();
            Clicks.reset();
            viewer.findViewById(R.id.save).performClick();
            StandInHosts.waitFor("the annotation recorded", () -> StandInHosts.table("appraises").contains("max_width_1000"));
            assertFalse(StandInHosts.table("appraises").contains(picture));
        } finally {
            Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE = false;
        }
    }
}
