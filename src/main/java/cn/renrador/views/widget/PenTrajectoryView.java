/*
 * Hosts a drawing board: a RelativeLayout frame holding a PenDrawSimplifyView, sized and placed
 * from the host listener's device type, orientation and scale type, and draggable by touch when
 * touch writing is off. Pen samples are filtered and turned into MotionEvents for the draw view.
 * TrailsManageSimplifyModule stores trails under the current block and answers block navigation.
 * Stored trails are drawn by AsyncTasks that share the isTrailsLoading flag and mTrailsQueue, so
 * loads that arrive during a load wait their turn. The listener must exist before initDrawArea
 * runs, and the area must be complete before beginBlock loads a note; results go back to the host
 * through onEvent.
 */
package cn.renrador.views.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.renrador.model.DevicePoint;
import cn.renrador.model.entity.note.BlockEntity;
import cn.renrador.model.entity.note.NoteEntity;
import cn.renrador.model.entity.note.PhotoEntity;
import cn.renrador.model.entity.note.PointEntity;
import cn.renrador.model.entity.note.TrailsEntity;
import cn.renrador.model.symbol.DeviceType;
import cn.renrador.pen.model.DragonSetting;
import cn.renrador.utils.FileUtils;
import cn.renrador.utils.StringUtil;
import cn.renrador.utils.screen.ViewToImageUtil;
import cn.renrador.views.module.TrailsManageSimplifyModule;
import cn.renrador.views.utils.FrameSizeUtil;
import cn.renrador.views.view.IPenTrajectoryView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 画板视图
 * <p>
 * 1、加载轨迹数据，
 * 2、展示画板数据
 */
public class PenTrajectoryView extends FrameLayout implements IPenTrajectoryView {

    public static final String TAG = "PenTrajectoryView";
    /**
     * Request code sent with the storage permission request in saveSnapshot, so the host activity
     * can match the permission result.
     */
    public static final int REQUEST_PERMISSION_SNAPSHOT = 16;
    public static final int REQUEST_PERMISSION_CAMERA = 17;
    public static final int REQUEST_PERMISSION_BLE = 18;
    /**
     * One task slot per load kind: slot 1 for single trails, slot 2 for trail lists and slot 3 for
     * a full reload. Starting a load cancels only a still-running task of the same kind.
     */
    protected LoadTrailsTask loadTrailsTask1;
    protected LoadTrailsTask loadTrailsTask2;
    protected LoadTrailsTask loadTrailsTask3;
    /**
     * Set when the pen view is initialised and read by getRecordTime; dispose clears it.
     */
    protected Date mTimeShowDate;
    private Context mContext;
    /**
     * Host callbacks. Most methods call it without a null check, so it must be set by a
     * constructor, by a context that implements the interface, or by setPenTrajectoryInterface
     * before they run.
     */
    protected PenTrajectoryInterface mPenTrajectoryInterface;
    public PenDrawSimplifyView mPenDrawSimplifyView;
    public TrailsManageSimplifyModule mTrailsManageModule;
    /**
     * When true, initBlockInfo skips the next page-info update once and resets the flag.
     */
    public boolean isPage;
    /**
     * Key of the block now shown. New trails are stored under it, and loaded trails from any other
     * block are skipped while it is non-empty.
     */
    public String mTrailBlock;
    protected String mSaveSnapshotDir;
    /**
     * Becomes true once initDrawArea has measured the view and computed the window;
     * initPenDrawSimplifyView and beginBlock do nothing before that.
     */
    protected boolean mIsDrawAreaComplete;
    protected boolean mIsPhotograph;
    protected boolean mIsTouchWrite;
    protected boolean mIsTouchSmooth = true;
    protected boolean mIsWrite = true;
    /**
     * FIFO of trails that arrived while a load was running; loadTrailsComplete takes them from the
     * head one at a time.
     */
    protected List<TrailsEntity> mTrailsQueue = new ArrayList<>();
    protected int boardBgColor = Color.TRANSPARENT;
    /**
     * True from loadTrailsStart until the load finishes. While it is set, new loads are queued,
     * and block navigation, refresh and pen-status reports are skipped.
     */
    protected boolean isTrailsLoading;
    /**
     * Number of leading blocks passed to the trails module on setup; setLoadingFristBlocks refuses
     * values above 3.
     */
    protected int loadNum = 0;
    /**
     * One-shot flag: getIsBlockUpdate returns it and clears it in the same call.
     */
    protected boolean isBlockUpdate;
    private String mDataSaveDir;
    private ImageView.ScaleType mBoardScaleType = ImageView.ScaleType.FIT_CENTER;
    private SimpleDateFormat mTimeShowFormat;
    /**
     * Index of the photo under edit, -1 for none; any index of zero or above makes isWrite return
     * false.
     */
    private int mEditPhotoIndex = -1;
    private RelativeLayout mFrame;
    private boolean mLoadIgnorePhoto;
    private long MYTIME = 0;
    /**
     * Holds the frame size, the computed window size and offset, and the device type, orientation
     * and scale type they were computed for.
     */
    private FrameSizeUtil mDrawAreaObject = new FrameSizeUtil();
    /**
     * Touch position of the previous event, used as the origin of the next drag delta.
     */
    private float mDownLastX = 0, mDownLastY = 0;
    /**
     * Start time of the current pen gesture built by changeEventData; 0 means no gesture is in
     * progress.
     */
    private long mDownTimer = 0L;
    /**
     * Reused for main-thread reports so they do not allocate a runnable each time.
     */
    private ReportPenRouteStatus mReportPenRouteStatusRunnable = new ReportPenRouteStatus();

    /**
     * Each constructor stores the context and calls initViews, which builds the board only when a
     * listener is known.
     */
    public PenTrajectoryView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public PenTrajectoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public PenTrajectoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * The listener is stored before initViews, so the frame and draw view are built at once.
     */
    public PenTrajectoryView(Context context, PenTrajectoryInterface penTrajectoryInterface) {
        super(context);
        mContext = context;
        mPenTrajectoryInterface = penTrajectoryInterface;
        initViews();
    }

    /**
     * The listener and the draw view are both checked, so the call is skipped after dispose().
     */
    public void setBezierSetting(DragonSetting bezierSetting) {
        if (mPenTrajectoryInterface != null && mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.setBezierSetting(bezierSetting);
        }
    }

    public void changeTrailPath(boolean isContinue) {
        if (mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.changeTrailPath(isContinue);
        }
    }


    /**
     * Only the draw view and the module are released. The frame and mDrawAreaObject are kept, and
     * a later setPenTrajectoryInterface creates a new draw view inside the same frame.
     */
    public void dispose() {
        mTimeShowDate = null;
        mIsDrawAreaComplete = false;
        if (mTrailsManageModule != null) {
            mTrailsManageModule.dispose();
            mTrailsManageModule = null;
        }
        if (mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.shutdown();
            mPenDrawSimplifyView = null;
        }
    }

