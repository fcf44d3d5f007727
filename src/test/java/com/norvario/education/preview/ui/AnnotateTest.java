package com.norvario.education.preview.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.norvario.education.R;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.teacher.course.CorrectsImageActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 41, the annotation: the teacher opens a student's post picture, annotates it on the board, and
 * the annotated picture is stored and takes the old one's place in the post.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnotateTest {

    /** the viewer's Intent as the discussion's grid builds it for a tap on the post's picture */
    static Intent opened(String picture, String content) {
        ArrayList<ImageInfo> pictures = new ArrayList<>();
        ImageInfo info = new ImageInfo();
        info.setBigImageUrl(picture);
        info.setThumbnailUrl(picture);
        info.setName("张小明");
        info.setAppraiseId("901");
        info.setAppendId("0");
        info.setAnswer(content);
        info.setType("S01");
        info.setStudentAccountID("20200101");
        pictures.add(info);
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridView grid = new NineGridView(opener);
        grid.setAdapter(new DiscussNineGridViewClickAdapter(opener, pictures, pictures, 0, ""));
        grid.getChildAt(0).performClick();
        return shadowOf(opener).getNextStartedActivity();
    }

    @Test
    public void annotateAStudentsPicture() throws IOException {
        PreviewSession.signIn();
        CommonDatas.saveAccountIdAndRoleType("19990001", "A02");
        // outside a lesson (an earlier test's lesson leaves the flag set)
        Constants.isClassroom = false;
        String picture = "http://" + StandInHosts.controllerIp() + ":8080/upload/answer/poem.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", png);
        StandInHosts.keepControllerFile("upload/answer/poem.png", png.toByteArray());
        String content = "春眠不觉晓<img src=\"" + picture + "\"/>";
        PreviewSession.insert("appraises", "{\"appraiseId\":901,\"objectId\":\"13\",\"appraiseAccountNo\":\"20200101\",\"appraiseContent\":\""
            + content.replace("\"", "\\\"") + "\",\"classId\":\"101\",\"pubAppendContentInfoList\":[]}");

        Intent intent = opened(picture, content);
        ActivityController<PicPreviewActivity> viewing = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup();
        PicPreviewActivity viewer = viewing.get();
        shadowOf(Looper.getMainLooper()).idle();

        PreviewSession.click(viewer.tv_photo_preview_annotate);
        CorrectsImageActivity board = PreviewSession.follow(viewer, CorrectsImageActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        PreviewSession.click(board.findViewById(R.id.tv_notation));

        StandInHosts.waitFor("the post's new picture", () -> !StandInHosts.table("appraises").contains(picture));
        String post = StandInHosts.table("appraises");
        assertTrue(post, post.contains("春眠不觉晓<img src=\\\"http://") && post.contains("x-oss-process=style/max_width_1000"));
        // the viewer listens for board events (a lesson's "close the board" among them): leave it before the next test
        viewing.pause().stop().destroy();
    }
}
