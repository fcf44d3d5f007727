package testsupport;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvario.education.utils.CommonDatas;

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
    }

    /** adds a row (JSON text) to a table of the stand-in backend, e.g. an exam that is open now */
    public static void insert(String table, String json) {
        try {
            ClassLoader system = ClassLoader.getSystemClassLoader();
            Object row = system.loadClass("com.google.gson.JsonParser").getMethod("parse", String.class)
                .invoke(system.loadClass("com.google.gson.JsonParser").newInstance(), json);
            row = row.getClass().getMethod("getAsJsonObject").invoke(row);
            Object store = system.loadClass("standin.Hosts").getMethod("store").invoke(null);
            store.getClass().getMethod("insert", String.class, system.loadClass("com.google.gson.JsonObject")).invoke(store, table, row);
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
