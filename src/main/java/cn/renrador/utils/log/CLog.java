package cn.renrador.utils.log;

import android.util.Log;

public class CLog {
    private static final String TAG = "renrador";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
