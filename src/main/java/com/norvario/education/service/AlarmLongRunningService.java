package com.norvario.education.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.norvario.education.R;
import com.norvario.education.broadcast.CircledBroadcastReceiver;

/**
 * 护眼提醒的定时服务：每次启动都定一个闹钟，到时发 ACTION_CHECK_TIME 给
 * CircledBroadcastReceiver，接收器判断前台后再启动本服务，如此循环。
 */
public class AlarmLongRunningService extends Service {

    public static final String ACTION_CHECK_TIME = "com.norvario.education.ACTION_CHECK_TIME";
    /** 提醒间隔：45 分钟 */
    private static final long INTERVAL = 45 * 60 * 1000L;
    private static final String CHANNEL_ID = "eye_care";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "护眼提醒", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_dialog_info)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("护眼提醒已开启")
                .build());

        Intent checkIntent = new Intent(this, CircledBroadcastReceiver.class).setAction(ACTION_CHECK_TIME);
        int pendingFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, checkIntent, pendingFlags | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + INTERVAL, pendingIntent);
        return START_STICKY;
    }
}
