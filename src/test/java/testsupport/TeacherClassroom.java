package testsupport;

import android.app.ActivityOptions;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.norvario.education.FunctionActivity;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.SelectClassAcitivity;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.student.course.ClassDetailFragment;
import com.norvario.education.student.course.StudentCourseFragment;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.ThreadManager;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the teacher side: the teacher's account as the login of the teacher host saves it,
 * the teacher home (FunctionActivity) started as that host starts it, and the way from there to a class
 * screen (go to class, pick the class, enter), connected to the stand-in controller's XMPP server.
 */
public final class TeacherClassroom {

    public static final String TEACHER = "19990001";
    public static final String CLASS_ID = "101";
    /** the teacher's tablet, on its side (the class screen's layouts are drawn for it) */
    public static final String TABLET = "w1280dp-h800dp-land-mdpi";

    private TeacherClassroom() {
    }

    /** each teacher test: logged in as the teacher before, the class screen gone after */
    public static TestRule rule() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                login();
                TimeSource.start();
            }

            @Override
            protected void after() {
                leave();
            }
        };
    }

    /** the stand-ins as seeded, and the teacher's account in the app's settings, as a login saves it */
    public static void login() {
        leave();
        StandInHosts.reset();
        StandInHosts.pointApp();
        Clicks.reset();
        CommonDatas.saveAccountIdAndRoleType(TEACHER, "A02");
        CommonDatas.saveUserName("王老师");
        CommonDatas.setAreaCode("440300");
        CommonDatas.setIconUrl("");
        CommonDatas.setLoginInfo(TEACHER, "123456a");
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** the teacher home, started by an Intent as the host starts it */
    public static ActivityController<FunctionActivity> home() {
        return Robolectric.buildActivity(FunctionActivity.class, new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)).setup();
    }

    /** the class screen of the test, if it opened one */
    private static ActivityController<MainActivity> previous;

    /**
     * The test's class screen leaves, as the app's exit does (the flag that stops its reconnecting, then the
     * disconnect), so that no later test's message reaches it; the overlay permission goes back to its default.
     * Each teacher test calls it when it ends.
     */
    public static void leave() {
        if (previous != null) {
            try {
                Field leaving = MainActivity.class.getDeclaredField("isOpenFile");
                leaving.setAccessible(true);
                leaving.setBoolean(previous.get(), true);
                Field connection = MainActivity.class.getDeclaredField("xmpptcpConnection");
                connection.setAccessible(true);
                XMPPTCPConnection xmpp = (XMPPTCPConnection) connection.get(previous.get());
                if (xmpp != null) xmpp.disconnect();
                // and the screen goes: it lets go of the app's event bus and its receiver
                previous.pause().stop().destroy();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            previous = null;
            // its student and award pages poll every 2 s on the app's one scheduler, taking the shared
            // count of students online: a class screen is alone on a tablet, so the scheduler goes with it
            try {
                Field scheduler = ThreadManager.class.getDeclaredField("singleThreadPoll");
                scheduler.setAccessible(true);
                ScheduledExecutorService old = (ScheduledExecutorService) scheduler.get(ThreadManager.getInstance());
                if (old != null) old.shutdownNow();
                scheduler.set(ThreadManager.getInstance(), null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // the board page's task state is static: a new test starts as a freshly started app does
        TeaWhiteBoardFragment.isWhiteBoardDoing = false;
        TeaWhiteBoardFragment.isStartVote = false;
        TeaWhiteBoardFragment.isSubmit = false;
        TeaWhiteBoardFragment.isHaveCorrect = false;
        TeaWhiteBoardFragment.chartCorrect = false;
        TeaWhiteBoardFragment.isLookExample = false;
        TeaWhiteBoardFragment.leaderType = "";
        Constants.isClassroom = false;
        ShadowSettings.setCanDrawOverlays(false);
    }

    /** home → go to class → pick the first class → enter; returns the class screen once it is connected */
    public static ActivityController<MainActivity> openClass() {
        FunctionActivity home = home().get();
        home.findViewById(R.id.go_to_class).performClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        SelectClassAcitivity selectClass = Robolectric.buildActivity(SelectClassAcitivity.class, select).setup().get();
        RecyclerView classes = selectClass.findViewById(R.id.class_scrollview);
        StandInHosts.waitFor("the teacher's classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() > 1
            && classes.getChildCount() > 1);
        // row 0 is the subject's header, row 1 the class
        View classRow = classes.findViewHolderForAdapterPosition(1).itemView;
        classRow.performClick();
        selectClass.findViewById(R.id.btn_select_class).performClick();
        Intent[] main = new Intent[1];
        StandInHosts.waitFor("the class screen's Intent", () -> (main[0] = shadowOf(selectClass).getNextStartedActivity()) != null);
        bindScreenRecordService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        StandInHosts.waitFor("the teacher online on the controller", () -> Constants.isClassroom);
        previous = controller;
        return controller;
    }

    /**
     * Waits for the condition as {@link StandInHosts#waitFor} does, but lets the main looper's clock run with
     * the real one, so that what the app posts with a delay (a Handler's postDelayed) comes due.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, StandInHosts.WAIT_MILLIS, condition);
    }

    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    /** the screens' own 3-second click throttles, kept in static fields */
    private static final String[] THROTTLED = {"com.norvario.education.MainActivity", "com.norvario.education.SlideActivity",
        "com.norvario.education.PushExampleAwardActivity", "com.norvario.education.PhotoBaiBanActivity",
        "com.norvario.education.teacher.award.AwardFragment", "com.norvario.education.teacher.student.RemindFragment",
        "com.norvario.education.teacher.course.PaperDetailFragment", "com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment",
        "com.norvario.education.floatballutil.FloatAward"};

    /** a click, and what it posts to the main looper; a click is never "too fast" after the last test's */
    public static void click(View view) {
        Clicks.reset();
        try {
            for (String name : THROTTLED) {
                Field lastClick = Class.forName(name).getDeclaredField("lastClickTime");
                if (!Modifier.isStatic(lastClick.getModifiers())) continue;
                lastClick.setAccessible(true);
                lastClick.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap on a view inside a list's row, for the lists whose rows answer through an item-touch listener
     * (a gesture on the list, not a click on the row).
     */
    public static void tap(RecyclerView list, View target) {
        float x = target.getWidth() / 2f;
        float y = target.getHeight() / 2f;
        for (View view = target; view != list; view = (View) view.getParent()) {
            x += view.getLeft() - view.getScrollX();
            y += view.getTop() - view.getScrollY();
        }
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the confirm button of the dialog showing this text */
    public static void confirm(String text) {
        click(dialog(text).findViewById(R.id.positive));
    }

    /** waits for a showing dialog with this text on it */
    public static Dialog dialog(String text) {
        Dialog[] found = new Dialog[1];
        StandInHosts.waitFor("a dialog saying " + text, () -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                ArrayList<View> views = new ArrayList<>();
                if (dialog.isShowing() && dialog.getWindow() != null) {
                    dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
                }
                if (!views.isEmpty()) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** the list's first row, once the list has one and is laid out */
    public static View firstRow(RecyclerView list, String what) {
        waitFor(what, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    /** the class screen's course page, its first course opened (the class is told to follow) */
    public static ClassDetailFragment openCourse(MainActivity main) {
        click(main.findViewById(R.id.ll_course));
        waitFor("the course list", () -> fragment(main, StudentCourseFragment.class) != null);
        click(firstRow(fragment(main, StudentCourseFragment.class).getView().findViewById(R.id.rv), "the courses"));
        waitFor("the course", () -> fragment(main, ClassDetailFragment.class) != null);
        return fragment(main, ClassDetailFragment.class);
    }

    /** the class screen opened and its lesson begun */
    public static MainActivity lesson() {
        MainActivity main = openClass().get();
        beginLesson(main);
        return main;
    }

    /** a student's tablet joined and seen online on the class screen */
    public static StudentTablet joined(MainActivity main, String accountNo) throws Exception {
        StudentTablet tablet = StudentTablet.join(accountNo, TEACHER);
        online(main, accountNo);
        return tablet;
    }

    /** begins the lesson from the class screen's button, as the teacher does */
    public static void beginLesson(MainActivity main) {
        click(main.findViewById(R.id.ll_have_class));
        confirm("是否确认上课");
        waitFor("the lesson begun", () -> CommonDatas.getAppClassRoomId() != 0);
    }

    /** waits until the teacher's screen shows the student online (the student's tablet is friends with it) */
    public static void online(MainActivity main, String accountNo) {
        StudentFragment students = page(main, StudentFragment.class);
        try {
            // the class screen polls its friends' presence every 5 s and its student page refreshes every 2 s
            waitFor(accountNo + " online", 2 * StandInHosts.WAIT_MILLIS, () -> {
                if (students.getStudentsList() == null) return false;
                for (StudentDataResponse.DataBean group : students.getStudentsList()) {
                    for (StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean student
                        : group.getTchClassSubGroupStudent().getTchSubGroupStudent()) {
                        if (accountNo.equals(student.getAccountNo()) && student.isOnline()) return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; online " + main.onlineStudent + ", on the server " + main.getOnlineStudentInServer()
                + ", map " + students.getStudntOnlineMap());
        }
    }

    /** the class screen's menu (view students, race, remind ...), opened from its menu button */
    public static View menu(MainActivity main) {
        click(main.findViewById(R.id.menu));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** the class screen's page of this type (its five pages are fragments of its pager) */
    public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** a fragment of this type anywhere on the class screen (pages and the fragments they hold), or null */
    public static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        return find(main.getSupportFragmentManager().getFragments(), type);
    }

    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) return type.cast(fragment);
            T inside = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inside != null) return inside;
        }
        return null;
    }

    /** a view of the floating tools that the class screen puts over every app */
    public static View overlay(int id) {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) return view;
        }
        throw new AssertionError("no floating view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    /** the floating tool panel, opened by a tap on the floating ball */
    public static void openTools() {
        View ball = overlay(R.id.float_ball);
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the screen capture the system hands over once the teacher allows it (no real screen here): a projection whose virtual displays take no frames */
    public static Intent captureAllowed() {
        Intent allowed = new Intent();
        allowed.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new IMediaProjection.Stub() {
            @Override public void start(IMediaProjectionCallback callback) { }
            @Override public void stop() { }
            @Override public boolean canProjectAudio() { return false; }
            @Override public boolean canProjectVideo() { return true; }
            @Override public boolean canProjectSecureVideo() { return false; }
            @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
            @Override public void registerCallback(IMediaProjectionCallback callback) { }
            @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
            @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
            @Override public int getTaskId() { return -1; }
            @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
            @Override public void setTaskId(int taskId) { }
            @Override public boolean isValid() { return true; }
            @Override public void notifyVirtualDisplayCreated(int displayId) { }
        }.asBinder());
        return allowed;
    }

    /** what the system hands a screen (MainActivity, the micro-lesson recorder) when it binds ScreenRecordService */
    public static void bindScreenRecordService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenRecordService> service = Robolectric.buildService(ScreenRecordService.class).create();
        Intent intent = new Intent(app, ScreenRecordService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
            new ComponentName(app, ScreenRecordService.class), service.get().onBind(intent));
    }
}