    /**
     * Replacing the listener builds the frame and draw view if they are missing and adds the frame
     * to this layout if it is not attached yet.
     */
    public void setPenTrajectoryInterface(Context context, PenTrajectoryInterface penTrajectoryInterface) {
        mContext = context;
        if (mPenTrajectoryInterface != null) {
            mPenTrajectoryInterface = null;
        }
        mPenTrajectoryInterface = penTrajectoryInterface;
        initPenView();
    }

    public Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With touch writing on, returning false leaves the event unconsumed by this view.
        if (isTouchWrite()) {
            return false;
        } else {
            float wx = event.getX();
            float wy = event.getY();
            // Candidate frame position: the current position plus the finger's movement since the
            // previous event, rounded by adding 0.5 before the cast. For example, a frame at 10.0
            // and a move from 100 to 112.6 gives 23.
            int ny = (int) (mFrame.getY() + (wy - mDownLastY) + 0.5), nx = (int) (mFrame.getX() + (wx - mDownLastX) + 0.5);
            // Snap-back bounds: twice the window offset on each axis, the furthest the frame may
            // stay shifted.
            final int backTop = mDrawAreaObject.windowTop * 2, backLeft = mDrawAreaObject.windowLeft * 2;
            // Dragging the board is only active when touch writing is off; the gesture is taken
            // from ACTION_DOWN on, so the later MOVE and UP events reach this view.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops any snap-back animation still running, so the drag starts from where
                    // the frame is now.
                    mFrame.clearAnimation();
                    break;

                case MotionEvent.ACTION_MOVE:

                    mFrame.setY(ny);
                    mFrame.setX(nx);

                    break;
                case MotionEvent.ACTION_UP:

                    // On release the frame animates into the range between 0 and twice the window
                    // offset. With windowTop -50, backTop is -100, so ny -130 becomes -100 and ny
                    // 20 becomes 0. With windowTop 50 the range is 0 to 100, and with windowTop 0
                    // the frame returns to 0.
                    if (mDrawAreaObject.windowTop < 0) {
                        if (ny >= backTop) {
                            ny = ny > 0 ? 0 : ny;
                        } else {
                            ny = backTop;
                        }
                    } else if (mDrawAreaObject.windowTop > 0) {
                        if (ny <= backTop) {
                            ny = ny < 0 ? 0 : ny;
                        } else {
                            ny = backTop;
                        }
                    } else {
                        ny = 0;
                    }
                    // The same clamp is applied horizontally with windowLeft and backLeft.
                    if (mDrawAreaObject.windowLeft < 0) {
                        if (nx >= backLeft) {
                            nx = nx > 0 ? 0 : nx;
                        } else {
                            nx = backLeft;
                        }
                    } else if (mDrawAreaObject.windowLeft > 0) {
                        if (nx <= backLeft) {
                            nx = nx < 0 ? 0 : nx;
                        } else {
                            nx = backLeft;
                        }
                    } else {
                        nx = 0;
                    }
                    mFrame.animate().setDuration(200).setInterpolator(new DecelerateInterpolator()).y(ny).x(nx);
                    break;
            }
            // Stored after every action, DOWN included, so the first MOVE measures from the
            // touch-down point.
            mDownLastX = wx;
            mDownLastY = wy;
            return true;
        }
    }

    public boolean isWrite() {
        // Photo editing overrides the write flag. The draw methods below read mIsWrite directly,
        // so photo editing does not block them.
        if (getIsPhotoEdit()) {
            return false;
        }
        return mIsWrite;
    }

    public boolean isTouchWrite() {
        return mIsTouchWrite;
    }

    public boolean isTouchSmooth() {
        return mIsTouchSmooth;
    }

    public String getTrailBlock() {
        return mTrailBlock;
    }

    public FrameSizeUtil getFrameSizeObject() {
        return mDrawAreaObject;
    }

    @Override
    public TrailsEntity devicePointToTrails(DevicePoint point, int touchSource, float distance, float xMove, int trailsApp) {
        // A point that is part of a route with a positive distance is added to the trail under the
        // current block, and null is returned. Any other point closes the trail and returns the
        // module's finished entity. The module must exist, which initTrailsManage ensures for a
        // non-empty note key.
        if (point == null) return null;
        if (point.isRoute() && distance > 0) {
            mTrailsManageModule.putTrail(point, mTrailBlock, touchSource, distance, xMove, trailsApp);
        } else {
            return mTrailsManageModule.endTrails();
        }
        return null;
    }

    @Override
    public void saveTrailsEntity(TrailsEntity trails) {
        // Forwards a finished trail to the host as ON_TRAILS, with the entity as the value.
        mPenTrajectoryInterface.onEvent(BoardEvent.ON_TRAILS, trails);
    }

    @Override
    public void reportPenRouteStatus(boolean isRoute, float touchX, float touchY) {
        // Reports are dropped while trails load, so drawing stored trails raises neither PEN_DOWN
        // nor PEN_UP.
        if (!isTrailsLoading) {
            // Each posted instance keeps the isRoute flag and coordinates it was given, even when
            // later reports arrive before it runs.
            ReportPenRouteStatus report = Looper.myLooper() != Looper.getMainLooper()
                    ? new ReportPenRouteStatus() : mReportPenRouteStatusRunnable;
            report.isRoute = isRoute;
            report.x = touchX;
            report.y = touchY;
            // Listener callbacks and frame moves must happen on the main thread, so calls from
            // other threads post their own instance to the view's queue and calls already on the
            // main thread run at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(report);
            } else {
                report.run();
            }
        }
    }

    public void reportPhotoChange() {
        if (!isTrailsLoading) {
            // Sends PEN_DOWN with zero coordinates. ReportPenRouteStatus moves the frame only for
            // positive coordinates, so the board stays where it is.
            mReportPenRouteStatusRunnable.isRoute = true;
            mReportPenRouteStatusRunnable.x = 0;
            mReportPenRouteStatusRunnable.y = 0;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                post(mReportPenRouteStatusRunnable);
            } else {
                mReportPenRouteStatusRunnable.run();
            }
        }
    }

    protected void initViews() {
        // A context that implements the listener is used when none was given; with no listener at
        // all, building the board waits for setPenTrajectoryInterface.
        if (mPenTrajectoryInterface == null && getContext() instanceof PenTrajectoryInterface) {
            mPenTrajectoryInterface = (PenTrajectoryInterface) getContext();
        }
        if (mPenTrajectoryInterface != null) {
            initPenView();
        }
    }

    private void initPenView() {
        mTimeShowDate = new Date();
        // With the GMT0 zone, a value of 3,661,000 milliseconds formats as 01:01:01 whatever the
        // device time zone is.
        mTimeShowFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        mTimeShowFormat.setTimeZone(TimeZone.getTimeZone("GMT0"));

        // The frame and draw view are reused across calls; only missing ones are created.
        if (mFrame == null) {
            mFrame = new RelativeLayout(mContext);
        }

        if (mPenDrawSimplifyView == null) {
            mPenDrawSimplifyView = new PenDrawSimplifyView(mContext, this, mPenTrajectoryInterface);
        }
        mPenDrawSimplifyView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPenDrawSimplifyView.setGravity(13);
        // Clearing the frame first keeps repeated calls from adding the draw view twice.
        mFrame.removeAllViews();
        mFrame.addView(mPenDrawSimplifyView);
        // The frame is added to this layout only once, even when the listener is replaced.
        if (mFrame.getParent() == null) {
            addView(mFrame);
        }
        // Wrap-content until initPenDrawSimplifyView sets the computed window size and position.
        mFrame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void initDrawArea() {
        // Rebuilds the area with no trails to load afterwards.
        initDrawArea(null);
    }

    /**
     * 画板初始化
     * <p>
     * 1、初始化画板窗口
     * 2、初始化view尺寸
     */
    public void initDrawArea(final List<TrailsEntity> trails) {
        // When device type, orientation and scale type already match the last layout, the area is
        // reported as ready at once and nothing is rebuilt; trails passed in are still loaded.
        if (mPenTrajectoryInterface.getDeviceType() == mDrawAreaObject.getDeviceType()
                && mPenTrajectoryInterface.getIsHorizontal() == mDrawAreaObject.getIsHorizontal()
                && mBoardScaleType == mDrawAreaObject.getScaleType()) {
            mPenTrajectoryInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());
            if (trails != null) {
                loadTrails(trails);
            }
            return;
        }
        // A real layout is needed, because the size object computes the window from the measured
        // frame size, the device type and orientation, and the scale type.
        if (getWidth() > 0 && getHeight() > 0) {
            // The frame can be missing when no listener was known at construction; initViews tries
            // to build it now.
            if (mFrame == null) {
                initViews();
            }

            // Recording the device type and orientation here makes the next call with the same
            // settings take the fast path above.
            mDrawAreaObject.setDeviceType(mPenTrajectoryInterface.getDeviceType());
            mDrawAreaObject.setIsHorizontal(mPenTrajectoryInterface.getIsHorizontal());
            mDrawAreaObject.frameHeight = getHeight();
            mDrawAreaObject.frameWidth = getWidth();
            mDrawAreaObject.initWindowSize(mBoardScaleType);
            mIsDrawAreaComplete = true;
            if (!initPenDrawSimplifyView()) {
                mPenTrajectoryInterface.onEvent(BoardEvent.ERROR_BOARD_AREA, getTag());
            } else {
                // After a real relayout the trails module is dropped, so the next initTrailsManage
                // builds one for the current device type and orientation.
                if (mTrailsManageModule != null) {
                    mTrailsManageModule.dispose();
                    mTrailsManageModule = null;
                }

                mPenTrajectoryInterface.onEvent(BoardEvent.BOARD_AREA_COMPLETE, getTag());

                if (trails != null) {
                    loadTrails(trails);
                }
            }

        } else {

            // The view is not measured yet, so the method retries after 100 ms, passing the same
            // trails along, until both sizes are positive.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // If only one side is known, the draw view gets the device's aspect ratio.
                    // With a width of 1000 and a device size of 300 wide by 400 high, the height
                    // becomes 1000 * 400 / 300 = 1333 after truncation.
                    if (getHeight() != 0 || getWidth() != 0) {
                        if (mPenDrawSimplifyView != null && mPenTrajectoryInterface != null) {
                            int heightFix = DevicePoint.getHeight(mPenTrajectoryInterface.getDeviceType(), mPenTrajectoryInterface.getIsHorizontal());
                            int widthFix = DevicePoint.getWidth(mPenTrajectoryInterface.getDeviceType(), mPenTrajectoryInterface.getIsHorizontal());

                            int pLayoutHeight = 0;
                            int pLayoutWidth = 0;
                            if (getWidth() != 0) {
                                pLayoutWidth = getWidth();
                                pLayoutHeight = (int) ((double) pLayoutWidth * heightFix / widthFix);
                            } else if (getHeight() != 0) {
                                pLayoutHeight = getHeight();
                                pLayoutWidth = (int) ((double) pLayoutHeight * widthFix / heightFix);
                            }
                            mPenDrawSimplifyView.setLayoutParams(new RelativeLayout.LayoutParams(pLayoutWidth, pLayoutHeight));
                        }

                    }
                    // Re-entering the method repeats the fast-path check, so a retry also ends
                    // early if the settings already match.
                    initDrawArea(trails);
                }
            }, 100);

        }
    }

    /**
     * 画板初始化，实例并设置画板窗口大小
     */
    public boolean initPenDrawSimplifyView() {

        // Returns false until initDrawArea has computed the window.
        if (mIsDrawAreaComplete) {
            //画板视图
            FrameLayout.LayoutParams layoutParams = (LayoutParams) mFrame.getLayoutParams();

            // The frame is resized and moved, and the bitmap rebuilt, only when the window size
            // changed; an equal size keeps the current bitmap and its drawing.
            if (layoutParams.width != mDrawAreaObject.windowWidth
                    || layoutParams.height != mDrawAreaObject.windowHeight) {

                layoutParams.width = mDrawAreaObject.windowWidth;
                layoutParams.height = mDrawAreaObject.windowHeight;
                mFrame.setLayoutParams(layoutParams);
                mFrame.setX(mDrawAreaObject.windowLeft);
                mFrame.setY(mDrawAreaObject.windowTop);

                // The draw view is disposed before initBitmap is asked for a bitmap of the window
                // size. If that fails, ERROR_BOARD_PEN_VIEW is sent, and the false result makes
                // initDrawArea send ERROR_BOARD_AREA as well.
                mPenDrawSimplifyView.dispose();
                if (mPenDrawSimplifyView.initBitmap(mDrawAreaObject.windowWidth, mDrawAreaObject.windowHeight)) {
                    mPenTrajectoryInterface.onEvent(BoardEvent.BOARD_PEN_VIEW_COMPLETE, getTag());
                } else {
                    mPenTrajectoryInterface.onEvent(BoardEvent.ERROR_BOARD_PEN_VIEW, getTag());
                    return false;
                }
            } else {
                mPenTrajectoryInterface.onEvent(BoardEvent.BOARD_PEN_VIEW_COMPLETE, getTag());
            }
            return true;

        }
        return false;
    }

    /**
     * Shifts the frame during pen-down reports, only on axes whose window offset is negative,
     * using a 100-pixel margin. The frame is kept between twice the offset and 0.
     */
    private void moveBoardFrame(float wx, float wy) {
        final int backTop = mDrawAreaObject.windowTop * 2, backLeft = mDrawAreaObject.windowLeft * 2;
        // Vertical example with windowTop -100 (backTop -200) and windowHeight 1000. A frame at
        // -80 and pen y 150 gives 50, which is under 80, so the frame moves to -50. A frame at -50
        // and pen y 800 gives 900, which is above 1000 - 150 = 850, so the frame moves to -200 -
        // (900 - 1000) = -100.
        if (mDrawAreaObject.windowTop < 0) {
            float fy = mFrame.getY();
            float ny = wy - 100;
            if (fy < 0 && ny < Math.abs(fy)) {
                // The (int) casts drop the fraction, and each result is clamped to the range from
                // backTop to 0 before it is applied.
                ny = (int) -ny;
                if (ny < backTop) {
                    ny = backTop;
                } else if (ny > 0) {
                    ny = 0;
                }
                mFrame.setY(ny);
            } else if (fy > backTop) {
                ny = wy + 100;
                if (ny > mDrawAreaObject.windowHeight - Math.abs(backTop - fy)) {
                    ny = (int) (ny - mDrawAreaObject.windowHeight);
                    if (ny < backTop) {
                        ny = backTop;
                    } else if (ny > 0) {
                        ny = 0;
                    }
                    mFrame.setY(backTop - ny);
                }
            }
        }

        // The horizontal axis follows the same steps with windowLeft, backLeft and windowWidth.
        if (mDrawAreaObject.windowLeft < 0) {
            float fx = mFrame.getX();
            float nx = wx - 100;
            if (fx < 0 && nx < Math.abs(fx)) {
                nx = (int) -nx;
                if (nx < backLeft) {
                    nx = backLeft;
                } else if (nx > 0) {
                    nx = 0;
                }
                mFrame.setX(nx);
            } else if (fx > backLeft) {
                nx = wx + 100;
                if (nx > mDrawAreaObject.windowWidth - Math.abs(backLeft - fx)) {
                    nx = (int) (nx - mDrawAreaObject.windowWidth);
                    if (nx < backLeft) {
                        nx = backLeft;
                    } else if (nx > 0) {
                        nx = 0;
                    }
                    mFrame.setX(backLeft - nx);
                }
            }
        }
    }


    public void initTrailsManage(String[] tempBlocks, String tempTrailBlock) {
        String strNoteKey = mPenTrajectoryInterface.getNoteKey();
        // Without a note key there is nothing to manage, so any module is dropped and mTrailBlock
        // is left unchanged.
        if (StringUtil.isEmpty(strNoteKey)) {
            if (mTrailsManageModule != null) {
                mTrailsManageModule.dispose();
                mTrailsManageModule = null;
            }
            return;
        }

        // An existing module is reused and reconfigured. The chained setters run before
        // setup(strNoteKey), followed by initBlock and asyncSave.
        if (mTrailsManageModule == null) {
            mTrailsManageModule = new TrailsManageSimplifyModule(getContext());
        }
        mTrailsManageModule.setLoadFristblocks(loadNum);
        mTrailsManageModule.setTitle(mPenTrajectoryInterface.getNewNoteName()).setIsHorizontal(mDrawAreaObject.getIsHorizontal()).setDeviceType(mDrawAreaObject.getDeviceType())
                .setUserId(mPenTrajectoryInterface.getCurrUserId()).setup(strNoteKey).initBlock(tempBlocks).asyncSave(true);

        //验证NoteEntity中的mDeviceType是否合法
        if (!mTrailsManageModule.checkNoteDeviceType()) {
            mPenTrajectoryInterface.onEvent(BoardEvent.ERROR_DEVICE_TYPE, getTag());
        }

        //验证NoteEntity中的mIsHorizontal是否合法
        if (!mTrailsManageModule.checkNoteDirection()) {
            mPenTrajectoryInterface.onEvent(BoardEvent.ERROR_SCENE_TYPE, getTag());
        }

        // The validation events above do not stop setup; an empty block key keeps the current
        // block.
        if (!TextUtils.isEmpty(tempTrailBlock)) {
            mTrailBlock = tempTrailBlock;
        }
    }

    public void setBoardScaleType(ImageView.ScaleType scaleType) {
        // Only a real change triggers work. Before the area is complete, the new type is just
        // stored for the first initDrawArea, whose match check compares it with the scale type
        // held by the size object.
        if (scaleType != mBoardScaleType) {
            mBoardScaleType = scaleType;
            if (mIsDrawAreaComplete) {
                initDrawArea();
            }
        }
    }

    public void setBoardBackgroundColor(int color) {
        // The colour goes to both the background and the drawing-cache background, and is
        // remembered only when the frame exists.
        if (mFrame != null) {
            mFrame.setDrawingCacheBackgroundColor(color);
            mFrame.setBackgroundColor(color);
            boardBgColor = color;
        }
    }

    public void setPlaySpeed(double s) {
        if (mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.setPlaySpeed(s);
        }
    }

    public void setBoardBackgroundResource(int rid) {
        if (mFrame != null) {
            mFrame.setBackgroundResource(rid);
        }
    }

    public void setLoadIgnorePhoto(boolean mLoadIgnorePhoto) {
        this.mLoadIgnorePhoto = mLoadIgnorePhoto;
    }

    public View getDrawAreaView() {
        return mFrame;
    }

    public int getDrawAreaWidth() {
        return mDrawAreaObject.windowWidth;
    }

    public int getDrawAreaHeight() {
        return mDrawAreaObject.windowHeight;
    }

    public boolean getIsTrailsLoading() {
        return isTrailsLoading;
    }

    public boolean getIsBlockUpdate() {
        boolean tempIsUp = isBlockUpdate;
        isBlockUpdate = false;
        return tempIsUp;
    }

    public void setIsBlockUpdate(boolean isBlockUpdate) {
        this.isBlockUpdate = isBlockUpdate;
    }

    public boolean getIsPhotoEdit() {
        return mEditPhotoIndex >= 0;
    }

    public boolean getIsDrawAreaComplete() {
        return mIsDrawAreaComplete;
    }

    public boolean getIsPhotograph() {
        return mIsPhotograph;
    }

    public String getNoteKey() {
        // This is the key the module was set up with. It can differ from the listener's current
        // key until initTrailsManage runs again, which is what beginBlock checks.
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getNoteKey();
        }
        return null;
    }

    public String getNoteTitle() {
        NoteEntity noteEntity = getNoteEntity();
        if (noteEntity != null) return noteEntity.getTitle();
        return null;
    }

    public NoteEntity getNoteEntity() {
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getNoteEntity();
        }
        return null;
    }

    public int getBlockCount() {
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getBlockCount();
        }
        return 0;
    }

    public int getBlockIndex() {
        // Returns -1 without a module or current block; initBlockInfo shows index + 1, so that
        // case reads as page 0.
        if (mTrailsManageModule != null && !TextUtils.isEmpty(mTrailBlock)) {
            return mTrailsManageModule.getBlockIndex(mTrailBlock);
        }
        return -1;
    }

    public String getNextBlock(String block) {
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getNextBlock(block);
        }
        return null;
    }

    public String getNextBlockAndCreate(String tempBlock) {
        tempBlock = getNextBlock(tempBlock);
        if (TextUtils.isEmpty(tempBlock)) {
            if (mTrailsManageModule != null) {
                isBlockUpdate = !TextUtils.isEmpty(tempBlock);
            }
        }
        return tempBlock;
    }

    public String appendBlocks(int num) {
        // Counts above 3 return null. Otherwise the block returned by the module becomes the
        // current block; the module must exist.
        if (num > 3) return null;
        mTrailBlock = mTrailsManageModule.appendBlocks(num);
        return mTrailBlock;
    }

    public String getFrontBlock(String tempBlock) {
        if (mTrailsManageModule != null) {
            return mTrailsManageModule.getFrontBlock(tempBlock);
        }
        return null;
    }

    public String getFrontBlockAndCreate(String tempBlock) {
        tempBlock = getFrontBlock(tempBlock);
        if (TextUtils.isEmpty(tempBlock)) {
            if (mTrailsManageModule != null) {
                isBlockUpdate = !TextUtils.isEmpty(tempBlock);
            }
        }
        return tempBlock;
    }

    public void setIsTouchWrite(boolean mIsTouchWrite) {
        this.mIsTouchWrite = mIsTouchWrite;
    }

    public void setIsTouchSmooth(boolean mIsTouchSmooth) {
        this.mIsTouchSmooth = mIsTouchSmooth;
    }

    public void setDataSaveDir(String dir) {
        mDataSaveDir = dir;
    }

    public String getNoteDataSaveDir() {
        // Uses the per-note subdirectory when it exists, otherwise the base directory. The base is
        // joined directly, so it must end with a separator: base /notes/ and key k1 give
        // /notes/k1/.
        String tempDataSaveDir = mDataSaveDir + mPenTrajectoryInterface.getNoteKey() + File.separator;
        if (FileUtils.isDirectory(tempDataSaveDir)) {
            return tempDataSaveDir;
        }
        return mDataSaveDir;
    }

    public void setTopInfoVisibility(int visibility) {
        // The listener's onMessage receives a null message with this view's tag.
        if (mPenTrajectoryInterface.onMessage(null, getTag())) return;
    }

    public void setTopInfo(String info) {
        // The text goes to the listener's onMessage along with this view's tag.
        if (mPenTrajectoryInterface.onMessage(info, getTag())) return;

        setTopInfoVisibility(VISIBLE);
    }

    public void setTopRecordTime() {
        setTopInfoVisibility(VISIBLE);
    }


    public long getRecordTime() {
        // Milliseconds of the date set in initPenView; dispose clears that date.
        return mTimeShowDate.getTime();
    }

    public void setSaveSnapshotDir(String dir) {
        mSaveSnapshotDir = dir;
    }

    private void saveSnapshot(final String path, final SaveBitmapCallback callback) {
        // 检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 判断是否需要解释权限功能
            ActivityCompat.shouldShowRequestPermissionRationale((Activity)getContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // 请求权限
            ActivityCompat.requestPermissions((Activity)getContext(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_SNAPSHOT);
        }

        try {
            if (!TextUtils.isEmpty(path)) {
                View view = getDrawAreaView();
                // The capture is skipped when the frame's laid-out size differs from the computed
                // window size or that size is not positive, for example before
                // initPenDrawSimplifyView has resized the frame.
                if (view.getWidth() != getDrawAreaWidth() || view.getHeight() != getDrawAreaHeight() ||
                        (getDrawAreaWidth() <= 0 || getDrawAreaHeight() <= 0)) {
                    return;
                }
                // RGB_565 has no alpha channel, so the image stores no transparency.
                Bitmap bitmap = Bitmap.createBitmap(getDrawAreaWidth(), getDrawAreaHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                // The callback runs only after a successful save; exceptions are printed and
                // swallowed, so a failure produces no callback.
                if (FileUtils.saveBitmap(bitmap, path)) {
                    callback.saveSucc(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createBitmap() {
        new ViewToImageUtil();
        ViewToImageUtil.generateImage(((ViewGroup) getDrawAreaView()), getDrawAreaWidth(), getDrawAreaHeight(),
                new ViewToImageUtil.OnImageSavedCallback() {
                    @Override
                    public void onFinishCallback(String path) {
                    }
                }
        );
    }

    public String saveSnapshot() {
        // The file name comes from the current date, under the snapshot directory or, when none is
        // set, under the external SD path. The directory string must end with a separator, and the
        // path is returned even when the capture is skipped.
        String tempPath = (mSaveSnapshotDir != null ? mSaveSnapshotDir : FileUtils.getExternalSdCardPath() + "/") + FileUtils.getDateFormatName() + ".jpg";
        saveSnapshot(tempPath, new SaveBitmapCallback() {

            @Override
            public void saveSucc(String path) {
            }
        });
        return tempPath;
    }

    public void saveBlockSnapshot(final SaveBitmapCallback callback) {
        saveBlockSnapshot(false, callback);
    }

    public void saveBlockSnapshot(boolean saveDefault, final SaveBitmapCallback callback) {
        // Needs a module, a data directory and a note key, or nothing is written. With saveDefault
        // the image is first written as temp.jpg and then as the per-block file named after
        // mTrailBlock, so the callback can fire twice.
        if (mTrailsManageModule == null || TextUtils.isEmpty(mDataSaveDir) || TextUtils.isEmpty(mPenTrajectoryInterface.getNoteKey())) {
            return;
        }
        if (saveDefault) {
            saveSnapshot(getNoteDataSaveDir() + "temp.jpg", callback);
        }
        //保存页面图片
        saveSnapshot(getNoteDataSaveDir() + mTrailBlock + ".jpg", callback);
    }

    public void updateNoteIsHorizontal(boolean isHorizontal) {
        if (mTrailsManageModule != null) {
            mTrailsManageModule.updateNoteIsHorizontal(isHorizontal);
        }
    }

    public void refreshBlock() {
        if (isTrailsLoading) return;

        // Sets the module up again for the listener's note, keeping the current block, then
        // reloads it.
        initTrailsManage(null, null);
        loadTrails();
    }

    public void refreshBlock(int blockidx) {
        if (isTrailsLoading) return;

        // Only indexes above 0 switch the block through the module, and a positive index needs the
        // module to exist already; 0 or less keeps the current block.
        if (blockidx > 0) {

            mTrailBlock = mTrailsManageModule.getBlockForIndex(blockidx);
            initTrailsManage(null, mTrailBlock);
        } else {
            initTrailsManage(null, null);
        }
        loadTrails();
    }

    public void beginBlock() {
        if (!mIsDrawAreaComplete) return;

        if (isTrailsLoading) return;

        String strNoteKey = mPenTrajectoryInterface.getNoteKey();
        if (!TextUtils.isEmpty(strNoteKey)) {
            // If the module already holds this note and its stored device type matches the
            // listener's, nothing is reloaded and only TRAILS_COMPLETE is sent. Otherwise the note
            // is set up and its block is reloaded.
            if (mTrailsManageModule != null && strNoteKey.equals(mTrailsManageModule.getNoteKey())) {
                NoteEntity noteEntity = mTrailsManageModule.getNoteEntity();
                if (noteEntity.getDeviceType() == mPenTrajectoryInterface.getDeviceType().getValue()) {
                    mPenTrajectoryInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
                    return;
                }
            }
            refreshBlock();
        }
    }

    public boolean isFirstBlock() {
        // False when there is no current block or the module reports no start block.
        if (!TextUtils.isEmpty(mTrailBlock)) {
            String bk = mTrailsManageModule.getStartBlock();
            if (!TextUtils.isEmpty(bk)) {
                return mTrailBlock.equals(bk);
            }
        }
        return false;
    }

    public boolean isLastBlock() {
        if (!TextUtils.isEmpty(mTrailBlock)) {
            String bk = mTrailsManageModule.getEndBlock();
            if (!TextUtils.isEmpty(bk)) {
                return mTrailBlock.equals(bk);
            }
        }
        return false;
    }

    public String firstBlock() {

        if (isTrailsLoading) return null;
        // The current block becomes the block of the entity that toBlock returns, and toBlock also
        // starts loading it; returns null while a load runs.
        mTrailBlock = toBlock(mTrailsManageModule.getStartBlock()).getBlock();

        return mTrailBlock;
    }

    public String lastBlock() {

        if (isTrailsLoading) return null;
        mTrailBlock = toBlock(mTrailsManageModule.getEndBlock()).getBlock();

        return mTrailBlock;
    }

    public void setIsWrite(boolean mIsWriteCon) {
        mIsWrite = mIsWriteCon;
    }

    public String nextBlock() {
        if (isTrailsLoading) return null;
        String tempBlock = getNextBlockAndCreate(mTrailBlock);
        // An empty result leaves the current block unchanged and is returned as is; the block is
        // loaded only when one exists.
        if (!TextUtils.isEmpty(tempBlock)) {
            mTrailBlock = tempBlock;
            toBlock(mTrailBlock);
        }
        return tempBlock;
    }

    public String frontBlock() {
        if (isTrailsLoading) return null;
        String tempBlock = getFrontBlockAndCreate(mTrailBlock);
        if (!TextUtils.isEmpty(tempBlock)) {
            mTrailBlock = tempBlock;
            toBlock(mTrailBlock);
        }
        return tempBlock;
    }

    public TrailsEntity toBlock(String block) {

        // toBlockSelf sets the block and starts a full reload before the command is recorded.
        toBlockSelf(block);

        TrailsEntity trail = null;
        if (mTrailsManageModule != null) {
            trail = mTrailsManageModule.exeCommand(block, 2);
            String front = mTrailsManageModule.getFrontBlock(block);
            // Extra info holds the neighbours as front|next: front A and next C give A|C, no front
            // gives |C, and no next gives A|.
            front = (!TextUtils.isEmpty(front) ? front : "") + "|";
            String next = mTrailsManageModule.getNextBlock(block);
            trail.setExtInfo(!TextUtils.isEmpty(next) ? front + next : front);
        }

        return trail;
    }

    public TrailsEntity cleanScreen() {

        // Clears the board, records the clearing as a command on the current block and tells the
        // host with ON_TRAILS_CLEAN. cleanTrail below records a different command and sends no
        // event.
        cleanScreenSelf();

        TrailsEntity trail = null;
        if (mTrailsManageModule != null) {
            trail = mTrailsManageModule.exeCommand(mTrailBlock, 10);
        }
        mPenTrajectoryInterface.onEvent(BoardEvent.ON_TRAILS_CLEAN, getTag());

        return trail;
    }

    public TrailsEntity cleanTrail() {

        cleanTrailSelf();

        TrailsEntity trail = null;
        if (mTrailsManageModule != null) {
            trail = mTrailsManageModule.exeCommand(mTrailBlock, 13);
        }

        return trail;
    }

    protected void addLoadTrailsQueue(TrailsEntity trail) {
        // A non-empty queue means earlier trails are waiting. The new one goes to the tail to keep
        // order, and the head is loaded if nothing is running. With an empty queue the trail is
        // loaded directly, which itself queues it if a load is running.
        if (mTrailsQueue.size() > 0) {
            mTrailsQueue.add(trail);
            if (!isTrailsLoading) {
                loadTrails(mTrailsQueue.remove(0), true);
            }
        } else {
            loadTrails(trail, true);
        }
    }

    /**
     * While a load is running, the trail is queued and loaded later from loadTrailsComplete; only
     * type 0 starts a task, and type 1 starts and completes the load at once.
     */
    public void loadTrails(TrailsEntity trail, boolean draw) {
        if (!isTrailsLoading) {
            if (!draw) {
                mPenDrawSimplifyView.resetDirtyRect();
            }
            // Types other than 0 and 1 neither start a load nor set the loading flag.
            switch (trail.getTrailType()) {
                case 0:
                    loadTrailsStart();
                    // A task still running in this slot is cancelled before it is replaced.
                    if (loadTrailsTask1 != null && !loadTrailsTask1.isCancelled() && loadTrailsTask1.getStatus() == AsyncTask.Status.RUNNING) {
                        loadTrailsTask1.cancel(true);
                    }
                    loadTrailsTask1 = null;
                    loadTrailsTask1 = new LoadTrailsTask(trail, draw);
                    loadTrailsTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    break;
                case 1:
                    loadTrailsStart();
                    loadTrailsComplete();

                    break;

            }
        } else {
            mTrailsQueue.add(trail);
        }
    }

    public void loadTrails(List<TrailsEntity> trails) {
        // Clears the screen, then draws the list in one go once the task finishes.
        loadTrails(trails, false, false);
    }

    public void loadTrails(List<TrailsEntity> trails, boolean draw) {
        // Keeps what is on screen and adds the list, passing draw on as the task's play flag.
        loadTrails(trails, true, draw);
    }

    /**
     * With retaining false the screen is cleared before drawing; with draw false the dirty rect is
     * reset so the result is drawn all at once in onPostExecute. While a load is running, the trails
     * are queued instead and loadTrailsComplete loads them one by one, drawn and retained.
     */
    public void loadTrails(List<TrailsEntity> trails, boolean retaining, boolean draw) {
        if (!isTrailsLoading) {

            if (!retaining) {
                cleanScreenSelf();
            }

            if (!draw) {
                mPenDrawSimplifyView.resetDirtyRect();
            }

            loadTrailsStart();
            if (loadTrailsTask2 != null && !loadTrailsTask2.isCancelled() && loadTrailsTask2.getStatus() == AsyncTask.Status.RUNNING) {
                loadTrailsTask2.cancel(true);
            }
            loadTrailsTask2 = null;
            loadTrailsTask2 = new LoadTrailsTask(trails, draw);
            loadTrailsTask2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mTrailsQueue.addAll(trails);
        }
    }

    public void loadTrails() {
        // Full reload of the current block. It clears the screen and runs a task with no trails,
        // whose onPostExecute redraws the canvas, reports pen up, refreshes the page info and
        // completes the load. It does nothing while another load runs, and the request is not
        // queued.
        if (!isTrailsLoading) {
            cleanScreenSelf();
            mPenDrawSimplifyView.resetDirtyRect();
            loadTrailsStart();
            if (loadTrailsTask3 != null && !loadTrailsTask3.isCancelled() && loadTrailsTask3.getStatus() == AsyncTask.Status.RUNNING) {
                loadTrailsTask3.cancel(true);
            }

            loadTrailsTask3 = null;
            loadTrailsTask3 = new LoadTrailsTask();
            loadTrailsTask3.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    protected void loadTrailsStart() {
        // The flag is set before the event, so the host sees isTrailsLoading as true while it
        // handles TRAILS_LOADING.
        isTrailsLoading = true;
        mPenTrajectoryInterface.onEvent(BoardEvent.TRAILS_LOADING, getTag());
    }

    protected void loadTrailsComplete() {
        isTrailsLoading = false;
        mPenTrajectoryInterface.onEvent(BoardEvent.TRAILS_COMPLETE, getTag());
        // Each completion starts the next queued trail, so the queue drains one entry per
        // completed load.
        if (mTrailsQueue != null && mTrailsQueue.size() > 0) {
            loadTrails(mTrailsQueue.remove(0), true);
        }
    }

    private void initBlockInfo() {
        if (mTrailsManageModule != null) {
            // 更新页数信息
            if (!isPage) {
                // Builds the page label; block index 2 of 5 blocks is shown as 3 / 5.
                StringBuilder builder = new StringBuilder();
                builder.append(getBlockIndex() + 1)
                        .append(" / ")
                        .append(getBlockCount());
                mPenTrajectoryInterface.onPageInfoUpdated(builder.toString());
            } else {
                isPage = false;
            }
        }
    }

    protected void toBlockSelf(String block) {
        // Without a module the block is not changed and nothing loads.
        if (mTrailsManageModule != null) {
            mTrailBlock = block;
            loadTrails();
        }
    }

    public void cleanScreenSelf() {
        cleanTrailSelf();
    }

    protected void cleanTrailSelf() {
        mPenDrawSimplifyView.command(13);
        // Sends PEN_UP through reportPenRouteStatus unless a load is running.
        reportPenRouteStatus(false, 0, 0);
    }

    public void drawLine(PointEntity point, DeviceType type, int touchSource) {
        DevicePoint devicePoint = new DevicePoint();
        devicePoint.setOriginalX(point.getX());
        devicePoint.setOriginalY(point.getY());
        devicePoint.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
        devicePoint.setDeviceType(type);
    }

    public void drawDevicePoint(DeviceType deviceType, int x, int y, int press, byte dot) {
        drawDevicePoint(deviceType, x, y, press, dot, false);
    }

    public void drawDevicePoint(DeviceType deviceType, int x, int y, int press, byte dot, int locus) {
        // Pen input reaches the draw view only when writing is enabled, the device is not TOUCH,
        // the listener's rubber value is not positive and touch writing is off.
        if (!mIsWrite) return;


        if (deviceType == DeviceType.TOUCH) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }
        mPenDrawSimplifyView.drawDevicePoint(deviceType, x, y, press, dot, locus);
    }

    public void drawDevicePointLattice(DeviceType deviceType, float x, float y, int press, byte dot) {
        if (!mIsWrite) return;
        if (deviceType == DeviceType.TOUCH) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }
    }

    public void onOutputPoint(int deviceType, float x, float y, float press, float xMove, int dot) {
        if (!mIsWrite) return;
        if (deviceType == DeviceType.TOUCH.getValue()) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }
        // Dot codes 0x31 and 0x21 become 17 (0x11), and 0x30 and 0x20 become 16 (0x10); other
        // values pass through unchanged.
        if (dot == 0x31 || dot == 0x21) {
            dot = 17;
        } else if (dot == 0x30 || dot == 0x20) {
            dot = 16;
        }
        changeEventData(deviceType, x, y, press, xMove, dot);
    }

    /**
     * Turns raw samples into a gesture: the first pressured sample is a DOWN(0) that stores the
     * gesture start time, later ones are MOVE(2), the first unpressured sample is UP(1), and with
     * no gesture active it is hover (7) or, when isLeave matches, cancel (3).
     */
    private void changeEventData(int deviceType, float x, float y, float press, float xMove, int dot) {
        if (press > 0) {
            if (mDownTimer > 0) {
                handlerOutputPoint(x, y, press, xMove, MotionEvent.ACTION_MOVE, mDownTimer, deviceType, dot);
            } else {
                mDownTimer = System.currentTimeMillis();
                handlerOutputPoint(x, y, press, xMove, MotionEvent.ACTION_DOWN, mDownTimer, deviceType, dot);
            }
        } else {
            if (mDownTimer > 0) {
                // UP carries no xMove and a dot of 0, and clearing mDownTimer lets the next
                // pressured sample start a new gesture. For example, pressures 5, 7, 0, 0 give
                // DOWN, MOVE, UP and then a hover or cancel.
                handlerOutputPoint(x, y, press, 0, MotionEvent.ACTION_UP, mDownTimer, deviceType, 0);
                mDownTimer = 0;
            } else {
                int hoverAction;
                if (DevicePoint.isLeave((byte) dot)) {
                    hoverAction = MotionEvent.ACTION_CANCEL;
                } else {
                    hoverAction = MotionEvent.ACTION_HOVER_MOVE;
                }
                handlerOutputPoint(x, y, 0, 0, hoverAction, System.currentTimeMillis(), deviceType, dot);
            }
        }
    }

    private void handlerOutputPoint(float x, float y, float press, float xMove, int action, long time, int deviceType, int dot) {
        // Negative coordinates are clamped to 0.
        x = x < 0 ? 0 : x;
        y = y < 0 ? 0 : y;
        // The gesture start becomes the event's down time and the current time its event time. The
        // dot value fills the metaState position, and the source is set to the raw device type
        // value.
        MotionEvent motionEvent = MotionEvent.obtain(time,
                System.currentTimeMillis(),
                action,
                x,
                y, dot);
        motionEvent.setSource(deviceType);
        if (mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.onOutputPoint(motionEvent, press, xMove);
        }
    }

    public void printPoint(DeviceType deviceType, int x, int y, int press, byte dot, boolean isPen, boolean isRubber){
        if (!mIsWrite) return;


        if (deviceType == DeviceType.TOUCH) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }
    }

    public void drawDevicePoint(DeviceType deviceType, int x, int y, int press, byte dot, boolean route) {
        // Same guards as the locus variant; the draw view receives a locus of 0.
        if (!mIsWrite) return;


        if (deviceType == DeviceType.TOUCH) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }
        mPenDrawSimplifyView.drawDevicePoint(deviceType, x, y, press, dot, 0);
    }

    private void drawDevicePoint(DeviceType deviceType, int x, int y, int press, byte dot, boolean isPen, boolean isRubber) {
        if (!mIsWrite) return;


        if (deviceType == DeviceType.TOUCH) {
            return;
        }

        if (mPenTrajectoryInterface.getIsRubber() > 0) {
            return;
        }

        if (isTouchWrite()) {
            return;
        }

        mPenDrawSimplifyView.drawDevicePoint(deviceType, x, y, press, dot, 0);
    }

    public void cancel(boolean isF) {

        // Cancels each running load task and clears its slot. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so no TRAILS_COMPLETE is sent, queued trails are
        // not started, and mTrailsQueue keeps its entries.
        if (loadTrailsTask1 != null && !loadTrailsTask1.isCancelled() && loadTrailsTask1.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask1.cancel(true);
        }
        loadTrailsTask1 = null;

        if (loadTrailsTask2 != null && !loadTrailsTask2.isCancelled() && loadTrailsTask2.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask2.cancel(true);
        }
        loadTrailsTask2 = null;


        if (loadTrailsTask3 != null && !loadTrailsTask3.isCancelled() && loadTrailsTask3.getStatus() == AsyncTask.Status.RUNNING) {
            loadTrailsTask3.cancel(true);
        }
        loadTrailsTask3 = null;
    }

    public void setPenIcon(int resource) {
        if (mPenDrawSimplifyView != null) {
            mPenDrawSimplifyView.setPenIcon(resource);
        }
    }

    /**
     * 设置加载前几页
     */
    public void setLoadingFristBlocks(int num) {
        // Values above 3 are ignored, the same limit as appendBlocks.
        if (num > 3) return;
        loadNum = num;
    }

    public void updatePager(BlockEntity page) {
    }

    private void trailMovePhotoView(PhotoView photoView, PhotoEntity photoEntity) {
        if (photoEntity == null || mPenDrawSimplifyView == null) {
            return;
        }
        // Sizes are scaled by the window scale, so a width of 200 at scale 0.5 gives 100. The
        // position goes through a DevicePoint set up with the board's device type, orientation and
        // window size to get window coordinates.
        final int boardwidth = (int) (photoEntity.getWidth() * mDrawAreaObject.getWindowScale());
        final int boardheight = (int) (photoEntity.getHeight() * mDrawAreaObject.getWindowScale());
        DevicePoint point = new DevicePoint();
        point.setDeviceType(mDrawAreaObject.getDeviceType());
        point.setIsHorizontal(mDrawAreaObject.getIsHorizontal());
        point.setOriginalX(photoEntity.getX());
        point.setOriginalY(photoEntity.getY());
        point.setWindowWidth(mDrawAreaObject.windowWidth);
        point.setWindowHeight(mDrawAreaObject.windowHeight);

        photoView.setRotate(photoEntity.getRotate());
        photoView.setImageSize((int) point.getWindowX(),
                (int) point.getWindowY(),
                boardwidth,
                boardheight,
                mDrawAreaObject.windowWidth,
                mDrawAreaObject.windowHeight);
    }

    /**
     * Events sent through onEvent; most carry this view's tag as the value, while ON_TRAILS
     * carries the finished TrailsEntity.
     */
    public enum BoardEvent {
        TRAILS_LOADING, TRAILS_COMPLETE,
        BOARD_AREA_COMPLETE, BOARD_PEN_VIEW_COMPLETE,
        BLOCK_CHANGE,
        PEN_DOWN, PEN_UP, WRITE_BAN,
        ERROR_BOARD_AREA, ERROR_BOARD_PEN_VIEW,
        ERROR_DEVICE_TYPE, ERROR_SCENE_TYPE,
        CHANGE_NOTE_KEY, CHANGE_NOTE_NAME,
        ON_IMAGE_EDIT, ON_TRAILS, ON_TRAILS_CLEAN, ON_IMAGE_DELETE, ON_PHOTOGRAPH_START, ON_POINT;
    }

    /**
     * Callbacks the host implements. A positive getIsRubber value makes the pen input methods
     * ignore samples, and onPageInfoUpdated receives the page label built by initBlockInfo.
     */
    public interface PenTrajectoryInterface {

        String getNoteKey();

        String getNewNoteName();

        DeviceType getDeviceType();

        boolean getIsHorizontal();

        long getCurrUserId();

        int getPenColor();

        float getPenWeight();

        float getIsPenRubber();

        float getIsRubber();

        boolean getIsPressure();

        boolean getUnlimitHorizontal();

        boolean onEvent(BoardEvent event, Object value);

        boolean onMessage(String msg, Object value);

        void onTouchOutPoint(float x, float y, int deviceType, byte dot, int trails);

        void onPageInfoUpdated(String info);
    }

    /**
     * Called with the written path after a snapshot file is saved.
     */
    public interface SaveBitmapCallback {
        void saveSucc(String path);
    }

    /**
     * A shared instance is reused for main-thread reports and by reportPhotoChange, so a post of it
     * reads whatever isRoute/x/y hold when it runs; reportPenRouteStatus posts its own instance
     * from background threads.
     */
    class ReportPenRouteStatus implements Runnable {
        boolean isRoute;
        float x, y;

        @Override
        public void run() {
            mPenTrajectoryInterface.onEvent(isRoute ? BoardEvent.PEN_DOWN : BoardEvent.PEN_UP, getTag());
            // The frame moves only on pen down with both coordinates positive, so reports with
            // zero coordinates just send the event.
            if (isRoute && x > 0 && y > 0) {
                moveBoardFrame(x, y);
            }
        }
    }

    /**
     * 异步加载轨迹
     */
    private class LoadTrailsTask extends AsyncTask<Void, TrailsEntity, Void> {
        /**
         * At most one of loadTrail and loadTrailList is set. With neither, the task draws nothing
         * in the background and only does the completion work.
         */
        TrailsEntity loadTrail = null;
        List<TrailsEntity> loadTrailList = null;
        /**
         * Passed to drawTrailsPoint; when false, onPostExecute draws the canvas in one go and
         * reports pen up.
         */
        boolean isPlay;

        LoadTrailsTask() {

        }

        LoadTrailsTask(TrailsEntity trail, boolean isPlay) {
            loadTrail = trail;
            this.isPlay = isPlay;
        }

        LoadTrailsTask(List<TrailsEntity> trails, boolean isPlay) {
            loadTrailList = trails;
            this.isPlay = isPlay;
        }

        private void handlerTrailsEntity(TrailsEntity trail) {
            if (trail != null) {
                // When a current block is set, trails for other blocks are skipped, so a load
                // never paints another block's strokes.
                if (!TextUtils.isEmpty(mTrailBlock) && !mTrailBlock.equals(trail.getBlock())) {
                    return;
                }
                switch (trail.getTrailType()) {
                    case 0:
                        mPenDrawSimplifyView.drawTrailsPoint(trail, isPlay);
                        break;
                    case 1:
                        // mLoadIgnorePhoto suppresses type 1 trails; type 0 trails are drawn on
                        // this worker thread.
                        if (!mLoadIgnorePhoto) {
                            publishProgress(trail);
                        }
                        break;
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (loadTrail != null) {
                    handlerTrailsEntity(loadTrail);
                }
                if (loadTrailList != null && loadTrailList.size() > 0) {
                    for (TrailsEntity item : loadTrailList) {
                        if (isCancelled()) {
                            // On cancellation the remaining trails are skipped; the shared draw
                            // view is left in place for the board.
                            break;
                        }
                        handlerTrailsEntity(item);
                    }
                }
                // The flag is cleared here on the worker thread after the trails are handled, also
                // after a cancellation break; loadTrailsComplete clears it again on the main
                // thread.
                isTrailsLoading = false;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(TrailsEntity... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Guards against the draw view having been nulled by dispose;
            // in that case no completion event is sent and queued trails stay in mTrailsQueue.
            if (mPenDrawSimplifyView == null) return;
            if (!isPlay) {
                mPenDrawSimplifyView.drawCanvas();
                reportPenRouteStatus(false, 0, 0);
            }

            // Page info is refreshed before loadTrailsComplete, which may start the next queued
            // trail.
            initBlockInfo();

            loadTrailsComplete();
        }
    }

}
