/*
 * A FrameLayout that hosts a note board made of a movable frame, which stacks a background image,
 * a photo layer and a pen drawing view, and which stores strokes and photos as trails grouped into
 * blocks (pages). The hosting context must implement WhiteBoardInterface; it supplies the device
 * type, orientation and note key, and it receives every BoardEvent. The usual order is
 * construction (initViews), then initDrawArea once the view has a size, then initTrailsManage to
 * bind a TrailsManageModule to the note key and pick the current block in mTrailBlock. Block
 * navigation changes mTrailBlock and reloads it through LoadTrailsTask on the AsyncTask thread
 * pool. The isTrailsLoading flag gates most operations: while it is set, single trails wait in
 * mTrailsQueue and loadTrailsComplete drains them one at a time. External pen points become
 * MotionEvents for PenDrawView, and inserted photos are saved into the note directory and recorded
 * as photo trails.
 */
package cn.renrador.views.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.db.DaoSession;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.utils.BitmapUtil;
import cn.renrador.utils.FileUtils;
import cn.renrador.utils.StringUtil;
import cn.renrador.utils.UriDecoder;
import cn.renrador.utils.screen.ViewToImageUtil;
import cn.renrador.views.module.TrailsManageModule;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.view.IWhiteBoardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.glidebitmappool.GlideBitmapFactory;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 板书画布
 */
public class WhiteBoardView extends FrameLayout implements IWhiteBoardView {

    public static final String TAG = "WhiteBoardView";

    /**
     * Request codes passed to ActivityCompat.requestPermissions, so the hosting Activity can tell
     * which request a permission result belongs to.
     */
    public static final int REQUEST_PERMISSION_SNAPSHOT = 16;
    public static final int REQUEST_PERMISSION_CAMERA = 17;
    public static final int REQUEST_PERMISSION_BLE = 18;

    /**
     * 绘制区域伸缩类型
     */
    private ImageView.ScaleType mBoardScaleType = ImageView.ScaleType.FIT_CENTER;
    /**
     * 触摸绘制开关
     */
    protected boolean mIsTouchWrite;

    /**
     * 绘制平滑方式
     */
    protected boolean mIsTouchSmooth = true;
    /**
     * 绘制部件区域框
     */
    private RelativeLayout mFrame;
    /**
     * 底图画布
     */
    protected ImageView mBGImageView;
    /**
     * 轨迹队列
     */
    protected List<TrailsEntity> mTrailsQueue = new ArrayList<>();
    /**
     * 数据层会话
     */
    private DaoSession mDaoSession;
    /**
     * 绘制笔迹
     */
    public PenDrawView mPenDrawView;
    /**
     * 笔迹管理
     */
    public TrailsManageModule mTrailsManageModule;
    /**
     * 图片层
     */
    protected PhotosView mPhotoFrame;

    /**
     * 当前是否为可编辑,是否允许绘制
     */
    protected boolean mIsWrite = true;

    /**
     * 加载时是否忽略图片
     */
    private boolean mLoadIgnorePhoto;

    /**
     * 保存轨迹根目录
     */
    private String mDataSaveDir;
    /**
     * 保存截图目录
     */
    protected String mSaveSnapshotDir;

    /**
     * 绘制区域初始化完成
     */
    protected boolean mIsDrawAreaComplete;
    /**
     * 轨迹加载中
     */
    protected boolean isTrailsLoading;
    /**
     * 板书交互接口
     */
    protected WhiteBoardInterface mWhiteBoardInterface;
    /**
     * 当前编辑图片索引
     */
    private int mEditPhotoIndex = -1;

    /**
     * 当前轨迹层所在block
     */
    public String mTrailBlock;
    /**
     * 当前是否在动态拍照
     */
    protected boolean mIsPhotograph;

    /**
     * 绘制 底板 颜色
     */
    protected int boardBgColor = Color.TRANSPARENT;

    /**
     * Number handed to TrailsManageModule.setLoadFristblocks in initTrailsManage;
     * setLoadingFristBlocks only accepts values up to 3, so a change takes effect at the next
     * initTrailsManage.
     */
    protected int loadNum = 0;

    /**
     * 录制时间
     */
    protected Date mTimeShowDate;

    private SimpleDateFormat mTimeShowFormat;

    /**
     * Counter prefixed to stored photo names by the five-argument insertPhotoSelf, then
     * incremented, so two inserts with the same base name get different files: "a.jpg" is stored
     * as "0a.jpg", then as "1a.jpg". It starts at 0 for each instance, so a name can match a file
     * from an earlier session; in that case the existing file is kept and reused.
     */
    private long MYTIME = 0;

    /**
     * 绘制区域保存对象
     */
    private FrameSizeUtil mDrawAreaObject = new FrameSizeUtil();

    /**
     * Last touch position from onTouchEvent; each event's drag delta is measured from it.
     */
    private float mDownLastX = 0;

    private float mDownLastY = 0;

    /**
     * Down time of the external pen stroke in progress; 0 means no stroke is open. changeEventData
     * sets it on the first route point and drawLineEnd clears it.
     */
    private long mDownTimer = 0;

    /**
     * 动态拍照视图
     */
    private PhotographView mPhotographView;

    /**
     * One task slot per loadTrails overload; each overload only cancels the previous task in its
     * own slot, so tasks started through different overloads can run side by side on the thread
     * pool.
     */
    protected LoadTrailsTask loadTrailsTask1;

    protected LoadTrailsTask loadTrailsTask2;

    protected LoadTrailsTask loadTrailsTask3;

    /**
     * When true, the next initBlockInfo skips the page-info callback once and then clears the
     * flag.
     */
    public boolean isPage;

    /**
     * Events passed to WhiteBoardInterface.onEvent together with this view's tag.
     */
    public enum BoardEvent {
        //轨迹正在加载
        TRAILS_LOADING,
        //轨迹加载完成
        TRAILS_COMPLETE,
        //绘制区域初始化完成
        BOARD_AREA_COMPLETE,
        //画笔画板区域初始化完成
        BOARD_PEN_VIEW_COMPLETE,
        //块索引改变
        BLOCK_CHANGE,
        //笔状态
        PEN_DOWN,
        PEN_UP,
        //写禁用,板书正在初始化
        WRITE_BAN,
        //错误绘制区域
        ERROR_BOARD_AREA,
        ERROR_BOARD_PEN_VIEW,
        ERROR_DEVICE_TYPE,
        ERROR_SCENE_TYPE,
        CHANGE_NOTE_KEY,
        CHANGE_NOTE_NAME,
        //图片编辑
        ON_IMAGE_EDIT,
        //添加轨迹
        ON_TRAILS,
        //清屏
        ON_TRAILS_CLEAN,
        //删除照片
        ON_IMAGE_DELETE,
        //照相开启
        ON_PHOTOGRAPH_START,
        ON_POINT,
    }

    /**
     * Must be implemented by the context that creates the view, because initViews casts
     * getContext() to it. Most onEvent results are ignored; in initViews a true result for
     * ERROR_SCENE_TYPE stops setup, and a true result from onMessage makes setTopInfo return
     * early.
     */
    public interface WhiteBoardInterface {
        /**
         * 事件回调
         */
        boolean onEvent(BoardEvent event, Object tag);

        /**
         * Receives the status text from setTopInfo, and null from setTopInfoVisibility.
         */
        boolean onMessage(String msg, Object tag);

        /**
         * Receives the page text built by initBlockInfo, such as "3 / 5".
         */
        void onPageInfoUpdated(String pageInfo);

        /**
         * 触摸输出
         */
        void onTouchOutPoint(float x, float y, int source, byte type, int pressure);

        /**
         * Used by initTrailsManage as the title of the note.
         */
        String getNewNoteName();

        /**
         * 获取当前笔记key
         */
        String getNoteKey();

        /**
         * 获取当前笔颜色
         */
        int getPenColor();

        /**
         * 获取当前笔权重
         */
        float getPenWeight();

        /**
         * 获取当前用户ID
         */
        long getCurrUserId();

        /**
         * 获取当前设备类型
         */
        DeviceType getDeviceType();

        /**
         * 获取当前设备显示方向
         */
        boolean getIsHorizontal();

        /**
         * 获取是否开启笔尖橡皮擦
         */
        float getIsPenRubber();

        /**
         * 获取橡皮擦大小
         */
        float getIsRubber();


        /**
         * When true, initViews reports ERROR_SCENE_TYPE whatever the current orientation, and
         * stops setup if the host answers true.
         */
        boolean getUnlimitHorizontal();

        boolean getIsPressure();
    }

    /**
     * Each constructor runs initViews, which throws a RuntimeException unless the given context
     * implements WhiteBoardInterface.
     */
    public WhiteBoardView(Context context) {
        super(context);
        initViews();
    }

    public WhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WhiteBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 释放资源
     */
    public void dispose() {
        // The tasks are cancelled before the pen view is shut down and set to null; a task that
        // still reaches onPostExecute returns early once mPenDrawView is null. The cached
        // FrameSizeUtil is kept, so a later initDrawArea with the same device type, orientation
        // and scale type takes its early-return path.
        mTimeShowDate = null;
        mIsDrawAreaComplete = false;
        cancel(true);
        if (mPenDrawView != null) {
            mPenDrawView.shutdown();
            mPenDrawView = null;
        }
        disposePhotoViews();
    }

    private void disposePhotoViews() {
        if (mPhotoFrame != null) {
            mPhotoFrame.disposePhotos();
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * With touch writing on, the view returns false and leaves touches to its children; otherwise
     * a finger drag pans mFrame. The new position is the frame's current X or Y plus the movement
     * since the last event, rounded with +0.5; for negative results the int cast truncates toward
     * zero instead.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isTouchWrite()) {//触摸绘制
            return false;
        } else {//触摸移动
            float x = event.getX();
            float y = event.getY();

            int moveTop = (int) (mFrame.getY() + (y - mDownLastY) + 0.5);
            int moveLeft = (int) (mFrame.getX() + (x - mDownLastX) + 0.5);

            // maxTop and maxLeft are twice the initial window offset. With windowTop -50 the frame
            // may settle anywhere from -100 to 0 on release; with windowTop 40 it may settle from
            // 0 to 80.
            int maxTop = mDrawAreaObject.windowTop * 2;
            int maxLeft = mDrawAreaObject.windowLeft * 2;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mFrame.clearAnimation();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mFrame.setY(moveTop);
                    mFrame.setX(moveLeft);
                    break;
                case MotionEvent.ACTION_UP:
                    // Release clamp traced for windowTop -50 (maxTop -100): releasing at -130
                    // settles at -100, at 20 settles at 0, and at -70 stays. For windowTop 40
                    // (maxTop 80): 100 becomes 80 and -10 becomes 0. The same rules are applied to
                    // X below.
                    if (mDrawAreaObject.windowTop < 0) {
                        if (moveTop >= maxTop) {
                            if (moveTop > 0) {
                                moveTop = 0;
                            }
                        } else {
                            moveTop = maxTop;
                        }
                    } else if (mDrawAreaObject.windowTop <= 0) {
                        // Reached only when windowTop is exactly 0, which pins the frame's top at
                        // 0.
                        moveTop = 0;
                    } else {
                        if (moveTop <= maxTop) {
                            if (moveTop < 0) {
                                moveTop = 0;
                            }
                        } else {
                            moveTop = maxTop;
                        }
                    }
                    if (mDrawAreaObject.windowLeft < 0) {
                        if (moveLeft >= maxLeft) {
                            if (moveLeft > 0) {
                                moveLeft = 0;
                            }
                        } else {
                            moveLeft = maxLeft;
                        }
                    } else if (mDrawAreaObject.windowLeft <= 0) {
                        moveLeft = 0;
                    } else {
                        if (moveLeft <= maxLeft) {
                            if (moveLeft < 0) {
                                moveLeft = 0;
                            }
                        } else {
                            moveLeft = maxLeft;
                        }
                    }
                    // The clamped position is animated to over 200 ms with deceleration rather
                    // than set at once, so an over-drag springs back.
                    mFrame.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).y(moveTop).x(moveLeft);
                    break;
            }

