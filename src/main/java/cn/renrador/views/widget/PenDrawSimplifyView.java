/*
 * Renders pen and finger strokes onto two off-screen bitmaps and composites them over its child
 * views in dispatchDraw: mBitmap holds committed ink and erasing, and mBitmapTmp holds the stroke
 * in progress. Input arrives from onTouchEvent or drawDevicePoint, either directly or through the
 * ScenePointAdaptor. onOutputPoint, which implements the adaptor's output callback, draws each
 * point, grows a shared dirty rectangle and passes the point to the trajectory view. When the
 * trajectory view returns a TrailsEntity, ink is committed by redrawing it as a smoothed path or
 * by copying the temporary bitmap. Stored trails are replayed by drawTrailsPoint. initBitmap must
 * succeed before anything is drawn, and shutdown releases the adaptor and bitmaps.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.DragonSetting;
import cn.renrador.views.R;
import cn.renrador.views.adapter.ScenePointAdaptor;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.utils.PointAndW;
import cn.renrador.views.view.IPenTrajectoryView;
import cn.renrador.views.view.IRecordView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * rbt版笔画 平滑
 */
public class PenDrawSimplifyView extends RelativeLayout implements IRecordView, ScenePointAdaptor.OnOutputCallback {
    public static final String TAG = "PenDrawSimplifyView";
    private static final float VALUE_PEN_END_WIDTH = 0.5f;
    /**
     * Number of extra attempts initBitmap makes after an allocation fails; mRetryCount counts them
     * and is reset to 0 once both bitmaps exist.
     */
    private static final int VALUE_RETRY_INIT_MAX = 3;
    /**
     * Minimum eraser width in onOutputPoint; smaller eraser widths are raised to this value before
     * window scaling is applied.
     */
    private static final int DEAFULT_PEN_WIDTH = 40;
    /**
     * Ink trails with at least this many points skip path smoothing in beautifulTrails, and the
     * temporary bitmap is copied onto the committed one instead.
     */
    private static final int CACHE_DATA_MAX_COUNT = 1000;
    private int mRetryCount = 0;

    /**
     * Pressure and state made up for finger input in onTouchEvent: 1023 and 0x11 while down or
     * moving, and 0 and 0 for every other action.
     */
    int touchPressure;
    byte touchState;

    private IPenTrajectoryView mIPenTrajectoryView;
    private PenTrajectoryView.PenTrajectoryInterface penTrajectoryInterface;

    private ExecutorService mDrawThreadExecutor;  //线程池
    /**
     * Shared scratch point that converts original device coordinates into window coordinates.
     * onOutputPoint and drawTrailsPoint both overwrite its device type, orientation, window size
     * and coordinates, and it carries the 0x11 or 0x10 contact state to devicePointToTrails.
     */
    private DevicePoint mDrawPoint;
    private ScenePointAdaptor mRbtScenePointAdaptor;
    private ImageView mPenView;
    private RubberView mRubberView;
    /**
     * Last drawn window x, y and width, keyed by device identifier so that touch and pen strokes
     * keep separate previous points; all three maps are cleared together when any stroke ends.
     */
    private HashMap<String, Float> mLastX, mLastY, mLastW;
    /**
     * mPenPaint strokes live ink, mErasePaint clears pixels, and mPathPaint fills smoothed paths
     * in drawTrailsToPath.
     */
    private Paint mPenPaint, mErasePaint, mPathPaint;

    /**
     * When true, drawDevicePoint turns device states into synthetic MotionEvents itself instead of
     * passing raw points to the adaptor.
     */
    private boolean mCloseOptimization = false;
    private boolean isToA4 = false;
    /**
     * Down time given to the events that drawDevicePoint builds; it is reset each time a new
     * stroke begins.
     */
    private long startDownTime = System.currentTimeMillis();
    /**
     * Set on ACTION_DOWN and cleared on the first ACTION_MOVE, so a stroke that ends without
     * moving still leaves a dot at its down point.
     */
    private boolean isNeedDraw = false;

    /**
     * mBitmap receives committed ink and all erasing; mBitmapTmp receives the stroke in progress
     * until it is committed. dispatchDraw draws them in that order.
     */
    private Bitmap mBitmap, mBitmapTmp;
    private Canvas mCanvas, mCanvasTmp;
    /**
     * Region passed to drawView after drawing. It is reset to a small square when a stroke starts
     * and grown as later points arrive.
     */
    private RectF mDirtyRect = new RectF();
    /**
     * Path under construction during replay and smoothing; dispatchDraw also strokes it with
     * mPenPaint whenever it is not empty.
     */
    private Path mTmpPaths = new Path();
    /**
     * State byte of the previous device point. drawDevicePoint compares it with the new state to
     * tell down, move, up and hover apart.
     */
    private byte lastDeviceState;
    /**
     * When false, refreshRubberView neither shows nor hides the eraser circle.
     */
    private boolean isShowRubberPrompt = true;
    /**
     * Divisor applied to animation delays in drawTrailsPoint; 0 means the delays are not scaled.
     */
    private double playSpeed;

    /**
     * deviceType is the type of the latest output point; drawTrailsToPath and beautifulTrails read
     * it after the stroke ends.
     */
    private DeviceType deviceType, currentType;

    private Paint tmpPenPaint = null;
    /**
     * Single reusable runnable. Each call from off the main thread overwrites its fields before
     * posting, so a queued run uses the values from the most recent call.
     */
    private RefreshPenViewRunnable mRefreshPenViewRunnable = new RefreshPenViewRunnable();
    /**
     * Created on first use so that drawTrailsToPath can map coordinates without overwriting
     * mDrawPoint.
     */
    private DevicePoint beautifulPoint;
    /**
     * When true, onOutputPoint passes finished ink trails to beautifulTrails before saving them.
     */
    private boolean isToPath = false;

