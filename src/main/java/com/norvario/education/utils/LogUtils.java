package com.norvario.education.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：i/d/e/error 写到 logcat；file/files/fileE 同时追加到日志目录下当天的
 * app-log_yyyyMMdd.txt（退出时由上传日志的代码改名、合并后上传）。
 */
public class LogUtils {

    private static final String TAG = "education";
    private static final Config CONFIG = new Config();

    public static Config getConfig() {
        return CONFIG;
    }

    public static void i(Object... contents) {
        Log.i(TAG, join(contents));
    }

    public static void d(Object... contents) {
        Log.d(TAG, join(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, join(contents));
    }

    public static void error(Object... contents) {
        Log.e(TAG, join(contents));
    }

    public static void file(Object... contents) {
        write("I", join(contents));
    }

    public static void files(Object... contents) {
        write("I", join(contents));
    }

    public static void fileE(Object... contents) {
        write("E", join(contents));
    }

    private static String join(Object... contents) {
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(content);
        }
        return sb.toString();
    }

    /**
     * 日志文件的完整路径，如 …/Log/app-log_20240101.txt。
     */
    public static File getLogFile() {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        return new File(CONFIG.dir, "app-log_" + day + ".txt");
    }

    private static synchronized void write(String level, String message) {
        if ("E".equals(level)) {
            Log.e(TAG, message);
        } else {
            Log.i(TAG, message);
        }
        File file = getLogFile();
        File dir = file.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date());
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(time + " " + level + "/" + TAG + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(TAG, "log file: " + e.getMessage());
        }
    }

    public static class Config {
        private String dir = Constants.LOG_PATH;

        public Config setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public String getDir() {
            return dir;
        }
    }
}
