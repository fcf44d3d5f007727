/*
 * Keeps one shared, ordered list of WifiBean entries built from Wi-Fi scan results, and keeps it
 * up to date by listening for Wi-Fi broadcasts once an activity registers. Scan results rebuild
 * the list through sortScaResult. Connection broadcasts go through wifiListSet, which marks the
 * matching network as connected or connecting and moves it to the front. realWifiList and
 * connectType are shared by the receiver and public callers, so the last connection type is
 * reapplied when a new scan arrives. An optional listener hears about the front entry and about
 * disconnects, and it is dropped when the receiver is unregistered.
 */
package com.norvario.education.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norvario.education.R;
import com.norvario.education.entity.WifiBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *  描述: 监听wifi改变
*/
public class WifiChangeUtils {
    private static final String TAG = WifiChangeUtils.class.getSimpleName();
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Rebuilt by sortScaResult and reordered in place by wifiListSet; callers in the package read
     * it directly, so its order and states are the visible result of each broadcast.
     */
    List<WifiBean> realWifiList = new ArrayList<>();
    private OnWifiChangeListener onWifiChangeListener;
    // 1 表示连接上    2表示正在连接
    private int connectType = 0;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and once, under the JVM's class-initialisation locking.
     */
    private static final class WifiChangeUtilsHolder {
        private static final WifiChangeUtils instance = new WifiChangeUtils();
    }

    public static WifiChangeUtils getInstance() {
        return WifiChangeUtilsHolder.instance;
    }

    public void registerReceiver(Activity activity) {
        // A second registration is a no-op while a receiver exists, so at most one receiver is
        // ever installed.
        if (wifiReceiver != null) return;
        wifiReceiver = new WifiBroadcastReceiver();
        //注册的时候还需要多添加几个广播
        final IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // The receiver is bound to this activity's context, so the same activity must later be
        // passed to unRegister.
        activity.registerReceiver(wifiReceiver, filter);
    }

    public void unRegister(Activity activity) {
        if (wifiReceiver != null) {
            activity.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
            // The listener goes with the receiver, so a later registration needs
            // setOnWifiChangeListener again.
            removeWifiChangeListener();
        }
    }

    public void wifiListChange(Context context) {
        // Rebuilding the list resets every state to 未连接; the last connectType (0 until a
        // connection broadcast) is then reapplied to the SSID that is connected now, if there is
        // one.
        sortScaResult(context);
        WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(context);
        if (wifiInfo != null) {
            wifiListSet(wifiInfo.getSSID(), connectType);
        }
    }

    /**
     * 已经连接上wifi时，将连接上的移到第一个
     * 正在连接把正在连接的移到第一个
     */
    public void wifiListSet(final String ssid, final int connectReason) {
        // A fresh bean is filled below, so the front entry carries the new state while the matched
        // entry is removed.
        WifiBean wifiBean1 = new WifiBean();
        if (EmptyUtils.isEmpty(realWifiList)) {
            return;
        }
        // Every state is cleared first, so no more than one entry ends up marked as connected or
        // connecting.
        for (int i = 0; i < realWifiList.size(); i++) {
            realWifiList.get(i).setState("未连接");
        }
        // 这个里面是设置列表
        if (realWifiList != null && realWifiList.size() > 0) {
            Collections.sort(realWifiList);
        }
        int connectPosition = -1;
        for (int i = 0; i < realWifiList.size(); i++) {
            WifiBean wifiBean = realWifiList.get(i);
            // Only the first entry whose name matches is taken; later entries with the same name
            // stay where they are.
            if (connectPosition == -1) {
                // The SSID is compared in its quoted form, so a scanned name Home matches the
                // value "\"Home\"".
                if (("\"" + wifiBean.getWifiName() + "\"").equals(ssid)) {
                    // Only level, levels, name, capabilities and link speed are copied into the
                    // front entry.
                    wifiBean1.setLevel(wifiBean.getLevel());
                    wifiBean1.setLevels(wifiBean.getLevels());
                    wifiBean1.setWifiName(wifiBean.getWifiName());
                    wifiBean1.setCapabilities(wifiBean.getCapabilities());
                    wifiBean1.setLnkSpeed(wifiBean.getLnkSpeed());
                    if (connectReason == 1) {
                        wifiBean1.setState("已连接");
                    } else {
                        wifiBean1.setState("正在连接");
                    }
                    connectPosition = i;
                    onWifiChangeCallback(wifiBean, connectReason);
                }
            }
        }
        if (connectPosition != -1) {
            realWifiList.remove(connectPosition);
            // With a match at index 3, [A,B,C,D,E] becomes [D',A,B,C,E], where D' is the copy with
            // the new state.
            realWifiList.add(0, wifiBean1);
        }
    }

