// Stand-in for Matisse's CaptureStrategy (not served): where a camera capture would be stored; the
// stand-in picker offers no capture, so it is only kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
