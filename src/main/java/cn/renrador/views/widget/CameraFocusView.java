/*
 * Draws a stroked rectangle marking a camera focus area. setFocusSize and setFocusOffset set its
 * size and top-left corner. focusChange switches the colour between green (focused) and red. Each
 * setter calls invalidate so onDraw rebuilds the rectangle from the current values.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import cn.renrador.utils.LogUtil;

public class CameraFocusView extends View {

    private Paint mPaint;
    private Rect mRect;
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;

    private boolean isFocus;

    public CameraFocusView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mRect = new Rect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtil.show("CameraFocusView", "onDraw l:" + mLeft + ",t:" + mTop + ",w:" + mWidth + ",h:" + mHeight);
        mRect.set(mLeft, mTop, mLeft + mWidth, mTop + mHeight);
        mPaint.setColor(isFocus ? Color.GREEN : Color.RED);
        canvas.drawRect(mRect, mPaint);
    }

    public void setFocusSize(int w, int h) {
        mWidth = w;
        mHeight = h;
        invalidate();
    }

    public void setFocusOffset(int dx, int dy) {
        mLeft = dx;
        mTop = dy;
        invalidate();
    }

    /**
     * 聚焦框状态改变
     */
    public void focusChange(boolean isFocus) {
        // Redraws only when the state really changes.
        if (this.isFocus != isFocus) {
            this.isFocus = isFocus;
            invalidate();
        }
    }
}
