package com.norvario.education;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LoggedIn;
import testsupport.StandInHosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 56 on the teacher's side (FeedBackActivity, opened from the teacher home): the feedback and its
 * description reach the backend and my feedback opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @Test
    public void theTeachersFeedbackIsSent() {
        LoggedIn.as("19990001", "A02", "13900000001");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        Spinner types = activity.findViewById(R.id.sp_problem);
        StandInHosts.waitFor("the problem types", () -> types.getCount() == 3);
        types.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_title)).setText("课件打不开");
        ((EditText) activity.findViewById(R.id.et_advice)).setText("上课时点开课件一直显示加载中");
        activity.findViewById(R.id.bt_commit).performClick();

        StandInHosts.waitFor("my feedback", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MyFeedBackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        String feedbacks = StandInHosts.table("feedbacks");
        assertTrue(feedbacks, feedbacks.contains("\"accountNo\":\"19990001\",\"problemType\":\"Q02\",\"problemTitle\":\"课件打不开\""));
        assertTrue(StandInHosts.table("appraisals").contains("上课时点开课件一直显示加载中"));
    }
}
