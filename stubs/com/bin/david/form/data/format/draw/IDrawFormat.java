// Stand-in for SmartTable (com.bin.david.form, not served): draws the content of a cell.
package com.bin.david.form.data.format.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface IDrawFormat<T> {
    void draw(Canvas canvas, Rect rect, T value, String text, int position, Paint paint);
}
