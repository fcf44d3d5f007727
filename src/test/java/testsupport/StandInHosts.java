package testsupport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in hosts of stubs/standin, started once per test JVM, the app's settings pointed
 * at them, and a bounded wait for background work that idles Robolectric's (paused) main looper.
 *
 * <p>Use: {@code @Before} call {@link #pointApp()} (it starts the hosts and writes the settings into this
 * test's fresh SharedPreferences), start the screen, then {@code StandInHosts.waitFor("login", () -> ...)}.
 * {@link #reset()} drops what earlier tests wrote into the stand-ins.
 *
 * <p>The hosts run in the JVM's own class loader, not in Robolectric's sandbox: every sandbox sees the same
 * servers, which run on real threads and the real clock. So this class reaches them by reflection; the
 * values it hands out are plain strings.
 */
public final class StandInHosts {

    /** how long {@link #waitFor} waits at most */
    public static final long WAIT_MILLIS = 15000;

    private StandInHosts() {
    }

    /** starts the stand-in hosts unless they run already */
    public static void start() {
        call("start");
    }

    /** the REST backend's base URL (http://127.0.0.1:port/service-soa/) */
    public static String restBaseUrl() {
        start();
        return (String) call("restBaseUrl");
    }

    /** the classroom controller's IP (9090, 8080, XMPP 5222 there) */
    public static String controllerIp() {
        start();
        return (String) call("controllerIp");
    }

    /** the object storage's endpoint, as the upload policy names it */
    public static String ossEndpoint() {
        start();
        return (String) call("ossEndpoint");
    }

    /** back to the seed data; clears the controller's cache and files and the stored objects */
    public static void reset() {
        start();
        call("reset");
    }

    /** one table of the REST backend's store as JSON text, to check what the app wrote */
    public static String table(String name) {
        start();
        try {
            Object store = call("store");
            return store.getClass().getMethod("dump", String.class).invoke(store, name).toString();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** sets a field (null: JSON null) in the REST backend's rows whose key field has the value, e.g. to seed a record's gap */
    public static void change(String table, String key, String value, String field, String newValue) {
        start();
        try {
            Object store = call("store");
            Object changes = ClassLoader.getSystemClassLoader().loadClass("com.google.gson.JsonObject").getConstructor().newInstance();
            changes.getClass().getMethod("addProperty", String.class, String.class).invoke(changes, field, newValue);
            store.getClass().getMethod("update", String.class, String.class, String.class, changes.getClass()).invoke(store, table, key, value, changes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the hosts and saves, in the SharedPreferences of this test's application, the backend's address
     * as the setting screen saves it (CommonDatas.saveHttpHost) and the controller's address as the app saves
     * a controller it found (CommonDatas.setLocalHostIpAndRtmpAddress).
     */
    public static void pointApp() {
        String ip = controllerIp();
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_login_info", Context.MODE_PRIVATE).edit()
            .putString("http_host", restBaseUrl()).commit();
        SharedPreferences.Editor localHost = RuntimeEnvironment.getApplication()
            .getSharedPreferences("local_host", Context.MODE_PRIVATE).edit();
        localHost.putString("locahost", "http://" + ip + ":8080/");
        localHost.putString("localHostIp", ip);
        localHost.putString("rtmp", "rtmp://" + ip + ":1395/mylive/rtmpstream");
        localHost.putString("flv", "http://" + ip + "/live?port=1395&app=mylive&stream=rtmpstream");
        localHost.commit();
        // FileProvider keeps the folders of its first use, and each test has folders of its own
        try {
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** the paths of the files the controller holds under this folder, e.g. the logs the app uploaded */
    @SuppressWarnings("unchecked")
    public static java.util.List<String> controllerFiles(String folder) {
        return (java.util.List<String>) onController("files", new Class<?>[]{String.class}, folder);
    }

    /** the value the controller keeps under this cache key ("" when none) */
    public static String cached(String key) {
        return (String) onController("cached", new Class<?>[]{String.class}, key);
    }

    /** keeps a value under a cache key of the controller, as another tablet would */
    public static void keepCached(String key, String value) {
        onController("keep", new Class<?>[]{String.class, String.class}, key, value);
    }

    /** the file the controller holds at this path, or null */
    public static byte[] controllerFile(String path) {
        return (byte[]) onController("file", new Class<?>[]{String.class}, path);
    }

    /** has the controller serve these bytes at this path, e.g. an app package in "file/" */
    public static void keepControllerFile(String path, byte[] data) {
        onController("keepFile", new Class<?>[]{String.class, byte[].class}, path, data);
    }

    /** a black PNG picture of this size, for the controller or the storage to serve */
    public static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Object onController(String method, Class<?>[] types, Object... args) {
        start();
        try {
            Object controller = call("controller");
            return controller.getClass().getMethod(method, types).invoke(controller, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** idles the main looper until the condition holds; fails after {@link #WAIT_MILLIS} */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }

    private static Object call(String method) {
        try {
            Class<?> hosts = ClassLoader.getSystemClassLoader().loadClass("standin.Hosts");
            return hosts.getMethod(method).invoke(null);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("stand-in hosts: " + method, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