            // Updated on every action, including ACTION_DOWN, so the first ACTION_MOVE measures
            // its delta from the down point.
            mDownLastX = x;
            mDownLastY = y;

            return true;
        }
    }

    /**
     * 获取当前是否已写允许
     */
    public boolean isWrite() {
        // A selected photo blocks writing here whatever mIsWrite says; the device-point entry
        // points further down test mIsWrite directly instead.
        if (getIsPhotoEdit()) {
            return false;
        }
        return mIsWrite;
    }

    /**
     * 获取当前是否手指触摸绘制
     */
    public boolean isTouchWrite() {
        return mIsTouchWrite;
    }

    public boolean isTouchSmooth() {
        return mIsTouchSmooth;
    }

    /**
     * 获取当前trail模块存储的block
     */
    public String getTrailBlock() {
        return mTrailBlock;
    }

    /**
     * 获取当前笔记中所有的block列表
     */
    public List<String> getBlockList() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getBlockList();
        return null;
    }

    /**
     * 获取当前绘制区域的大小数据对象
     */
    public FrameSizeUtil getFrameSizeObject() {
        return mDrawAreaObject;
    }

    /**
     * 接受外部输出点,并转化为轨迹
     */
    public TrailsEntity devicePointToTrails(DevicePoint point, int eventAction, float penWeight, float penRubber, int penColor) {
        // A null point gives null. A non-route point (pen lifted) closes the current stroke and
        // returns the finished trail from endTrails; a route point is added to the current block
        // and gives null. mTrailsManageModule must exist whenever point is non-null.
        if (point != null) {
            if (!point.isRoute()) return mTrailsManageModule.endTrails();
            mTrailsManageModule.putTrail(point, mTrailBlock, eventAction, penWeight, penRubber, penColor);
        }
        return null;
    }

    /**
     * 接受外部输出轨迹
     */
    public void saveTrailsEntity(TrailsEntity point) {
        // ON_TRAILS is sent even when no module exists and nothing was stored.
        if (mTrailsManageModule != null) {
            mTrailsManageModule.putTrails(point);
        }
        mWhiteBoardInterface.onEvent(BoardEvent.ON_TRAILS, point);
    }

    /**
     * 报告笔迹状态
     */
    public void reportPenRouteStatus(boolean isRoute, float x, float y) {
        // While isTrailsLoading is set, the call returns at once; this includes the call in
        // onPostExecute, which runs before loadTrailsComplete clears the flag.
        if (isTrailsLoading) return;
        // The shared runnable serves main-thread reports; a background caller posts its own
        // instance, so a later report cannot overwrite the values of one not yet run.
        ReportPenRouteStatus report = Looper.myLooper() != Looper.getMainLooper()
                ? new ReportPenRouteStatus() : mReportPenRouteStatusRunnable;
        report.isRoute = isRoute;
        report.x = x;
        report.y = y;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(report);
        } else {
            report.run();
        }
    }

    /**
     * 报告图片状态
     */
    public void reportPhotoChange() {
        // Always reports PEN_DOWN with x and y at 0, so ReportPenRouteStatus.run sends the event
        // without panning the frame. The shared runnable is used on every thread here.
        if (isTrailsLoading) return;
        mReportPenRouteStatusRunnable.isRoute = true;
        mReportPenRouteStatusRunnable.x = 0;
        mReportPenRouteStatusRunnable.y = 0;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            post(mReportPenRouteStatusRunnable);
        } else {
            mReportPenRouteStatusRunnable.run();
        }
    }

    /**
     * 初始化View
     */
    protected void initViews() {
        // getContext() must itself implement WhiteBoardInterface, otherwise this throws.
        if (!(getContext() instanceof WhiteBoardInterface))
            throw new RuntimeException(getContext().toString() + " must implement CanvasManageInterface");
        mWhiteBoardInterface = (WhiteBoardInterface) getContext();
        if (mWhiteBoardInterface == null) return;
        // Setup stops here only when the host answers true to ERROR_SCENE_TYPE; that is asked when
        // unlimited horizontal mode is on, or when horizontal mode is requested while the
        // configuration is not landscape. In that case mFrame stays null, and initDrawArea later
        // calls initViews again.
        if ((mWhiteBoardInterface.getUnlimitHorizontal()
                || (mWhiteBoardInterface.getIsHorizontal() && getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE))
                && mWhiteBoardInterface.onEvent(BoardEvent.ERROR_SCENE_TYPE, getTag()))
            return;
        // The creation time is kept so getRecordTime can return it as epoch milliseconds.
        mTimeShowDate = new Date();
        mTimeShowFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        mTimeShowFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));
        this.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Child views are created only when missing, so a repeated call reuses existing ones,
        // including a PenDrawView that already holds a bitmap.
        if (mFrame == null) {
            mFrame = new RelativeLayout(getContext());
        }
        if (mBGImageView == null) {
            mBGImageView = new ImageView(getContext());
        }
        if (mPhotoFrame == null) {
            mPhotoFrame = new PhotosView(getContext());
        }
        if (mPenDrawView == null) {
            mPenDrawView = new PenDrawView(getContext(), this, mWhiteBoardInterface);
        }

        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The 20 px left margin is applied to the background image only; the five-argument
        // insertPhotoSelf gives photos the same left margin.
        linearParams.leftMargin = 20;
        mBGImageView.setLayoutParams(linearParams);

        RelativeLayout.LayoutParams linparams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mPhotoFrame.setLayoutParams(linparams);

        RelativeLayout.LayoutParams linparams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mPenDrawView.setLayoutParams(linparams1);

        // The frame is emptied before the children are added, so a second call does not add them
        // twice. Order matters: later children draw on top, so pen strokes cover photos and photos
        // cover the background.
        mFrame.removeAllViews();
        mFrame.addView(mBGImageView);
        mFrame.addView(mPhotoFrame);
        mFrame.addView(mPenDrawView);
        this.addView(mFrame);

        // The frame starts as WRAP_CONTENT; initPenDrawView later sets its exact window size and
        // position.
        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);


        mFrame.setLayoutParams(frameLayoutParam);
    }

    private byte[] mcuVer = null;

    public void setDeviceMCUVer(byte[] mcuVer) {
        this.mcuVer = mcuVer;
    }

    /**
     * All four conditions must hold; a null or empty version array, a missing host, or any other
     * device type value gives false.
     */
    private boolean isC6JH() {
        return mcuVer != null && mWhiteBoardInterface != null && mWhiteBoardInterface.getDeviceType().getValue() == 98 && mcuVer.length > 0 && mcuVer[0] == 1;
    }

    /**
     * 完整初始化绘制区域
     */
    public void initDrawArea() {
        initDrawArea(null);
    }

    /**
     * 完整初始化绘制区域
     */
    public void initDrawArea(final List<TrailsEntity> trails) {
        // If the device type, orientation and scale type all match the cached area, only
        // completion is reported and any trails passed in are loaded. The area and the pen bitmap
        // are not rebuilt, so a size change alone does not pass this check.
        if (
                mWhiteBoardInterface.getDeviceType() == mDrawAreaObject.getDeviceType() &&
                        mWhiteBoardInterface.getIsHorizontal() == mDrawAreaObject.getIsHorizontal() &&
                        mBoardScaleType == mDrawAreaObject.getScaleType()) {
            //初始化完成
            mWhiteBoardInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());
            if (trails != null) loadTrails(trails);
            return;
        }
        // Both sizes are read from the current layout; a zero in either one sends the call to the
        // delayed retry below.
        int width = getWidth();
        Log.e(TAG, "initDrawArea: " + width);
        int height = getHeight();
        Log.e(TAG, "initDrawArea: " + height);
        if (getWidth() > 0 && getHeight() > 0) {
            if (mFrame == null) initViews();
            mDrawAreaObject.setDeviceType(mWhiteBoardInterface.getDeviceType());
            mDrawAreaObject.setIsHorizontal(mWhiteBoardInterface.getIsHorizontal());
            mDrawAreaObject.frameHeight = getHeight();
            mDrawAreaObject.frameWidth = getWidth();
            mDrawAreaObject.initWindowSize(mBoardScaleType);
            // The flag is set before initPenDrawView, because that method does nothing while it is
            // false.
            mIsDrawAreaComplete = true;
            if (initPenDrawView()) {
                // The module was set up with the orientation and device type read from
                // mDrawAreaObject, so after a rebuild it is dropped, and initTrailsManage must run
                // again before block trails can load.
                if (mTrailsManageModule != null) {
                    mTrailsManageModule.dispose();
                    mTrailsManageModule = null;
                }
                //初始化完成
                mWhiteBoardInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());
                if (trails != null)
                    loadTrails(trails);
            } else {
                mWhiteBoardInterface.onEvent(BoardEvent.ERROR_BOARD_AREA, getTag());
            }
        } else {
            // Until both sizes are non-zero, the call is retried every 100 ms with the same
            // trails. When one side is known, the pen view is first sized to the device's aspect
            // ratio: width 1000 with a device 3000 wide and 2000 high gives height 1000*2000/3000
            // = 666. While the view stays zero-sized the retries continue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if ((getHeight() != 0 || getWidth() != 0) && mPenDrawView != null && mWhiteBoardInterface != null) {
                        int deviceHeight = DevicePoint.getHeight(mWhiteBoardInterface.getDeviceType(), mWhiteBoardInterface.getIsHorizontal());
                        int deviceWidth = DevicePoint.getWidth(mWhiteBoardInterface.getDeviceType(), mWhiteBoardInterface.getIsHorizontal());
                        int width = 0;
                        int height;

                        if (getWidth() != 0) {
                            width = getWidth();
                            height = (int) (((double) width * deviceHeight) / deviceWidth);
                        } else if (getHeight() != 0) {

                            height = getHeight();
                            width = (int) (((double) deviceWidth * height) / ((double) deviceHeight));

                        } else {
                            height = 0;
                        }
                        mPenDrawView.setLayoutParams(new RelativeLayout.LayoutParams(width,
                                height));
                    }


                    initDrawArea(trails);
                }
            }, 100);
        }
    }

    /**
     * 初始化画笔视图
     */
    public boolean initPenDrawView() {
        // Returns false without doing anything while the draw area is incomplete. mFrame's layout
        // params must be FrameLayout.LayoutParams, which initViews sets.
        if (mIsDrawAreaComplete) {
            FrameLayout.LayoutParams frameLayoutParam = (FrameLayout.LayoutParams) mFrame.getLayoutParams();
            //已存在则不作变更
            if (frameLayoutParam.width == mDrawAreaObject.windowWidth && frameLayoutParam.height == mDrawAreaObject.windowHeight) {
                mWhiteBoardInterface.onEvent(BoardEvent.BOARD_PEN_VIEW_COMPLETE, getTag());
                return true;
            } else {
                frameLayoutParam.width = mDrawAreaObject.windowWidth;
                frameLayoutParam.height = mDrawAreaObject.windowHeight;
                mFrame.setLayoutParams(frameLayoutParam);
                mFrame.setX(mDrawAreaObject.windowLeft);
                mFrame.setY(mDrawAreaObject.windowTop);
            }
            // Reached only when the window size changed: the old pen bitmap is released and a new
            // one is allocated at the window size. A failed allocation sends ERROR_BOARD_PEN_VIEW
            // and returns false, which initDrawArea reports as ERROR_BOARD_AREA.
            mPenDrawView.dispose();
            if (mPenDrawView.initBitmap(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight)) {
                mWhiteBoardInterface.onEvent(BoardEvent.BOARD_PEN_VIEW_COMPLETE, getTag());
                return true;
            } else {
                mWhiteBoardInterface.onEvent(BoardEvent.ERROR_BOARD_PEN_VIEW, getTag());
            }
        }
        return false;
    }


    /**
     * 触摸时移动绘制区域
     */
    private void moveBoardFrame(float x, float y) {
        // Pans the frame so the pen stays at least 100 px from the visible edge, and only on an
        // axis whose window offset is negative. Top case: frame Y -200 and pen y 150 gives 50 <
        // 200, so Y becomes -50, clamped to [maxTop, 0].
        int maxTop = mDrawAreaObject.windowTop * 2;
        int maxLeft = mDrawAreaObject.windowLeft * 2;
        if (mDrawAreaObject.windowTop < 0) {
            float top = mFrame.getY();
            if (top < 0 && y - 100 < Math.abs(top)) {
                int moveY = (int) -(y - 100);
                if (moveY < maxTop)
                    moveY = maxTop;
                else if (moveY > 0) moveY = 0;
                mFrame.setY(moveY);
            } else if (top > maxTop && y + 100 > mDrawAreaObject.windowHeight - Math.abs(maxTop - top)) {
                // Bottom case traced with windowHeight 2000 and windowTop -300 (maxTop -600): at
                // frame Y -200 the limit is 2000 - 400 = 1600, and pen y 1700 gives 1800 > 1600,
                // so num = -200 and Y becomes -600 - (-200) = -400.
                int num = (int) ((y + 100) - mDrawAreaObject.windowHeight);
                int moveY = num;
                if (moveY < maxTop)
                    moveY = maxTop;
                else if (moveY > 0) moveY = 0;
                mFrame.setY(maxTop - moveY);
            }

        }
        if (mDrawAreaObject.windowLeft < 0) {
            float left = mFrame.getX();
            if (left < 0 && x - 100 < Math.abs(left)) {
                int moveX = (int) -(x - 100);
                if (moveX < maxLeft)
                    moveX = maxLeft;
                else if (moveX > 0) moveX = 0;
                mFrame.setX(moveX);
            } else if (left > maxLeft && x + 100 > mDrawAreaObject.windowWidth - Math.abs(maxLeft - left)) {
                int moveX = (int) ((x + 100) - mDrawAreaObject.windowWidth);
                if (moveX < maxLeft)
                    moveX = maxLeft;
                else if (moveX > 0) moveX = 0;
                mFrame.setX(maxLeft - moveX);
            }

        }
    }

    /**
     * 初始化轨迹管理模块
     */
    public void initTrailsManage(String[] defaultBlocks, String block) {
        // An empty note key disposes any module and returns without touching mTrailBlock.
        String noteKey = mWhiteBoardInterface.getNoteKey();
        if (StringUtil.isEmpty(noteKey)) {
            if (mTrailsManageModule != null) {
                mTrailsManageModule.dispose();
                mTrailsManageModule = null;
            }
            return;
        }
        if (mTrailsManageModule == null)
            mTrailsManageModule = new TrailsManageModule(getContext(), mDaoSession);
        // The module is created once and reused; the chained setters read orientation and device
        // type from mDrawAreaObject, so initDrawArea has to finish first. setup(noteKey) runs
        // before initBlock in the chain.
        mTrailsManageModule.setLoadFristblocks(loadNum);
        mTrailsManageModule.setTitle(mWhiteBoardInterface.getNewNoteName())
                .setIsHorizontal(mDrawAreaObject.getIsHorizontal())
                .setDeviceType(mDrawAreaObject.getDeviceType())
                .setUserId(mWhiteBoardInterface.getCurrUserId())
                .setup(noteKey)
                .initBlock(defaultBlocks)
                .asyncSave(true);
        // Mismatches are only reported; the method still goes on to choose a block.
        if (!mTrailsManageModule.checkNoteDeviceType())
            mWhiteBoardInterface.onEvent(BoardEvent.ERROR_DEVICE_TYPE, getTag());
        if (!mTrailsManageModule.checkNoteDirection())
            mWhiteBoardInterface.onEvent(BoardEvent.ERROR_SCENE_TYPE, getTag());

        // With no block given, the note's last block becomes current.
        if (TextUtils.isEmpty(block))
            mTrailBlock = mTrailsManageModule.getLastBlock();
        else
            mTrailBlock = block;
    }

    /**
     * 设置DaoSession
     */
    public void setDaoSession(DaoSession daoSession) {
        mDaoSession = daoSession;
    }

    /**
     * 设置板书整体缩放类型，XY等比缩放或XY轴放大填充
     */
    public void setBoardScaleType(ImageView.ScaleType scaleType) {
        // Before the first initDrawArea the type is only stored; afterwards a change rebuilds the
        // area, because the cache check in initDrawArea compares scale types.
        if (scaleType != mBoardScaleType) {
            mBoardScaleType = scaleType;
            if (mIsDrawAreaComplete) initDrawArea();
        }
    }

    /**
     * 设置板书底色
     */
    public void setBoardBackgroundColor(int color) {
        // Does nothing before mFrame exists. It colors the frame behind all layers, while
        // setBgColorSelf colors the background image view; both update boardBgColor.
        if (mFrame != null) {
            mFrame.setDrawingCacheBackgroundColor(color);
            mFrame.setBackgroundColor(color);
            this.boardBgColor = color;
        }
    }

    public void setPlaySpeed(double multiple) {
        if (mPenDrawView != null) {
            mPenDrawView.setPlaySpeed(multiple);
        }
    }

    /**
     * 设置板书底图资源
     */
    public void setBoardBackgroundResource(int resourceId) {
        if (mFrame != null) {
            mFrame.setBackgroundResource(resourceId);
        }
    }

    public void setLoadIgnorePhoto(boolean isIgnore) {
        mLoadIgnorePhoto = isIgnore;
    }

    /**
     * 获取绘制区视图
     */
    public View getDrawAreaView() {
        return mFrame;
    }

    /**
     * 获取绘制区域宽
     */
    public int getDrawAreaWidth() {
        return mDrawAreaObject.windowWidth;
    }

    /**
     * 获取绘制区域高
     */
    public int getDrawAreaHeight() {
        return mDrawAreaObject.windowHeight;
    }

    /**
     * 获取板书是否正在加载block
     */
    public boolean getIsTrailsLoading() {
        return isTrailsLoading;
    }

    protected boolean isBlockUpdate;

    /**
     * Read-and-clear: it reports true once after a block was created or deleted, then false until
     * the next change.
     */
    public boolean getIsBlockUpdate() {
        boolean temp = isBlockUpdate;
        isBlockUpdate = false;
        return temp;
    }

    public void setIsBlockUpdate(boolean isBlockUpdate) {
        this.isBlockUpdate = isBlockUpdate;
    }

    /**
     * 获取当前是否可编辑图片
     */
    public boolean getIsPhotoEdit() {
        return mEditPhotoIndex >= 0;
    }

    /**
     * 获取绘制区域初始化状态
     */
    public boolean getIsDrawAreaComplete() {
        return mIsDrawAreaComplete;
    }

    /**
     * 获取是否在拍照中
     */
    public boolean getIsPhotograph() {
        return mIsPhotograph;
    }

    /**
     * 获取当前画板中图片数量
     */
    public int getPhotoCount() {
        // Every child of mPhotoFrame is a PhotoView, so this is the number of photos shown on the
        // current block.
        return mPhotoFrame.getChildCount();
    }

    /**
     * 获取NoteKey
     */
    public String getNoteKey() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNoteKey();
        return null;
    }

    /**
     * 获取笔记的名字
     */
    public String getNoteTitle() {
        NoteEntity noteEntity = getNoteEntity();
        return noteEntity != null ? noteEntity.getTitle() : null;
    }

    /**
     * * 获取笔记页数数据
     */
    public int pageNumber() {
        // Unlike getNoteKey, this and the next two methods have no null check, so they assume the
        // module exists.
        return mTrailsManageModule.getPageFromDB(mTrailBlock).intValue();

    }

    /**
     * * 获取笔记页数数据
     */
    public HashMap<Integer, String> getBlockKeyPageHash() {
        return mTrailsManageModule.getBlockAndPageHm();

    }


    /**
     * * 获取笔记页数对于的blockKey
     */
    public HashMap<String, Integer> getPagerNumberBlockKey(String blockKey) {
        return mTrailsManageModule.getPagerKeyBlockKeyValue(blockKey);
    }

    /**
     * 获取NoteEntity数据
     */
    public NoteEntity getNoteEntity() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNoteEntity();
        return null;
    }

    /**
     * 获取当前笔记block共计
     */
    public int getBlockCount() {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getBlockCount();
        return 0;
    }

    /**
     * 当前笔记block索引
     */
    public int getBlockIndex() {
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mTrailBlock))
            return mTrailsManageModule.getBlockIndex(mTrailBlock);
        return -1;
    }

    /**
     * 刷新当前笔记block
     */
    public void updatePager(BlockEntity entity) {
        mTrailsManageModule.updateBlockPage(entity);

    }

    /**
     * 获取下一个Block索引
     */
    public String getNextBlock(String block) {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getNextBlock(block);
        return null;
    }

    /**
     * 跳转到下一个block创建之前不存在的
     */
    public String getNextBlockAndCreate(String block) {
        // When block is the last one, a new block is appended after it with number 0, and
        // isBlockUpdate records whether that worked. The result can still be empty if appending
        // fails.
        String nextBlock = getNextBlock(block);
        if (TextUtils.isEmpty(nextBlock) && mTrailsManageModule != null) {
            nextBlock = mTrailsManageModule.appendBlock(block, 0L);
            isBlockUpdate = !TextUtils.isEmpty(nextBlock);
        }
        return nextBlock;
    }

    /**
     * Numbers above 3 are refused with null. Otherwise the appended block becomes current, but its
     * trails are not loaded.
     */
    public String appendBlocks(int fristblockNum) {
        if (fristblockNum > 3) return null;
        mTrailBlock = mTrailsManageModule.appendBlocks(fristblockNum);
        return mTrailBlock;

    }

    /**
     * 获取上一个Block索引
     */
    public String getFrontBlock(String block) {
        if (mTrailsManageModule != null)
            return mTrailsManageModule.getFrontBlock(block);
        return null;
    }

    /**
     * 获取上一个Block如果block为最前则后插入一个block
     */
    public String getFrontBlockAndCreate(String block) {
        // At the first block a new block is inserted before it, mirroring getNextBlockAndCreate.
        String frontBlock = getFrontBlock(block);
        if (TextUtils.isEmpty(frontBlock) && mTrailsManageModule != null) {
            frontBlock = mTrailsManageModule.insertBlock(block);
            isBlockUpdate = !TextUtils.isEmpty(frontBlock);
        }
        return frontBlock;
    }

    /**
     * 设置触摸绘制开关
     */
    public void setIsTouchWrite(boolean isTouchWrite) {
        mIsTouchWrite = isTouchWrite;
    }

    /**
     * 设置绘制平滑开关
     */
    public void setIsTouchSmooth(boolean isTouchSmooth) {
        mIsTouchSmooth = isTouchSmooth;
    }

    /**
     * 设置保存数据目录
     */
    public void setDataSaveDir(String dir) {
        mDataSaveDir = dir;
    }

    public interface SaveBitmapCallback {
        void saveSucc(String path);
    }

    /**
     * 获取当前笔记根下数据存储目录
     */
    public String getNoteDataSaveDir() {
        // mDataSaveDir is joined by plain concatenation, so it must end with a separator:
        // "/a/notes/" with key "k1" gives "/a/notes/k1/" when that directory exists, otherwise
        // "/a/notes/". The per-note directory is not created here.
        String imgDir = mDataSaveDir + mWhiteBoardInterface.getNoteKey() + File.separator;
        if (FileUtils.isDirectory(imgDir)) {
            return imgDir;
        } else {
            return mDataSaveDir;
        }
    }

    /**
     * 设置板书顶部状态栏可视性
     */
    public void setTopInfoVisibility(int visibility) {
        if (mWhiteBoardInterface.onMessage(null, getTag()))
            return;
    }

    /**
     * 设置板书顶部状态栏文字
     */
    public void setTopInfo(String info) {
        // When the host answers false, setTopInfoVisibility sends onMessage a second time, with
        // null.
        if (mWhiteBoardInterface.onMessage(info, getTag()))
            return;

        setTopInfoVisibility(VISIBLE);
    }

    /**
     * 板书顶部状态栏显示时间
     */
    public void setTopRecordTime() {
        setTopInfoVisibility(VISIBLE);
    }

    /**
     * 获取当前录制时间
     */
    public long getRecordTime() {
        // Valid only between initViews and dispose, which sets the date to null.
        return mTimeShowDate.getTime();
    }

    public void setSaveSnapshotDir(String dir) {
        mSaveSnapshotDir = dir;
    }

    /**
     * A missing storage permission is requested, but the request is asynchronous and the save goes
     * ahead anyway, so an early write can fail and is swallowed by the catch below. The context
     * must be an Activity because of the casts.
     */
    private void saveSnapshot(final String path, final SaveBitmapCallback callback) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , REQUEST_PERMISSION_SNAPSHOT);
        }
        try {
            if (!TextUtils.isEmpty(path)) {
                View contentView = getDrawAreaView();
                // The frame is drawn only when its laid-out size already equals the draw-area
                // size, which means after the layout pass that applies initPenDrawView's params.
                // The whole frame, background and photos included, is rendered into an RGB_565
                // bitmap.
                if (contentView.getWidth() == getDrawAreaWidth() && contentView.getHeight() == getDrawAreaHeight() && getDrawAreaWidth() > 0 && getDrawAreaHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(getDrawAreaWidth(), getDrawAreaHeight(), Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    contentView.draw(canvas);
                    if (FileUtils.saveBitmap(bitmap, path))
                        callback.saveSucc(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void createBitmap() {
        new ViewToImageUtil().generateImage((ViewGroup) getDrawAreaView(),
                getDrawAreaWidth(), getDrawAreaHeight(), new ViewToImageUtil.OnImageSavedCallback() {
                    @Override
                    public void onFinishCallback(String path) {

                    }
                });

    }

    /**
     * 绘制区快照
     *
     * @return 保存的文件路径
     */
    public String saveSnapshot() {
        // The path is returned even when nothing was written, because failures are silent. Without
        // a snapshot dir, the file goes to the external SD card root under a date-based name.
        String path = (mSaveSnapshotDir != null ? mSaveSnapshotDir : (FileUtils.getExternalSdCardPath() + "/")) + FileUtils.getDateFormatName() + ".jpg";

        saveSnapshot(path, new SaveBitmapCallback() {
            @Override
            public void saveSucc(String path) {

            }
        });

        return path;
    }

    /**
     * 保存当前block轨迹快照,为大纲视图所用
     */
    public void saveBlockSnapshot(SaveBitmapCallback callback) {
        saveBlockSnapshot(false, callback);
    }

    /**
     * 保存当前block轨迹快照,为大纲视图所用
     *
     * @param isAll 保存同时是否保存当前笔记快照,为记录当前最后状态用
     */
    public void saveBlockSnapshot(boolean isAll, SaveBitmapCallback callback) {
        // Needs a module, a data dir and a note key. It writes "<block>.jpg" into the note
        // directory for the outline view; with isAll it first writes "temp.jpg" too, so the
        // callback can fire twice.
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mDataSaveDir) && !TextUtils.isEmpty(mWhiteBoardInterface.getNoteKey())) {
            if (isAll) saveSnapshot(getNoteDataSaveDir() + "temp.jpg", callback);
            saveSnapshot(getNoteDataSaveDir() + mTrailBlock + ".jpg", callback);
        }
    }

    /**
     * 开始图片编辑
     */
    public void startPhotoEdit(boolean isStart) {
        // Starting selects the topmost photo (the last child). With no photos the index is -1, so
        // no edit starts, but ON_IMAGE_EDIT is still sent. Ending deselects all photos and reports
        // a photo change.
        if (getIsPhotoEdit() == isStart) return;
        setPhotoEditState(isStart ? mPhotoFrame.getChildCount() - 1 : -1);
        if (!isStart) {
            reportPhotoChange();
        }
        mWhiteBoardInterface.onEvent(BoardEvent.ON_IMAGE_EDIT, getTag());
    }

    /**
     * 当前照片缩放模式
     *
     * @param scaleType
     */
    public void setPhotoScaleType(ImageView.ScaleType scaleType) {
        if (getIsPhotoEdit()) {
            ((PhotoView) mPhotoFrame.getChildAt(mEditPhotoIndex)).setScaleType(scaleType);
        }
    }

    /**
     * 当前照片选转90°
     */
    public void currPhotoRotate90() {
        if (getIsPhotoEdit()) {
            ((PhotoView) mPhotoFrame.getChildAt(mEditPhotoIndex)).rotate90();
            reportPhotoChange();
        }
    }

    /**
     * 删除当前选中图片
     */
    public int delCurrEditPhoto() {
        // The view is read before removal because its tag holds the file name of the photo trail
        // to delete. Afterwards the new topmost photo is selected, or -1 when none are left.
        // Returns the remaining count, which is also returned when nothing was being edited.
        if (getIsPhotoEdit()) {
            View currEditView = mPhotoFrame.getChildAt(mEditPhotoIndex);
            mPhotoFrame.removeViewAt(mEditPhotoIndex);
            reportPhotoChange();
            if (mTrailsManageModule != null) {
                mTrailsManageModule.delPhotoTrails(mTrailBlock, (String) currEditView.getTag());
            }
            mWhiteBoardInterface.onEvent(BoardEvent.ON_IMAGE_DELETE, getTag());
            setPhotoEditState(mPhotoFrame.getChildCount() - 1);
        }
        return getPhotoCount();
    }

    /**
     * 图片编辑点击事件
     */
    private View.OnClickListener mPhotoEditClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                int newTag = (int) v.getTag();
                setPhotoEditState(newTag);
            }
        }
    };

    /**
     * 设置照片编辑状态
     */
    private void setPhotoEditState(int index) {
        // Only the child at index is marked as edited; -1 or an out-of-range index clears every
        // selection. The casts need mPhotoFrame to hold only PhotoViews.
        mEditPhotoIndex = index;
        for (int i = 0; i < mPhotoFrame.getChildCount(); i++) {
            if (mEditPhotoIndex == i) {
                ((PhotoView) mPhotoFrame.getChildAt(i)).setIsEdit(true);
            } else {
                ((PhotoView) mPhotoFrame.getChildAt(i)).setIsEdit(false);
            }
        }
    }


    public void updateNoteIsHorizontal(boolean isHorizontal) {
        if (mTrailsManageModule != null)
            mTrailsManageModule.updateNoteIsHorizontal(isHorizontal);
    }

    /**
     * 刷新当前block
     */
    public void refreshBlock() {
        // Rebinds the module to the host's current note key and, since no block is given, moves to
        // the note's last block before reloading it.
        if (isTrailsLoading) return;
        initTrailsManage(null, null);
        loadTrails();
    }

    /**
     * Only an index above 0 picks a block by index, and that path needs an existing module; 0 and
     * below fall back to the last block.
     */
    public void refreshBlock(int index) {
        if (isTrailsLoading) return;
        if (index > 0) {
            mTrailBlock = mTrailsManageModule.getBlockForIndex(index);
            initTrailsManage(null, mTrailBlock);
        } else {
            initTrailsManage(null, null);
        }

        loadTrails();
    }

    /**
     * 跳转到board指定默认block
     */
    public void beginBlock() {
        // Needs a finished draw area and a non-empty note key.
        if (!mIsDrawAreaComplete) return;
        if (isTrailsLoading) return;
        String noteKey = mWhiteBoardInterface.getNoteKey();
        if (TextUtils.isEmpty(noteKey))
            return;
        // When the module is already bound to this note with the same device type, only
        // TRAILS_COMPLETE is sent and nothing reloads.
        if (mTrailsManageModule != null && noteKey.equals(mTrailsManageModule.getNoteKey()) && mTrailsManageModule.getNoteEntity().getDeviceType() == mWhiteBoardInterface.getDeviceType().getValue()) {
            mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
            return;
        }
        refreshBlock();
    }

    /**
     * Both checks assume the module exists whenever mTrailBlock is set; an empty current block
     * gives false.
     */
    public boolean isFirstBlock() {
        if (!TextUtils.isEmpty(mTrailBlock)) {
            String startBloack = mTrailsManageModule.getStartBlock();
            if (!TextUtils.isEmpty(startBloack))
                return mTrailBlock.equals(startBloack);
        }
        return false;
    }

    public boolean isLastBlock() {
        if (!TextUtils.isEmpty(mTrailBlock)) {
            String endBlock = mTrailsManageModule.getEndBlock();
            if (!TextUtils.isEmpty(endBlock))
                return mTrailBlock.equals(endBlock);
        }
        return false;
    }

    /**
     * 跳转至笔记第一页
     */
    public String firstBlock() {
        // toBlock sets mTrailBlock and starts the reload; calling getBlock() on its result needs a
        // module, because toBlock returns null without one.
        if (isTrailsLoading) return null;
        mTrailBlock = toBlock(mTrailsManageModule.getStartBlock()).getBlock();
        return mTrailBlock;
    }

    /**
     * 跳转至笔记最后一页
     */
    public String lastBlock() {
        if (isTrailsLoading) return null;
        mTrailBlock = toBlock(mTrailsManageModule.getEndBlock()).getBlock();
        return mTrailBlock;
    }

    /**
     * 设置写开关
     */
    public void setIsWrite(boolean isWrite) {
        mIsWrite = isWrite;
    }

    /**
     * 跳转下一页
     */
    public String nextBlock() {
        if (isTrailsLoading) return null;
        // May create a block when the current one is the last. An empty result is still stored
        // into mTrailBlock, and then nothing is loaded.
        mTrailBlock = getNextBlockAndCreate(mTrailBlock);
        if (!TextUtils.isEmpty(mTrailBlock))
            toBlock(mTrailBlock);
        return mTrailBlock;
    }

    /**
     * 跳转上一页
     */
    public String frontBlock() {
        if (isTrailsLoading) return null;
        mTrailBlock = getFrontBlockAndCreate(mTrailBlock);
        if (!TextUtils.isEmpty(mTrailBlock))
            toBlock(mTrailBlock);
        return mTrailBlock;
    }

    /**
     * 在当前block后插入一个block
     */
    public String insertBlock(long fristblockNum) {
        // Appends after the current block with the given number, and switches to and loads the new
        // block only when one was created.
        if (isTrailsLoading)
            return null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mTrailBlock)) {
            String _block = mTrailsManageModule.appendBlock(mTrailBlock, fristblockNum);
            isBlockUpdate = !TextUtils.isEmpty(_block);
            if (isBlockUpdate) {
                toBlock(_block);
            }
            return _block;
        }
        return null;
    }

    /**
     * 在指定block后插入一个block
     */
    public String insertNextBlock(String block, int fristblockNum) {
        if (isTrailsLoading)
            return null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(block)) {
            String _block = mTrailsManageModule.appendBlock(block, (long) fristblockNum);
            isBlockUpdate = !TextUtils.isEmpty(_block);
            if (isBlockUpdate) {
                toBlock(_block);
            }
            return _block;
        }
        return null;
    }

    /**
     * 在指定block后插入一个block
     */
    public String insertSpecifyNextBlock(String block, String specifyBlockKey, int fristblockNum) {
        if (isTrailsLoading)
            return null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(block)) {
            String _block = mTrailsManageModule.appendSpecifyBlock(block, specifyBlockKey, (long) fristblockNum);
            isBlockUpdate = !TextUtils.isEmpty(_block);
            if (isBlockUpdate) {
                toBlock(_block);
            }
            return _block;
        }
        return null;
    }

    /**
     * 在指定block前插入一个block
     */
    public String insertFrontBlock(String block, int fristblockNum) {
        if (isTrailsLoading)
            return null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(block)) {
            String _block = mTrailsManageModule.insertBlock(block, fristblockNum);
            isBlockUpdate = !TextUtils.isEmpty(_block);
            if (isBlockUpdate) {
                toBlock(_block);
            }
            return _block;
        }
        return null;
    }

    /**
     * 在指定block前插入一个block
     */
    public String insertSpecifyFrontBlock(String currBlock, String specifyBlockKey, int fristblockNum) {
        if (isTrailsLoading)
            return null;
        if (mTrailsManageModule != null && !TextUtils.isEmpty(currBlock)) {
            String _block = mTrailsManageModule.insertSpecifyBlock(currBlock, specifyBlockKey, fristblockNum);
            isBlockUpdate = !TextUtils.isEmpty(_block);
            if (isBlockUpdate) {
                toBlock(_block);
            }
            return _block;
        }
        return null;
    }

    /**
     * 删除当前Block
     */
    public boolean delCurrBlock() {
        // Refuses when only one block is left. After deletion the note's last block becomes
        // current, not a neighbour of the deleted one.
        if (isTrailsLoading) return false;
        if (mTrailsManageModule != null && mTrailsManageModule.getBlockCount() > 1) {
            mTrailsManageModule.delBlock(mTrailBlock);
            mTrailBlock = mTrailsManageModule.getLastBlock();
            isBlockUpdate = true;
            loadTrails();
            return true;
        }
        return false;
    }

    /**
     * 跳转至指定索引block
     *
     * @param index 索引
     * @return 执行命令集合
     */
    public TrailsEntity toBlock(int index) {
        if (mTrailsManageModule != null) {
            String _block = mTrailsManageModule.getBlockForIndex(index);
            if (!TextUtils.isEmpty(_block)) {
                return toBlock(_block);
            }
        }
        return null;
    }

    /**
     * 跳转至指定block
     *
     * @param block blockKey
     * @return 执行命令集合
     */
    public TrailsEntity toBlock(String block) {
        // toBlockSelf updates mTrailBlock even when a load is in progress, because loadTrails()
        // then returns without loading.
        toBlockSelf(block);
        TrailsEntity entity = null;
        if (mTrailsManageModule != null) {
            entity = mTrailsManageModule.exeCommand(block, 2);
            // The neighbours are packed as "front|next" with an empty side where none exists:
            // front "b1" and no next give "b1|". exeCommand must return an entity here.
            String extInfo = "";
            String neighbourBlock = mTrailsManageModule.getFrontBlock(block);
            if (!TextUtils.isEmpty(neighbourBlock))
                extInfo += neighbourBlock;
            extInfo += "|";
            neighbourBlock = mTrailsManageModule.getNextBlock(block);
            if (!TextUtils.isEmpty(neighbourBlock))
                extInfo += neighbourBlock;
            entity.setExtInfo(extInfo);
        }
        return entity;
    }

    /**
     * 清空屏幕
     *
     * @return 当前执行命令集合
     */
    public TrailsEntity cleanScreen() {
        // The view is cleared before the clear command is recorded for the current block; without
        // a module the clear still happens and null is returned.
        cleanScreenSelf();
        TrailsEntity command = mTrailsManageModule != null ? mTrailsManageModule.exeCommand(mTrailBlock, 10) : null;
        mWhiteBoardInterface.onEvent(BoardEvent.ON_TRAILS_CLEAN, getTag());
        return command;
    }

    /**
     * 清屏图片
     *
     * @return 当前执行命令集合
     */
    public TrailsEntity cleanPhoto() {
        cleanPhotoSelf();
        return mTrailsManageModule != null ? mTrailsManageModule.exeCommand(mTrailBlock, 11) : null;
    }

    /**
     * 清空笔迹
     *
     * @return 当前执行命令集合
     */
    public TrailsEntity cleanTrail() {
        cleanTrailSelf();
        return mTrailsManageModule != null ? mTrailsManageModule.exeCommand(mTrailBlock, 13) : null;
    }

    /**
     * 拍照开始
     *
     * @return 是否成功开启动态拍照
     */
    public boolean photographStart() {

        // From API 23, without camera permission it requests it and returns false; the caller is
        // expected to try again after the grant.
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(
                    getContext(), Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // 先判断有没有权限 ，没有就在这里进行权限的申请
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) getContext(), Manifest.permission.CAMERA);
                ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.CAMERA}
                        , REQUEST_PERMISSION_CAMERA);
                return false;
            }
        }

        // The preview is created only once and added to this view rather than to mFrame, so it
        // sits above the board and does not pan with it. mIsPhotograph is set only on creation,
        // but ON_PHOTOGRAPH_START is sent on every successful call.
        if (mPhotographView == null) {
            mPhotographView = new PhotographView(getContext());
            mPhotographView.setOnPhotographListener(onPhotographListener);
            initPhotographLayoutParams();
            addView(mPhotographView);
            mIsPhotograph = true;
        }

        mWhiteBoardInterface.onEvent(BoardEvent.ON_PHOTOGRAPH_START, getTag());
        return true;
    }

    /**
     * 拍照完成
     *
     * @return 是否拍照成功，成功则关闭预览，失败则继续预览
     */
    public boolean photographComplete() {
        // Needs a successful photographStart first; the captured image arrives through
        // onPhotographListener.
        return mPhotographView.photograph();
    }

    /**
     * 拍照完成，关闭相机预览
     */
    public void photographClose() {
        if (mPhotographView != null) {
            removeView(mPhotographView);
            mPhotographView.dispose();
            mPhotographView = null;
        }
        mIsPhotograph = false;
    }

    /**
     * 拍照时摄像头旋转
     */
    public void photographRotate() {
        // Relayout follows only a successful rotation, since the camera's width and height feed
        // the window size.
        if (mPhotographView.rotateCamera()) {
            initPhotographLayoutParams();
        }
    }

    /**
     * 初始化摄像机窗口
     */
    private void initPhotographLayoutParams() {
        //初始摄像机窗口大小
        FrameSizeUtil fso = new FrameSizeUtil();
        // The box is the draw-area width by the view height; in portrait the camera's width and
        // height swap, and the window FrameSizeUtil computes from these becomes the preview's
        // size.
        fso.frameWidth = mDrawAreaObject.windowWidth;
        fso.frameHeight = mDrawAreaObject.frameHeight;
        fso.sceneWidth = mDrawAreaObject.getIsHorizontal() ? mPhotographView.getCameraWidth() : mPhotographView.getCameraHeight();
        fso.sceneHeight = mDrawAreaObject.getIsHorizontal() ? mPhotographView.getCameraHeight() : mPhotographView.getCameraWidth();
        fso.initWindowSize();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(fso.windowWidth, fso.windowHeight);
        mPhotographView.setLayoutParams(params);
    }

    /**
     * 动态拍照完成
     */
    private PhotographView.OnPhotographListener onPhotographListener = new PhotographView.OnPhotographListener() {

        // A captured bitmap is inserted on the current block, and the camera is closed whether or
        // not capture succeeded.
        @Override
        public void onPhotographComplete(Bitmap bitmap) {
            if (bitmap != null) {
                insertPhoto(bitmap);
            }
            photographClose();
        }
    };

    /**
     * 添加到缓存中,待执行完成后,从缓存中移除
     */
    protected void addLoadTrailsQueue(TrailsEntity trail) {
        // A non-empty queue keeps order: the trail goes to the end, and if nothing is loading, the
        // oldest is started. Queue [A] plus B while idle gives a load of A with [B] left. An empty
        // queue hands the trail to loadTrails, which queues it itself when busy.
        if (mTrailsQueue.size() > 0) {
            mTrailsQueue.add(trail);
            if (!isTrailsLoading)
                loadTrails(mTrailsQueue.remove(0), true);
        } else
            loadTrails(trail, true);
    }

    /**
     * 照片轨迹装载至画板
     *
     * @param trail 照片轨迹
     */
    private void loadPhotoTrails(TrailsEntity trail) {
        // An http(s) value in extInfo is downloaded. Otherwise the first point must be a
        // PhotoEntity holding position, size and rotation: an existing view with that tag is
        // moved, or else a new view is built from the stored file.
        if (trail != null && !TextUtils.isEmpty(trail.getExtInfo())) {
            String fileName = trail.getExtInfo();
            if (fileName.startsWith("http://") || fileName.startsWith("https://")) {
                insertPhotoSelf(fileName, trail.getBlock(), false);
            } else {
                List<PointEntity> points = trail.getTrails();
                if (points != null && points.size() > 0) {
                    PhotoView photoView = mPhotoFrame.containsTag(fileName);
                    if (photoView != null) {
                        trailMovePhotoView(photoView, (PhotoEntity) points.get(0));
                        reportPhotoChange();
                    } else {
                        photoView = trailToPhotoView(fileName, (PhotoEntity) points.get(0));
                        if (photoView != null) {
                            mPhotoFrame.addView(photoView);
                            reportPhotoChange();
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载轨迹
     */
    public void loadTrails(TrailsEntity trail, boolean isCurBlock) {
        // When busy, the trail joins mTrailsQueue instead. isCurBlock is passed to the task as its
        // play flag, so a current-block trail skips the final drawCanvas in onPostExecute. Trail
        // types other than 0 and 1 are ignored, and no loading state is started for them.
        if (!isTrailsLoading) {
            startPhotoEdit(false);
            if (!isCurBlock)
                mPenDrawView.resetDirtyRect();
            switch (trail.getTrailType()) {
                case 0://绘图轨迹
                    loadTrailsStart();
                    if (loadTrailsTask1 != null &&
                            !loadTrailsTask1.isCancelled() && loadTrailsTask1.getStatus() == AsyncTask.Status.RUNNING) {
                        loadTrailsTask1.cancel(true);
                    }
                    loadTrailsTask1 = null;
                    loadTrailsTask1 = new LoadTrailsTask(trail, isCurBlock);
                    loadTrailsTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                // Photo trails bypass the async task. The loading state is ended here for local
                // files, and through insertPhotoSelf for http(s) URLs.
                case 1://照片轨迹
                    loadTrailsStart();
                    loadPhotoTrails(trail);
                    String photoName = trail.getExtInfo();
                    if (TextUtils.isEmpty(photoName) || !photoName.startsWith("http://") && !photoName.startsWith("https://"))
                        loadTrailsComplete();
                    break;
                default:
                    break;
            }
        } else {
            mTrailsQueue.add(trail);
        }
    }

    /**
     * 指定轨迹集合加载至画板
     *
     * @param trails 指定轨迹集合
     */
    public void loadTrails(List<TrailsEntity> trails) {
        // Clears the board and loads in normal mode, so the canvas is redrawn when loading
        // finishes.
        loadTrails(trails, false, false);
    }

    /**
     * 指定轨迹集合加载至画板
     *
     * @param trails 指定轨迹集合
     */
    public void loadTrails(List<TrailsEntity> trails, boolean isKeep) {
        // Always loads in play mode; isKeep decides whether the board is cleared first.
        loadTrails(trails, true, isKeep);
    }

    /**
     * 指定轨迹集合加载至画板
     *
     * @param trails 指定轨迹集合
     * @param isKeep 是否保留画板内容
     * @param isPlay 是否播放模式加载
     */
    public void loadTrails(List<TrailsEntity> trails, boolean isKeep, boolean isPlay) {
        // Unlike the single-trail overload, a call made while loading is dropped, not queued.
        if (!isTrailsLoading) {
            startPhotoEdit(false);
            if (!isKeep) {
                cleanScreenSelf();
            }
            if (!isPlay) {
                mPenDrawView.resetDirtyRect();
            }
            loadTrailsStart();
            if (loadTrailsTask2 != null &&
                    !loadTrailsTask2.isCancelled() && loadTrailsTask2.getStatus() == AsyncTask.Status.RUNNING) {
                loadTrailsTask2.cancel(true);
            }
            loadTrailsTask2 = null;
            loadTrailsTask2 = new LoadTrailsTask(trails, isPlay);
            loadTrailsTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 加载当前Block轨迹
     */
    public void loadTrails() {
        // The task fetches the current block's trails from the module in the background; a call
        // made while loading is dropped.
        if (!isTrailsLoading) {
            startPhotoEdit(false);
            cleanScreenSelf();
            mPenDrawView.resetDirtyRect();
            loadTrailsStart();
            if (loadTrailsTask3 != null &&
                    !loadTrailsTask3.isCancelled() && loadTrailsTask3.getStatus() == AsyncTask.Status.RUNNING) {
                loadTrailsTask3.cancel(true);
            }
            loadTrailsTask3 = null;
            loadTrailsTask3 = new LoadTrailsTask();
            loadTrailsTask3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * 回退笔迹1帧
     */
    public long backTrail() {
        // Deletes one trail of the current block through the module and reloads the block; needs a
        // module.
        long lastTrails = mTrailsManageModule.delOneBlcokTrail(mTrailBlock);
        loadTrails();
        return lastTrails;
    }

    /**
     * 获取当前block最新轨迹
     */

    public TrailsEntity getlastTrail() {
        return mTrailsManageModule.getLastTrails(mTrailBlock);
    }

    public TrailsEntity getlastTrailByInserTime() {
        return mTrailsManageModule.getLastTrails();
    }

    public List<TrailsEntity> trailsEntityList() {
        List<TrailsEntity> trailslist = new ArrayList<>();
        trailslist = mTrailsManageModule.getTrails(mTrailBlock);
        return trailslist;
    }


    /**
     * 开始加载轨迹
     */
    protected void loadTrailsStart() {
        // Every path that calls this must reach loadTrailsComplete, or queued trails never run and
        // most block operations keep refusing.
        isTrailsLoading = true;
        mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_LOADING, getTag());
    }

    /**
     * 加载完成,继续加载队列中的轨迹
     */
    protected void loadTrailsComplete() {
        // Only one queued trail is started here; its own completion starts the next, so the queue
        // drains one trail at a time in order.
        isTrailsLoading = false;
        mWhiteBoardInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
        if (mTrailsQueue != null && mTrailsQueue.size() > 0)
            loadTrails(mTrailsQueue.remove(0), true);
    }

    /**
     * 轨迹异步加载
     */
    private class LoadTrailsTask extends AsyncTask<Void, TrailsEntity, Void> {

        /**
         * Exactly one mode applies: a single trail, a given list, or, with neither set, the
         * current block's trails loaded in doInBackground.
         */
        TrailsEntity loadTrail = null;
        List<TrailsEntity> loadTrailList = null;
        boolean isPlay;

        LoadTrailsTask() {
        }

        LoadTrailsTask(TrailsEntity loadTrail, boolean isPlay) {
            this.loadTrail = loadTrail;
            this.isPlay = isPlay;
        }

        LoadTrailsTask(List<TrailsEntity> loadTrailList, boolean isPlay) {
            this.loadTrailList = loadTrailList;
            this.isPlay = isPlay;
        }

        /**
         * With a current block set, trails of other blocks are skipped; an empty mTrailBlock lets
         * all pass. mTrailBlock is read as each trail is handled, so a block switch during a load
         * filters the remaining trails against the new key. Strokes are drawn on the worker
         * thread, while photos go through publishProgress because they create views on the UI
         * thread.
         */
        private void handlerTrailsEntity(TrailsEntity item) {
            if (item == null) return;
            if (!TextUtils.isEmpty(mTrailBlock)) {
                if (!mTrailBlock.equals(item.getBlock())) {
                    return;
                }
            }
            switch (item.getTrailType()) {
                case 0://绘图轨迹
                    mPenDrawView.drawTrailsPoint(item, isPlay);
                    break;
                case 1://照片轨迹
                    if (!mLoadIgnorePhoto)
                        publishProgress(item);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // In single-trail mode loadTrailList stays null, so the loop below is skipped.
            // Exceptions are swallowed so that onPostExecute still runs.
            try {
                if (loadTrail != null) {
                    handlerTrailsEntity(loadTrail);
                } else if (loadTrailList == null && mTrailsManageModule != null) {
                    loadTrailList = mTrailsManageModule.getTrails(mTrailBlock);
                }
                if (loadTrailList != null && loadTrailList.size() > 0) {
                    for (TrailsEntity trail : loadTrailList) {

                        // A cancelled task stops between trails; AsyncTask then calls onCancelled
                        // instead of onPostExecute, so no completion is reported for it.
                        if (isCancelled()) {
                            return null;
                        }
                        handlerTrailsEntity(trail);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(TrailsEntity... values) {
            if (values != null && values.length > 0) {
                loadPhotoTrails(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            // After dispose the pen view is null and the method returns early, before
            // loadTrailsComplete. In normal mode the drawn bitmap is pushed to screen; play mode
            // leaves that to the pen view.
            if (mPenDrawView == null) return;
            if (!isPlay) {
                mPenDrawView.drawCanvas();
                reportPenRouteStatus(false, 0, 0);
            }
            initBlockInfo();
            loadTrailsComplete();
        }
    }

    /**
     * Shared by main-thread reports; see reportPenRouteStatus.
     */
    private ReportPenRouteStatus mReportPenRouteStatusRunnable = new ReportPenRouteStatus();

    /**
     * Sends PEN_DOWN or PEN_UP, and pans the frame only for route points with both coordinates
     * above 0.
     */
    class ReportPenRouteStatus implements Runnable {
        boolean isRoute;
        float x;
        float y;

        @Override
        public void run() {
            mWhiteBoardInterface.onEvent(isRoute ? BoardEvent.PEN_DOWN : BoardEvent.PEN_UP, getTag());
            if (isRoute && x > 0 && y > 0)
                moveBoardFrame(x, y);
        }
    }

    /**
     * 更新block页数状态
     */
    private void initBlockInfo() {
        // The text is one-based: index 2 of 5 blocks gives "3 / 5", and no current block (index
        // -1) gives "0 / 5".
        if (mTrailsManageModule != null) {
            if (!isPage) {
                int blockIndex = getBlockIndex() + 1;
                int blockCount = getBlockCount();
                String text = blockIndex + " / " + blockCount;
                mWhiteBoardInterface.onPageInfoUpdated(text);
            } else {
                isPage = false;
            }
        }
    }

    /**
     * 跳转至指定block
     *
     * @param block blockKey
     */
    protected void toBlockSelf(String block) {

        // Without a module nothing changes, not even mTrailBlock.
        if (mTrailsManageModule != null) {
            mTrailBlock = block;
            loadTrails();
        }
    }

    /**
     * 清空屏幕
     */
    public void cleanScreenSelf() {
        // Strokes are cleared before photos; neither is recorded as a trail.
        cleanTrailSelf();
        cleanPhotoSelf();
    }

    /**
     * 清空笔迹
     */
    protected void cleanTrailSelf() {
        // Code 13 is the same value cleanTrail records for the block.
        mPenDrawView.command(13);
        reportPenRouteStatus(false, 0, 0);
    }

    /**
     * 清空图片
     */
    protected void cleanPhotoSelf() {
        // The photo views are disposed through PhotosView, then a photo change is reported.
        disposePhotoViews();
        reportPhotoChange();
    }

    /**
     * 设置板书底板颜色
     *
     * @param color 颜色值0xAARRGGBB
     */
    protected void setBgColorSelf(int color) {
        // Colors the background image view, below the photo and pen layers.
        mBGImageView.setBackgroundColor(color);
        this.boardBgColor = color;
    }

    /**
     * 设置底板照片
     *
     * @param uri 图片路径
     */
    protected void setBgPhotoSelf(Uri uri) {
        mBGImageView.setImageURI(uri);
    }

    /**
     * 设置底板照片
     *
     * @param bitmap bitmap
     */
    protected void setBgPhotoSelf(Bitmap bitmap) {
        mBGImageView.setImageBitmap(bitmap);
    }

    /**
     * 设置底板照片
     *
     * @param iamgeURL iamgeURL
     */
    protected void setBgPhotoSelf(String iamgeURL) {
        Glide.with(getContext()).load(iamgeURL).into(mBGImageView);
    }

    /**
     * 插入图片保存本地存在文件
     *
     * @param bitmap        图片资源
     * @param fileName      图片文件名
     * @param block         图片归属block
     * @param scaleType     图片缩放类型
     * @param isEditStart   是否开启编辑状态
     * @param width         图片显示宽
     * @param height        图片显示高
     * @param touchSlopLeft 图片x偏移度
     * @param touchSlopTop  图片y偏移度
     * @return 插入后图片本地存储地址
     */
    protected File insertPhotoSelf(Bitmap bitmap, String fileName, String block, ImageView.ScaleType scaleType, boolean isEditStart, int width, int height, int touchSlopLeft, int touchSlopTop) {
        // Saves under fileName as given, with no counter prefix, and keeps an existing file with
        // that name. A failed save or an empty note directory aborts the insert.
        // loadTrailsComplete runs in every case, so callers are expected to have started loading.
        File file = null;
        if (bitmap != null && mDrawAreaObject.windowWidth > 0 && mDrawAreaObject.windowHeight > 0) {//避免插入画板前画板被销毁
            String noteDataSaveDir = getNoteDataSaveDir();
            File saveFile = null;
            if (!TextUtils.isEmpty(noteDataSaveDir)) {
                saveFile = new File(noteDataSaveDir + fileName);
                if (!saveFile.exists()) {
                    boolean is_Scuccess = FileUtils.saveBitmap(bitmap, noteDataSaveDir + fileName);
                    if (!is_Scuccess)
                        fileName = null;
                }
            } else {
                fileName = null;
            }
            if (!TextUtils.isEmpty(fileName)) {
                // The rotation angle of the saved file, read through BitmapUtil, is applied to the
                // view.
                int angle = BitmapUtil.readPictureDegree(saveFile.getPath());
                PhotoView photoView = new PhotoView(getContext(), bitmap);
                //添加到显示区域
                width = width > 0 ? width : RelativeLayout.LayoutParams.MATCH_PARENT;
                // A size of 0 or less falls back to MATCH_PARENT, and the touch-slop values become
                // the photo's X and Y.
                height = height > 0 ? height : RelativeLayout.LayoutParams.MATCH_PARENT;
                photoView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
                photoView.setRotate(angle);
                photoView.setLimitSize(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                photoView.setScaleType(scaleType);
                photoView.setX(touchSlopLeft);
                photoView.setY(touchSlopTop);
                photoView.setTag(fileName);
                photoView.setOnPhotoChangeListener(onPhotoChangeListener);
                saveLocalPhoto(photoView, block);
                initBlockInfo();
                // The photo trail is stored for the target block first; it is shown only when that
                // block is current, otherwise the view is released and command 2 is recorded for
                // the current block. mTrailBlock must be non-null here.
                if (mTrailBlock.equals(block)) {
                    mPhotoFrame.addView(photoView);
                    startPhotoEdit(isEditStart);
                } else {
                    photoView.release();
                    mTrailsManageModule.exeCommand(mTrailBlock, 2);
                }
                file = saveFile;
            }
        }
        loadTrailsComplete();
        return file;
    }

    /**
     * 插入网络图片
     *
     * @param imageURL 图片路径
     * @param block    图片所在block
     * @param isNow    是否开启编辑状态
     */
    protected void insertPhotoSelf(String imageURL, String block, boolean isNow) {
        insertPhotoSelf(imageURL, block, isNow, ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * 插入网络图片
     *
     * @param imageURL  图片路径
     * @param block     图片所在block
     * @param isNow     是否开启编辑状态
     * @param scaleType 图片缩放类型
     */
    protected void insertPhotoSelf(final String imageURL, final String block, final boolean isNow, final ImageView.ScaleType scaleType) {
        // The host gets the downloading text through setTopInfo, which may also send a second,
        // null message.
        setTopInfo(getContext().getString(cn.renrador.views.R.string.renrador_downloading));
        // The download is requested at the draw-area size, and it completes asynchronously. The
        // loading state started by the caller stays set until the inserted photo calls
        // loadTrailsComplete, or until the download fails. A download that never completes
        // leaves it set.
        Glide.with(getContext())
                .load(imageURL)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(getDrawAreaWidth(), getDrawAreaHeight()) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        setTopInfoVisibility(GONE);
                        // The local name is derived from the URL, so loading the same remote image
                        // again maps to the same base name before the counter prefix is added. A photo
                        // the block already holds a local trail for (an earlier load saved it under a
                        // prefixed name) is shown by that trail and is not inserted again.
                        String fileName = StringUtil.getJpgNameForUrl(imageURL) + ".jpg";
                        if (mTrailsManageModule != null) {
                            for (TrailsEntity saved : mTrailsManageModule.getTrails(block)) {
                                if (saved.getExtInfo() != null && !saved.getExtInfo().contains("://") && saved.getExtInfo().endsWith(fileName)) {
                                    loadTrailsComplete();
                                    return;
                                }
                            }
                        }
                        // This overload goes through the counter-prefixed insert, so the base name
                        // is stored as "<counter><base>.jpg".
                        insertPhotoSelf(bitmap, fileName, block, scaleType, isNow);


                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        setTopInfoVisibility(GONE);
                        loadTrailsComplete();
                    }
                });
    }

    /**
     * 插入图片保存本地存在文件
     */
    protected File insertPhotoSelf(Bitmap bitmap) {
        return insertPhotoSelf(bitmap, mTrailBlock);
    }


    /**
     * The timestamp name "<millis>.jpg" also receives the counter prefix, so two inserts in the
     * same millisecond still get different files.
     */
    protected File insertPhotoSelf(Bitmap bitmap, boolean bool) {
        return insertPhotoSelf(bitmap, System.currentTimeMillis() + ".jpg", mTrailBlock, ImageView.ScaleType.FIT_CENTER, bool);
    }

    protected File insertPhotoSelf(Bitmap bitmap, String block) {
        return insertPhotoSelf(bitmap, System.currentTimeMillis() + ".jpg", block);
    }

    protected File insertPhotoSelf(Bitmap bitmap, String fileName, String block) {
        return insertPhotoSelf(bitmap, fileName, block, ImageView.ScaleType.FIT_CENTER, true);
    }

    protected File insertPhotoSelf(Bitmap bitmap, String fileName, String block, boolean isEditStart) {
        return insertPhotoSelf(bitmap, fileName, block, ImageView.ScaleType.FIT_CENTER, isEditStart);
    }

    protected File insertPhotoSelf(Bitmap bitmap, String FileName, String block, ImageView.ScaleType scaleType, boolean isNow) {
        File file = null;
        if (bitmap != null && mDrawAreaObject.windowWidth > 0 && mDrawAreaObject.windowHeight > 0) {//避免插入画板前画板被销毁
            String noteDataSaveDir = getNoteDataSaveDir();
            // Without a note directory, or when the save fails, the name becomes null and the
            // photo is skipped; loadTrailsComplete still runs.
            String newSaveFileName = MYTIME + FileName;
            MYTIME++;
            File saveFile = null;
            if (!TextUtils.isEmpty(noteDataSaveDir)) {
                saveFile = new File(noteDataSaveDir + newSaveFileName);
                if (!saveFile.exists()) {
                    boolean is_Scuccess = FileUtils.saveBitmap(bitmap, noteDataSaveDir + newSaveFileName);
                    if (!is_Scuccess)
                        newSaveFileName = null;
                }
            } else {
                newSaveFileName = null;
            }
            if (!TextUtils.isEmpty(newSaveFileName)) {

                int angle = BitmapUtil.readPictureDegree(saveFile.getPath());

                // When the bitmap was recycled, the saved file is decoded and scaled to exactly
                // the window size, unevenly: an 800x600 file in a 1600x900 area scales by 2.0 and
                // 1.5.
                if (bitmap.isRecycled()) {
                    Bitmap compressBitmap = BitmapFactory.decodeFile(noteDataSaveDir + newSaveFileName);
                    int w = compressBitmap.getWidth();
                    int h = compressBitmap.getHeight();
                    float scaleWidth = (float) mDrawAreaObject.windowWidth / (float) w;
                    float scaleHeight = (float) mDrawAreaObject.windowHeight / (float) h;

                    Matrix matrix = new Matrix();
                    matrix.postScale(scaleWidth, scaleHeight);
                    Bitmap bitmap1 = Bitmap.createBitmap(compressBitmap, 0, 0, w, h, matrix, true);
                    bitmap = bitmap1;
                }

                PhotoView view = new PhotoView(getContext(), bitmap);

                //添加到显示区域
                RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                // Photos get the same 20 px left margin as the background, plus 10 px at the
                // bottom; unlike the other overload, no X or Y is set.
                linearParams.leftMargin = 20;
                linearParams.bottomMargin = 10;
                view.setLayoutParams(linearParams);
                view.setRotate(angle);
                view.setLimitSize(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                view.setScaleType(scaleType);
                view.setTag(newSaveFileName);
                view.setOnPhotoChangeListener(onPhotoChangeListener);
                saveLocalPhoto(view, block);
                initBlockInfo();
                if (mTrailBlock.equals(block)) {
                    mPhotoFrame.addView(view);
                    startPhotoEdit(isNow);
                } else {
                    view.release();
                    mTrailsManageModule.exeCommand(mTrailBlock, 2);
                }
                file = saveFile;
            }
        }
        loadTrailsComplete();
        return file;
    }

    /**
     * 根据轨迹点构造设备坐标点
     */
    public void drawLine(PointEntity point, DeviceType deviceType, int version) {
        DevicePoint dp = new DevicePoint();
        dp.setOriginalX(point.getX());
        dp.setOriginalY(point.getY());
        dp.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
        dp.setDeviceType(deviceType);
    }

    /**
     * 绘制输出远程坐标点
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte status) {
        drawDevicePoint(deviceType, x, y, pressure, status, false, 0);
    }

    /**
     * 绘制输出远程坐标点
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte status, int eventAction) {
        drawDevicePoint(deviceType, x, y, pressure, status, false, eventAction);
    }

    /**
     * 确认监听远程坐标输出点
     */
    public void onOutputPoint(int source, float x, float y, float penWeight, float penRubber, int penColor) {
        // Points are ignored when writing is off, when they come from touch, when the eraser size
        // is above 0, or in touch-write mode.
        if (!mIsWrite) return;
        if (source == DeviceType.TOUCH.getValue()) return;
        if (mWhiteBoardInterface.getIsRubber() > 0) return;
        if (isTouchWrite()) return;
        // Colors 49 and 33 become 17, and 48 and 32 become 16. The value is then passed on as the
        // status that changeEventData tests with DevicePoint.isRoute and isLeave.
        if (penColor == 49 || penColor == 33) penColor = 17;
        else if (penColor == 48 || penColor == 32) penColor = 16;
        changeEventData(source, x, y, penWeight, penRubber, penColor);

    }

    /**
     * Builds a stroke from the shared down time: the first route point sends ACTION_DOWN and
     * stamps mDownTimer, later ones send ACTION_MOVE. A non-route point ends an open stroke with
     * ACTION_UP, or ACTION_CANCEL when leaving; with no stroke open it sends a zero-weight
     * ACTION_HOVER_MOVE or ACTION_CANCEL.
     */
    private void changeEventData(int source, float x, float y, float penWeight, float penRubber, int status) {
        boolean isRoute = DevicePoint.isRoute((byte) status);
        boolean isLeave = DevicePoint.isLeave((byte) status);
        if (isRoute) {
            if (mDownTimer > 0) {
                handlerOutputPoint(x, y, penWeight, penRubber, MotionEvent.ACTION_MOVE, mDownTimer, source);
            } else {
                mDownTimer = System.currentTimeMillis();
                handlerOutputPoint(x, y, penWeight, penRubber, MotionEvent.ACTION_DOWN, mDownTimer, source);
            }
        } else {
            if (mDownTimer > 0) {

                drawLineEnd(x, y, penWeight, isLeave ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, source);

            } else {

                handlerOutputPoint(x, y, 0, 0, isLeave ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_HOVER_MOVE, System.currentTimeMillis(), source);
            }
        }
    }

    /**
     * The end point keeps the pen weight but sends eraser 0; clearing mDownTimer afterwards makes
     * the next route point start a new stroke.
     */
    private void drawLineEnd(float x, float y, float penWeight, int eventAction, int source) {
        handlerOutputPoint(x, y, penWeight, 0, eventAction, mDownTimer, source);
        mDownTimer = 0;
    }

    /**
     * 转换远程输出点为motionEvent 输入给画板绘制
     *
     * @param x
     * @param y
     * @param penWeight
     */
    private void handlerOutputPoint(float x, float y, float penWeight, float penRubber, int eventAction, long eventTime, int source) {
        // Negative coordinates are clamped to 0. The stroke's down time is passed through so the
        // pen view sees one continuous gesture.
        if (x < 0) x = 0;
        if (y < 0) y = 0;
        MotionEvent event = MotionEvent.obtain(eventTime, System.currentTimeMillis(), eventAction, x, y, 0);
        event.setSource(source);
        if (mPenDrawView != null) {
            mPenDrawView.onOutputPoint(event, penWeight, penRubber);
        }
    }

    /**
     * Same four guards as onOutputPoint, applied to the device type, before handing the point to
     * the pen view.
     */
    public void drawDevicePointLattice(DeviceType deviceType, float x, float y, int pressure, byte status) {
        if (!mIsWrite) return;
        if (deviceType == DeviceType.TOUCH) return;
        if (mWhiteBoardInterface.getIsRubber() > 0) return;
        if (isTouchWrite()) return;

        mPenDrawView.drawDevicePointLattice(deviceType, x, y, pressure, status, false);
    }

    /**
     * 绘制输出远程坐标点
     */
    public void drawDevicePoint(DeviceType deviceType, int x, int y, int pressure, byte status, boolean isFrequent, int eventAction) {
        // Same guards again; the event action is forwarded as given.
        if (!mIsWrite) return;
        if (deviceType == DeviceType.TOUCH) return;
        if (mWhiteBoardInterface.getIsRubber() > 0) return;
        if (isTouchWrite()) return;
        mPenDrawView.drawDevicePoint(deviceType, x, y, pressure, status, isFrequent, eventAction);

    }

    /**
     * 打印输出坐标点
     */
    public void printPoint(DeviceType deviceType, int x, int y, int pressure, byte status, boolean isNew, boolean isFrequent) {
        if (!mIsWrite) return;
        if (deviceType == DeviceType.TOUCH) return;
        if (mWhiteBoardInterface.getIsRubber() > 0) return;
        if (isTouchWrite()) return;

        mPenDrawView.printPoint(deviceType, x, y, pressure, status, isNew, isFrequent);
    }

    /**
     * 设置板书底板颜色
     *
     * @param color 颜色值0xAARRGGBB
     */
    public TrailsEntity setBgColor(int color) {
        // The color is shown right away and recorded as a trail only when a module exists.
        setBgColorSelf(color);
        return mTrailsManageModule != null ? mTrailsManageModule.putBgColor(color) : null;
    }

    /**
     * 设置板书底板图片
     *
     * @param uri 图片uri
     */
    public File setBgPhoto(Uri uri) {
        // The image is decoded into the note directory as "<uri hash>.jpg", and that name is
        // recorded for the current block. A null uri records a null name and returns null.
        setBgPhotoSelf(uri);
        if (mTrailsManageModule != null) {
            String fileName = null;
            File file = null;
            if (uri != null) {
                String path = getNoteDataSaveDir();
                String name = uri.hashCode() + ".jpg";
                file = UriDecoder.instance(getContext()).decodeToFile(uri, path, name);
                fileName = name;
                mTrailsManageModule.putBgPhoto(mTrailBlock, fileName);
                return file;
            }
            mTrailsManageModule.putBgPhoto(mTrailBlock, fileName);
        }
        return null;
    }

    /**
     * The resource is set on the background image view and is not recorded as a trail.
     */
    public void setBgResource(int resid) {
        mBGImageView.setBackgroundResource(resid);
    }

    /**
     * 设置板书底板图片
     *
     * @param bitmap 图片bitmap
     */
    public void setBgBitmap(Bitmap bitmap) {
        // The bitmap is stretched with FIT_XY and is not recorded as a trail.
        mBGImageView.setImageBitmap(bitmap);
        mBGImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setBgScaleType(ImageView.ScaleType scaleType) {

        mBGImageView.setScaleType(scaleType);

    }

    /**
     * 插入照片至板书画布
     *
     * @param path 照片存储地址
     */
    public boolean insertPhoto(String path) {
        return insertPhoto(path, mTrailBlock, true);
    }

    /**
     * 插入照片至板书画布
     *
     * @param path 照片存储地址
     */
    public boolean insertPhoto(String path, String block, boolean isNew) {
        // The path goes through the Glide download route; loading starts here and ends in that
        // route's callbacks.
        if (mIsWrite && !TextUtils.isEmpty(path)) {
            loadTrailsStart();
            insertPhotoSelf(path, block, isNew);
            return true;
        }
        return false;
    }


    /**
     * 插入照片至板书画布
     * (FileUri只可以是本地大图)
     *
     * @param uri
     */
    public File insertPhoto(Uri uri) {
        // The file is decoded at draw-area size and named "<uri hash>.jpg" before the counter
        // prefix. Unlike insertPhoto(String), no loading state is started, but loadTrailsComplete
        // runs at the end.
        if (mIsWrite && uri != null) {
            File file = null;
            Bitmap bitmap = GlideBitmapFactory.decodeFile(uri.getPath(), getDrawAreaWidth(), getDrawAreaHeight());
            if (bitmap != null) {
                String name = uri.hashCode() + ".jpg";
                file = insertPhotoSelf(bitmap, name, mTrailBlock);
            }
            return file;
        }
        return null;
    }

    /**
     * Only tasks in the RUNNING state are cancelled; a task still PENDING loses its reference here
     * but still runs.
     */
    public void cancel(boolean mayInterruptIfRunning) {
        if (loadTrailsTask1 != null &&
                !loadTrailsTask1.isCancelled() && loadTrailsTask1.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask1.cancel(true);

        }
        loadTrailsTask1 = null;

        if (loadTrailsTask2 != null &&
                !loadTrailsTask2.isCancelled() && loadTrailsTask2.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask2.cancel(true);
        }
        loadTrailsTask2 = null;

        if (loadTrailsTask3 != null &&
                !loadTrailsTask3.isCancelled() && loadTrailsTask3.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask3.cancel(true);
        }
        loadTrailsTask3 = null;


    }

    /**
     * 拍照插入照片至板书画布
     *
     * @param bitmap 照片bitmap
     */
    public File insertPhoto(Bitmap bitmap) {
        // The photo goes to the current block with a timestamp name and starts edit mode.
        if (mIsWrite && bitmap != null) {
            return insertPhotoSelf(bitmap);
        }
        return null;
    }

    /**
     * 拍照插入照片至板书画布
     *
     * @param bitmap 照片bitmap
     */
    public File insertPhoto(Bitmap bitmap, boolean isNow) {
        if (mIsWrite && bitmap != null) {
            return insertPhotoSelf(bitmap, isNow);
        }
        return null;
    }


    /**
     * 设置当前笔头类型
     */
    public void setPenIcon(int res) {
        if (mPenDrawView != null) mPenDrawView.setPenIcon(res);
    }


    /**
     * Values above 3 are ignored and the previous value is kept.
     */
    public void setLoadingFristBlocks(int fristblocks) {
        if (fristblocks > 3) return;
        this.loadNum = fristblocks;
    }

    /**
     * Each move, resize or rotation of a photo is saved again as a photo trail on the current
     * block; subclasses can override this to change that.
     */
    protected TrailsEntity photoChangeHandler(PhotoView photoValue) {
        return saveLocalPhoto(photoValue, mTrailBlock);
    }

    private PhotoView.OnPhotoChangeListener onPhotoChangeListener = new PhotoView.OnPhotoChangeListener() {
        @Override
        public void change(PhotoView photoValue) {
            photoChangeHandler(photoValue);
        }
    };

    /**
     * Stored sizes are in device units and are multiplied by the window scale (400 at scale 0.5
     * gives 200 px), while the position is converted to window coordinates through DevicePoint.
     */
    private void trailMovePhotoView(PhotoView view, PhotoEntity entity) {
        if (entity != null && mPenDrawView != null) {
            int imageWidth = (int) (entity.getWidth() * mDrawAreaObject.getWindowScale());
            int imageHeight = (int) (entity.getHeight() * mDrawAreaObject.getWindowScale());
            DevicePoint point = new DevicePoint();
            point.setDeviceType(mDrawAreaObject.getDeviceType());
            point.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
            point.setOriginalX(entity.getX());
            point.setOriginalY(entity.getY());
            point.setWindowWidth(mDrawAreaObject.windowWidth);
            point.setWindowHeight(mDrawAreaObject.windowHeight);
            view.setRotate(entity.getRotate());
            view.setImageSize((int) point.getWindowX(), (int) point.getWindowY(), imageWidth, imageHeight, mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
        }
    }

    /**
     * 照片轨迹转换为图片视图
     *
     * @param fileName 照片文件名
     * @param entity   照片轨迹数据
     */
    private PhotoView trailToPhotoView(String fileName, PhotoEntity entity) {
        // Any "|" suffix is dropped: "a.jpg|x" becomes "a.jpg". The file is looked up in the note
        // directory first, then in the data root, and decoded at its display size.
        if (entity != null && mPenDrawView != null) {
            int imageWidth = (int) (entity.getWidth() * mDrawAreaObject.getWindowScale());
            int imageHeight = (int) (entity.getHeight() * mDrawAreaObject.getWindowScale());
            DevicePoint point = new DevicePoint();
            point.setDeviceType(mDrawAreaObject.getDeviceType());
            point.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
            point.setOriginalX(entity.getX());
            point.setOriginalY(entity.getY());
            point.setWindowWidth(mDrawAreaObject.windowWidth);
            point.setWindowHeight(mDrawAreaObject.windowHeight);
            if (!TextUtils.isEmpty(fileName))
                fileName = fileName.split("\\|")[0];
            String photoPath = mDataSaveDir + mWhiteBoardInterface.getNoteKey() + "/" + fileName;
            if (!new File(photoPath).exists())
                photoPath = mDataSaveDir + fileName;
            String url = "file://" + photoPath;
            Bitmap bitmap = BitmapUtil.safeDecodeStream(getContext(), Uri.parse(url), imageWidth, imageHeight);
            if (bitmap != null) {
                PhotoView photoView = new PhotoView(getContext(), bitmap);
                photoView.setTag(fileName);
                //添加到显示区域
                photoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                photoView.setRotate(entity.getRotate());
                photoView.setImageSize((int) point.getWindowX(), (int) point.getWindowY(), imageWidth, imageHeight, mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
                photoView.setOnPhotoChangeListener(onPhotoChangeListener);
                return photoView;
            }
        }
        return null;
    }

    /**
     * 保存照片最终编辑信息
     *
     * @param photoValue 照片视图
     * @param block      照片所在block
     * @return 照片轨迹
     */

    private TrailsEntity saveLocalPhoto(PhotoView photoValue, String block) {
        // The inverse of trailToPhotoView: the window position is converted back to device
        // coordinates, and sizes are divided by the window scale (200 px at scale 0.5 gives 400).
        // The view's tag must be its String file name.
        TrailsEntity trail = null;
        if (mTrailsManageModule != null) {
            DevicePoint point = new DevicePoint(mDrawAreaObject.getDeviceType(), mDrawAreaObject.getIsHorizontal(), photoValue.getStartX(), photoValue.getStartY(), mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight);
            trail = mTrailsManageModule.putPhoto(block, point.getOriginalX(), point.getOriginalY(), photoValue.getImageWidth() / mDrawAreaObject.getWindowScale(), photoValue.getImageHeight() / mDrawAreaObject.getWindowScale(), photoValue.getRotate(), (String) photoValue.getTag());
        }
        return trail;
    }

    /**
     * 获取当前 blockEnetity 数据
     */
    public BlockEntity blockEnetity() {
        // Returns null without a module.
        BlockEntity blockEntity = null;
        if (mTrailsManageModule != null) {
            blockEntity = mTrailsManageModule.getblockByblockKey(mTrailBlock);
        }
        return blockEntity;
    }


}
