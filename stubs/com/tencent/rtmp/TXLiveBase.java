// Stand-in for Tencent LiteAV (com.tencent.rtmp, not served; a native live-video SDK that cannot run here):
// the SDK's version.
package com.tencent.rtmp;

public class TXLiveBase {
    public static String getSDKVersionStr() {
        return "stand-in";
    }
}
