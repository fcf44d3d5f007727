package com.cynorel.whiteboardlib.Utils;

import android.text.TextUtils;

public class StringUtil {

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }
}