    @DrawableRes
    public int getLevel(int level, String ssid) {
        int level_lock_3 = R.mipmap.wifi_level_lock_3;
        // An empty string is treated as an open network and gets the unlocked icon set.
        if (TextUtils.isEmpty(ssid)) {
            // 未加密的wifi
            if (Math.abs(level) > 100) {
                return R.mipmap.wifi_level_0;
            } else if (Math.abs(level) > 80) {
                return R.mipmap.wifi_level_1;
            } else if (Math.abs(level) > 70) {
                return R.mipmap.wifi_level_2;
            } else if (Math.abs(level) > 60 || Math.abs(level) > 50) {
                return R.mipmap.wifi_level_3;
            }
            return R.mipmap.wifi_level_4;
        } else {
            WifiSupport.WifiCipherType wifiCipherType = WifiSupport.getWifiCipher(ssid);
            // The cipher type decides between unlocked and lock icons. The weakest level uses the
            // same icon in both sets.
            if (wifiCipherType == WifiSupport.WifiCipherType.WIFICIPHER_NOPASS) {
                // 未加密的wifi
                if (Math.abs(level) > 100) {
                    return R.mipmap.wifi_level_0;
                } else if (Math.abs(level) > 80) {
                    return R.mipmap.wifi_level_1;
                } else if (Math.abs(level) > 70) {
                    return R.mipmap.wifi_level_2;
                } else if (Math.abs(level) > 60 || Math.abs(level) > 50) {
                    return R.mipmap.wifi_level_3;
                }
                return R.mipmap.wifi_level_4;
            } else {
                // 加密的wifi
                if (Math.abs(level) > 100) {
                    return R.mipmap.wifi_level_0;
                } else if (Math.abs(level) > 80) {
                    return R.mipmap.wifi_level_lock_1;
                } else if (Math.abs(level) > 70) {
                    return R.mipmap.wifi_level_lock_2;
                } else if (Math.abs(level) > 60 || Math.abs(level) > 50) {
                    return level_lock_3;
                } else {
                    return R.mipmap.wifi_level_lock_4;
                }
            }
        }
    }

    /**
     *  wifi排序
     */
    public synchronized void sortScaResult(Context context) {
        // Clears the list before filling it, so an empty or missing scan leaves it empty.
        List<ScanResult> list = WifiSupport.noSameName(WifiSupport.getWifiScanResult(context));
        realWifiList.clear();
        if (EmptyUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                WifiBean wifibean = new WifiBean();
                wifibean.setWifiName(list.get(i).SSID);
                wifibean.setState("未连接");
                wifibean.setCapabilities(list.get(i).capabilities);
                // Keeps both the converted level as text and the raw dBm value, which
                // getLevel-style icon mapping expects.
                wifibean.setLevel(WifiSupport.getLevel(list.get(i).level) + "");
                wifibean.setLevels(list.get(i).level);
                realWifiList.add(wifibean);
                // Sorting after each insertion means the list is sorted by WifiBean's own ordering
                // once the loop ends.
                Collections.sort(realWifiList);
            }
        }
    }

    /**
     *  广播监听wifi改变
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles three broadcast kinds: Wi-Fi switched on or off, connection state changes,
            // and new scan results.
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                //这个监听wifi的打开与关闭，与wifi的连接无关 返回wifi的状态
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        //表示wifi关闭
                        Log.d(TAG, "已经关闭");
                        Toast.makeText(context, "WIFI处于关闭状态", Toast.LENGTH_SHORT).show();
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        //表示wifi正在关闭
                        Log.d(TAG, "正在关闭");
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        //表示wifi打开
                        Log.d(TAG, "已经打开");
                        // Enabling Wi-Fi rebuilds the list but applies no connection state; that
                        // waits for a connection or scan broadcast.
                        sortScaResult(context);
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        //表示wifi正在打开
                        Log.d(TAG, "正在打开");
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        //表示wifi未知
                        Log.d(TAG, "未知状态");
                        break;
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                //这个监听wifi的连接状态即是否连上了一个有效连接
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.d(TAG, "--NetworkInfo--" + networkInfo.toString());
                // On disconnect the states are reset in place, the order is kept, and connectType
                // is left as it was.
                if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                    // wifi没连接上
                    Log.d(TAG, "wifi没连接上");
                    for (int i = 0; i < realWifiList.size(); i++) {
                        realWifiList.get(i).setState("未连接");
                    }
                    onDisConnectCallback();
                } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                    // wifi连接上了
                    Log.d(TAG, "wifi连接上了");
                    WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(context);
                    // Storing the type lets wifiListChange mark the same network again after later
                    // scans.
                    connectType = 1;
                    wifiListSet(wifiInfo.getSSID(), connectType);

                } else if (NetworkInfo.State.CONNECTING == networkInfo.getState()) {
                    // wifi正在连接
                    Log.d(TAG, "wifi正在连接");
                    WifiInfo wifiInfo = WifiSupport.getConnectedWifiInfo(context);
                    connectType = 2;
                    wifiListSet(wifiInfo.getSSID(), connectType);
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                //发出这个广播就代表有一个新的访问点被发现
                Log.d(TAG, "网络列表变化了");
                // A new scan rebuilds the list and reapplies the stored connection type.
                wifiListChange(context);
            }
        }
    }

    public void setOnWifiChangeListener(OnWifiChangeListener onWifiChangeListener) {
        // Only one listener is held; setting a new one replaces the previous one.
        this.onWifiChangeListener = onWifiChangeListener;
    }

    public void removeWifiChangeListener() {
        this.onWifiChangeListener = null;
    }

    private void onDisConnectCallback() {
        // Without a listener the disconnect is recorded only in the list states.
        if (onWifiChangeListener != null) {
            onWifiChangeListener.onDisConnected();
        }
    }

    private void onWifiChangeCallback(WifiBean wifiBean, int connectReason) {
        // Called from wifiListSet for the matched entry, with the same reason value that was used
        // to set its state.
        if (onWifiChangeListener != null) {
            onWifiChangeListener.onWifiChange(wifiBean, connectReason);
        }
    }

    /**
     *  (回调接口)监听wifi改变
     */
    public interface OnWifiChangeListener {
        /**
         * connectState is 1 when the network is connected and 2 while it is still connecting, as
         * passed in from wifiListSet.
         */
        void onWifiChange(WifiBean wifiBean, int connectState);
        void onDisConnected();
    }

}
