package com.norvario.education.utils;

import com.norvario.education.callback.HttpCallBack;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import testsupport.StudentTablet;
import testsupport.TeacherClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The rules the teacher's classroom tools rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TeacherClassroom.TABLET)
public class TeacherLocalControlUtilsTest {

    @Rule
    public final TestRule teacher = TeacherClassroom.rule();

    private final List<String> calls = new ArrayList<>();
    private final HttpCallBack.CallBack callBack = new HttpCallBack.CallBack() {
        @Override
        public void onSuccessCallBack() {
            calls.add("leave");
        }

        @Override
        public void onErrorCallBack(String errorMsg) {
            calls.add(errorMsg);
        }
    };

    private static String takeOver(int secondsAgo) throws Exception {
        JSONObject request = new JSONObject();
        request.put("requestTeacherName", "李老师");
        request.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - secondsAgo * 1000L)));
        return request.toString();
    }

    /** the take-over rule: a take-over request is answered, and this tablet leaves, only within 10 s of its date */
    @Test
    public void aTakeOverIsAnsweredOnlyWithinTenSeconds() throws Exception {
        try (StudentTablet other = StudentTablet.join("19990002", TeacherClassroom.TEACHER)) {
            TeacherLocalControlUtils.getForceOffline(takeOver(15), "19990002", callBack);
            TeacherLocalControlUtils.getForceOffline(takeOver(-15), "19990002", callBack);
            Thread.sleep(3000);
            TeacherClassroom.waitFor("nothing", () -> true);
            assertNull(other.last("forceOfflineSucc"));
            assertEquals("[]", calls.toString());

            TeacherLocalControlUtils.getForceOffline(takeOver(5), "19990002", callBack);
            JSONObject answer = other.await("forceOfflineSucc");
            assertEquals("王老师", new JSONObject(answer.getString("message")).getString("responseTeacherName"));
            TeacherClassroom.waitFor("this tablet leaving", () -> !calls.isEmpty());
            assertEquals("[leave]", calls.toString());
        }
    }
}
