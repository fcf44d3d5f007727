// Stand-in for Tencent LiteAV (com.tencent.rtmp, not served; a native live-video SDK that cannot run here):
// the push settings, only kept.
package com.tencent.rtmp;

public class TXLivePushConfig {
    int videoResolution;
    int videoFPS;
    int videoEncodeGop;
    int videoBitrate;
    int maxVideoBitrate;
    int minVideoBitrate;
    boolean autoAdjustBitrate;
    int autoAdjustStrategy;
    int hardwareAcceleration;
    boolean nearestIP;

    public void setVideoResolution(int videoResolution) {
        this.videoResolution = videoResolution;
    }

    public void setVideoFPS(int videoFPS) {
        this.videoFPS = videoFPS;
    }

    public void setVideoEncodeGop(int videoEncodeGop) {
        this.videoEncodeGop = videoEncodeGop;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public void setMaxVideoBitrate(int maxVideoBitrate) {
        this.maxVideoBitrate = maxVideoBitrate;
    }

    public void setMinVideoBitrate(int minVideoBitrate) {
        this.minVideoBitrate = minVideoBitrate;
    }

    public void setAutoAdjustBitrate(boolean autoAdjustBitrate) {
        this.autoAdjustBitrate = autoAdjustBitrate;
    }

    public void setAutoAdjustStrategy(int autoAdjustStrategy) {
        this.autoAdjustStrategy = autoAdjustStrategy;
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
        this.hardwareAcceleration = hardwareAcceleration;
    }

    public void enableNearestIP(boolean enable) {
        this.nearestIP = enable;
    }
}
