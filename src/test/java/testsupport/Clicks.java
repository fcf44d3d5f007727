package testsupport;

import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.FastClickUtil;
import com.norvario.education.utils.Utils;

import java.lang.reflect.Field;

/**
 * Test support: the click guards are static, so what an earlier test of this JVM clicked can drop this
 * test's first click: ButterKnife's DebouncingOnClickListener takes no click until the main looper has run
 * the re-enabling it posted (an earlier test's looper may never have), and Utils.isFastClick and
 * FastClickUtil.isFastClick drop a click within a second of the last one.
 */
public final class Clicks {

    private Clicks() {
    }

    /** lets the next click through the guards */
    public static void reset() {
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            for (Class<?> guard : new Class<?>[]{Utils.class, FastClickUtil.class}) {
                Field lastClick = guard.getDeclaredField("lastClickTime");
                lastClick.setAccessible(true);
                lastClick.setLong(null, 0);
            }
            Field lastFastClick = FastClickUtil.class.getDeclaredField("lastClickTime");
            lastFastClick.setAccessible(true);
            lastFastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
