package com.norvario.education.utils;

/**
 * 防止重复点击：距上次点击不到 1 秒时返回 true。
 */
public class FastClickUtil {

    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        boolean fast = currentClickTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentClickTime;
        return fast;
    }
}
