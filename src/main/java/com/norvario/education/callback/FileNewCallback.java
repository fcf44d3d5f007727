package com.norvario.education.callback;

import android.os.Environment;

import com.lzy.okgo.callback.FileCallback;

/**
 * 下载文件的回调：可指定保存目录，不传则保存到默认的 download 目录。
 */
public abstract class FileNewCallback extends FileCallback {

    public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例学堂/download/";

    public FileNewCallback() {
        this(DEFAULT_DIR);
    }

    public FileNewCallback(String destFileDir) {
        super(destFileDir, null);
    }
}
