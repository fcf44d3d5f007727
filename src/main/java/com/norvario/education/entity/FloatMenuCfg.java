/*
 * Holds two public sizes, overall and per item, fixed at construction.
 */
package com.norvario.education.entity;

public class FloatMenuCfg {

    public int mSize;
    public int mItemSize;

    public FloatMenuCfg(int mSize, int mItemSize) {
        this.mSize = mSize;
        this.mItemSize = mItemSize;
    }
}
