/*
 * Full-screen viewer that plays the stream at CommonDatas.getRtmpUrl() into a TXCloudVideoView
 * through TXLivePlayer, and records playback diagnostics. onCreate removes the title bar and sets
 * fullscreen before setContentView, binds views, then calls initPlayer. initPlayer configures the
 * player, attaches a listener and starts playback. The listener logs known play events and, on
 * every third network status report, shows bitrates, jitter, cache size and their running averages
 * in mTvLog. Back is always swallowed, and onDestroy stops playback and releases the video view.
 */
package com.norvario.education.pushscreen;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LogUtils;

public class PlayActivity extends BaseActivity {

    private static final String TAG = "PlayActivity";
    @BindView(R.id.video_view)
    TXCloudVideoView mTXVideoView;

    private TXLivePlayer mLivePlayer;
    @BindView(R.id.tv_log)
    TextView mTvLog;
    /**
     * Running sums of the sampled NET_JITTER and CACHE_SIZE values; they are divided by
     * staticiscNum to show averages.
     */
    float avgJit = 0, avgCache = 0;
    /**
     * Counts the samples, including the one being shown. It starts at 1 so the first average
     * divides by 1, and it is incremented after each display.
     */
    int staticiscNum = 1;//统计次数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);
        initPlayer();
    }

    private void initPlayer() {
        mLivePlayer = new TXLivePlayer(this);
        TXLivePlayConfig _config = new TXLivePlayConfig();
        _config.setAutoAdjustCacheTime(true);//开启自动调整缓存
        // The minimum and maximum cache times are both 1, so automatic adjustment has a single
        // value to choose from.
        _config.setMinAutoAdjustCacheTime(1);
        _config.setMaxAutoAdjustCacheTime(1);
        mLivePlayer.setConfig(_config);
        mLivePlayer.setMute(true);//默认静音
        mLivePlayer.setPlayerView(mTXVideoView);
        mLivePlayer.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle bundle) {
                LogUtils.i("rtmpsdk", "onPlayEvent: " + event);
                LogUtils.file("rtmpsdk", "onPlayEvent: " + event);
                // Known event codes get a descriptive log line; any other code is recorded only by
                // the two generic log calls above.
                if (event == 2001) {
                    LogUtils.files("已经连接服务器！");
                } else if (event == 2002) {
                    LogUtils.files("已经连接服务器，开始拉流");
                } else if (event == 2003) {
                    LogUtils.files("渲染首个视频数据包(IDR)");
                } else if (event == 2005) {
                    LogUtils.files("视频播放进度");
                } else if (event == -2301) {
                    LogUtils.files("网络断连,且经多次重连抢救无效,可以放弃治疗,更多重试请自行重启播放");
                } else if (event == -2302) {
                    LogUtils.files("获取加速拉流地址失败");
                } else if (event == 2103) {
                    LogUtils.files("网络断连, 已启动自动重连 (自动重连连续失败超过三次会放弃)");
                } else if (event == 2104) {
                    LogUtils.files("网络来包不稳：可能是下行带宽不足，或由于主播端出流不均匀");
                } else if (event == 2105) {
                    LogUtils.files("当前视频播放出现卡顿（用户直观感受）");
                } else if (event == 2107) {
                    LogUtils.files("当前视频帧不连续，可能丢帧");
                } else if (event == 3001) {
                    LogUtils.files("RTMP -DNS解析失败");
                } else if (event == 3002) {
                    LogUtils.files("RTMP服务器连接失败");
                } else if (event == 3003) {
                    LogUtils.files("RTMP服务器握手失败");
                }
            }

            // Field of this listener instance, so only every third onNetStatus call updates the
            // sums and the display; the other two are skipped.
            int number = 0;

            @Override
            public void onNetStatus(Bundle bundle) {

                number++;
                if (number == 3) {
                    number = 0;
                    // totalBitrate holds the sum of the audio and video bitrates.
                    int totalBitrate = bundle.getInt("AUDIO_BITRATE") + bundle.getInt("VIDEO_BITRATE");
                    // For example, with jitter samples of 10 then 20, the first display shows 10/1
                    // = 10. staticiscNum then becomes 2, and the next display shows 30/2 = 15.
                    avgJit += bundle.getInt("NET_JITTER");//统计抖动总数
                    avgCache += bundle.getInt("CACHE_SIZE");//统计缓冲区总数
                    mTvLog.setText("onNetStatus:" + "视频比率:" + bundle.getInt("VIDEO_BITRATE") + "\n音频比率:" + bundle.getInt("AUDIO_BITRATE") + "\n" +
                            "音频+视频:" + totalBitrate + "\n接受比率:" + bundle.getInt("NET_SPEED") + "\n抖动(越大越卡):" +
                            "" + bundle.getInt("NET_JITTER") + "\n平均抖动:" + (avgJit / staticiscNum) + "\n平均缓冲:" + (avgCache / staticiscNum) + "\n缓冲区(长度为0就会卡):" + bundle.getInt("CACHE_SIZE"));
                    LogUtils.files("视频比率:" + bundle.getInt("VIDEO_BITRATE") + "|音频比率:" + bundle.getInt("AUDIO_BITRATE") + "|音频+视频:" + totalBitrate + "\n接受比率:" + bundle.getInt("NET_SPEED") + "|抖动(越大越卡):" +
                            "" + bundle.getInt("NET_JITTER") + "|平均抖动:" + (avgJit / staticiscNum) + "|平均缓冲:" + (avgCache / staticiscNum) + "|缓冲区(长度为0就会卡):" + bundle.getInt("CACHE_SIZE"));
                    staticiscNum++;
                }
            }
        });
        String rtmpUrl = CommonDatas.getRtmpUrl();
        // The received URL is written to the log file before playback starts.
        LogUtils.files("接收推流地址" + rtmpUrl);
        mLivePlayer.startPlay(rtmpUrl, 0);


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回键被点击，不执行任何操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed in every case, so this screen cannot be left with the Back key.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback is stopped after super.onDestroy, and then the video view is released.
        mLivePlayer.stopPlay(true);
        mTXVideoView.onDestroy();
    }
}
