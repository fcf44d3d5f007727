package com.cynorel.whiteboardlib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cynorel.whiteboardlib.bean.PhotoRecord;
import com.cynorel.whiteboardlib.bean.SketchData;

/**
 * 白板画布：手指书写或擦除，底图按比例居中铺在笔画下面。
 * 擦除只擦笔画，不擦底图。
 */
public class SketchView extends View {
    public static final int STROKE_TYPE_DRAW = 0;
    public static final int STROKE_TYPE_ERASER = 1;

    private final Paint mDrawPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SketchData mSketchData = new SketchData();
    private SketchData.StrokeRecord mCurStroke;
    private int mStrokeType = STROKE_TYPE_DRAW;
    private float mLastX, mLastY;
    private boolean mWritable = true;

    public SketchView(Context context) {
        this(context, null);
    }

    public SketchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        initPaint(mDrawPaint, 3 * density);
        mDrawPaint.setColor(Color.BLACK);
        initPaint(mEraserPaint, 30 * density);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private static void initPaint(Paint paint, float width) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(width);
    }

    public void setSketchData(SketchData sketchData) {
        mSketchData = sketchData;
        invalidate();
    }

    public SketchData getSketchData() {
        return mSketchData;
    }

    public void setStrokeType(int strokeType) {
        mStrokeType = strokeType;
    }

    public void setStrokeColor(int color) {
        mDrawPaint.setColor(color);
    }

    public void setWritable(boolean writable) {
        mWritable = writable;
    }

    /**
     * 换底图并清空笔画；bitmap 为 null 时只清空
     */
    public void setBackgroundPhoto(Bitmap bitmap) {
        mSketchData.strokeRecordList.clear();
        mSketchData.photoRecord = null;
        if (bitmap != null) {
            PhotoRecord record = new PhotoRecord();
            record.bitmap = bitmap;
            record.photoRectSrc.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            record.matrix = new Matrix();
            mSketchData.photoRecord = record;
        }
        invalidate();
    }

    /**
     * 撤销最后一笔
     */
    public void undo() {
        if (!mSketchData.strokeRecordList.isEmpty()) {
            mSketchData.strokeRecordList.remove(mSketchData.strokeRecordList.size() - 1);
            invalidate();
        }
    }

    /**
     * 清空笔画，保留底图
     */
    public void erase() {
        mSketchData.strokeRecordList.clear();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mWritable) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurStroke = new SketchData.StrokeRecord(mStrokeType == STROKE_TYPE_ERASER ? mEraserPaint : mDrawPaint);
                mCurStroke.path.moveTo(x, y);
                mSketchData.strokeRecordList.add(mCurStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurStroke != null) {
                    mCurStroke.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                }
                break;
            default:
                if (mCurStroke != null) {
                    mCurStroke.path.lineTo(x, y);
                    mCurStroke = null;
                }
                break;
        }
        mLastX = x;
        mLastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PhotoRecord photo = mSketchData.photoRecord;
        if (photo != null && photo.bitmap != null && !photo.bitmap.isRecycled()) {
            photo.matrix.setRectToRect(photo.photoRectSrc, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(photo.bitmap, photo.matrix, null);
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (SketchData.StrokeRecord stroke : mSketchData.strokeRecordList) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restoreToCount(layer);
    }

    /**
     * 白底加上当前内容的图片；未布局时为 null
     */
    public Bitmap createBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        return bitmap;
    }
}
