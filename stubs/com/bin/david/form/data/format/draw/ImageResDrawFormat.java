// Stand-in for SmartTable (com.bin.david.form, not served): draws in each cell the drawable
// resource the subclass picks for its value, at the given size.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class ImageResDrawFormat<T> implements IDrawFormat<T> {
    private final int imageWidth;
    private final int imageHeight;

    public ImageResDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Context getContext();

    protected abstract int getResourceID(T t, String value, int position);

    @Override
    public void draw(Canvas canvas, Rect rect, T value, String text, int position, Paint paint) {
        int resId = getResourceID(value, text, position);
        Context context = getContext();
        if (resId == 0 || context == null) {
            return;
        }
        Drawable drawable = context.getResources().getDrawable(resId);
        int left = rect.centerX() - imageWidth / 2;
        int top = rect.centerY() - imageHeight / 2;
        drawable.setBounds(left, top, left + imageWidth, top + imageHeight);
        drawable.draw(canvas);
    }
}
