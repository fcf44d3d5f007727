package com.norvario.education.pushscreen;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.norvario.education.LockActivity;
import com.norvario.education.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.StandInHosts;
import testsupport.StudentClass;
import testsupport.StudentTablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 18 on the student's tablet: the teacher locks the class, the lock screen cannot be left with Back nor
 * Home, and it goes when the teacher unlocks; a lock screen that finds the controller's lock state
 * "unlock" closes by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest {

    private StudentClass lesson;

    @Before
    public void setUp() {
        StandInHosts.pointApp();
        StandInHosts.reset();
    }

    @After
    public void tearDown() {
        if (lesson != null) lesson.close();
    }

    @Test
    public void teacherLocksAndUnlocksTheScreen() throws Exception {
        lesson = StudentClass.join();
        lesson.teacher.send("teacher/lockScreen", "teacherId=" + StudentClass.TEACHER);
        lesson.teacher.send("cache/teacherInfo", "cacheKey=LockState&value=lock");
        LockScreenActivity lock = lesson.open(LockScreenActivity.class);
        assertEquals(View.VISIBLE, lock.findViewById(R.id.rl_lock_screen).getVisibility());
        assertTrue(lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Home while locked brings the class app back over the other app
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        lesson.started(LockActivity.class);
        assertEquals(StudentClass.STUDENT, lesson.teacher.await("leaveapp").getString("userId"));
        assertFalse(lock.isFinishing());

        lesson.teacher.send("cache/teacherInfo", "cacheKey=LockState&value=unlock");
        lesson.teacher.send("teacher/unlockScreen", "teacherId=" + StudentClass.TEACHER);
        StandInHosts.waitFor("the lock screen to go", lock::isFinishing);
    }

    @Test
    public void lockScreenClosesWhenTheLockStateReadsUnlock() throws Exception {
        StudentTablet teacher = StudentClass.openLesson();
        teacher.send("cache/teacherInfo", "cacheKey=LockState&value=unlock");
        teacher.close();
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), LockScreenActivity.class).putExtra("actionType", "lockScreen")).setup().get();
        StandInHosts.waitFor("the lock screen to read the unlock", lock::isFinishing);
    }
}
