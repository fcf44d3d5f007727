// Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served): nothing is cached here, so the
// URL to play is the URL given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
