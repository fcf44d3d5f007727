/*
 * Forwards each call to android.util.Log at the matching level with the same tag and message, but
 * only while DEBUG is true.
 */
package com.norvario.education.utils;

import android.util.Log;

public class Logger {
    /**
     * Every method body sits inside if (DEBUG), so setting this constant to false turns all of
     * them into no-ops.
     */
    public static final boolean DEBUG = true;

    public static void d(String tag, String msg){
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.d(tag, msg);
        }
    }

    public static void v(String tag, String msg){
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.v(tag, msg);
        }
    }

    public static void e(String tag, String msg){
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.e(tag, msg, e);
        }
    }

    public static void w(String tag, String msg){
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.w(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.isLoggable(tag, Log.VERBOSE);
            Log.i(tag, msg);
        }
    }
}
