package com.norvario.education.utils;

import android.os.CountDownTimer;

/**
 * 倒计时：按 API 26 的 CountDownTimer 行为计时，调用方实现 onTick/onFinish。
 */
public abstract class CountDownTimerCopyFromAPI26 extends CountDownTimer {

    public CountDownTimerCopyFromAPI26(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
