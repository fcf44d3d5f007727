package com.norvario.education;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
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
}
