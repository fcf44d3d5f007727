/*
 * Draws handwriting and eraser strokes onto two off-screen ARGB_4444 bitmaps laid over this
 * layout's children: a committed layer, and a scratch layer for the stroke in progress. Finger
 * touches and device pen points either go through the ScenePointAdaptor or are turned into
 * synthetic MotionEvents and passed straight to onOutputPoint. The adaptor is built with this view
 * as its output callback, so it calls back into onOutputPoint. onOutputPoint draws segments, keeps
 * per-device last positions and a dirty rectangle, and hands each point to the white-board view.
 * When that view returns a TrailsEntity, the trail is saved and may be redrawn as a smoothed
 * filled path. Saved trails are replayed from packed 20-byte point records, optionally with timed
 * sleeps, and initBitmap must succeed before device points arrive because those paths read the
 * bitmap size.
 */
package cn.renrador.views.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import cn.renrador.utils.log.CLog;
import cn.renrador.views.R;
import cn.renrador.views.adapter.PenDrawAdaptor;
import cn.renrador.views.adapter.ScenePointAdaptor;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.utils.PointAndW;
import cn.renrador.views.view.IRecordView;
import cn.renrador.views.view.IWhiteBoardView;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 绘制触摸点view类
 */
public class PenDrawView extends RelativeLayout implements IRecordView, ScenePointAdaptor.OnOutputCallback {
    public static final String TAG = "PenDrawView";
    /**
     * Supplies write permissions, frame size mapping, route reporting and trail conversion and
     * storage; the constructor requires it to be non-null.
     */
    private IWhiteBoardView mIWhiteBoardView;
    private WhiteBoardView.WhiteBoardInterface mWhiteBoardInterface;
    private ExecutorService mDrawThreadExecutor;
    /**
     * Committed layer drawn through mCanvas; eraser strokes and smoothed finished paths land here.
     * It is null until initBitmap succeeds and again after dispose.
     */
    private Bitmap mBitmap;
    /**
     * Scratch layer drawn through mCanvasTmp for live pen segments; drawCanvasAndClearTmp wipes it
     * once a stroke is committed.
     */
    private Bitmap mBitmapTmp;
    private Canvas mCanvas;
    private Canvas mCanvasTmp;
    /**
     * Area to repaint for the current stroke: reset at a stroke start and widened as points
     * arrive.
     */
    private RectF mDirtyRect = new RectF();
    /**
     * Reusable path shared by replay and smoothing; each user resets it after drawing, and
     * dispatchDraw paints it with the stroke paint whenever it is non-empty.
     */
    private Path mTmpPaths = new Path();
    private Paint mPathPaint;
    private Paint mPenPaint;
    private Paint mErasePaint;
    /**
     * Last drawn x, y and width for each device ident string, so each segment starts at the
     * previous point; a missing key reads as 0.
     */
    private HashMap<String, Float> mLastX;
    private HashMap<String, Float> mLastY;
    private HashMap<String, Float> mLastW;
    private ImageView mPenView;
    private RubberView mRubberView;
    private boolean isShowRubberPrompt = true; // 橡皮擦提示点是否显示
    /**
     * Shared scratch point reused by every input and replay path to map original coordinates to
     * window coordinates; callers set device type, orientation and window size before reading from
     * it.
     */
    private DevicePoint mDrawPoint;
    private static final int CACHE_DATA_MAX_COUNT = 1000; // 平滑绘制的轨迹点数上限
    /**
     * Counts initBitmap retries after a failed allocation; reset to 0 once both bitmaps exist.
     */
    private int mRetryCount = 0; // 出现异常后的重试次数
    /**
     * Down time given to synthetic MotionEvents; renewed whenever a device stroke starts.
     */
    private long startDownTime = System.currentTimeMillis();
    /**
     * True after a DOWN with no MOVE since, so an end event draws a dot at the start point.
     */
    private boolean isNeedDraw = false;
    private Paint tmpPenPaint = null;
    /**
     * Previous switch value seen by the device paths, used to tell a stroke start, its
     * continuation and its end apart.
     */
    private int lastState;
    private static final int VALUE_RETRY_INIT_MAX = 3; // 初始化bitmap重试最大次数

    private static final int DEAFULT_PEN_WIDTH = 40;//默认画笔宽度
    private static final float VALUE_PEN_END_WIDTH = 0.4f;//笔尖比例
    public ScenePointAdaptor mScenePointAdaptor;//压力点适配

    /**
     * A single runnable reused for every pen icon update made off the main thread; its fields are
     * overwritten before each post, so a queued run shows the latest values.
     */
    private RefreshPenViewRunnable mRefreshPenViewRunnable = new RefreshPenViewRunnable();

    /**
     * Replay speed divisor; it stays 0 until setPlaySpeed receives a positive value, and while it
     * is 0 replay sleeps for the full recorded gap.
     */
    private double playSpeed;//播放速度

