package com.norvario.education.pushscreen;

import android.app.Activity;
import android.os.Bundle;

/**
 * 空白界面：在新任务中启动后立即关闭，把本应用带回前台
 */
public class BlankActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
