package com.cynorel.whiteboardlib.Utils;

import android.content.Context;
import android.content.res.Configuration;

public class BitmapUtils {

    /**
     * 当前是否横屏
     */
    public static boolean isLandScreen(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
