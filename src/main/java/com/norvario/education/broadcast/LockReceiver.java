package com.norvario.education.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvario.education.entity.LockEvent;
import com.norvario.education.pushscreen.LockScreenActivity;
import com.norvario.education.utils.AppManager;
import com.norvario.education.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 监听系统对话框关闭（Home键、最近任务）：老师锁屏期间（锁屏界面在最上层）学生想离开时，
 * 发出 LockEvent，课堂界面收到后重新把锁屏界面带回前台。
 */
public class LockReceiver extends BroadcastReceiver {

    public static final int LOCK_HOME = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && AppManager.getInstance().currentActivity() instanceof LockScreenActivity) {
            LogUtils.file("锁屏中离开应用：" + intent.getStringExtra("reason"));
            EventBus.getDefault().post(new LockEvent(LOCK_HOME));
        }
    }
}
