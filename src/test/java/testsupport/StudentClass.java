package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norvario.education.MainActivityForStudent;
import com.norvario.education.R;
import com.norvario.education.SelectTeacherActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.XMPPConnectionUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the student classroom: the seed's teacher 19990001 opens a lesson for class
 * 101 as the teacher's tablet does (his XMPP account online, the lesson's classInfo kept on the controller),
 * and the seed's student, logged in as the login screen leaves it, joins it from the home's "attend class":
 * SelectTeacherActivity finds the teacher, its login button opens MainActivityForStudent with the intent
 * it builds, and the student is online once his XMPP account is logged in. As a {@code @Rule} it does all of
 * this before each test.
 */
public final class StudentClass extends ExternalResource {

    public static final String TEACHER = "19990001";
    public static final String STUDENT = "20200101";

    /** the teacher's tablet: receives what the student sends, and sends the teacher's commands */
    public StudentTablet teacher;
    public SelectTeacherActivity selectTeacher;
    public ActivityController<MainActivityForStudent> controller;
    public MainActivityForStudent main;
    /** every screen the class screen opened so far, in order (as {@link #started} went past them) */
    public final List<Intent> opened = new ArrayList<>();
    private boolean joined;

    /** as a test rule: the stand-ins fresh and the student joined before each test, gone after it */
    public StudentClass() {
    }

    @Override
    protected void before() throws Exception {
        StandInHosts.pointApp();
        StandInHosts.reset();
        StudentTablet teacher = openLesson();
        loggedIn();
        enter(this, teacher, selectTeacher());
    }

    @Override
    protected void after() {
        close();
    }

    /** the teacher opens the lesson (classInfo on the controller, his XMPP account online) */
    public static StudentTablet openLesson() throws Exception {
        JSONObject classInfo = new JSONObject()
            .put("operateAccountNo", TEACHER).put("belongSchoolId", "1").put("classId", "101")
            .put("className", "七年级1班").put("subjectType", "S01").put("termType", "T01")
            .put("teacherName", "王老师").put("teacherIcon", "");
        StudentTablet teacher = StudentTablet.join(TEACHER, STUDENT);
        teacher.send("cache/teacherInfo", "cacheKey=classInfo&value=" + StudentTablet.encode(classInfo.toString()));
        return teacher;
    }

    /** the student as the login leaves him: account, role and name saved (the overlay permission granted, clicks let through) */
    public static void loggedIn() {
        ShadowSettings.setCanDrawOverlays(true);
        CommonDatas.saveAccountIdAndRoleType(STUDENT, "A03");
        CommonDatas.saveUserName("张小明");
        Clicks.reset();
    }

    /** the student's home opens SelectTeacherActivity; it shows the teacher once his lesson is open */
    public static SelectTeacherActivity selectTeacher() {
        SelectTeacherActivity activity = Robolectric.buildActivity(SelectTeacherActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SelectTeacherActivity.class)).setup().get();
        StandInHosts.waitFor("the teacher's card", () -> activity.findViewById(R.id.ll_tea).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** the whole join: lesson open, student logged in, teacher found, login button, class screen online */
    public static StudentClass join() throws Exception {
        StudentTablet teacher = openLesson();
        loggedIn();
        return enter(new StudentClass(), teacher, selectTeacher());
    }

    /** the teacher found: the login button opens the class screen, online once its XMPP account is logged in */
    public static StudentClass enter(StudentClass lesson, StudentTablet teacher, SelectTeacherActivity selectTeacher) {
        Clicks.reset();
        selectTeacher.findViewById(R.id.bt_login).performClick();
        Intent intent = next(selectTeacher, MainActivityForStudent.class);
        lesson.teacher = teacher;
        lesson.selectTeacher = selectTeacher;
        lesson.controller = Robolectric.buildActivity(MainActivityForStudent.class, intent).setup();
        lesson.main = lesson.controller.get();
        lesson.joined = true;
        // logged in, not only connected: a message sent before the login (and its presence) is lost
        StandInHosts.waitFor("the student online", () -> Constants.isClassroom && XMPPConnectionUtils.getInstance().isConnection()
            && XMPPConnectionUtils.getInstance().getXMPPConnection().isAuthenticated());
        return lesson;
    }

    /** waits until the screen has started this screen (past others it started, e.g. a permission request) */
    public static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        StandInHosts.waitFor(screen.getSimpleName() + " to be opened", () -> {
            Intent intent;
            while (found[0] == null && (intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) found[0] = intent;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** waits for the class screen (or a screen it opened) to start this screen, and returns the intent */
    public Intent started(Class<? extends Activity> screen) {
        StandInHosts.waitFor(screen.getSimpleName() + " to be opened", () -> {
            Intent intent;
            while ((intent = shadowOf(main).getNextStartedActivity()) != null) {
                opened.add(intent);
            }
            return find(screen) != null;
        });
        return find(screen);
    }

    private Intent find(Class<? extends Activity> screen) {
        for (Intent intent : opened) {
            if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) return intent;
        }
        return null;
    }

    /** the screen the class screen opened, started with the intent it built */
    public <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** lets answers still on their way land in this test (the next test's looper must not get them) */
    private static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** a fragment shown in the class screen (at any depth), or null */
    public <T extends Fragment> T fragment(Class<T> type) {
        return find(main.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) return type.cast(fragment);
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) return child;
        }
        return null;
    }

    /** the text of a view of the class screen */
    public String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** the student leaves the class screen (finished, as the exit does, then destroyed) */
    public void close() {
        if (!joined) return;
        joined = false;
        settle();
        main.finish();
        controller.pause().stop().destroy();
        teacher.close();
    }
}
