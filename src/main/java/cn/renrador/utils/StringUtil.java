package cn.renrador.utils;

import android.net.Uri;
import android.text.TextUtils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 取网络图片地址的文件名（去掉扩展名）作为本地文件名，同一地址得到同一名称
     */
    public static String getJpgNameForUrl(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (isEmpty(name)) {
            return String.valueOf(url.hashCode());
        }
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
