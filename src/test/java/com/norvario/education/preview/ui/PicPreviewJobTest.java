package com.norvario.education.preview.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.norvario.education.R;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.DiscussNineGridViewClickAdapter;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PreviewViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PicPreviewJobTest {

    @Before
    public void pointAppAtTheStandIns() {
        StandInHosts.pointApp();
    }

    @Test
    public void aTappedAnswerPictureOpensInTheViewerAtItsPlace() {
        ArrayList<ImageInfo> answers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl("http://" + StandInHosts.controllerIp() + ":8080/upload/answer/" + i + ".png");
            info.setThumbnailUrl(info.getBigImageUrl());
            info.setName("学生" + i);
            info.setTime("2020-09-01 08:0" + i);
            info.setAppraiseId(String.valueOf(10 + i));
            info.setAppendId("0");
            answers.add(info);
        }
        StandInHosts.keepControllerFile("upload/answer/2.png", StandInHosts.png(400, 300));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridView grid = new NineGridView(opener);
        grid.setAdapter(new DiscussNineGridViewClickAdapter(opener, answers, answers, 0, ""));
        grid.getChildAt(2).performClick();

        Intent intent = shadowOf(opener).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), intent.getComponent().getClassName());
        PicPreviewActivity viewer = Robolectric.buildActivity(PicPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreviewViewPager pager = viewer.findViewById(R.id.pic_preview_content);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("3/3", viewer.tv_photo_preview_title.getText().toString());
        assertEquals("学生2", viewer.tv_photo_preview_account.getText().toString());
        Fragment page = viewer.fragmentHashMap.get(2);
        assertNotNull(page.getView());
        final PhotoView photo = page.getView().findViewById(R.id.photo_view);
        StandInHosts.waitFor("the tapped picture", () -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 400);
    }

    @Test
    public void aStudentsAnswerPictureOpensInTheViewerAndSwipes() {
        LoggedIn.as("20200101", "A03", "13800000001");
        ArrayList<ImageInfo> answer = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageInfo info = new ImageInfo();
            info.setBigImageUrl("http://" + StandInHosts.controllerIp() + ":8080/upload/answer/" + i + ".png");
            info.setThumbnailUrl(info.getBigImageUrl());
            answer.add(info);
            StandInHosts.keepControllerFile("upload/answer/" + i + ".png", StandInHosts.png(100 + i, 80));
        }
        // the result page's grid of the student's answer pictures (AfterAnswerFragment)
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();
        NineGridView grid = new NineGridView(opener);
        grid.setAdapter(new NineGridViewClickAdapter(opener, answer));
        grid.getChildAt(1).performClick();

        PicJustPreviewActivity viewer = Robolectric.buildActivity(PicJustPreviewActivity.class,
            shadowOf(opener).getNextStartedActivity()).setup().get();
        PreviewViewPager pager = viewer.findViewById(R.id.pic_preview_content);
        for (int page : new int[]{1, 2, 0}) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            final PhotoView photo = viewer.fragmentHashMap.get(page).getView().findViewById(R.id.photo_view);
            StandInHosts.waitFor("picture " + page, () -> photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 100 + page);
        }
        // the first press of "turn left" turns the shown picture a quarter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        viewer.tv_photo_preview_left.performClick();
        float[] turned = new float[9];
        ((PhotoView) viewer.fragmentHashMap.get(0).getView().findViewById(R.id.photo_view)).getImageMatrix().getValues(turned);
        assertEquals(0f, turned[Matrix.MSCALE_X], 0.001f);
    }
}
