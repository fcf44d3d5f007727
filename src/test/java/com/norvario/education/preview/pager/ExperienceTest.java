package com.norvario.education.preview.pager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;
import com.norvario.education.preview.mission.PreviewDiscussFragment;
import com.norvario.education.preview.shoot.activity.PreviewTaskVideoCaptureActivity;
import com.norvario.education.preview.shoot.activity.VideoSelectPreviewAcitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPicker;
import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 38: from a discussion task the student writes a post with text and a photo from the album; the
 * photo is uploaded to the object storage and the post, text and picture, is added to the discussion.
 */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

    private static Fragment shown(Fragment parent) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (child.isVisible()) return child;
        }
        return null;
    }

    @Test
    public void postTextAndAPhoto() throws IOException {
        PreviewSession.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewUnfinishCourseTaskActivity.class)
            .putExtra("taskId", "13").putExtra("taskName", "语文");
        ActivityController<PreViewUnfinishCourseTaskActivity> subject = Robolectric.buildActivity(PreViewUnfinishCourseTaskActivity.class, intent).setup();
        PreViewUnfinishCourseTaskActivity tasks = subject.get();
        RecyclerView list = PreviewSession.rows(tasks, R.id.rv, 1);
        PreviewSession.click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_check));
        Fragment blank = tasks.getSupportFragmentManager().getFragments().get(0);
        StandInHosts.waitFor("the discussion", () -> shown(blank) instanceof PreviewDiscussFragment);
        PreviewSession.click(shown(blank).getView().findViewById(R.id.btn_experience));

        PreViewExperienceActivity editor = PreviewSession.follow(tasks, PreViewExperienceActivity.class);
        ((EditText) editor.findViewById(R.id.tv_answer)).setText("春眠不觉晓，处处闻啼鸟。");
        PreviewSession.click(editor.findViewById(R.id.rb_album));
        // the album hands back one photo
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "poem.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent picker = shadowOf(editor).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths));

        PreviewSession.click(editor.findViewById(R.id.btn_submit));
        PreviewSession.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_ok));
        StandInHosts.waitFor("the post", () -> StandInHosts.table("appraises").contains("春眠不觉晓"));
        String post = StandInHosts.table("appraises");
        assertTrue(post, post.contains("<img") && post.contains(StandInHosts.ossEndpoint().replace("http://", "")));
        StandInHosts.waitFor("the editor closed", editor::isFinishing);
        // the discussion's list asks for more posts as it settles: leave it before the next test
        subject.pause().stop().destroy();
    }

    @Test
    public void aVideoOfHalfASecondFromTheAlbumIsTaken() throws IOException {
        PreviewSession.signIn();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(true);
        ActivityController<PreViewExperienceActivity> shown = Robolectric.buildActivity(PreViewExperienceActivity.class).setup();
        PreViewExperienceActivity editor = shown.get();
        PreviewSession.click(editor.findViewById(R.id.rb_experience));
        PreviewTaskVideoCaptureActivity camera = PreviewSession.follow(editor, PreviewTaskVideoCaptureActivity.class);
        PreviewSession.click(camera.findViewById(R.id.iv_album_video));
        // the album hands back a clip of half a second
        File clip = new File(app.getCacheDir(), "clip.mp4");
        Files.write(clip.toPath(), new byte[2048]);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(clip)), MediaMetadataRetriever.METADATA_KEY_DURATION, "500");
        Intent album = shadowOf(camera).getNextStartedActivityForResult().intent;
        shadowOf(camera).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        VideoSelectPreviewAcitivity select = PreviewSession.follow(camera, VideoSelectPreviewAcitivity.class);
        PreviewSession.click(select.findViewById(R.id.tv_ok));
        assertTrue(select.isFinishing());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_video_root).getVisibility());
        shown.pause().stop().destroy();
    }
}
