package com.norvario.education.preview.micro;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norvario.education.R;
import com.norvario.education.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.PreviewSession;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;

/**
 * Job 46: the hub's micro-lesson tab lists the packages shared with the class; a package lists its
 * lessons, and a lesson plays.
 */
@RunWith(RobolectricTestRunner.class)
public class WarePackageTest {

    @Test
    public void openAPackageAndPlayALesson() {
        PreviewSession.signIn();
        // the hub's micro tab (MainActivityForPreview's ll_micro_class) on its own, see CourseTaskTest
        FragmentActivity hub = PreviewSession.host(new PreviewMicroFragment());
        StandInHosts.waitFor("the packages", () -> PreviewSession.shown(hub, PreviewWarePackageFragment.class) != null);
        RecyclerView packages = PreviewSession.rows(PreviewSession.shown(hub, PreviewWarePackageFragment.class), R.id.rv, 1);
        PreviewSession.click(packages.findViewHolderForAdapterPosition(0).itemView);

        StandInHosts.waitFor("the package", () -> PreviewSession.shown(hub, PreviewWarePackageDetailsFragment.class) != null);
        RecyclerView lessons = PreviewSession.rows(PreviewSession.shown(hub, PreviewWarePackageDetailsFragment.class), R.id.rv, 1);
        assertEquals(true, PreviewSession.texts(hub).contains("古诗微课"));
        assertEquals(true, PreviewSession.texts(hub).contains("春晓微课"));
        PreviewSession.click(lessons.findViewHolderForAdapterPosition(0).itemView);

        VideoPlayActivity player = PreviewSession.follow(hub, VideoPlayActivity.class);
        assertEquals("http://classroom.oss-standin.aliyuncs.com/courseware/chunxiao.mp4", player.getIntent().getStringExtra("videoUrl"));
        assertEquals("春晓微课", player.getIntent().getStringExtra("videoName"));
    }

    /** a package's page made anew by the framework, as when the tablet is turned while it is open */
    @Test
    public void aPackagesPageMadeAnewShowsItsNameAndLessons() {
        PreviewSession.signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
            .add(android.R.id.content, new PreviewWarePackageDetailsFragment(1, "古诗微课"), "package").commitNow();
        host.recreate();
        PreviewWarePackageDetailsFragment page = (PreviewWarePackageDetailsFragment) host.get().getSupportFragmentManager().findFragmentByTag("package");
        assertEquals("古诗微课", ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        PreviewSession.rows(page, R.id.rv, 1);
    }
}
