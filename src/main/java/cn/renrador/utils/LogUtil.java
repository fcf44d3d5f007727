package cn.renrador.utils;

import android.util.Log;

public class LogUtil {

    public static void show(String tag, String msg) {
        Log.d(tag, msg);
    }
}
