/*
 * Runs a network check screen: it shows the device IP, resolves three host names to addresses,
 * reads the Wi-Fi gateway and first DNS server, and pings five targets. Name lookups run on a
 * plain background thread, and pings run one after another in the NetPing AsyncTask; both post
 * their results to the views through runOnUiThread. Ping results one to four mark a target "ok" or
 * "error", and the fifth sets the state text and hides the loading dialog shown at the start. The
 * start button clears every field and runs the whole check again.
 */
package com.norvario.education;

import android.graphics.Color;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkActivity extends BaseActivity {

    /**
     * Several resolved addresses are written to two views each, as the pairs ending in "2" show.
     */
    @BindView(R.id.tv_ip)
    TextView tvIp;
    @BindView(R.id.tv_pubquanlang)
    TextView tvPubquanlang;
    @BindView(R.id.tv_quanlang)
    TextView tvQuanlang;
    @BindView(R.id.tv_gfy)
    TextView tvGfy;
    @BindView(R.id.tv_pubquanlang2)
    TextView tvPubquanlang2;
    @BindView(R.id.tv_quanlang2)
    TextView tvQuanlang2;
    @BindView(R.id.tv_ping)
    TextView tv_ping;
    @BindView(R.id.tv_ping2)
    TextView tv_ping2;
    @BindView(R.id.tv_ping3)
    TextView tv_ping3;
    @BindView(R.id.tv_ping4)
    TextView tv_ping4;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.btn_start)
    Button btn_start;
    @BindView(R.id.tv_details)
    TextView tv_details;
    @BindView(R.id.tv_wangguan)
    TextView tv_wangguan;
    @BindView(R.id.tv_dns)
    TextView tv_dns;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        ButterKnife.bind(this);
        startPing();
    }


    private void startPing() {
        // The loading dialog stays up until the fifth ping reports, since only that branch of Ping
        // calls hideLoading.
        showLoading("正在检测中，请稍后...");
        // Falls back to an empty label when no IP address is available.
        if (StringUtil.isNotEmpty(Utils.getIPAddress(getApplicationContext()))) {
            tvIp.setText(Utils.getIPAddress(getApplicationContext()));
        } else {
            tvIp.setText("");
        }
        // InetAddress lookups are network calls, which Android does not allow on the main thread,
        // so all three run here in sequence.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String pubquanlangIp = parseHostGetIPAddress("public-bucket.example");
                final String quanlangIp = parseHostGetIPAddress("private-bucket.example");
                final String gfyIp = parseHostGetIPAddress("portal.example");
                // Each result turns the label red with the text "error" when empty, or grey with
                // the address when resolved.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (StringUtil.isEmpty(pubquanlangIp)) {
                            tvPubquanlang.setText("error");
                            tvPubquanlang.setTextColor(Color.parseColor("#FF5757"));
                            tvPubquanlang2.setText("error");
                            tvPubquanlang2.setTextColor(Color.parseColor("#FF5757"));
                        } else {
                            tvPubquanlang.setText(pubquanlangIp);
                            tvPubquanlang.setTextColor(Color.parseColor("#666666"));
                            tvPubquanlang2.setText(pubquanlangIp);
                            tvPubquanlang2.setTextColor(Color.parseColor("#666666"));
                        }
                        if (StringUtil.isEmpty(quanlangIp)) {
                            tvQuanlang.setText("error");
                            tvQuanlang2.setText("error");
                            tvQuanlang.setTextColor(Color.parseColor("#FF5757"));
                            tvQuanlang2.setTextColor(Color.parseColor("#FF5757"));
                        } else {
                            tvQuanlang.setText(quanlangIp);
                            tvQuanlang.setTextColor(Color.parseColor("#666666"));
                            tvQuanlang2.setText(quanlangIp);
                            tvQuanlang2.setTextColor(Color.parseColor("#666666"));
                        }
                        if (StringUtil.isEmpty(gfyIp)) {
                            tvGfy.setText("error");
                            tvGfy.setTextColor(Color.parseColor("#FF5757"));
                        } else {
                            tvGfy.setText(gfyIp);
                            tvGfy.setTextColor(Color.parseColor("#666666"));
                        }
                    }
                });
            }
        }).start();

        // Reads gateway and DNS from the current Wi-Fi DHCP lease; both are int fields widened to
        // long before formatting.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        String gatewayIp = long2ip(dhcpInfo.gateway);
        String dns1Ip = long2ip(dhcpInfo.dns1);
        tv_wangguan.setText(gatewayIp);
        tv_dns.setText(dns1Ip);
        // Starts the pings without waiting for the name lookups above; the two sets of results can
        // arrive in either order.
        new NetPing().execute();
    }

    /**
     * 将long类型的ip数据转换成String类型
     */
    String long2ip(long ip) {
        StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((int) ((ip & 0xFF))));
        sb.append(".");
        sb.append(String.valueOf((int) ((ip >> 8 & 0xFF))));
        sb.append(".");
        sb.append(String.valueOf((int) ((ip >> 16 & 0xFF))));
        sb.append(".");
        sb.append(String.valueOf((int) ((ip >> 24 & 0xFF))));
        return sb.toString();
    }

    @OnClick({R.id.btn_start, R.id.ll_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Clears text only. Colors, enabled state and error click listeners stay from the
                // last run until the new results replace them.
                tvIp.setText("");
                tvPubquanlang.setText("");
                tvQuanlang.setText("");
                tvGfy.setText("");
                tvPubquanlang2.setText("");
                tvQuanlang2.setText("");
                tv_ping.setText("");
                tv_ping2.setText("");
                tv_ping3.setText("");
                tv_ping4.setText("");
                tv_state.setText("");
                tv_details.setText("");
                tv_wangguan.setText("");
                tv_dns.setText("");
                startPing();
                break;
            case R.id.ll_back:
                finish();
                break;
        }
    }


    /**
     * 解析域名获取IP地址，失败时返回null
     */
    public String parseHostGetIPAddress(String ipStr) {
        // getHostAddress returns the first address the resolver gives, in textual form.
        String ipAddress = null;
        InetAddress ipAddres = null;
        try {
            ipAddres = InetAddress.getByName(ipStr);
            ipAddress = ipAddres.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    /**
     * ping获取网络状态
     */
    public String Ping(String ip, int type) {
        // Returns "success" or "faild", and "" when starting the process or waiting for it throws.
        String str = "";
        Process pro = null;
        try {
            // The system ping sends 5 packets and stops after at most 10 seconds, so each of
            // NetPing's sequential calls can take up to that long.
            pro = Runtime.getRuntime().exec("ping -c 5 -w 10 " + ip);
            //status为0代表网络连接成功，非0则是失败
            int status = pro.waitFor();
            // Output is read only after the process has exited; all lines are joined without
            // separators and kept for the error details.
            InputStream input = pro.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer buffer = new StringBuffer();
            String line = "";
            while ((line = in.readLine()) != null) {
                buffer.append(line);
            }
            in.close();
            System.out.println("Return ============" + buffer.toString());
            if (status == 0) {
                str = "success";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // type picks the target label: 1 to 4 are the four ping views, and 5 only
                        // sets the state text. Disabling a view that succeeded stops an error
                        // listener from an earlier run from firing on it.
                        if (type == 1) {
                            tv_ping.setText("ok");
                            tv_ping.setTextColor(Color.parseColor("#57ff5b"));
                            tv_ping.setEnabled(false);
                        } else if (type == 2) {
                            tv_ping2.setText("ok");
                            tv_ping2.setTextColor(Color.parseColor("#57ff5b"));
                            tv_ping2.setEnabled(false);
                        } else if (type == 3) {
                            tv_ping3.setText("ok");
                            tv_ping3.setTextColor(Color.parseColor("#57ff5b"));
                            tv_ping3.setEnabled(false);
                        } else if (type == 4) {
                            tv_ping4.setText("ok");
                            tv_ping4.setTextColor(Color.parseColor("#57ff5b"));
                            tv_ping4.setEnabled(false);
                        } else if (type == 5) {
                            tv_state.setText("课堂环境");
                            hideLoading();
                        }
                    }
                });
            } else {
                str = "faild";
                // The exit status and the captured output are held in final locals so the click
                // listener below can show them later.
                final int finalStatus = status;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            tv_ping.setEnabled(true);
                            tv_ping.setText("error");
                            tv_ping.setTextColor(Color.parseColor("#FF5757"));
                            // Tapping a failed target appends its exit code and raw ping output to
                            // the details view; repeated taps append again.
                            tv_ping.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tv_details.append("错误码：" + finalStatus + "\n" + buffer.toString());
                                }
                            });
                        } else if (type == 2) {
                            tv_ping2.setEnabled(true);
                            tv_ping2.setText("error");
                            tv_ping2.setTextColor(Color.parseColor("#FF5757"));
                            tv_ping2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tv_details.append("错误码：" + finalStatus + "\n" + buffer.toString());
                                }
                            });
                        } else if (type == 3) {
                            tv_ping3.setEnabled(true);
                            tv_ping3.setText("error");
                            tv_ping3.setTextColor(Color.parseColor("#FF5757"));
                            tv_ping3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tv_details.append("错误码：" + finalStatus + "\n" + buffer.toString());
                                }
                            });
                        } else if (type == 4) {
                            tv_ping4.setEnabled(true);
                            tv_ping4.setText("error");
                            tv_ping4.setTextColor(Color.parseColor("#FF5757"));
                            tv_ping4.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tv_details.append("错误码：" + finalStatus + "\n" + buffer.toString());
                                }
                            });
                        } else if (type == 5) {
                            // Type 5 sets one of the two state texts and hides the loading dialog
                            // whether the ping succeeded or failed.
                            tv_state.setText("非课堂环境");
                            hideLoading();
                        }
                    }
                });
                str = "faild";
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (pro != null) {
                pro.destroy();
            }
        }
        return str;
    }

    /**
     * Runs the five pings on the AsyncTask background thread; its result and parameters are not
     * used.
     */
    private class NetPing extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // The order matters: the fifth call is the only one that hides the loading dialog, so
            // it must stay last.
            Ping("portal.example", 1);
            Ping(Uri.parse(CommonDatas.getHttpHost()).getHost(), 2);
            Ping("public-bucket.example", 3);
            Ping("private-bucket.example", 4);
            Ping(CommonDatas.getLocalHostIP(), 5);
            return "";
        }
    }
}