    /**
     * Both collaborators are mandatory: a RuntimeException is thrown if either is null.
     */
    public PenDrawView(Context context, IWhiteBoardView iWhiteBoardView, WhiteBoardView.WhiteBoardInterface whiteBoardInterface) {
        super(context);
        //初始化
        if (iWhiteBoardView != null) {
            this.mIWhiteBoardView = iWhiteBoardView;
        } else {
            throw new RuntimeException(getContext().toString() + " whiteBoardView is null");
        }
        if (whiteBoardInterface != null) {
            this.mWhiteBoardInterface = whiteBoardInterface;
        } else {
            throw new RuntimeException(getContext().toString() + " canvasManage is null");
        }
        mDrawThreadExecutor = Executors.newSingleThreadExecutor();

        mLastX = new HashMap<>();
        mLastY = new HashMap<>();
        mLastW = new HashMap<>();
        mDrawPoint = new DevicePoint();

        mScenePointAdaptor = new ScenePointAdaptor(this);
        mScenePointAdaptor.setPointDelay(0.4f);
        mScenePointAdaptor.setPointDamping(0.2f);
        // When the pen weight is 0, the adaptor falls back to DEAFULT_PEN_WIDTH and the end width
        // becomes 16 × 0.4 = 6.4; otherwise the end width is weight × 0.4, e.g. weight 10 gives 4.
        mScenePointAdaptor.setPenWidth(mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight());
        mScenePointAdaptor.setEndWidth((mWhiteBoardInterface.getPenWeight() == 0 ? 16f : mWhiteBoardInterface.getPenWeight()) * VALUE_PEN_END_WIDTH);

        //画笔
        mPathPaint = new Paint();
        // Fill paint used by drawTrailsToPath, which fills the outline path the adaptor produces
        // rather than stroking it.
        mPathPaint.setAntiAlias(true);  //是否锯齿
        mPathPaint.setDither(true);
        mPathPaint.setStyle(Paint.Style.FILL); //填充
        mPathPaint.setColor(mWhiteBoardInterface.getPenColor());

        // Stroke paint for live segments and replay; its width and color are overwritten for each
        // point.
        mPenPaint = new Paint();
        mPenPaint.setAntiAlias(true);  //是否锯齿
        mPenPaint.setDither(true);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeJoin(Paint.Join.ROUND);  //设置外边缘
        mPenPaint.setStrokeCap(Paint.Cap.ROUND);  //形状
        mPenPaint.setStrokeWidth(mWhiteBoardInterface.getPenWeight());
        mPenPaint.setColor(mWhiteBoardInterface.getPenColor());

        mErasePaint = new Paint();         //绘制透明普通橡皮
        mErasePaint.setColor(Color.TRANSPARENT);
        mErasePaint.setAntiAlias(false);   //抗锯齿
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);  //设置外边缘
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);  //形状
        mErasePaint.setAlpha(0);  //透明
        // DST_IN keeps the destination only where the source is opaque, so with alpha 0 every
        // pixel this paint touches becomes transparent, which is how erasing works on the
        // committed layer.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); // 清除方式

        //mPenView
        LayoutParams okButtonParam = new LayoutParams(30, 30);
        // 30×30 pen cursor icon, added to the layout only while a pen stroke is being shown.
        mPenView = new ImageView(getContext());
        mPenView.setLayoutParams(okButtonParam);
        mPenView.setImageResource(R.drawable.ic_pen);
        mPenView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Circle prompt shown under the eraser; its radius also sets the eraser stroke width in
        // onOutputPoint.
        mRubberView = new RubberView(getContext());
    }

    /**
     * Children such as the pen icon and the eraser prompt are drawn first. The committed layer,
     * the scratch layer and any pending path are then drawn over them at the origin, without
     * scaling.
     */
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

    /**
     * Returning false leaves the gesture unconsumed, so its later events are not delivered here.
     * That happens when writing is off, when finger writing is banned outside eraser mode, or when
     * the bitmaps do not exist yet; returning true keeps the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁用书写
        if (!mIWhiteBoardView.isWrite()) {
            return false;
        }
        // 非手指触控禁用
        if (!mIWhiteBoardView.isTouchWrite() && mWhiteBoardInterface.getIsRubber() == 0) {
            mWhiteBoardInterface.onEvent(WhiteBoardView.BoardEvent.WRITE_BAN, ((View) getParent()).getTag());
            return false;
        }

        if (mBitmap == null)
            return false;

        // Eraser touches skip the adaptor: the point is reported in original coordinates and
        // passed straight to onOutputPoint, with the eraser value as width and value 0.
        if (mWhiteBoardInterface.getIsRubber() > 0) {
            //橡皮擦时直接触摸处理
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
            DevicePoint touchRubberPoi = new DevicePoint();
            touchRubberPoi.setDeviceType(frameSizeObject.getDeviceType());
            touchRubberPoi.setIsHorizontal(frameSizeObject.getIsHorizontal());
            touchRubberPoi.setWindowWidth(frameSizeObject.windowWidth);
            touchRubberPoi.setWindowHeight(frameSizeObject.windowHeight);

            touchRubberPoi.setStateValue((byte) 17);//走橡皮直接生成压力值1023
            touchRubberPoi.init(event.getX(), event.getY(), frameSizeObject.windowWidth, frameSizeObject.windowHeight);

            mWhiteBoardInterface.onTouchOutPoint(touchRubberPoi.getOriginalX(), touchRubberPoi.getOriginalY(), 1023, (byte) 17,0);
            onOutputPoint(event, mWhiteBoardInterface.getIsRubber(), 0);

            //终点
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                // Any action other than DOWN or MOVE, such as UP or CANCEL, also reports a zero
                // point at the raw event position.
                mWhiteBoardInterface.onTouchOutPoint(event.getX(), event.getY(), (byte) 0, (byte) 0,0);
            }
        }else{
            // Pen touches go through the adaptor, which later calls back onOutputPoint. Widths are
            // reapplied on every event, so a changed pen weight affects the next point.
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
            DevicePoint touchPenPoi = new DevicePoint();
            touchPenPoi.setDeviceType(frameSizeObject.getDeviceType());
            touchPenPoi.setIsHorizontal(frameSizeObject.getIsHorizontal());
            touchPenPoi.setWindowWidth(frameSizeObject.windowWidth);
            touchPenPoi.setWindowHeight(frameSizeObject.windowHeight);

            touchPenPoi.setStateValue((byte) 17);//走压力直接生成压力值1023
            touchPenPoi.init(event.getX(), event.getY(), frameSizeObject.windowWidth, frameSizeObject.windowHeight);

            mScenePointAdaptor.setDeviceType(frameSizeObject.getDeviceType());
            mScenePointAdaptor.setIsPressure(false);
            mScenePointAdaptor.setPenWidth(mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight());
            mScenePointAdaptor.setEndWidth((mWhiteBoardInterface.getPenWeight() == 0 ? 16f : mWhiteBoardInterface.getPenWeight()) * VALUE_PEN_END_WIDTH);

            mScenePointAdaptor.in(touchPenPoi.getOriginalX(), touchPenPoi.getOriginalY(), 1023, (byte) 17);//第一个点
            mWhiteBoardInterface.onTouchOutPoint(touchPenPoi.getOriginalX(), touchPenPoi.getOriginalY(), 1023, (byte) 17,1);
            //终点
            if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE) {
                // An end action feeds a second point with zero pressure and state at the raw
                // position, so the adaptor receives two points for one UP event.
                mScenePointAdaptor.in(event.getX(), event.getY(), (byte) 0, (byte) 0);//第二个点,终点
                mWhiteBoardInterface.onTouchOutPoint(event.getX(), event.getY(), (byte) 0, (byte) 0,1);
            }
        }

        return true;
    }

    // 输出书写点，绘制笔迹或橡皮擦除
    @Override
    public void onOutputPoint(MotionEvent event, float penW, float value) {
        // A touch-sourced event takes the frame's configured device type, so the ident, and with
        // it the last-point slot, matches the device being emulated.
        deviceType = DeviceType.toDeviceType(event.getSource()); //获取事件类型
        if (deviceType == DeviceType.TOUCH) {
            deviceType = mIWhiteBoardView.getFrameSizeObject().getDeviceType(); //恢复真实的类型
        }
        String touchId = deviceType.getDeviceIdent();
        float current_x = event.getX();
        float current_y = event.getY();
        // Width of the previous point for this device; it is 0 at a stroke start because the end
        // branch clears every slot.
        float last_w = getLastValue(mLastW, touchId);

        // The mapping reads the committed bitmap's size, so initBitmap must have succeeded before
        // this runs.
        mDrawPoint.setDeviceType(deviceType);
        mDrawPoint.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
        mDrawPoint.setWindowWidth(mBitmap.getWidth());
        mDrawPoint.setWindowHeight(mBitmap.getHeight());
        mDrawPoint.setOriginalX(current_x);
        mDrawPoint.setOriginalY(current_y);

        Paint paint = null;
        Canvas canvas = null;
        int drawColor = 0;
        float isRubber = mWhiteBoardInterface.getIsRubber();
        float isPenRubber = mWhiteBoardInterface.getIsPenRubber();
        // The eraser draws straight onto the committed layer because it must remove pixels already
        // committed; the prompt stays visible only for DOWN and MOVE.
        if (isRubber > 0 || isPenRubber > 0) {
            //橡皮
            paint = mErasePaint;
            canvas = mCanvas;
            drawColor = 0;

            refreshRubberView(current_x, current_y, event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE ? true : false, isRubber > 0 ? isRubber : isPenRubber);
        } else {
            //画笔
            if (deviceType != DeviceType.TOUCH) { //真实压感笔进行坐标转换处理
                // Touch input already arrives in view pixels; other devices send original
                // coordinates that mDrawPoint converts.
                current_x = mDrawPoint.getWindowX();
                current_y = mDrawPoint.getWindowY();
            }
            paint = mPenPaint;
            // Meta states 1, 2 and 3 select red, blue and yellow; any other value uses the board's
            // pen color.
            drawColor = event.getMetaState() == 1 ? Color.RED : event.getMetaState() == 2 ? Color.BLUE : event.getMetaState() == 3 ? Color.YELLOW : mWhiteBoardInterface.getPenColor();
            // Pen segments go to the scratch layer, which beautifulTrails later replaces with a
            // smoothed path or copies down.
            canvas = mCanvasTmp;

            // The pen icon hides only for CANCEL; UP leaves it at the last position.
            postRefreshPenView(current_x, current_y, event.getAction() == MotionEvent.ACTION_CANCEL ? false : true);//笔点显示
        }

        // Eraser width comes from the prompt circle's diameter. Pen width is scaled to the window,
        // e.g. penW 40 at window scale 0.5 gives 20.
        float w = penW;
        if (isRubber > 0 || isPenRubber > 0) {
            if (mRubberView != null) {
                w = mRubberView.getRadius() * 2f;
            }
        } else {
            w = mIWhiteBoardView.getFrameSizeObject().getWindowScale() * penW;
        }

        // A point is handled when it or the previous point has width, so a zero-width point right
        // after a drawn one still ends the stroke. A zero-width point with no previous width draws
        // and stores nothing.
        if (w > 0 || last_w > 0) {
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
            float last_x = getLastValue(mLastX, touchId);
            float last_y = getLastValue(mLastY, touchId);
            float middle_x = (last_x + current_x) / 2;
            float middle_y = (last_y + current_y) / 2;
            int avgTime = 0;
            // DOWN draws nothing yet; it only starts the dirty rect and marks that a lone tap may
            // need a dot.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                //起点
                mIWhiteBoardView.reportPenRouteStatus(true, current_x, current_y);
                mDrawPoint.setStateValue((byte) 17);
                paint.setStrokeWidth(w);
                paint.setColor(drawColor);
                resetDirtyRect(mDirtyRect, current_x, current_y, w);
                isNeedDraw = true;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //移动
                mIWhiteBoardView.reportPenRouteStatus(true, middle_x, middle_y);
                paint.setStrokeWidth(w);
                paint.setColor(drawColor);
                // MOVE draws a straight segment from the stored last point, grows the dirty rect
                // around the midpoint, and records the elapsed stroke time for the trail point.
                canvas.drawLine(last_x, last_y, current_x, current_y, paint);
                expandDirtyRect(mDirtyRect, middle_x, middle_y, last_w);
                avgTime = (int) (event.getEventTime() - event.getDownTime());
                isNeedDraw = false;
            } else {
                //终点
                mIWhiteBoardView.reportPenRouteStatus(false, current_x, current_y);
                mDrawPoint.setStateValue((byte) 16);
                // An end at the same spot as the last point draws a dot there. Otherwise a dot is
                // drawn at the last point only when no MOVE followed the DOWN. Pen dots use pen
                // weight × window scale rather than the point's width.
                boolean lineFlag = last_x == current_x && last_y == current_y;
                if (lineFlag) {
                    paint.setStrokeWidth((isRubber > 0 || isPenRubber > 0) ? w : mWhiteBoardInterface.getPenWeight() * mIWhiteBoardView.getFrameSizeObject().getWindowScale());
                    canvas.drawPoint(current_x, current_y, paint);
                } else {
                    if (isNeedDraw) {
                        paint.setStrokeWidth((isRubber > 0 || isPenRubber > 0) ? w : mWhiteBoardInterface.getPenWeight() * mIWhiteBoardView.getFrameSizeObject().getWindowScale());
                        canvas.drawPoint(last_x, last_y, paint);
                    }
                    if (drawColor != 0){
                        expandDirtyRect(mDirtyRect, last_x, last_y, last_w);
                    }
                }

                // Every device's last point is cleared, not only this one's, so the next event
                // from any device starts fresh.
                clearLastValue();
            }
            // For the eraser, mDrawPoint is rebuilt from the current window position, and w is
            // halved to a radius before conversion.
            if (isRubber > 0 || isPenRubber > 0) {
                mDrawPoint.init(current_x, current_y, frameSizeObject.windowWidth, frameSizeObject.windowHeight);
                w = w / 2.0f;
            }
            // Width is divided by the window scale to return to original units, e.g. 20 at scale
            // 0.5 becomes 40.
            TrailsEntity tempEntity = mIWhiteBoardView.devicePointToTrails(mDrawPoint, drawColor,
                    w / frameSizeObject.getWindowScale(), value, avgTime);
            // A returned entity is saved, with pen strokes first redrawn through beautifulTrails.
            // The last point is stored and the view repainted only when no entity comes back.
            if (tempEntity != null) {
                if (drawColor != 0) {
                    beautifulTrails(tempEntity); //笔提起时打印一条线数据
                }
                mIWhiteBoardView.saveTrailsEntity(tempEntity);
            } else {
                setLastValue(touchId, current_x, current_y, w);
                drawView(mDirtyRect);
            }
        }

        // Every call, whether drawn or not, emits ON_POINT with the event and the final width.
        mWhiteBoardInterface.onEvent(WhiteBoardView.BoardEvent.ON_POINT, new PointAndW(event, w));
    }

    //dispose 等相关
    public void shutdown() {
        // Stops the executor and destroys the adaptor before freeing the bitmaps; the input
        // methods use the adaptor, so no input may reach this view afterwards.
        if (mDrawThreadExecutor != null) {
            mDrawThreadExecutor.shutdownNow();
            mDrawThreadExecutor = null;
        }
        if (mScenePointAdaptor != null) {
            mScenePointAdaptor.destroy();
            mScenePointAdaptor = null;
        }

        dispose();
    }

    //dispose 等相关
    public void dispose() {
        // Each canvas is detached before its bitmap is recycled, and all four fields end up null
        // so initBitmap can rebuild them. Until then onTouchEvent refuses input because mBitmap is
        // null.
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

    /**
     * 初始化位图，创建失败时重试
     */
    public boolean initBitmap(int w, int h) {
        // A non-positive size does nothing and returns false. Bitmaps that already exist are kept
        // whatever their size, and only missing ones are created.
        if (w > 0 && h > 0) {
            try {
                if (mBitmap == null) {
                    mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }
                if (mBitmapTmp == null) {
                    mBitmapTmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }finally {
                // If either allocation failed, a GC and a 100 ms pause come before a recursive
                // retry, up to VALUE_RETRY_INIT_MAX times, so one call makes at most four
                // attempts. The return inside finally ends this frame with the retry's result.
                if (mBitmap == null || mBitmapTmp == null) {
                    System.gc();
                    if (mRetryCount < VALUE_RETRY_INIT_MAX) {
                        try {
                            Thread.sleep(100); //回收后稍等再重试
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mRetryCount++;
                        return initBitmap(w, h);
                    }
                }
            }

            // Canvases are created only when both layers exist; the scratch point and the adaptor
            // are then synced to the new size, orientation and pen width.
            if (mBitmap != null && mBitmapTmp != null) {
                mRetryCount = 0;
                mCanvas = new Canvas();
                mCanvas.setBitmap(mBitmap);
                mCanvasTmp = new Canvas();
                mCanvasTmp.setBitmap(mBitmapTmp);

                mDrawPoint.setWindowWidth(w);
                mDrawPoint.setWindowHeight(h);

                mScenePointAdaptor.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
                mScenePointAdaptor.setPenWidth(mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight());
                // With a pen weight of 0 the end width here is 40 × 0.4 = 16, while the other
                // setup paths give 16 × 0.4 = 6.4.
                mScenePointAdaptor.setEndWidth((mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight()) * VALUE_PEN_END_WIDTH);

                return true;
            } else {
                // A partial result is released so the view never holds one layer without the
                // other.
                dispose();
            }

        }
        return false;
    }

    @Override
    public void onRecordDraw(Canvas canvas, float progress) {
        // Only the committed layer is recorded. At progress 1 it is drawn at its own size; any
        // other value stretches it to fill the target canvas.
        if (mBitmap != null) {
            if (progress == 1) {
                canvas.drawBitmap(mBitmap, 0, 0, null);
            } else {
                Rect dirty_canvas = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                canvas.drawBitmap(mBitmap, null, dirty_canvas, null);
            }
        }
    }

    public void setIsShowRubberPrompt(boolean isShowRubberPrompt) {
        this.isShowRubberPrompt = isShowRubberPrompt;
    }

    /**
     * Wipes the scratch layer to transparent and repaints the current dirty rect; it is used once
     * a stroke has been committed to the committed layer.
     */
    public void drawCanvasAndClearTmp() {
        if (mCanvasTmp != null)
            mCanvasTmp.drawColor(0, PorterDuff.Mode.CLEAR);
        drawView(mDirtyRect);
    }

    public void drawCanvas() {
        drawView(mDirtyRect);
    }

    /**
     * Repaints the rect from any thread, using postInvalidate off the main looper. Edges are
     * shifted by 0.5 and truncated to int, e.g. left 10.3 becomes 9 and right 20.2 becomes 20; a
     * null rect repaints the whole view.
     */
    public void drawView(RectF rectF) {
        if (Looper.myLooper() != Looper.getMainLooper()) {//判断是不是在主线程中
            if (rectF != null)
                postInvalidate((int) (rectF.left - 0.5), (int) (rectF.top - 0.5), (int) (rectF.right + 0.5), (int) (rectF.bottom + 0.5));
            else
                postInvalidate();
        } else {
            if (rectF != null)
                invalidate((int) (rectF.left - 0.5), (int) (rectF.top - 0.5), (int) (rectF.right + 0.5), (int) (rectF.bottom + 0.5));
            else
                invalidate();
        }
    }

    //画轨迹点
    public void drawTrailsPoint(TrailsEntity buffInfo) {
        drawTrailsPoint(buffInfo, false);
    }

    /**
     * Outside playback, eraser trails are replayed point by point from their byte data, while pen
     * trails are redrawn smoothed from their point list. During playback every trail goes through
     * the timed byte replay.
     */
    public void drawTrailsPoint(TrailsEntity buffInfo, boolean isPlaying) {
        if(!isPlaying){
            if(buffInfo.getColor() == Color.TRANSPARENT){
                dealOldPointData(buffInfo,false);
            }else {
                beautifulTrails(buffInfo); //笔提起时打印一条线数据
            }
        }else{
            dealOldPointData(buffInfo,true);
        }

    }

    /**
     * Replays a trail from its packed byte data, drawing quadratic pieces onto the committed
     * layer. During playback it paces them and mirrors the open piece on the scratch layer. Null
     * buffers or data do nothing.
     */
    private void dealOldPointData(TrailsEntity buffInfo,boolean isPlaying) {
        if (buffInfo == null || buffInfo.getData() == null) {
            return;
        }
        FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();
        mDrawPoint.setDeviceType(frameSizeObject.getDeviceType());
        mDrawPoint.setIsHorizontal(frameSizeObject.getIsHorizontal());
        mDrawPoint.setWindowWidth(frameSizeObject.windowWidth);
        mDrawPoint.setWindowHeight(frameSizeObject.windowHeight);
        mDrawPoint.setStateValue((byte) 17);//修正数据中的附带点状态
        byte[] originalBuff = buffInfo.getData();

        // One record buffer is reused for every point; the loop steps by 20, so the data length
        // must be a multiple of 20.
        byte[] saveBuff = new byte[20];
        float x = 0;
        float y = 0;
        float last_x = 0;
        float last_y = 0;
        float last_w = 0;
        int color = buffInfo.getColor();
        Paint paint;
        if(color == Color.TRANSPARENT){
            paint = this.mErasePaint;
        }else{
            paint = this.mPenPaint;
        }

        PointEntity pointEntity = new PointEntity();
        // Stays 1 until the first piece is opened, so the first accepted move only sets width and
        // color and starts the path.
        int isStartPoint = 1;
        int lastTime = 0;
        int drawThreadHungTime = 0; // 回放时累计的等待时间
        for (int i = 0; i < originalBuff.length; i += 20) {
            System.arraycopy(originalBuff, i, saveBuff, 0, 20);
            pointEntity.initPoint(saveBuff);

            mDrawPoint.setOriginalX(pointEntity.getX());
            mDrawPoint.setOriginalY(pointEntity.getY());
            x = mDrawPoint.getWindowX();
            y = mDrawPoint.getWindowY();

            float newW = pointEntity.getWidth()*frameSizeObject.getWindowScale();

            // Multi-point trails take this branch for every record; a buffer of exactly one record
            // skips it and draws a single dot below.
            if(originalBuff.length != 20) {
                // The first record seeds the last point; a later mapped position of exactly (0,0)
                // would reseed the same way.
                if (last_x == 0 && last_y == 0) {
                    //持笔
                    resetDirtyRect(mDirtyRect, x, y, newW);
                    last_x = x;
                    last_y = y;
                    last_w = newW;
                } else if (Math.sqrt(Math.pow(last_x - x, 2) + Math.pow(last_y - y, 2)) > (newW + last_w) / 2) {
                    float middle_x = (last_x + x) / 2;
                    float middle_y = (last_y + y) / 2;
                    expandDirtyRect(mDirtyRect, middle_x, middle_y, last_w);
                    if (isStartPoint == 1) {
                        isStartPoint = 0;
                        //持笔
                        paint.setStrokeWidth(last_w);
                        paint.setColor(buffInfo.getColor());//恢复原始颜色
                        mTmpPaths.reset();
                        mTmpPaths.moveTo(last_x, last_y);
                        last_w = newW;
                    } else {
                        // Each quadratic uses the previous point as control and the midpoint as
                        // end, so consecutive pieces join smoothly at midpoints.
                        mTmpPaths.quadTo(last_x, last_y, middle_x, middle_y);

                        if (Math.abs(last_w - newW) >= 0f) {
                            //分段绘制
                            mCanvas.drawPath(mTmpPaths, paint);
                            if(color != Color.TRANSPARENT) {
                                // Alpha is 191 + 64 × (1 − speed): speed 0 gives 255, 0.5 gives
                                // 223 and 1 gives 191.
                                paint.setAlpha((int) (191f + 64f * (1f - pointEntity.getSpeed())));
                            }
                            paint.setStrokeWidth(newW);
                            mTmpPaths.reset();
                            mTmpPaths.moveTo(middle_x, middle_y);
                            last_w = newW;
                        }
                    }

                    // Gaps between records accumulate, with a record time of 0 counting as 10 ms.
                    // Once at least 46 ms are pending, the calling thread sleeps that time divided
                    // by playSpeed, e.g. 50 ms at speed 2 sleeps 25 ms. The open path is then
                    // shown on the scratch layer and the dirty rect restarts at the current point.
                    if(isPlaying){
                        drawThreadHungTime += (pointEntity.getTime()==0?10:pointEntity.getTime()-lastTime);
                        if(drawThreadHungTime >= 46) {
                            try {
                                if(playSpeed != 0) {
                                    Thread.sleep((int) (((float) drawThreadHungTime )/playSpeed));
                                }else{
                                    Thread.sleep(drawThreadHungTime);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            mCanvasTmp.drawColor(0, PorterDuff.Mode.CLEAR);
                            mCanvasTmp.drawPath(mTmpPaths, paint);
                            drawView(mDirtyRect);
                            resetDirtyRect(mDirtyRect, x, y, last_w);
                            drawThreadHungTime = 0;
                        }

                    }

                    lastTime = pointEntity.getTime();

                    last_x = x;
                    last_y = y;
                }
                continue;
            }

            //只有一个点
            resetDirtyRect(mDirtyRect, x, y, newW);
            // A single-record trail draws one dot of the record's width; eraser dots keep the
            // eraser paint's transparent color.
            paint.setStrokeWidth(newW);
            if(color != Color.TRANSPARENT) {
                paint.setColor(buffInfo.getColor());//恢复原始颜色
            }
            mCanvas.drawPoint(x,y,paint);

            break;
        }
        // Any piece left open after the loop is discarded, and the whole trail is redrawn as a
        // smoothed path from its point list instead.
        if (!mTmpPaths.isEmpty()) {
            mTmpPaths.reset();
            beautifulTrails(buffInfo); //笔提起时打印一条线数据
        }
    }

    //画点
    public void drawDevicePoint(DeviceType deviceType, int realX, int realY, int pressure, byte switchValue, boolean isHorizontal, boolean isRubber, int isHover) {
        // actionType stays DOWN unless the previous state was also 17.
        int actionType = MotionEvent.ACTION_DOWN;
        boolean isRubber2 = true;
        // Switch values 48 and 49 become 16 and 17 and mark the input as an eraser from the pen;
        // other values pass unchanged.
        if (switchValue == 48) {
            switchValue = 16;
        } else if (switchValue == 49) {
            switchValue = 17;
        } else {
            isRubber2 = false;
        }

        // Stored for beautifulTrails, which checks it to choose between a smoothed redraw and a
        // bitmap copy.
        this.deviceType = deviceType;
        float penWidth = DEAFULT_PEN_WIDTH;
        // Pen points go through the pressure adaptor. Eraser points go straight to onOutputPoint
        // at the incoming position converted through mDrawPoint.
        if (!isRubber && !isRubber2) {
            //正常按照压感笔
            mScenePointAdaptor.setDeviceType(deviceType);
            mScenePointAdaptor.setIsPressure(mWhiteBoardInterface.getIsPressure());
            mScenePointAdaptor.setPenWidth(mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight());
            mScenePointAdaptor.setEndWidth((mWhiteBoardInterface.getPenWeight() == 0 ? 16f : mWhiteBoardInterface.getPenWeight()) * VALUE_PEN_END_WIDTH);

            mScenePointAdaptor.in(realX, realY, pressure, switchValue, isHover);
        } else {
            mDrawPoint.setDeviceType(deviceType);
            mDrawPoint.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
            mDrawPoint.setWindowWidth(mBitmap.getWidth());
            mDrawPoint.setWindowHeight(mBitmap.getHeight());
            mDrawPoint.setOriginalX(realX);
            mDrawPoint.setOriginalY(realY);
            float windowX = mDrawPoint.getWindowX();
            float windowY = mDrawPoint.getWindowY();

            // Width is the pen weight, or 40 when that is 0, and is replaced by the pen-eraser
            // value for 48/49 input. onOutputPoint chooses eraser or pen from the board's rubber
            // flags, not from these arguments.
            if (mWhiteBoardInterface.getPenWeight() != 0) {
                penWidth = mWhiteBoardInterface.getPenWeight();
            }
            if(isRubber2) {
                penWidth = mWhiteBoardInterface.getIsPenRubber();
            }

            // State 17 emits DOWN when the previous state was not 17, and MOVE otherwise. The
            // first non-17 state after a 17 emits CANCEL at (0,0), and later non-17 states emit
            // nothing; lastState changes only on those two branches.
            if (switchValue == 17) {
                if(this.lastState == 17){
                    actionType = MotionEvent.ACTION_MOVE;//MOVE
                }else{
                    startDownTime = System.currentTimeMillis();
                }
                onOutputPoint(MotionEvent.obtain(startDownTime, System.currentTimeMillis(), actionType, windowX, windowY, 0), penWidth, 1);
                this.lastState = switchValue;
            } else if (this.lastState == 17) {
                onOutputPoint(MotionEvent.obtain(startDownTime, System.currentTimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0), penWidth, 1);
                this.lastState = switchValue;
            }
        }
    }

    //压力点 生成打印点
    public void printPoint(DeviceType deviceType, int realX, int realY, int pressure, byte switchValue, boolean isHorizontal, boolean isRubber) {
        if (switchValue == 48) {
            switchValue = 16;
        } else if (switchValue == 49) {
            switchValue = 17;
        }

        // Only state 17 is drawn, after the 48/49 mapping: a single dot in the pen color straight
        // onto the committed layer. The whole-view invalidate that follows, unlike drawView, does
        // not check the thread.
        if(switchValue == 17) {
            // The paint is created once and reused; its width stays 4, and its color is reset to
            // the pen color on every call.
            if (tmpPenPaint == null) {
                tmpPenPaint = new Paint();
                tmpPenPaint.setStrokeWidth(4);
                tmpPenPaint.setColor(Color.RED);
            }
            tmpPenPaint.setColor(mWhiteBoardInterface.getPenColor());
            mDrawPoint.setDeviceType(deviceType);
            mDrawPoint.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
            mDrawPoint.setWindowWidth(mBitmap.getWidth());
            mDrawPoint.setWindowHeight(mBitmap.getHeight());
            mDrawPoint.setStateValue(switchValue);
            mDrawPoint.setPressureValue((short)pressure);
            mDrawPoint.setOriginalX(realX);
            mDrawPoint.setOriginalY(realY);
            float move_x = mDrawPoint.getWindowX();
            float move_y = mDrawPoint.getWindowY();
            CLog.e("move1 x:"+move_x+",y:"+move_y);
            mCanvas.drawPoint(move_x,move_y,tmpPenPaint);
            invalidate();
        }
    }

    //压感点
    public void drawDevicePointLattice(DeviceType deviceType, float realX, float realY, int pressure, byte switchValue,
                                       boolean isTurn2A4, boolean fromScreen) {
        // The A4 flag and window size are set on mDrawPoint before any coordinate is read, and
        // both branches use its window coordinates.
        mDrawPoint.setDeviceType(deviceType);
        mDrawPoint.changeToA4(isTurn2A4);
        mDrawPoint.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
        mDrawPoint.setWindowWidth(mBitmap.getWidth());
        mDrawPoint.setWindowHeight(mBitmap.getHeight());
        mDrawPoint.setOriginalX(realX);
        mDrawPoint.setOriginalY(realY);
        float dotPenWidth = DEAFULT_PEN_WIDTH;
        if (fromScreen) {
            //屏端坐标重画
            float windowX;
            float windowY;
            windowX = mDrawPoint.getWindowX();
            windowY = mDrawPoint.getWindowY();

            if (mWhiteBoardInterface.getPenWeight() != 0) {
                dotPenWidth = mWhiteBoardInterface.getPenWeight();
            }
            float value = 1;
            int action;
            // Screen replay turns the switch stream into MotionEvents. 17 after 17 is MOVE, and 17
            // otherwise is DOWN with a new down time. A non-17 after 17 is CANCEL for switch 0 and
            // UP for anything else. Any other case is HOVER_MOVE with width and value 0, which
            // onOutputPoint draws nothing for once the last points are cleared.
            if (switchValue == 17) {
                if(this.lastState == 17){
                    action = MotionEvent.ACTION_MOVE;//MOVE
                }else{
                    startDownTime = System.currentTimeMillis();
                    action = MotionEvent.ACTION_DOWN;//DOWN
                }
            } else {
                if (this.lastState == 17) {
                    action = (switchValue == 0) ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP;//UP

                }else{
                    value = 0;
                    dotPenWidth = 0;
                    action = MotionEvent.ACTION_HOVER_MOVE;
                }
            }

            onOutputPoint(MotionEvent.obtain(startDownTime, System.currentTimeMillis(), action, windowX, windowY, 0), dotPenWidth, value);
            this.lastState = switchValue;
        } else {
            // Without fromScreen, the adaptor receives window coordinates, whereas drawDevicePoint
            // passes raw ones; with weight 0 the end width is 40 × 0.4 = 16.
            mScenePointAdaptor.setDeviceType(deviceType);
            mScenePointAdaptor.setIsPressure(mWhiteBoardInterface.getIsPressure());
            mScenePointAdaptor.setPenWidth(mWhiteBoardInterface.getPenWeight() == 0 ? DEAFULT_PEN_WIDTH : mWhiteBoardInterface.getPenWeight());
            mScenePointAdaptor.setEndWidth((mWhiteBoardInterface.getPenWeight() == 0 ? dotPenWidth : mWhiteBoardInterface.getPenWeight()) * VALUE_PEN_END_WIDTH);

            mScenePointAdaptor.in(mDrawPoint.getWindowX(), mDrawPoint.getWindowY(), pressure, switchValue);
        }
    }


    //压感点自动生成带笔锋
    public void drawDevicePointLattice(DeviceType deviceType, float realX, float realY, int pressure, byte switchValue, boolean isTurn2A4) {
        // Device-side variant that always goes through the adaptor.
        drawDevicePointLattice(deviceType, realX, realY, pressure, switchValue, isTurn2A4, false);
    }

    public void drawDevicePoint(DeviceType deviceType, int realX, int realY, int pressure, byte switchValue, boolean isTurn2A4, int isHover) {
        // Overload with the pen-side eraser flag false, so only switch values 48 and 49 send
        // points down the eraser branch.
        drawDevicePoint(deviceType, realX, realY, pressure, switchValue, isTurn2A4, false, isHover);
    }

    //命令控制
    public void command(int cmd) {
        // Only command 13 is handled: it clears the committed layer and leaves the scratch layer
        // as it is; other values are ignored.
        switch (cmd) {
            case 13: //清空画布
                if (mCanvas != null) {
                    mCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                    invalidate();
                }
                break;
        }
    }

    //clear
    private void clearLastValue() {
        mLastX.clear();
        mLastY.clear();
        mLastW.clear();
    }

    //get
    private float getLastValue(HashMap<String, Float> values, String touchId) {
        // An empty id or an unknown device reads as 0.
        if (!TextUtils.isEmpty(touchId) && values.containsKey(touchId)) {
            return values.get(touchId).floatValue();
        }
        return 0;
    }

    //set
    private void setLastValue(String touchId, float current_x, float current_y, float current_w) {
        // Empty ids are not stored, so such input never gets a previous point.
        if (!TextUtils.isEmpty(touchId)) {
            mLastX.put(touchId, current_x);
            mLastY.put(touchId, current_y);
            mLastW.put(touchId, current_w);
        }
    }

    //局部内容重绘
    public void resetDirtyRect() {
        // Collapses the rect to an empty one at the origin.
        resetDirtyRect(mDirtyRect, 0, 0, 0);
    }

    private void resetDirtyRect(RectF dirtyRect, float x, float y, float w) {
        // Builds a square of half-size w around the point, with each edge truncated toward zero:
        // (10.7, 5.2) with w 3 gives left 7, right 13, top 2 and bottom 8.
        dirtyRect.left = (int) (x - w);
        dirtyRect.right = (int) (x + w);
        dirtyRect.top = (int) (y - w);
        dirtyRect.bottom = (int) (y + w);
    }

    //扩展 画笔移动点增加
    private void expandDirtyRect(RectF dirtyRect, float x, float y, float w) {
        // Per axis only one edge moves: the low edge if the point's extent passes it, otherwise
        // the high edge, each with a 1 px margin. For example, right 10 with x 15 and w 2 becomes
        // 18.
        if ((x - w) < dirtyRect.left) {
            dirtyRect.left = (x - w) - 1f;
        } else if ((x + w) > dirtyRect.right) {
            dirtyRect.right = (x + w) + 1f;
        }
        if ((y - w) < dirtyRect.top) {
            dirtyRect.top = (y - w) - 1f;
        } else if ((y + w) > dirtyRect.bottom) {
            dirtyRect.bottom = (y + w) + 1f;
        }
    }

    private void postRefreshPenView(float x, float y, boolean show){
        // Off the main thread the update is posted with the shared runnable; on the main thread
        // the icon moves at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mRefreshPenViewRunnable.x = x;
            mRefreshPenViewRunnable.y = y;
            mRefreshPenViewRunnable.show = show;
            this.post(mRefreshPenViewRunnable);
        }else{
            refreshPenView(x,y,show);
        }
    }

    private class RefreshPenViewRunnable implements Runnable {
        float x;
        float y;
        boolean show;

        @Override
        public void run() {
            refreshPenView(x,y,show);
        }

    }

    public void setPenIcon(int resId){
        if(this.mPenView != null){
            this.mPenView.setImageResource(resId);
        }
    }

    //refresh
    private void refreshPenView(float x, float y, boolean show) {
        if (show) {
            // The view tag marks whether the icon is currently added, so it is added and removed
            // only once.
            if(mPenView.getTag() == null) {
                mPenView.setTag(true);
                addView(mPenView);
            }
            // The icon's left edge sits at x and its top 30 px above y; moves of 2 px or less are
            // ignored.
            if (Math.sqrt(Math.pow(mPenView.getX() - x, 2) + Math.pow((mPenView.getY()+30) - y, 2)) <= 2) {
                return;
            }
            mPenView.setX(x);
            mPenView.setY(y-30);
        } else {
            if(mPenView.getTag() != null) {
                removeView(mPenView);
                mPenView.setTag(null);
            }
        }
    }

    private void refreshRubberView(float x, float y, boolean show, float rubberW) {
        // With the prompt disabled nothing is shown or removed, so a prompt already added stays
        // until the prompt is enabled again.
        if(!isShowRubberPrompt)
            return;
        if (rubberW > 0 && show) {
            if(mRubberView.getTag() == null) {
                mRubberView.setTag(true);
                // The radius is taken only when the prompt is first added, so a new width shows
                // only after the prompt is removed and shown again. The view is centered on the
                // point, e.g. width 20 at (100, 100) places it at (90, 90).
                mRubberView.setRadius(rubberW / 2f);
                addView(mRubberView);
            }

            mRubberView.setX(x - rubberW / 2f);
            mRubberView.setY(y - rubberW / 2f);
        } else {
            if(mRubberView.getTag() != null) {
                removeView(mRubberView);
                mRubberView.setTag(null);
            }
        }
    }
    /**
     * Device type of the latest input, written by onOutputPoint and drawDevicePoint and read by
     * beautifulTrails.
     */
    private DeviceType deviceType;
    private void beautifulTrails(TrailsEntity tempEntity){
        //绘制小笔记平滑曲线
        if(tempEntity != null){
            // The trail is redrawn as a smoothed path when no device type is set yet, or for a
            // non-touch device with fewer than CACHE_DATA_MAX_COUNT points. Otherwise the raw
            // segments are kept by copying the scratch layer onto the committed one, and either
            // way the scratch layer is then cleared.
            if(deviceType == null){
                drawTrailsToPath(tempEntity,false);
            } else if (tempEntity.getTrails().size() < CACHE_DATA_MAX_COUNT && deviceType.getValue() != DeviceType.TOUCH.getValue()) { // 达到最大数量不能绘制
                drawTrailsToPath(tempEntity, false);
            }else{
                mCanvas.drawBitmap(mBitmapTmp, 0, 0, null);
            }
            drawCanvasAndClearTmp();
        }
    }


    /**
     * Converts a trail's points to window x, y and width triplets, asks the adaptor for an outline
     * through toPath, and builds it into mTmpPaths. It then fills the outline onto the committed
     * layer with the fill paint or the eraser paint; null or empty trails do nothing.
     */
    public void drawTrailsToPath(TrailsEntity tempEntity,boolean composition){
        if(tempEntity == null || tempEntity.getTrails().size() <= 0){
            return;
        }
        Paint paint = mPathPaint;
        if(tempEntity.getColor() == Color.TRANSPARENT){
            paint = this.mErasePaint;
        }
        if(tempEntity.getTrails().size() > 1) {
            FrameSizeUtil frameSizeObject = mIWhiteBoardView.getFrameSizeObject();

            mDrawPoint.setDeviceType(frameSizeObject.getDeviceType());
            mDrawPoint.setIsHorizontal(frameSizeObject.getIsHorizontal());
            mDrawPoint.setWindowWidth(frameSizeObject.windowWidth);
            mDrawPoint.setWindowHeight(frameSizeObject.windowHeight);
            // Three floats per point: window x, window y and window pen width.
            float[] floats = new float[tempEntity.getTrails().size() * 3];
            for (int i = 0; i < tempEntity.getTrails().size(); i++) {
                PointEntity tempPe = tempEntity.getTrails().get(i);

                paint.setColor(tempEntity.getColor());
                mDrawPoint.setOriginalX(tempPe.getX());
                mDrawPoint.setOriginalY(tempPe.getY());
                float x = mDrawPoint.getWindowX();
                float y = mDrawPoint.getWindowY();
                float w = mDrawPoint.getWindowPenWidth(tempPe.getWidth());

                floats[i * 3] = x;
                floats[i * 3 + 1] = y;
                floats[i * 3 + 2] = w;
            }

            float[] tempFloats = mScenePointAdaptor.toPath(floats);
            if (tempFloats != null) {
                // The loop reads triplets from toPath. A positive third value with a triplet after
                // it starts a curve: a cubic when the next triplet's third value is positive too,
                // otherwise a quadratic. The extra i += 6 or 3, plus the loop step, moves i by 9
                // or 6, e.g. a cubic at i 3 continues at 12.
                for (int i = 0; i < tempFloats.length; i += 3) {
                    if (i == 0) {
                        mTmpPaths.moveTo(tempFloats[i], tempFloats[i + 1]);
                    } else if (i + 3 < tempFloats.length && tempFloats[i + 2] > 0) {
                        if (i + 6 < tempFloats.length &&
                                tempFloats[i + 5] > 0) {
                            //x0, y0, x1, y1, x2, y2 (x1,y1) 控制点 (x2,y2) 结束点
                            mTmpPaths.cubicTo(tempFloats[i], tempFloats[i + 1],
                                    tempFloats[i + 3], tempFloats[i + 4],
                                    tempFloats[i + 6], tempFloats[i + 7]);
                            i += 6;
                        } else {
                            mTmpPaths.quadTo(tempFloats[i], tempFloats[i + 1], tempFloats[i + 3], tempFloats[i + 4]);
                            i += 3;
                        }
                    } else {
                        // Otherwise a quadratic runs to the midpoint with the next triplet, or a
                        // line is drawn for the final triplet.
                        if (i < tempFloats.length - 3) {
                            mTmpPaths.quadTo(tempFloats[i], tempFloats[i + 1], (tempFloats[i] + tempFloats[i + 3]) / 2, (tempFloats[i + 1] + tempFloats[i + 4]) / 2);
                        } else {
                            mTmpPaths.lineTo(tempFloats[i], tempFloats[i + 1]);
                        }
                    }
                }
            }
        }

        // The path is reset after filling, so dispatchDraw does not paint it again with the stroke
        // paint.
        if(!mTmpPaths.isEmpty()) {
            mCanvas.drawPath(mTmpPaths, paint);
            this.mTmpPaths.reset();
        }
    }


    //two 平滑处理
    private boolean twoSmoothingTrails(TrailsEntity buffInfo){
        // Trails of six points or fewer are left unchanged and return false.
        if(buffInfo != null) {
            int originalSize = buffInfo.getTrails().size();
            if(originalSize <= 6){
                return false;
            }
            int indexPoi = 0;
            float[] newSplines;
            float[] originalPoints = new float[originalSize*2];
            for(PointEntity pointEntity : buffInfo.getTrails()){
                originalPoints[indexPoi++] = pointEntity.getX(); //x
                originalPoints[indexPoi++] = pointEntity.getY(); //y
            }

            // The spline output may differ in length; ratio maps each original x index onto it.
            // For example, 10 points (20 floats) and 60 spline floats give ratio 3, so point 1
            // takes the pair at index 6 (6.5 truncated).
            newSplines = PenDrawAdaptor.toSpline(originalPoints);

            if( newSplines != null && newSplines.length > 0) {

                float ratio = (float)newSplines.length/(float)indexPoi;

                for (int i = 0; i < originalSize; i++) {
                    int indexTem = (int)(((i*2)*ratio)+0.5);

                    // Indices are forced even so each lookup lands on an x, and they are clamped
                    // to the last pair. The final point always takes the last pair, so the stroke
                    // end stays at the spline end.
                    if(indexTem % 2 != 0){
                        indexTem+=1;
                    }
                    if(indexTem < newSplines.length-2){
                    }else{
                        indexTem = newSplines.length-2;
                    }
                    if(i == originalSize-1){
                        indexTem = newSplines.length-2;
                    }

                    PointEntity pointEntity = buffInfo.getTrails().get(i);
                    pointEntity.setX(newSplines[indexTem]);
                    pointEntity.setY(newSplines[indexTem+1]);
                }
                return true;
            }
        }
        return false;
    }


    public void setPlaySpeed(double speed){
        // Non-positive speeds are ignored, keeping the previous value.
        if(speed > 0){
            this.playSpeed = speed;
        }
    }

    //one 平滑处理：接近直线的笔画投影到首尾连线上
    private boolean isLine(TrailsEntity entity) {
        // Only trails of at least 100 points are examined, and such trails return true whether or
        // not their points were moved.
        List<PointEntity> trails = entity.getTrails();
        if (trails.size() < 100) {
            return false;
        }
        int innerCount = trails.size() - 2;
        float x = trails.get(0).getX();
        float y = trails.get(0).getY();
        float x1 = trails.get(trails.size() - 1).getX();
        float y1 = trails.get(trails.size() - 1).getY();
        float dx = x1 - x;
        float dis_x = Math.abs(dx);
        float dy = y1 - y;
        float dis_y = Math.abs(dy);
        // Ratio of the smaller extent to the larger, raised by 0.3 when below 0.3, so the
        // tolerance factor is never under 0.3.
        double distanceRatio = Math.min(dis_x, dis_y) / Math.max(dis_x, dis_y);
        if (distanceRatio < 0.3f) {
            distanceRatio += 0.3f;
        }
        float[] splines = new float[innerCount * 2];
        float width_sum = 0;
        float distance_sum = 0; // 点到线的距离
        for (int i = 1; i < trails.size() - 1; i++) {
            float xx = trails.get(i).getX();
            float yy = trails.get(i).getY();
            double distance1;
            double distance2;
            // Each interior point is projected onto the first-to-last line along the dominant
            // axis: its x is kept and y solved for, or the reverse. Its offset on that axis is
            // added to the sum.
            if (dis_x >= dis_y) {
                float lineY = y1 - (x1 - xx) * dy / dx;
                distance1 = Math.sqrt(Math.pow(lineY - yy, 2));
                distance2 = 1000;
                yy = lineY;
            } else {
                float lineX = x1 - (y1 - yy) * dx / dy;
                distance2 = Math.sqrt(Math.pow(lineX - xx, 2));
                xx = lineX;
                distance1 = 1000;
            }
            splines[(i - 1) * 2] = xx;
            splines[(i - 1) * 2 + 1] = yy;
            distance_sum += Math.min(distance1, distance2);
            width_sum += trails.get(i).getWidth();
        }
        float scoreX = trails.size() / 1.88f;
        float count = innerCount;
        float avg_w = width_sum / count;
        float svWeight = 4.3f;//舒服度权值
        float legitimacyWeight = scoreX > 200 ? 200 : scoreX;//合法权值，以200为上限
        float percent = legitimacyWeight / 200f;
        // Points snap onto the line when their mean offset is within (avg_w + 4.3 × avg_w ×
        // percent) × distanceRatio, where percent = min(size / 1.88, 200) / 200. For example, 188
        // points give percent 0.5, avg_w 2 then gives 6.3, and a ratio of 0.4 leaves 2.52.
        if (distance_sum / count <= (avg_w + svWeight * avg_w * percent) * distanceRatio) {
            for (int i = 1; i < trails.size() - 1; i++) {
                PointEntity pointEntity = trails.get(i);
                pointEntity.setX(splines[(i - 1) * 2]);
                pointEntity.setY(splines[(i - 1) * 2 + 1]);
            }
        }
        return true;
    }
}
