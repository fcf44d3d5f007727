// Stand-in for Tencent LiteAV (com.tencent.rtmp, not served; a native live-video SDK that cannot run here):
// push events and status.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
