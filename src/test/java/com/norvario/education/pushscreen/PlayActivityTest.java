package com.norvario.education.pushscreen;

import android.view.KeyEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandInHosts;
import testsupport.StudentClass;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 23 on the student's tablet: the teacher's screen push opens the player, which Back cannot leave, and
 * the end of the push closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    @Rule
    public final StudentClass lesson = new StudentClass();

    @Test
    public void studentWatchesThePushUntilItStops() throws Exception {
        lesson.teacher.send("teacher/screenSharing", "teacherId=" + StudentClass.TEACHER + "&type=StartScreenSharing");
        PlayActivity player = lesson.open(PlayActivity.class);
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(player.isFinishing());

        lesson.teacher.send("teacher/screenSharing", "teacherId=" + StudentClass.TEACHER + "&type=StopScreenSharing");
        StandInHosts.waitFor("the player to close", player::isFinishing);
    }
}
