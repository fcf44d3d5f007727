/*
 * On each system-dialog-close broadcast, clears the opened-courseware record. Then, if AppManager
 * has a current activity, it checks the reason extra and reports the student leaving through
 * LocalControlUtils.leaveApp, passing the account id, the user name with a suffix, and the teacher
 * account. The home-key, lock, assist and recent-apps reasons all make that same call. Any other
 * or missing reason only clears the record.
 */
package com.norvario.education.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;

/**
 * 用于监听WPS物理按键确保wps关闭所需
 */
public class HomeWatcherReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "HomeReceiver";
    /**
     * The extra name and values the system sets on ACTION_CLOSE_SYSTEM_DIALOGS to say why dialogs
     * were closed.
     */
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_ASSIST = "assist";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    private static final String SYSTEM_DIALOG_REASON_LOCK = "lock"; // 关闭屏幕点亮
    private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"; // 短按recent按键,之后按Home按键


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            LogUtils.d("clear wps");
            CommonDatas.setOpenCourseWare("");
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The record is cleared before this check, so it is cleared even when no activity is
            // tracked and the leave report is skipped.
            if (AppManager.getInstance().currentActivity() == null) {
                return;
            }

            // The constants sit on the left of equals, so a null reason simply matches no branch.
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                // 短按Home键
                LocalControlUtils.leaveApp(CommonDatas.getAccountId(), CommonDatas.getUserName() + "同学", CommonDatas.getTeacherAccount());
            } else if (SYSTEM_DIALOG_REASON_LOCK.equals(reason)) {
                // 锁屏
                LocalControlUtils.leaveApp(CommonDatas.getAccountId(), CommonDatas.getUserName() + "同学", CommonDatas.getTeacherAccount());
            } else if (SYSTEM_DIALOG_REASON_ASSIST.equals(reason)) {
                // samsung 长按Home键
                LocalControlUtils.leaveApp(CommonDatas.getAccountId(), CommonDatas.getUserName() + "同学", CommonDatas.getTeacherAccount());
            } else if (SYSTEM_DIALOG_REASON_RECENT_APPS.equals(reason)) {
                // 最近任务列表
                LocalControlUtils.leaveApp(CommonDatas.getAccountId(), CommonDatas.getUserName() + "同学", CommonDatas.getTeacherAccount());
            }
        }
    }
}
