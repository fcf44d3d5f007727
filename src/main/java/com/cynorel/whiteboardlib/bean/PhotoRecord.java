/*
 * Groups a bitmap with its transform matrix, its source rectangle and a scale cap that defaults to
 * 2.
 */
package com.cynorel.whiteboardlib.bean;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public class PhotoRecord {
    public RectF photoRectSrc;
    public Bitmap bitmap;
    public Matrix matrix;
    public float scaleMax = 2.0f;
    public PhotoRecord() {
        this.photoRectSrc = new RectF();
    }

}
