// Stand-in for Tencent LiteAV (com.tencent.rtmp, not served; a native live-video SDK that cannot run here):
// keeps the pusher's state (pushing after startPusher until stopPusher) but captures and sends no
// video, raises no push events, and its snapshot has no picture (null).
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

public class TXLivePusher {

    private TXLivePushConfig config;
    private ITXLivePushListener pushListener;
    private String url;
    private boolean pushing;
    private boolean screenCapture;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        this.config = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.pushListener = listener;
    }

    public int startPusher(String url) {
        this.url = url;
        this.pushing = true;
        return 0;
    }

    public void stopPusher() {
        this.pushing = false;
    }

    public boolean isPushing() {
        return pushing;
    }

    public void startScreenCapture() {
        screenCapture = true;
    }

    public void stopScreenCapture() {
        screenCapture = false;
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void snapshot(ITXSnapshotListener listener) {
        if (listener != null) {
            listener.onSnapshot(null);
        }
    }

    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
