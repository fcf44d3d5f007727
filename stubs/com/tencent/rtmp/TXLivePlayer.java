// Stand-in for Tencent LiteAV (com.tencent.rtmp, not served; a native live-video SDK that cannot run here):
// keeps the player's state (the URL it plays until stopPlay) but receives and shows no video and
// raises no play events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    private TXCloudVideoView playerView;
    private TXLivePlayConfig config;
    private ITXLivePlayListener playListener;
    private boolean mute;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        this.playerView = playerView;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.playListener = listener;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public int startPlay(String playUrl, int playType) {
        this.url = playUrl;
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        this.url = null;
        return 0;
    }
}
