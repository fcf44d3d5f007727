package com.norvario.education.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norvario.education.MainActivityForStudent;

/**
 * 学生上课期间的前台服务：常驻通知栏，使课堂进程在后台（打开课件、观看推屏时）不被系统回收
 */
public class ForegroundStuService extends Service {

    private static final int NOTIFICATION_ID = 1102;
    private static final String CHANNEL_ID = "student_classroom";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .createNotificationChannel(new NotificationChannel(CHANNEL_ID, "课堂", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent main = new Intent(this, MainActivityForStudent.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startForeground(NOTIFICATION_ID, builder.setContentTitle("课堂进行中")
                .setContentText("点击返回课堂")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, main, PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(true)
                .build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
