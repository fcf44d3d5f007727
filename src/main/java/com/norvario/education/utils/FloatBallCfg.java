package com.norvario.education.utils;

import android.graphics.drawable.Drawable;

/**
 * Look and place of a float ball: its size in px, its icon, the screen edge it docks at, and
 * whether it hides half behind that edge while idle.
 */
public class FloatBallCfg {
    public int mSize;
    public Drawable mIcon;
    public Gravity mGravity;
    /** Extra vertical offset in px, e.g. to clear a navigation bar. */
    public int mOffsetY = 0;
    public boolean mHideHalfLater;

    public FloatBallCfg(int size, Drawable icon, Gravity gravity, boolean hideHalfLater) {
        mSize = size;
        mIcon = icon;
        mGravity = gravity;
        mHideHalfLater = hideHalfLater;
    }

    public void setHideHalfLater(boolean hideHalfLater) {
        mHideHalfLater = hideHalfLater;
    }

    public enum Gravity {
        LEFT_BOTTOM(android.view.Gravity.LEFT | android.view.Gravity.BOTTOM),
        RIGHT_BOTTOM(android.view.Gravity.RIGHT | android.view.Gravity.BOTTOM),
        RIGHT_CENTER(android.view.Gravity.RIGHT | android.view.Gravity.CENTER_VERTICAL);

        public final int mValue;

        Gravity(int value) {
            mValue = value;
        }
    }
}
