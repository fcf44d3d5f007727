package com.norvario.education.utils;

import android.content.Context;

/**
 * 字符串工具。
 */
public class StringUtil {

    /**
     * null、"" 和全空白都算空。
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 是否全是数字（不含符号和小数点）。
     */
    public static boolean strIsNum(String str) {
        if (isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 按类名建一个对象（无参构造），失败时返回 null。
     */
    public static Object getObject(String className) {
        try {
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
