/*
 * Checks whether a package is installed, checks whether this app's process is in the foreground,
 * and brings this app's task to the front when it is not. setTopApp calls isRunningForeground
 * first, so the task search is skipped when the app is already in front.
 */
package com.norvario.education.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/**
 * 工具类
 */
public class SystemHelper {
    public static boolean appIsExist(Context context, String packageName) {
        boolean isInstalled = false;
        // A name that is blank after trimming returns false without querying the package manager.
        // The match below uses the untrimmed name, so a trailing space never matches. A null name
        // throws.
        if (!"".equals(packageName.trim())) {
            List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            for (PackageInfo p : pInfo) {
                if (p.packageName.equals(packageName)) {
                    isInstalled = true;
                    break;
                }
            }
        }
        return isInstalled;
    }

    public static void setTopApp(Context context) {

        if (!isRunningForeground(context)) {

            String packageName = context.getPackageName();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            // Only the first 100 running tasks are scanned; the first one whose top activity
            // belongs to this package is moved to the front, and the method returns.
            List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(100);

            for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {

                if (taskInfo.topActivity.getPackageName().equals(packageName)) {

                    activityManager.moveTaskToFront(taskInfo.id, 0);

                    return;

                }

            }

        }

    }

    public static boolean isRunningForeground(Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();

        //枚举进程
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {


            //前台运行
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                // This returns true only for a foreground process whose name equals this app's
                // main process name.
                if (appProcess.processName.equals(context.getApplicationInfo().processName)) {

                    return true;

                }

            }

        }

        return false;

    }
}
