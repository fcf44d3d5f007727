/*
 * Shows the eraser as a circle of mRadius centred at (mRadius, mRadius): a translucent white fill,
 * then an outline in the same colour. The path is rebuilt each draw and reset afterwards, so
 * circles never accumulate.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * 橡皮View
 */
public class RubberView extends View {
    private Path mPath = new Path();
    private Paint mPaint = new Paint();
    private float mRadius;

    public RubberView(Context context) {
        super(context);
        mPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A radius of zero or less draws nothing.
        if(mRadius > 0) {
            mPath.addCircle(mRadius, mRadius, mRadius, Path.Direction.CW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(0x99FFFFFF);
            canvas.drawPath(mPath, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(mPath, mPaint);
            mPath.reset();
        }
    }

    public void setRadius(float radius) {
        // Does not invalidate; the new radius shows on the next draw.
        mRadius = radius;
    }

    public float getRadius() {
        return mRadius;
    }
}
