package com.norvario.education;

import android.app.Activity;
import android.os.Bundle;

/**
 * 锁屏期间学生按了Home键（LockReceiver 发出 LockEvent）时由课堂界面启动：
 * 把本应用连同其上的锁屏界面带回前台，随即关闭自己。
 */
public class LockActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
