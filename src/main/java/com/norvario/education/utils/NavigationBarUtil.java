package com.norvario.education.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

/**
 * 导航栏尺寸：屏幕真实尺寸与应用可用尺寸之差
 */
public class NavigationBarUtil {

    /**
     * 底部导航栏时返回 (屏幕宽, 导航栏高)，侧边导航栏时返回 (导航栏宽, 屏幕高)，没有导航栏时返回 (0, 0)
     */
    public static Point getNavigationBarSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point appSize = new Point();
        Point realSize = new Point();
        display.getSize(appSize);
        display.getRealSize(realSize);
        if (appSize.x < realSize.x) {
            return new Point(realSize.x - appSize.x, appSize.y);
        }
        if (appSize.y < realSize.y) {
            return new Point(appSize.x, realSize.y - appSize.y);
        }
        return new Point();
    }
}