    /**
     * Both collaborators are required, and either one being null throws a RuntimeException. The
     * constructor configures the adaptor with delay 0.4, damping 0.2 and the current pen weight,
     * then sets up the three paints, the 30-pixel pen cursor and the eraser indicator. No bitmaps
     * exist yet, so initBitmap must run before drawing.
     */
    public PenDrawSimplifyView(Context context, IPenTrajectoryView penTrajectoryView, PenTrajectoryView.PenTrajectoryInterface canvasManage) {
        super(context);
        if (penTrajectoryView == null) {
            throw new RuntimeException(getContext().toString() + " penTrajectoryView is null");
        }
        mIPenTrajectoryView = penTrajectoryView;

        if (canvasManage == null) {
            throw new RuntimeException(getContext().toString() + " canvasManage is null");
        }
        penTrajectoryInterface = canvasManage;

        mDrawThreadExecutor = Executors.newSingleThreadExecutor();

        mLastX = new HashMap<>();
        mLastY = new HashMap<>();
        mLastW = new HashMap<>();
        mDrawPoint = new DevicePoint();

        mRbtScenePointAdaptor = new ScenePointAdaptor(this);
        mRbtScenePointAdaptor.setPointDelay(0.4f);
        mRbtScenePointAdaptor.setPointDamping(0.2f);
        mRbtScenePointAdaptor.setPenWidth(penTrajectoryInterface.getPenWeight());

        mPathPaint = new Paint();
        mPathPaint.setAntiAlias(true);
        mPathPaint.setDither(true);
        mPathPaint.setStyle(Paint.Style.FILL);
        mPathPaint.setColor(penTrajectoryInterface.getPenColor());

        mPenPaint = new Paint();
        mPenPaint.setAntiAlias(true);
        mPenPaint.setDither(true);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);
        mPenPaint.setStrokeWidth(penTrajectoryInterface.getPenWeight());
        mPenPaint.setColor(penTrajectoryInterface.getPenColor());

