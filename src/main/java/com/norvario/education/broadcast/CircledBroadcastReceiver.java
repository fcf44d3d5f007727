/*
 * Handles an app-defined check-time broadcast. When the SOURCE constant is "I01" and the app is in
 * the foreground, it posts an EventBusMsg with code 6005; otherwise it only logs. In both cases it
 * then starts AlarmLongRunningService.
 */
package com.norvario.education.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.service.AlarmLongRunningService;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class CircledBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.norvario.education.ACTION_CHECK_TIME")) {
            if (Constants.SOURCE.equals("I01") && Utils.isAppForeground()) {
                LogUtils.i("在前台");
                EventBusMsg msg = new EventBusMsg(6005, null);
                EventBus.getDefault().post(msg);

            } else {
                LogUtils.i("在后台");
            }
            // The incoming intent variable is reused for the service intent. From Android O,
            // startForegroundService is the call that lets a service be started while the app may
            // be in the background.
            intent = new Intent(context, AlarmLongRunningService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        }
    }
}
