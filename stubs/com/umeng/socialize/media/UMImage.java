// Stand-in for Umeng share (com.umeng.socialize, not served; a social-share service that cannot run here):
// a thumbnail picture (a resource id or URL).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Object source;

    public UMImage(Context context, int resId) {
        this.source = resId;
    }

    public UMImage(Context context, String url) {
        this.source = url;
    }
}