        mErasePaint = new Paint();
        mErasePaint.setColor(Color.TRANSPARENT);
        mErasePaint.setAntiAlias(false);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setAlpha(0);
        // DST_IN keeps the destination scaled by the source alpha, and the source alpha here is 0,
        // so every pixel under an erase stroke becomes transparent. With anti-aliasing off, the
        // edges of the erased area are hard.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // The cursor is 30 by 30 pixels; refreshPenView uses the same 30 as a vertical offset so
        // that the bottom edge of the icon sits on the pen point.
        LayoutParams params = new LayoutParams(30, 30);
        mPenView = new ImageView(getContext());
        mPenView.setLayoutParams(params);
        mPenView.setImageResource(R.drawable.ic_pen);
        mPenView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        //初始化
        mRubberView = new RubberView(getContext());
    }

    /**
     * Only replaces the reference. The adaptor's width and orientation are read from the new
     * interface only in later calls that query it, such as onTouchEvent and initBitmap.
     */
    public void setPenTrajectoryInterface(PenTrajectoryView.PenTrajectoryInterface penTrajectoryInterface){
        this.penTrajectoryInterface = penTrajectoryInterface;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
        if (mBitmapTmp != null) {
            canvas.drawBitmap(mBitmapTmp, 0, 0, null);
        }
        if (!mTmpPaths.isEmpty()) {
            canvas.drawPath(mTmpPaths, mPenPaint);
        }
    }

    private void scaleBitmap(Bitmap bmp, float scaleSize) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        Bitmap resizeBmp;
        // 定义预转换成的图片的宽度和高度
        Matrix matrix = new Matrix();
        matrix.preScale(scaleSize, scaleSize);
        resizeBmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, false);
        bmp.recycle();
        mBitmap = resizeBmp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIPenTrajectoryView.isWrite()) {
            return false;
        } else if (!mIPenTrajectoryView.isTouchWrite() && penTrajectoryInterface.getIsRubber() == 0) {
            penTrajectoryInterface.onEvent(PenTrajectoryView.BoardEvent.WRITE_BAN, ((View) getParent()).getTag());
            return false;
        } else if (mBitmap == null) {
            return false;
        }
        if (penTrajectoryInterface.getIsRubber() > 0) {
            onOutputPoint(ev, penTrajectoryInterface.getIsRubber(), 0);
        } else {
            mRbtScenePointAdaptor.setDeviceType(DeviceType.TOUCH);
            mRbtScenePointAdaptor.setIsPressure(false);
            mRbtScenePointAdaptor.setPenWidth(penTrajectoryInterface.getPenWeight());

            // Down and move count as contact at full pressure with state 0x11. Up, cancel and any
            // other action send pressure 0 and state 0.
            if (ev.getAction() == MotionEvent.ACTION_DOWN || ev.getAction() == MotionEvent.ACTION_MOVE) {
                touchPressure = 1023;
                touchState = (byte) 0x11;
            } else {
                touchPressure = 0;
                touchState = 0;
            }

            mRbtScenePointAdaptor.in(ev.getX(), ev.getY(), touchPressure, touchState);

            if (penTrajectoryInterface != null) {
                penTrajectoryInterface.onTouchOutPoint(ev.getX(), ev.getY(), touchPressure, touchState, 0);
            }

        }
        return true;
    }

    @Override
    public void onOutputPoint(MotionEvent ev, float penWidth, float durTime) {
        deviceType = DeviceType.toDeviceType(ev.getSource());
        String deviceIdent = deviceType.getDeviceIdent();
        float x = ev.getX();
        float y = ev.getY();
        float oLastW = getLastValue(mLastW, deviceIdent);
        Canvas canvasTmp;
        Paint penPaint;
        int color;

        mDrawPoint.setDeviceType(deviceType);
        mDrawPoint.setIsHorizontal(penTrajectoryInterface.getIsHorizontal());
        mDrawPoint.setWindowWidth(mBitmap.getWidth());
        mDrawPoint.setWindowHeight(mBitmap.getHeight());
        mDrawPoint.setOriginalX(x);
        mDrawPoint.setOriginalY(y);

        // Both values act as eraser widths when positive. The finger eraser width takes precedence
        // for the size of the eraser circle.
        float isRubber = penTrajectoryInterface.getIsRubber();
        float isPenRubber = penTrajectoryInterface.getIsPenRubber();
        if (isRubber > 0 || isPenRubber > 0) {
            if (deviceType != DeviceType.TOUCH) {
                x = mDrawPoint.getWindowX();
                y = mDrawPoint.getWindowY();
            }
            penPaint = mErasePaint;
            canvasTmp = mCanvas;
            refreshRubberView(x, y, ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN, isRubber > 0 ? isRubber : isPenRubber);
            color = Color.TRANSPARENT;
        } else {
            if (deviceType != DeviceType.TOUCH) {
                x = mDrawPoint.getWindowX();
                y = mDrawPoint.getWindowY();
            }
            penPaint = mPenPaint;
            color = penTrajectoryInterface.getPenColor();
            canvasTmp = mCanvasTmp;
            postRefreshPenView(x, y, ev.getAction() != MotionEvent.ACTION_CANCEL);
        }

        // Eraser widths under 40 are raised to 40 before scaling. For example, an eraser width of
        // 20 at window scale 0.5 becomes 40 * 0.5 = 20 pixels.
        if ((isRubber > 0 || isPenRubber > 0) && penWidth < DEAFULT_PEN_WIDTH) {
            penWidth = DEAFULT_PEN_WIDTH;
        }

        penWidth *= mIPenTrajectoryView.getFrameSizeObject().getWindowScale();

        // Hover points from drawDevicePoint arrive with width 0. When there is no previous width
        // either, nothing is drawn or recorded, but ON_POINT is still reported below.
        if (penWidth > 0 || oLastW > 0) {
            FrameSizeUtil frameSizeObject = mIPenTrajectoryView.getFrameSizeObject();
            float lastX = getLastValue(mLastX, deviceIdent);
            float lastY = getLastValue(mLastY, deviceIdent);
            float drawX = x, drawY = y;
            // x and y become the midpoint with the previous point and are used for the move report
            // and the dirty rectangle, while drawX and drawY keep the actual point for drawing.
            // With no previous point both previous values are 0, so the midpoint of (100, 60) is
            // (50, 30).
            x = (lastX + x) / 2;//虚拟点坐标
            y = (lastY + y) / 2;
            int duration = 0;

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mIPenTrajectoryView.reportPenRouteStatus(true, drawX, drawY);

                // State 0x11 marks contact for devicePointToTrails. The width and color set here
                // stay on the paint for the rest of the stroke unless a later move resets them.
                mDrawPoint.setStateValue((byte) 0x11);    //笔交互状态点
                penPaint.setStrokeWidth(penWidth);
                penPaint.setColor(color);
                resetDirtyRect(mDirtyRect, drawX, drawY, penWidth);
                isNeedDraw = true;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                mIPenTrajectoryView.reportPenRouteStatus(true, x, y);
                penPaint.setStrokeWidth(penWidth);
                penPaint.setColor(color);
                // Draws a segment from the previous actual point to this one. duration is the time
                // elapsed since this stroke's down event.
                canvasTmp.drawLine(lastX, lastY, drawX, drawY, penPaint);
                duration = (int) (ev.getEventTime() - ev.getDownTime());
                expandDirtyRect(mDirtyRect, x, y, oLastW);
                isNeedDraw = false;
            } else {
                // Up, cancel and any other action end contact with state 0x10. The previous points
                // of every device are cleared afterwards.
                mIPenTrajectoryView.reportPenRouteStatus(false, drawX, drawY);
                mDrawPoint.setStateValue((byte) 0x10);          //笔交互状态点
                // A release at the same spot as the last point draws a dot at the pen weight (the
                // eraser width when erasing), so a tap leaves a mark.
                if (lastX == drawX && lastY == drawY) {
                    penPaint.setStrokeWidth((isRubber > 0 || isPenRubber > 0) ? penWidth : penTrajectoryInterface.getPenWeight() * mIPenTrajectoryView.getFrameSizeObject().getWindowScale());
                    canvasTmp.drawPoint(drawX, drawY, penPaint);
                } else {
                    // isNeedDraw still being true means no move followed the down, so a dot is
                    // drawn at the down point.
                    if (isNeedDraw) {
                        penPaint.setStrokeWidth((isRubber > 0 || isPenRubber > 0) ? penWidth : penTrajectoryInterface.getPenWeight() * mIPenTrajectoryView.getFrameSizeObject().getWindowScale());
                        canvasTmp.drawPoint(lastX, lastY, penPaint);
                    }
                    // The dirty rectangle is grown only for ink, because erasing is drawn directly
                    // onto mBitmap.
                    if (color != Color.TRANSPARENT) {
                        expandDirtyRect(mDirtyRect, lastX, lastY, oLastW);
                    }
                }

                clearLastValue();
            }

            // The width is recorded without the window scale. For example, 40 pixels drawn at
            // scale 0.5 is recorded as 80.
            TrailsEntity trailsEntity = mIPenTrajectoryView.devicePointToTrails(mDrawPoint, color, penWidth / frameSizeObject.getWindowScale(), durTime, duration);
            if (trailsEntity != null) {
                // Only ink trails are re-rendered before saving, because erased pixels are already
                // on mBitmap.
                if (color != Color.TRANSPARENT && isToPath) {
                    beautifulTrails(trailsEntity);
                }
                mIPenTrajectoryView.saveTrailsEntity(trailsEntity);
            } else {
                setLastValue(deviceIdent, drawX, drawY, penWidth);
                drawView(mDirtyRect);
            }
        }
        // Reported for every point, including hover and erase points, with the width after window
        // scaling.
        penTrajectoryInterface.onEvent(PenTrajectoryView.BoardEvent.ON_POINT, new PointAndW(ev, penWidth));
    }

    /**
     * 释放资源
     */
    public void shutdown() {
        if (mDrawThreadExecutor != null) {
            mDrawThreadExecutor.shutdownNow();
            mDrawThreadExecutor = null;
        }
        if (mRbtScenePointAdaptor != null) {
            mRbtScenePointAdaptor.destroy();
            mRbtScenePointAdaptor = null;
        }
        dispose();
    }

    /**
     * Each canvas is detached before its bitmap is recycled, and bitmaps that are already recycled
     * are skipped. All four fields end up null, so initBitmap must run again before any drawing.
     */
    public void dispose() {
        if (mCanvasTmp != null) {
            mCanvasTmp.setBitmap(null);
            mCanvasTmp = null;
        }
        if (mBitmapTmp != null) {
            if (!mBitmapTmp.isRecycled()) {
                mBitmapTmp.recycle();
            }
            mBitmapTmp = null;
        }
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
            mCanvas = null;
        }
        if (mBitmap != null) {
            if (!mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
            mBitmap = null;
        }
    }

    public void setCloseOptimization(boolean close) {
        this.mCloseOptimization = close;
    }

    public void setIsToA4(boolean isToA4) {
        this.isToA4 = isToA4;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Creates any missing bitmap in ARGB_4444. If a bitmap is still missing, it requests garbage
     * collection, sleeps 100 ms and calls itself again, up to three more times. Once both bitmaps
     * exist, it rebuilds the canvases and returns true; otherwise it disposes everything and
     * returns false. Existing bitmaps are kept, so a new size takes effect only after dispose. A
     * zero or negative size returns false at once.
     */
    public boolean initBitmap(int width, int height) {
        if (width > 0 && height > 0) {
            try {
                if (mBitmap == null) {
                    mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                }
                if (mBitmapTmp == null) {
                    mBitmapTmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }finally {
                // The return inside finally ends the call with the result of the retry, even after
                // an OutOfMemoryError.
                if (mBitmap == null || mBitmapTmp == null) {
                    System.gc();
                    if (mRetryCount < VALUE_RETRY_INIT_MAX) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mRetryCount++;
                        return initBitmap(width, height);
                    }
                }
            }

            if (mBitmap != null && mBitmapTmp != null) {
                mRetryCount = 0;

                mCanvas = new Canvas();
                mCanvas.setBitmap(mBitmap);
                mCanvasTmp = new Canvas();
                mCanvasTmp.setBitmap(mBitmapTmp);

                // Keeps the scratch point and the adaptor in step with the new size, orientation
                // and pen weight.
                mDrawPoint.setWindowWidth(width);
                mDrawPoint.setWindowHeight(height);
                mRbtScenePointAdaptor.setIsHorizontal(penTrajectoryInterface.getIsHorizontal());
                mRbtScenePointAdaptor.setPenWidth(penTrajectoryInterface.getPenWeight());
                return true;
            } else {
                dispose();
            }
        }
        return false;
    }

    @Override
    public void onRecordDraw(Canvas canvas, float scaleSize) {
        if (mBitmap != null) {
            if (scaleSize == 1) {
                canvas.drawBitmap(mBitmap, 0, 0, null);
            } else {
                Rect rec = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(mBitmap, null, rec, null);
            }
        }
    }

    public void setIsShowRubberPrompt(boolean isShow) {
        isShowRubberPrompt = isShow;
    }

    /**
     * Clears the whole in-progress layer without copying it, so callers commit its contents to
     * mBitmap first, as beautifulTrails does.
     */
    public void drawCanvasAndClearTmp() {
        if (mCanvasTmp != null) {
            mCanvasTmp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        drawView(mDirtyRect);
    }

    public void drawCanvas() {
        drawView(mDirtyRect);
    }


    /**
     * invalidate may only be called on the main thread, so other threads use postInvalidate. Each
     * edge is shifted by half a pixel and then truncated; for example, left 10.3 becomes 9 and
     * right 20.7 becomes 21.
     */
    public void drawView(RectF dirty) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (dirty != null) {
                postInvalidate((int) (dirty.left - 0.5), (int) (dirty.top - 0.5),
                        (int) (dirty.right + 0.5), (int) (dirty.bottom + 0.5));
            } else {
                postInvalidate();
            }
        } else {
            if (dirty != null) {
                invalidate((int) (dirty.left - 0.5), (int) (dirty.top - 0.5),
                        (int) (dirty.right + 0.5), (int) (dirty.bottom + 0.5));
            } else {
                invalidate();
            }
        }
    }

    public void drawTrailsPoint(TrailsEntity trailsEntity) {
        drawTrailsPoint(trailsEntity, false);
    }

    /**
     * Decodes the trail's packed data as 20-byte point records, maps each record to window space
     * and draws onto mBitmap, using mErasePaint for transparent trails. A trail with one record
     * draws a single dot. Otherwise the kept points build mTmpPaths from quadratic curves through
     * midpoints, flushing at every kept point so that the width and alpha can change along the
     * stroke. With isAnim set, it sleeps between batches, which blocks the calling thread.
     */
    public void drawTrailsPoint(TrailsEntity trailsEntity, boolean isAnim) {
        if (trailsEntity == null || trailsEntity.getData() == null) {
            return;
        }

        FrameSizeUtil frameSizeObject = mIPenTrajectoryView.getFrameSizeObject();
        mDrawPoint.setDeviceType(frameSizeObject.getDeviceType());
        mDrawPoint.setIsHorizontal(frameSizeObject.getIsHorizontal());
        mDrawPoint.setWindowWidth(frameSizeObject.windowWidth);
        mDrawPoint.setWindowHeight(frameSizeObject.windowHeight);
        mDrawPoint.setStateValue((byte) 0x11);    //笔交互状态点

        byte[] pointsArray = trailsEntity.getData();
        byte[] devicePoint;
        float windowX,windowY,windowPenWidth;
        float lastX = 0, lastY = 0, lastPenWidth = 0;
        PointEntity pointEntity = new PointEntity();
        Paint paints = trailsEntity.getColor() == Color.TRANSPARENT ? mErasePaint : mPenPaint;
        boolean isDownPoint = true;
        int lastPointTime = 0, animTime = 0;

        // The data length must be a multiple of 20; a shorter final record makes arraycopy throw.
        for (int i = 0; i < pointsArray.length; i += 20) {
            devicePoint = new byte[20];
            System.arraycopy(pointsArray, i, devicePoint, 0, 20);
            pointEntity.initPoint(devicePoint);
            mDrawPoint.setOriginalX(pointEntity.getX());
            mDrawPoint.setOriginalY(pointEntity.getY());

            windowX = mDrawPoint.getWindowX();
            windowY = mDrawPoint.getWindowY();
            windowPenWidth = pointEntity.getWidth() * frameSizeObject.getWindowScale();

            if (pointsArray.length != 20) {
                // A previous position of (0, 0) means that no start point has been kept yet.
                if (lastX == 0 && lastY == 0) {  //点起始点
                    resetDirtyRect(mDirtyRect, windowX, windowY, windowPenWidth);
                    lastPenWidth = windowPenWidth;
                    lastX = windowX;
                    lastY = windowY;
                } else if (Math.sqrt(Math.pow(lastX - windowX, 2) + Math.pow(lastY - windowY, 2)) > (windowPenWidth + lastPenWidth) / 2) {
                    float virtualX = (lastX + windowX) / 2;//虚拟点坐标
                    float virtualY = (lastY + windowY) / 2;
                    expandDirtyRect(mDirtyRect, virtualX, virtualY, lastPenWidth);
                    // The first kept point after the start only opens the path at the start point
                    // with the start width; curves begin with the next kept point.
                    if (isDownPoint) {
                        paints.setStrokeWidth(lastPenWidth);
                        paints.setColor(trailsEntity.getColor());
                        mTmpPaths.reset();
                        mTmpPaths.moveTo(lastX, lastY);        //起点
                        lastPenWidth = windowPenWidth;
                        isDownPoint = false;
                    } else {
                        mTmpPaths.quadTo(lastX, lastY, virtualX, virtualY);
                        if (Math.abs(lastPenWidth - windowPenWidth) >= 0) {
                            mCanvas.drawPath(mTmpPaths, paints);
                            if (trailsEntity.getColor() != Color.TRANSPARENT) {
                                // The alpha falls with speed and applies to the next segment:
                                // speed 0 gives 255, speed 0.5 gives 223, and speed 1 or more
                                // gives 191.
                                int alpha = (int) ((1 - (pointEntity.getSpeed() > 1 ? 1 : pointEntity.getSpeed())) * 64.0f + 191.0f);
                                paints.setAlpha(alpha);
                            }
                            paints.setStrokeWidth(windowPenWidth);
                            mTmpPaths.reset();
                            mTmpPaths.moveTo(virtualX, virtualY);
                            lastPenWidth = windowPenWidth;
                        }
                    }
                    if (isAnim) {
                        // A zero timestamp counts as 100 ms; otherwise the gap from the previous
                        // timestamp is added. Once the total reaches 46 ms it is divided by the
                        // play speed, so 60 ms at speed 2 sleeps 30 ms.
                        animTime += pointEntity.getTime() == 0 ? 100 : pointEntity.getTime() - lastPointTime;
                        if (animTime >= 46) {
                            try {
                                if (playSpeed != 0.0) {
                                    animTime /= playSpeed;
                                }
                                Thread.sleep(animTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // After the pause, the area gathered since the last pause is
                            // invalidated so that the flushed segments appear, and the dirty
                            // rectangle restarts at the current point.
                            mCanvasTmp.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            mCanvasTmp.drawPath(mTmpPaths, paints);
                            drawView(mDirtyRect);
                            resetDirtyRect(mDirtyRect, windowX, windowY, lastPenWidth);
                            animTime = 0;
                        }
                    }
                    lastPointTime = pointEntity.getTime();
                    lastX = windowX;
                    lastY = windowY;
                }
            } else {
                // For a single record, erase trails keep the erase paint's transparent color while
                // ink trails take the trail color.
                resetDirtyRect(mDirtyRect, windowX, windowY, windowPenWidth);
                paints.setStrokeWidth(windowPenWidth);
                if (trailsEntity.getColor() != Color.TRANSPARENT) {
                    paints.setColor(trailsEntity.getColor());
                }
                mCanvas.drawPoint(windowX, windowY, paints);
            }
        }
        if (!mTmpPaths.isEmpty()) {
            // mDrawPoint still holds the last record, so the path ends with a line to that record
            // before it is flushed to mBitmap.
            mTmpPaths.lineTo(mDrawPoint.getWindowX(), mDrawPoint.getWindowY());
            mCanvas.drawPath(mTmpPaths, paints);
            if (isAnim) {
                drawCanvasAndClearTmp();
            }
            mTmpPaths.reset();
        }
    }

    /**
     * Redraws a finished trail on mBitmap as a smoothed path of varying width. Points are mapped
     * with beautifulPoint using the latest device type and the bitmap size, packed as x, y, width
     * triples, and passed to the adaptor's toPath. A trail of one point draws a dot, and a trail
     * of two points draws a line at the first point's width.
     */
    public void drawTrailsToPath(TrailsEntity trailsEntity) {
        if (trailsEntity != null && trailsEntity.getTrails().size() > 0) {
            Paint paints = trailsEntity.getColor() == Color.TRANSPARENT ? mErasePaint : mPathPaint;
            if (beautifulPoint == null) {
                beautifulPoint = new DevicePoint();
            }
            beautifulPoint.setDeviceType(deviceType);
            beautifulPoint.setIsHorizontal(penTrajectoryInterface.getIsHorizontal());
            beautifulPoint.setWindowWidth(mBitmap.getWidth());
            beautifulPoint.setWindowHeight(mBitmap.getHeight());
            if (trailsEntity.getTrails().size() > 2) {

                PointEntity pointEntity;
                float[] points;
                points = new float[trailsEntity.getTrails().size() * 3];
                for (int point = 0; point < trailsEntity.getTrails().size(); point++) {
                    pointEntity = trailsEntity.getTrails().get(point);
                    paints.setColor(trailsEntity.getColor());
                    beautifulPoint.setOriginalX(pointEntity.getX());
                    beautifulPoint.setOriginalY(pointEntity.getY());
                    points[point * 3] = beautifulPoint.getWindowX();
                    points[point * 3 + 1] = beautifulPoint.getWindowY();
                    points[point * 3 + 2] = beautifulPoint.getWindowPenWidth(pointEntity.getWidth());
                }

                // The result is read as x, y, width triples; null leaves the path empty, and
                // nothing is drawn.
                float[] pathPoint = mRbtScenePointAdaptor.toPath(points);   //控制点
                if (pathPoint != null) {
                    for (int pValue = 0; pValue < pathPoint.length; pValue += 3) {
                        if (pValue == 0) {
                            mTmpPaths.moveTo(pathPoint[pValue], pathPoint[pValue + 1]);       //起点
                        } else if (pValue + 3 < pathPoint.length && pathPoint[pValue + 2] > 0) { //笔迹宽不为0的点
                            if (pValue + 6 < pathPoint.length && pathPoint[pValue + 5] > 0) {   //三阶贝塞尔曲线
                                mTmpPaths.cubicTo(pathPoint[pValue], pathPoint[pValue + 1],
                                        pathPoint[pValue + 3], pathPoint[pValue + 4],
                                        pathPoint[pValue + 6], pathPoint[pValue + 7]);
                                pValue += 3;
                            } else {    //二阶贝塞尔曲线
                                mTmpPaths.quadTo(pathPoint[pValue], pathPoint[pValue + 1],
                                        pathPoint[pValue + 3], pathPoint[pValue + 4]);
                            }
                            pValue += 3;
                        } else if (pValue < pathPoint.length - 3) {
                            mTmpPaths.quadTo(pathPoint[pValue], pathPoint[pValue + 1],
                                    (pathPoint[pValue] + pathPoint[pValue + 3]) / 2,
                                    (pathPoint[pValue + 1] + pathPoint[pValue + 4]) / 2);
                        } else {
                            mTmpPaths.lineTo(pathPoint[pValue], pathPoint[pValue + 1]);
                        }
                    }
                }
            } else if (trailsEntity.getTrails().size() == 1) {
                PointEntity pointEntity = trailsEntity.getTrails().get(0);
                beautifulPoint.setOriginalX(pointEntity.getX());
                beautifulPoint.setOriginalY(pointEntity.getY());
                paints.setStrokeWidth(pointEntity.getWidth() * mIPenTrajectoryView.getFrameSizeObject().getWindowScale());
                mCanvas.drawPoint(beautifulPoint.getWindowX(), beautifulPoint.getWindowY(), paints);
            } else if (trailsEntity.getTrails().size() == 2) {
                PointEntity pointEntity = trailsEntity.getTrails().get(0);
                beautifulPoint.setOriginalX(pointEntity.getX());
                beautifulPoint.setOriginalY(pointEntity.getY());
                paints.setStrokeWidth(pointEntity.getWidth() * mIPenTrajectoryView.getFrameSizeObject().getWindowScale());
                float x0 = beautifulPoint.getWindowX();
                float y0 = beautifulPoint.getWindowY();
                pointEntity = trailsEntity.getTrails().get(1);
                beautifulPoint.setOriginalX(pointEntity.getX());
                beautifulPoint.setOriginalY(pointEntity.getY());
                float x1 = beautifulPoint.getWindowX();
                float y1 = beautifulPoint.getWindowY();
                mCanvas.drawLine(x0, y0, x1, y1, paints);
            }
            if (!mTmpPaths.isEmpty()) {
                mCanvas.drawPath(mTmpPaths, paints);
                mTmpPaths.reset();
            }
        }
    }

    /**
     * Entry point for pen device points. With optimization closed, it works out the action from
     * this point's route state and the previous one and calls onOutputPoint directly with the pen
     * width, or with the pen eraser width for erase states. Otherwise the raw point goes to the
     * adaptor with the pressure setting.
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int stroke, byte stateValue, int time) {


        if (mCloseOptimization) { //不使用底层优化

            float penWidth = DevicePoint.isErasePen(stateValue) ? penTrajectoryInterface.getIsPenRubber() : penTrajectoryInterface.getPenWeight();
            int action;
            float duration = 1.0f;

            // 笔的交互状态
            if (DevicePoint.isRoute(stateValue)) {

                // 判断是否在路径上
                if (lastDeviceState == stateValue) { // 上一个点也在路径上
                    // 返回Move 事件
                    action = MotionEvent.ACTION_MOVE;
                } else { // 上一个点不在路径上
                    // 记录手势开始位置
                    startDownTime = System.currentTimeMillis();
                    // 返回 Down 事件
                    action = MotionEvent.ACTION_DOWN;
                }

            } else { // 不在路径上

                // Leaving the route after being on it ends the stroke: it is cancelled when the
                // scratch point reports leave, and ends with an up event otherwise. Points off the
                // route without a preceding stroke become hover events with zero width and
                // duration.
                if ((DevicePoint.isRoute(lastDeviceState))) { //不在路径上，上一个点在路径上，...
                    action = mDrawPoint.isLeave() ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;
                } else {
                    // 没有画线操作
                    penWidth = 0;
                    duration = 0;
                    action = MotionEvent.ACTION_HOVER_MOVE;
                }
            }
            // The event carries the device x and y and, as its source, the device type, so
            // onOutputPoint maps them to window space.
            MotionEvent event = MotionEvent.obtain(startDownTime, System.currentTimeMillis(), action, x, y, 0);
            event.setSource(deviceType.getValue());
            onOutputPoint(event, penWidth, duration);
            // Remembered so that the next point can be compared with this one.
            lastDeviceState = stateValue;

        } else { // 使用底层优化路径

            mRbtScenePointAdaptor.setDeviceType(deviceType);
            mRbtScenePointAdaptor.setIsPressure(penTrajectoryInterface.getIsPressure());
            // stroke is passed as the pressure and time as the point time; the adaptor later calls
            // onOutputPoint with its output.
            mRbtScenePointAdaptor.in(x, y, stroke, stateValue, time);

        }
    }

    /**
     * Only command 13 is handled: it clears both bitmaps and redraws the whole view. Other values
     * are ignored, and so is 13 before initBitmap.
     */
    public void command(int command) {
        if (command == 13) { // 清空画布
            if (mCanvas != null) {
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawCanvasAndClearTmp();
                invalidate();
            }
        }
    }

    private void clearLastValue() {
        mLastX.clear();
        mLastY.clear();
        mLastW.clear();
    }

    /**
     * Returns 0 for an empty key or a device with no stored value, and onOutputPoint then treats 0
     * as the previous coordinate or width.
     */
    private float getLastValue(HashMap<String, Float> map, String key) {
        if (!TextUtils.isEmpty(key) && map.containsKey(key)) {
            return map.get(key);
        }
        return 0;
    }

    /**
     * An empty device identifier stores nothing, so every point from such a device is treated as
     * having no previous point.
     */
    private void setLastValue(String key, float x, float y, float w) {
        if (!TextUtils.isEmpty(key)) {
            mLastX.put(key, x);
            mLastY.put(key, y);
            mLastW.put(key, w);
        }
    }

    /**
     * Collapses the rectangle to a single point at the origin.
     */
    public void resetDirtyRect() {
        resetDirtyRect(mDirtyRect, 0, 0, 0);
    }

    /**
     * Sets a square of half-side w around the point, with each edge truncated to an integer; for
     * example, x 100.7 with w 5 gives left 95 and right 105.
     */
    private void resetDirtyRect(RectF dirtyRect, float x, float y, float w) {
        dirtyRect.left = (int) (x - w);
        dirtyRect.right = (int) (x + w);
        dirtyRect.top = (int) (y - w);
        dirtyRect.bottom = (int) (y + w);
    }

    /**
     * Grows the rectangle to cover a square of half-side w around the point, with a 1-pixel
     * margin. Because of the else, only one side per axis can move in each call; for example, with
     * the rectangle spanning 90 to 110, x 120 and w 5 set right to 126.
     */
    private void expandDirtyRect(RectF dirtyRect, float x, float y, float w) {
        if (x - w < dirtyRect.left) {
            dirtyRect.left = x - w - 1;
        } else if (x + w > dirtyRect.right) {
            dirtyRect.right = x + w + 1;
        }
        if (y - w < dirtyRect.top) {
            dirtyRect.top = y - w - 1;
        } else if (y + w > dirtyRect.bottom) {
            dirtyRect.bottom = y + w + 1;
        }
    }

    private class RefreshPenViewRunnable implements Runnable {

        float x, y;
        boolean show;

        @Override
        public void run() {
            refreshPenView(x, y, show);
        }
    }

    /**
     * On the main thread the cursor is moved at once; from other threads the shared runnable is
     * posted to the view.
     */
    private void postRefreshPenView(float x, float y, boolean show) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mRefreshPenViewRunnable.x = x;
            mRefreshPenViewRunnable.y = y;
            mRefreshPenViewRunnable.show = show;
            post(mRefreshPenViewRunnable);
        } else {
            refreshPenView(x, y, show);
        }
    }

    public void setPenIcon(int resId) {
        if (mPenView != null) {
            mPenView.setImageResource(resId);
        }
    }

    /**
     * The tag marks that the cursor is attached. The first show adds it, and later shows place its
     * bottom-left corner at the point, ignoring moves of 2 pixels or less. Hiding removes it and
     * clears the tag.
     */
    private void refreshPenView(float x, float y, boolean show) {
        if (show) {
            if (mPenView.getTag() == null) {
                mPenView.setTag(true);
                addView(mPenView);
            }
            float nowX = mPenView.getX();
            float nowY = mPenView.getY() + 30;
            if (Math.sqrt(Math.pow(nowX - x, 2) + Math.pow(nowY - y, 2)) <= 2) {
                return;
            }
            mPenView.setX(x);
            mPenView.setY(y - 30);
        } else {
            if (mPenView.getTag() != null) {
                removeView(mPenView);
                mPenView.setTag(null);
            }
        }
    }

    /**
     * Shows a circle whose diameter is the eraser width, centered on the point. The radius is set
     * only when the circle is first attached, so a width change takes effect only after the circle
     * is hidden and shown again.
     */
    private void refreshRubberView(float x, float y, boolean show, float weight) {
        if (!isShowRubberPrompt) {
            return;
        }
        if (weight > 0 && show) {
            if (mRubberView.getTag() == null) {
                mRubberView.setTag(true);
                mRubberView.setRadius(weight / 2);
                addView(mRubberView);
            }
            mRubberView.setX(x - weight / 2);
            mRubberView.setY(y - weight / 2);
        } else {
            if (mRubberView.getTag() != null) {
                removeView(mRubberView);
                mRubberView.setTag(null);
            }
        }
    }

    /**
     * Commits a finished ink trail. Non-touch trails under 1000 points are redrawn as smoothed
     * paths, while touch trails and longer trails have the temporary bitmap copied onto mBitmap.
     * In both cases the temporary layer is then cleared and the dirty area redrawn.
     */
    public void beautifulTrails(TrailsEntity trailsEntity) {
        if (trailsEntity != null) {
            if (trailsEntity.getTrails().size() < CACHE_DATA_MAX_COUNT && deviceType != DeviceType.TOUCH) {
                drawTrailsToPath(trailsEntity);
            } else {
                mCanvas.drawBitmap(mBitmapTmp, 0, 0, null);
            }
            drawCanvasAndClearTmp();
        }
    }

    /**
     * 判断并平滑
     */
    private boolean twoSmoothingTrails(TrailsEntity trailsEntity) {
        if (trailsEntity != null) {
            int tCount = trailsEntity.getTrails().size();
            if (tCount > 6) {
                float[] tCacheTrails = new float[tCount * 2];
                int i = 0;

                for (PointEntity pointEntity : trailsEntity.getTrails()) {
                    tCacheTrails[i++] = pointEntity.getX();
                    tCacheTrails[i++] = pointEntity.getY();
                }

                float[] fSplinePoint = mRbtScenePointAdaptor.toSpline(tCacheTrails);
                if (fSplinePoint != null && fSplinePoint.length > 0) {
                    float w = (float) fSplinePoint.length / (float) i;

                    for (int ti = 0; ti < tCount; ti++) {
                        int splineIndex = (int) (ti * 2 * w + 0.5);
                        if (splineIndex % 2 != 0) {
                            splineIndex += 1;
                        }

                        if (splineIndex >= fSplinePoint.length - 2 || ti == tCount - 1) {
                            splineIndex = fSplinePoint.length - 2;
                        }

                        PointEntity pointEntity = trailsEntity.getTrails().get(ti);
                        pointEntity.setX(fSplinePoint[splineIndex]);
                        pointEntity.setY(fSplinePoint[splineIndex + 1]);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 画线判断和自动校正
     */
    private boolean isLine(TrailsEntity trailsEntity) {
        final List<PointEntity> trails = trailsEntity.getTrails();
        if (trails.size() >= 100) {
            float[] tCacheTrails = new float[2 * trails.size() - 2];
            float dValue = 0, yValue = 0;
            float x0 = trails.get(0).getX();
            float y0 = trails.get(0).getY();
            float x1 = trails.get(trails.size() - 1).getX();
            float y1 = trails.get(trails.size() - 1).getY();
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            double tolerance = Math.min(dx, dy) / Math.max(dx, dy);
            if (tolerance < 0.3f) {
                tolerance += 0.3f;
            }
            for (int i = 1, j = 0; i < trails.size() - 1; i++, j++) {
                float x = trails.get(i).getX();
                float y = trails.get(i).getY();
                double h1 = 1000, h2 = 1000;
                if (dx >= dy) {             //横向情况
                    float py = y1 - (x1 - x) * (y1 - y0) / (x1 - x0);//角度y
                    h1 = Math.sqrt(Math.pow((py - y), 2));
                    y = py;
                } else {
                    float px = x1 - (y1 - y) * (x1 - x0) / (y1 - y0);//角度x
                    h2 = Math.sqrt(Math.pow((px - x), 2));
                    x = px;
                }
                tCacheTrails[j * 2] = x;
                tCacheTrails[j * 2 + 1] = y;
                dValue += Math.min(h1, h2);
                yValue += trails.get(i).getWidth();
            }
            float cScore = trails.size() / 1.88f;
            cScore = cScore > 200 ? 200 : cScore;
            float aWidth = yValue / (trails.size() - 2);
            float offset = aWidth + 4.3f * aWidth * (cScore / 200.0f);

            if ((dValue / (trails.size() - 2)) <= (offset) * tolerance) {
                for (int i = 1; i < trails.size() - 1; i++) {
                    PointEntity pointEntity = trails.get(i);
                    pointEntity.setX(tCacheTrails[(i - 1) * 2]);
                    pointEntity.setY(tCacheTrails[(i - 1) * 2 + 1]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Values of zero or less are ignored, and the previous speed is kept.
     */
    public void setPlaySpeed(double playSpeed) {
        if (playSpeed > 0.0) {
            this.playSpeed = playSpeed;
        }
    }

    /**
     * Creates the adaptor again if shutdown removed it, then copies every setting into it; a null
     * setting leaves the adaptor as it was. The pen width set here is replaced by the interface's
     * pen weight on the next finger touch and on the next initBitmap.
     */
    public void setBezierSetting(DragonSetting setting) {
        if (mRbtScenePointAdaptor == null) {
            mRbtScenePointAdaptor = new ScenePointAdaptor(this);
        }
        if (setting != null && mRbtScenePointAdaptor != null) {
            mRbtScenePointAdaptor.setPointRate(setting.getPointRate());
            mRbtScenePointAdaptor.setPointDelay(setting.getPointDelay());
            mRbtScenePointAdaptor.setEndExtend(setting.getEndExtend());
            mRbtScenePointAdaptor.setEndWidth(setting.getEndWidth());
            mRbtScenePointAdaptor.setStartExtend(setting.getStartExtend());
            mRbtScenePointAdaptor.setWidthDecrease(setting.getWidthDecrease());
            mRbtScenePointAdaptor.setPointDamping(setting.getPointDamping());
            mRbtScenePointAdaptor.setPenWidth(setting.getPenWidth());
            mRbtScenePointAdaptor.setStartGain(setting.getStartGain());
            mRbtScenePointAdaptor.setPointSpeedLow(setting.getPointSpeedLow());
            mRbtScenePointAdaptor.setIsFilterFly(setting.isFilterFly());
            mRbtScenePointAdaptor.setIsFilterStart(setting.isFilterStart());
        }
    }

    /**
     * 切换画笔轨迹数据
     * @param isToPath 为true时使用Path
     */
    public void changeTrailPath(boolean isToPath){
        this.isToPath = isToPath;
    }
}
