/*
 * Finds the lesson server on the network and records its addresses. It first sends an HTTP GET to
 * the configured host, or to the cloud host on port 9090 when cloud mode is on. If that fails, it
 * probes port 9090 on every address of the device's Wi-Fi /24 subnet. Whichever host answers has
 * its address turned into HTTP (port 8080), RTMP and live-stream URLs, which are stored through
 * CommonDatas. getIp and intToIp supply the subnet prefix for the scan.
 */
package com.norvario.education.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class Reconnect {
    Context context;

    /**
     * Returns at once; results arrive only through the callbacks. The first probe and every scan
     * probe call builder.build(), so each gets a fresh client with the same 5-second connect
     * timeout.
     */
    public void startPing(final Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5000L, TimeUnit.MILLISECONDS);
        String host = CommonDatas.getLocalHost();
        // The cloud address gets its scheme and port 9090 added here, while the local host value
        // is used exactly as CommonDatas returns it.
        if (CommonDatas.isCloudHost()) {
            host= "http://" + CommonDatas.getCloudHost() + ":9090";
        }


        // Captured once, so both success paths log the time from the start of the whole search,
        // scan included.
        final long startTime = System.currentTimeMillis();
        LogUtils.file("主机IP", host + "\r\n");
        OkGo.<String>get(host).client(builder.build()).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        long endTime = System.currentTimeMillis();
                        LogUtils.file("成功连接主机消耗时长", (endTime - startTime) + "\r\n");
                        LogUtils.d(response.getRawResponse().request().url().host());
                        String LocalHost = response.getRawResponse().request().url().host();
                        LogUtils.file("成功连接的IP", LocalHost + "\r\n");
                        CommonDatas.setLocalHostIpAndRtmpAddress("http://" + LocalHost + ":8080/", LocalHost,
                                "rtmp://" + LocalHost + ":1395/mylive/rtmpstream", "http://" + LocalHost + "/live?port=1395&app=mylive&stream=rtmpstream");

                        LogUtils.d("Search localhost control end" + System.currentTimeMillis());
                        OkGo.getInstance().cancelTag(context);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        LogUtils.d("can not find");
                        // Scan every address of the local /24 subnet for the host
                        String myIp = getIp(context);
                        for (int j = 0; j < 256; j++) {
                            LogUtils.file("失败后重新连接的IP", "http://" + myIp + j + ":9090" + "\r\n");
                            OkGo.<String>get("http://" + myIp + j + ":9090")
                                    .client(builder.build()).tag(Reconnect.this)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            String LocalHost = response.getRawResponse().request().url().host();
                                            long endTime = System.currentTimeMillis();
                                            LogUtils.file("成功连接主机消耗时长", (endTime - startTime) + "\r\n");
                                            LogUtils.file("成功连接的IP", LocalHost + "\r\n");
                                            LogUtils.d(response.getRawResponse().request().url().host());
                                            LogUtils.d(response.getRawResponse().request().url().host());
                                            CommonDatas.setLocalHostIpAndRtmpAddress("http://" + LocalHost + ":8080/",
                                                    LocalHost,
                                                    "rtmp://" + LocalHost + ":1395/mylive/rtmpstream", "http://" + LocalHost + "/live?port=1395&app=mylive&stream=rtmpstream");
                                            LogUtils.d("Search localhost control end" + System.currentTimeMillis());
                                            OkGo.cancelTag(builder.build(), Reconnect.this);
                                        }
                                    });
                        }
                    }
                });
    }

    private String getIp(Context context) {

        //获取wifi服务
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on if it is off, and the connection info is read straight after.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Android packs the IPv4 address with the first octet in the lowest byte, which is why
        // intToIp reads from the low byte upward.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        LogUtils.d(ip);
        return ip;
    }

    // Returns the first three octets followed by a dot, e.g. "192.168.1."
    private String intToIp(int i) {
        // For example, 0x050A000A gives "10.0.10.", and the top byte 0x05, the host part, is
        // dropped.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + ".";
    }
}
