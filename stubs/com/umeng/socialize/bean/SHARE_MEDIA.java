// Stand-in for Umeng share (com.umeng.socialize, not served; a social-share service that cannot run here):
// the platforms the code shares to.
package com.umeng.socialize.bean;

import java.util.Locale;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE;

    public String getName() {
        return name().toLowerCase(Locale.US);
    }
}
