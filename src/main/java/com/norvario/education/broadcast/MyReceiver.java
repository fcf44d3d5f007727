/*
 * Reacts to broadcasts by action. The save action is ignored. The close action and the back, home
 * and system-dialog-close actions clear the opened-courseware record through CommonDatas, and the
 * close case also logs its extras. Boot completion posts an EventBusMsg with code 1003. Unmatched
 * actions do nothing.
 */
package com.norvario.education.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Custom actions sent by another app; the switch below matches them by exact string equality.
     */
    public static final String ACTION_BACK = "com.kingsoft.writer.back.key.down";//WPS文件打开界面返回事件
    public static final String ACTION_HOME = "com.kingsoft.writer.home.key.down";//WPS文件打开界面home事件
    public static final String ACTION_SAVE = "cn.wps.moffice.file.save";//WPS保存文件事件
    public static final String ACTION_CLOSE = "cn.wps.moffice.file.close";//WPS关闭文件事件
    private static final String ACTION_BOOT = "android.intent.action.BOOT_COMPLETED";


    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtils.d(intent.getAction());

        // A switch on a String needs a non-null action.
        switch (intent.getAction()) {
            case ACTION_SAVE://wps保存文件广播
                break;
            case ACTION_CLOSE://wps关闭文件广播
                CommonDatas.setOpenCourseWare("");
                Log.d("1111111", "onReceive: close  " + intent.getStringExtra("ThirdPackage") + intent.getStringExtra("OpenMode") + intent.toString());
                break;
            case ACTION_BACK://wps返回事件
            case ACTION_HOME:
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:// home按钮和返回按钮
                CommonDatas.setOpenCourseWare("");
                break;
            case ACTION_BOOT:

                EventBusMsg msg = new EventBusMsg(1003, null);
                EventBus.getDefault().post(msg);
                break;
            default:
                break;
        }
    }
}
