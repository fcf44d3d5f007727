package testsupport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.utils.CommonDatas;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support for the student's preview screens: the app pointed at the stand-in hosts and signed in as
 * the seed student (what the login screen saves on success), rows added to the stand-in backend's store,
 * and the texts a screen shows.
 */
public final class PreviewSession {

    /** the seed student of class 101 (stubs/standin/data.json) */
    public static final String STUDENT = "20200101";

    private PreviewSession() {
    }

    /** fresh stand-in data, the app pointed at it, the student signed in */
    public static void signIn() {
        StandInHosts.pointApp();
        StandInHosts.reset();
        CommonDatas.saveAccountIdAndRoleType(STUDENT, "A03");
        CommonDatas.saveUserName("张小明");
        Clicks.reset();
    }

    /** a plain activity showing only this fragment (a tab of a hub, as the hub would add it) */
    public static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** the first shown fragment of the type in the activity, children included, or null */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager(), type);
    }

    private static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (!fragment.isVisible()) continue;
            if (type.isInstance(fragment)) return fragment;
            Fragment child = find(fragment.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    /** the fragment's list once its adapter holds that many rows, laid out */
    public static RecyclerView rows(Fragment fragment, int id, int count) {
        RecyclerView list = fragment.getView().findViewById(id);
        StandInHosts.waitFor(count + " rows", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == count);
        layOut(list);
        return list;
    }

    /** the activity's list once its adapter holds that many rows, laid out */
    public static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        StandInHosts.waitFor(count + " rows", () -> list.getAdapter() != null && ((BaseQuickAdapter) list.getAdapter()).getData().size() == count);
        layOut(list);
        return list;
    }

    /** a click past the click guards */
    public static void click(View view) {
        Clicks.reset();
        view.performClick();
    }

    /** the activity the given one started last, created */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        StandInHosts.waitFor(screen.getSimpleName() + " opened", () -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName() + ", not " + screen.getName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** measures and lays out a list as a screen of 800 x 1200 would, so its rows exist */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 800, 1200);
    }

    /** records a spoken answer on the screen's question: its record button, then start and stop in the recording dialog */
    public static void recordAnAnswer(Activity screen) {
        click(screen.findViewById(R.id.btn_audio));
        Dialog record = ShadowDialog.getLatestDialog();
        click(record.findViewById(R.id.start_record));
        StandInHosts.waitFor("recording", () -> "结束录音".equals(((TextView) record.findViewById(R.id.start_record)).getText().toString()));
        click(record.findViewById(R.id.start_record));
        StandInHosts.waitFor("the recording kept", () -> !record.isShowing());
    }

    /** adds a row (JSON text) to a table of the stand-in backend, e.g. an exam that is open now */
    public static void insert(String table, String json) {
        onStore("insert", table, json);
    }

    /** changes the rows of a table whose field has the value (the changes as JSON text), as the other side would */
    public static void update(String table, String field, String value, String changes) {
        onStore("update", table, field, value, changes);
    }

    private static void onStore(String method, String table, String... args) {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            Class<?> jsonObject = system.loadClass("com.google.gson.JsonObject");
            Object parser = system.loadClass("com.google.gson.JsonParser").newInstance();
            Object row = parser.getClass().getMethod("parse", String.class).invoke(parser, args[args.length - 1]);
            row = row.getClass().getMethod("getAsJsonObject").invoke(row);
            Object store = system.loadClass("standin.Hosts").getMethod("store").invoke(null);
            if (args.length == 1) {
                store.getClass().getMethod(method, String.class, jsonObject).invoke(store, table, row);
            } else {
                store.getClass().getMethod(method, String.class, String.class, String.class, jsonObject).invoke(store, table, args[0], args[1], row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** every text shown under the activity's content view, in layout order */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** the first shown text view whose text is the given one, or null */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
