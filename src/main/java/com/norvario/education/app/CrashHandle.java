/*
 * Sets up Bugly crash reporting. getInstance lazily creates one shared instance. init must be
 * called with a context before any crash is reported, because it registers a callback that shows a
 * Toast and attaches a fixed extra byte payload, and then starts the reporter with that strategy.
 */
package com.norvario.education.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 捕捉程序运行时的异常信息
 *
 */
public class CrashHandle {

    public static CrashHandle crashHandle;

    public static CrashHandle getInstance() {
        if (crashHandle != null) {
            return crashHandle;
        }
        crashHandle = new CrashHandle();
        return crashHandle;
    }

    public void init(final Context appContext) {

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();

                // Toast.makeText throws on a thread that has no Looper, so the message is shown
                // only when the crashing thread has one.
                if (Looper.myLooper() != null) {
                    Toast.makeText(appContext, "很抱歉，程序出现异常。", Toast.LENGTH_LONG).show();
                }
                // The map is returned empty, so no extra key-value pairs are added to the report.
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", false, strategy);

    }

}
