package com.norvario.education.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wi-Fi 状态、扫描结果和加密方式。
 */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager wifiManager = getWifiManager(context);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public static WifiInfo getConnectedWifiInfo(Context context) {
        return getWifiManager(context).getConnectionInfo();
    }

    public static List<ScanResult> getWifiScanResult(Context context) {
        List<ScanResult> results = getWifiManager(context).getScanResults();
        return results == null ? new ArrayList<ScanResult>() : results;
    }

    /**
     * 去掉名字为空的和重名的热点（同名保留信号最强的）。
     */
    public static List<ScanResult> noSameName(List<ScanResult> oldList) {
        Map<String, ScanResult> map = new LinkedHashMap<>();
        for (ScanResult result : oldList) {
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            ScanResult old = map.get(result.SSID);
            if (old == null || old.level < result.level) {
                map.put(result.SSID, result);
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 按热点的加密描述（capabilities）判断加密方式。
     */
    public static WifiCipherType getWifiCipher(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return WifiCipherType.WIFICIPHER_INVALID;
        } else if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (capabilities.contains("WPA") || capabilities.contains("WPA2") || capabilities.contains("WPS")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /**
     * 信号强度分 5 级（0-4）。
     */
    public static int getLevel(int rssi) {
        return WifiManager.calculateSignalLevel(rssi, 5);
    }
}
