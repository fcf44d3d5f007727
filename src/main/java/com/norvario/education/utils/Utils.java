package com.norvario.education.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norvario.education.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

/**
 * 全局工具：应用 Context（由 BaseApplication 初始化）和各页面共用的小方法。
 */
public class Utils {

    private static Context context;
    private static long lastClickTime;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context != null) {
            return context;
        }
        throw new NullPointerException("u should init first");
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * 颜色资源 id 取其颜色；0-255 之间的数作为黑色遮罩的透明度（护眼模式）。
     */
    public static int getColor(int colorOrAlpha) {
        if (colorOrAlpha >= 0 && colorOrAlpha <= 255) {
            return Color.argb(colorOrAlpha, 0, 0, 0);
        }
        return ContextCompat.getColor(getContext(), colorOrAlpha);
    }

    public static String getRandomString(int length) {
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(base.charAt(random.nextInt(base.length())));
        }
        return sb.toString();
    }

    /**
     * 两次点击间隔超过 1 秒才算有效点击，返回 true。
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime >= 1000) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }

    /**
     * 积分换算成朗币：10 积分 = 1 朗币，向下取整。
     */
    public static int getUsedCounterValue(double counterValue) {
        return (int) Math.floor(counterValue / 10);
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static PackageInfo getPackageInfo() {
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = getContext().getPackageName();
            return info;
        }
    }

    public static String getLocalVersionName() {
        String versionName = getPackageInfo().versionName;
        return versionName == null ? "" : versionName;
    }

    /**
     * Compares two dotted versions part by part: "3.0.0" is newer than "2.10.1". Parts must be digits.
     */
    public static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            long x = (i < pa.length && !pa[i].isEmpty()) ? Long.parseLong(pa[i]) : 0;
            long y = (i < pb.length && !pb[i].isEmpty()) ? Long.parseLong(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * 隐藏虚拟按键，全屏。
     */
    public static void hideBottomUIMenu(Activity activity) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * 指定名字的页面是否在前台（栈顶）。
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || className == null || className.isEmpty()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && !list.isEmpty() && list.get(0).topActivity != null) {
            return list.get(0).topActivity.getClassName().endsWith("." + className);
        }
        Activity current = AppManager.getInstance().currentActivity();
        return current != null && current.getClass().getSimpleName().equals(className);
    }

    /**
     * 本应用是否在前台。
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(getContext().getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 本机 IPv4 地址（先取 Wi-Fi，再取其它网卡），没有时返回 ""。
     */
    public static String getIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null && wifiInfo.getIpAddress() != 0) {
                return intToIp(wifiInfo.getIpAddress());
            }
        }
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en != null && en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本机所在网段的前缀，如 192.168.1.23 得到 "192.168.1."；没有地址时返回 ""。
     */
    public static String getIp(Context context) {
        String ip = getIPAddress(context);
        int index = ip.lastIndexOf('.');
        return index < 0 ? "" : ip.substring(0, index + 1);
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }

    /**
     * 登录时上报的设备信息。
     */
    public static String getUserDeviceInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("brand", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("osVersion", Build.VERSION.RELEASE);
            jsonObject.put("appVersion", getLocalVersionName());
            jsonObject.put("ip", getIPAddress(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static String getNetworkErrorText() {
        return "网络连接失败，请检查网络";
    }

    public static boolean isMobileNum(String mobile) {
        return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
    }

    /**
     * 可在线预览的文件类型（文档和图片）。
     */
    public static boolean isMediaOrWPS(String fileType) {
        switch (fileType) {
            case "doc":
            case "docx":
            case "dox":
            case "ppt":
            case "pptx":
            case "xlsx":
            case "xls":
            case "pdf":
            case "jpg":
            case "jpeg":
            case "png":
                return true;
            default:
                return false;
        }
    }

    /**
     * 文档类文件在预览框里需要自己滚动。
     */
    public static boolean isCanScrollDown(String fileType) {
        switch (fileType) {
            case "doc":
            case "docx":
            case "pdf":
            case "xls":
            case "xlsx":
                return true;
            default:
                return false;
        }
    }

    /**
     * 文档在线预览地址：签名后的访问地址本身就是预览页。
     */
    public static String getOfficeWPS(String accessUrl) {
        return accessUrl;
    }

    public static String getURLEncoderString(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    /**
     * 禁止输入特殊字符，并限制长度。
     */
    public static void setEditTextInhibitInputSpeChat(EditText editText, int maxLength) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~@#$%^&*()+=|{}':;',\\[\\]<>/~@#￥%……&*（）——+|{}【】‘；：”“’]";
                if (Pattern.compile(speChat).matcher(source.toString()).find()) {
                    return "";
                }
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * 按性别显示默认头像："女" 为女生头像，其它为男生头像。
     */
    public static void setHeadV2(ImageView imageView, String sex) {
        imageView.setImageResource("女".equals(sex) ? R.drawable.female_student : R.drawable.male_student);
    }

    /**
     * content:// 或 file:// 地址对应的文件路径。
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String data = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
