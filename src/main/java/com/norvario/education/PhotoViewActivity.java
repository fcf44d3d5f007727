/*
 * Shows one picture full screen in a zoomable PhotoView and lets the teacher rotate it, draw over
 * it and send the result on. Every send starts the same way: the window's decor view is drawn into
 * its cache, copied to a bitmap and written as a PNG under external storage, and the shared file
 * field keeps that capture. A push goes through uploadFile, a multipart post to the local host,
 * and then sendPicture, which on success announces the picture, stores the board state and closes
 * the screen. An annotation instead fetches temporary storage credentials and fills the OSS client
 * and bucket fields, and uploadPostilFile puts the capture there and writes its URL into the
 * answer record. onCreate registers with EventBus and onDestroy unregisters, so onEvent can close
 * the screen or strip its buttons while it lives.
 */
package com.norvario.education;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiClassUpdateAppraise;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiUpdateAppend;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.localapi.LocalApiSendExample;
import com.norvario.education.httprequest.previewresponse.UpdateAppraiseResponse;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.DrawingView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen moves between three button sets: viewing (rotate, hide, push, doodle and, when
 * allowed, annotate), doodling (paint bar with screenshot) and annotating (paint bar with save).
 * The click cases switch the visibility of the whole set, so a new button must be added to every
 * case that hides or restores controls.
 */
public class PhotoViewActivity extends BaseActivity {
    private static final int MAX_SIZE = 4096;
    private static final int MAX_SCALE = 8;
    /**
     * Pen colors offered by the stroke popup; the radio group listener in initStrokePop maps each
     * color button to one of these.
     */
    static final int COLOR_BLACK = Color.parseColor("#ff000000");
    static final int COLOR_RED = Color.parseColor("#ffff4444");
    static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
    static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");
    /**
     * Minimum gap in milliseconds between two accepted rotate presses, checked by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the gap is measured across every instance of the screen; it starts at 0, so the
     * first press after launch passes.
     */
    private static long lastClickTime;
    /**
     * Intent extra keys read in onCreate; KEY_ID and KEY_NAME identify the student whose picture
     * is shown and feed sendPicture.
     */
    private static final String KEY_PATH = "PATH";
    private static final String KEY_FROM_NAME = "FROM_NAME";
    private static final String KEY_FROM_ACCOUNTID = "FROM_ACCOUNTID";
    private static final String KEY_IS_PUSH_EXAMPLE = "PUSH_EXAMPLE";
    /**
     * Extra that decides whether the annotate button may appear; onCreate copies it into
     * isPushPostil.
     */
    private static final String PUSH_POSTIL = "PUSH_POSTIL";
    private static final String KEY_ID = "STUID";
    private static final String KEY_NAME = "STUNAME";
    public static final String KEY_FILE_PATH = "FILE_PATH";
    @BindView(R.id.btn_push)
    Button mBtnPush;
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.activity_photo_view)
    RelativeLayout mActivityPhotoView;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.img_screenshot)
    DrawingView mDrawingView;
    @BindView(R.id.turn_left)
    ImageView turnLeft;
    @BindView(R.id.turn_right)
    ImageView turnRight;
    @BindView(R.id.hide_button)
    Button hideButton;
    @BindView(R.id.btn_tuya)
    Button btn_tuya;
    @BindView(R.id.btn_postil)
    Button btn_postil;
    @BindView(R.id.paint_bar)
    LinearLayout paint_bar;
    @BindView(R.id.undo)
    ImageButton undo;
    @BindView(R.id.brush)
    ImageButton brush;
    @BindView(R.id.screenshot)
    ImageButton screenshot;
    @BindView(R.id.save)
    ImageButton save;
    @BindView(R.id.quxiao)
    ImageButton quxiao;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_back)
    TextView tv_back;
    /**
     * True when drawing mode was entered through annotate, false through doodle; the save case
     * uploads an annotation when true and only stores a local copy when false.
     */
    private boolean ispostil = false;
    /**
     * Rotation in degrees, stepped by 90 per accepted press and never wrapped, so three left
     * presses leave -270 and PhotoView is set to that absolute value.
     */
    private int CurrentAngle = 0;
    /**
     * Filled by the upload policy callback in the save case and read by uploadPostilFile, so they
     * hold values only after that callback has run; endpoint and mBucketName also build the final
     * image URL.
     */
    private OSSClient oss;
    private String endpoint;
    private String mBucketName;
    private String mDir;
    /**
     * Last capture written by screenshot, annotate save or push; sendPicture posts it with message
     * 2302, so it must be set before uploadFile succeeds.
     */
    private File file;
    /**
     * Color choices of the stroke popup, replaced by each initStrokePop call.
     */
    RadioGroup strokeColorRG;
    /**
     * Set to 2 in initStrokePop, the same mode value the brush case passes to
     * showParamsPopupWindow.
     */
    int strokeMode;
    /**
     * Popup width and height in dp, converted to pixels with ScreenUtils.dip2px; the width also
     * sets how far the popup is shifted left in landscape.
     */
    int pupWindowsDPWidth = 300;
    PopupWindow strokePopupWindow;
    int strokePupWindowsDPHeight = 165;
    /**
     * Intrinsic width in pixels of the circle drawable, read in initStrokePop; setSeekBarProgress
     * scales the pen width as a percentage of it, so it is 0 until the popup has been built.
     */
    private int size;
    /**
     * Name sent as fromName when pushing; onCreate falls back to the teacher's name when the extra
     * is empty.
     */
    private String stuName = "";

    /**
     * Student id from the intent; when non-empty, sendPicture records this student as the white
     * board award target.
     */
    private String stuId = "";
    /**
     * Request code passed by newIntent to startActivityForResult, so the caller can recognise this
     * screen's result.
     */
    public static final int REQUEST_PHOTO = 41211;
    /**
     * Image location loaded by Glide; uploadPostilFile also searches the answer text for this
     * exact string.
     */
    private String path;
    /**
     * Answer text whose image URL is swapped for the annotated copy; when it defaults to path, the
     * whole answer becomes the new URL.
     */
    private String answer = "";
    /**
     * These ids and the flag pick which service receives the annotated URL; a missing extra leaves
     * 0 or false, so the appraise update is used.
     */
    private int appraiseId;
    private boolean isAppend;
    private int appendId;
    public static String name;
    public static String accountId;

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME has passed since the previous call, accepted
     * or not. With presses at 1000, 1300 and 1700 ms, the second sees a gap of 300 and the third
     * 400, so both are rejected although the third is 700 ms after the last accepted press.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean flag = (time - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        // Updated on every call, so a stream of quick presses keeps extending the blocked period.
        lastClickTime = time;
        return flag;
    }

    /**
     * Opens the viewer with only the path extra set, so the student, answer and annotate extras
     * fall back to their defaults in onCreate.
     */
    public static void newIntent(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(KEY_PATH, path);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }


    public static void newIntent(Activity activity, String path, String fromName, String fromAccountId, boolean isPushExmple) {
        Intent intent = new Intent(activity, PhotoViewActivity.class);
        intent.putExtra(KEY_PATH, path);
        intent.putExtra(KEY_FROM_NAME, fromName);
        intent.putExtra(KEY_FROM_ACCOUNTID, fromAccountId);
        intent.putExtra(KEY_IS_PUSH_EXAMPLE, isPushExmple);
    }

    /**
     * 当前的状态
     */
    private boolean isPushPostil;

    /**
     * Reads the extras, decides which buttons the role and push state allow, and loads the
     * picture; the ButterKnife fields exist only after setContentView and bind, so nothing touches
     * them earlier.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset so rotation starts from the loaded picture's own orientation.
        CurrentAngle = 0;
        // Every extra may be absent. Strings then come back null, ints 0 and booleans false. A
        // null stuName is replaced just below, and a missing answer is the picture itself, whose
        // URL uploadPostilFile swaps for the annotated one.
        path = getIntent().getStringExtra(KEY_PATH);
        stuName = getIntent().getStringExtra(KEY_NAME);
        stuId = getIntent().getStringExtra(KEY_ID);
        getIntent().getStringExtra(KEY_FROM_NAME);
        getIntent().getStringExtra(KEY_FROM_ACCOUNTID);
        getIntent().getBooleanExtra(KEY_IS_PUSH_EXAMPLE, false);
        // A missing extra means false, which keeps the annotate button hidden when the screen
        // opens.
        isPushPostil = getIntent().getBooleanExtra(PUSH_POSTIL, false);
        answer = getIntent().getStringExtra("answer") != null ? getIntent().getStringExtra("answer") : path;
        // Ids default to 0 when absent; appraiseId is sent as text, and appendId only when
        // isAppend is true.
        appraiseId = getIntent().getIntExtra("appraiseId", 0);
        isAppend = getIntent().getBooleanExtra("isAppend", false);
        appendId = getIntent().getIntExtra("appendId", 0);

        if (StringUtil.isEmpty(stuName)) {
            stuName = CommonDatas.getTeacherName();
        }
        // Hides the system bottom bar for role A03 or while listening info is on, before the
        // layout is set.
        if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo)
            Utils.hideBottomUIMenu(this);
        // Binding must follow setContentView so the @BindView fields resolve against the inflated
        // layout.
        setContentView(R.layout.activity_photo_view);
        ButterKnife.bind(this);
        // Matched by the unregister in onDestroy; onEvent receives messages only between the two.
        EventBus.getDefault().register(this);
        // The tap overlay starts mostly transparent; the tap listener below only toggles its
        // visibility.
        rl.setAlpha(0.3f);
        if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
            mBtnPush.setVisibility(View.VISIBLE);
        }

        // A null path falls to the fallback drawable and a failed load to the error drawable, both
        // the default image.
        Glide.with(this)
                .load(path)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))//每次进来加载都重新从服务器拉取图片
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(mPhotoView);
        // Push and doodle need role A02, listening info off and the teacher push state on;
        // annotate also needs PUSH_POSTIL. In every other case all three are hidden, overriding
        // the visibility set just above.
        if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
            if (Constants.TEACHER_CURENT_PUSH_EXAMPLE_STATE) {
                mBtnPush.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                if (isPushPostil) {
                    btn_postil.setVisibility(View.VISIBLE);
                } else {
                    btn_postil.setVisibility(View.GONE);
                }
            } else {
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);
            }
        } else {
            mBtnPush.setVisibility(View.GONE);
            btn_tuya.setVisibility(View.GONE);
            btn_postil.setVisibility(View.GONE);
        }
        // Tapping the picture toggles the overlay layout between shown and gone.
        mPhotoView.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                if (rl.getVisibility() == View.VISIBLE) {
                    rl.setVisibility(View.GONE);
                } else {
                    rl.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Builds a new stroke popup each time doodle or annotate mode starts; the brush button uses
     * strokePopupWindow, which is assigned only here, so brush relies on one of those modes having
     * run first.
     */
    private void initStrokePop() {
        strokeMode = 2;
        // The circle drawable's width is the 100 percent reference for pen sizes.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popup_sketch_stroke2, null);
        ImageView strokeCircle = (ImageView) contentView.findViewById(R.id.stroke_circle);
        SeekBar strokeSeekbar = (SeekBar) contentView.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) contentView.findViewById(R.id.stroke_color_radio_group);
        strokePopupWindow = new PopupWindow(this);
        strokePopupWindow.setContentView(contentView);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(this, strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int penColor = COLOR_BLACK;
                if (checkedId == R.id.stroke_color_black) {
                    penColor = COLOR_BLACK;
                } else if (checkedId == R.id.stroke_color_red) {
                    penColor = COLOR_RED;
                } else if (checkedId == R.id.stroke_color_green) {
                    penColor = COLOR_GREEN;
                } else if (checkedId == R.id.stroke_color_orange) {
                    penColor = COLOR_ORANGE;
                } else if (checkedId == R.id.stroke_color_blue) {
                    penColor = COLOR_BLUE;
                }
                mDrawingView.setPenColor(penColor);
            }
        });
        // Set before the listener is attached, so it moves the thumb without resizing the pen; the
        // pen keeps the width 10 set by the mode button.
        strokeSeekbar.setProgress(10);
        strokeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each thumb move resizes the pen at once, not only when the drag ends.
                setSeekBarProgress(progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Turns seek bar progress into a pen width as a percentage of size, with progress below 1
     * clamped to 1. With size 60, progress 50 gives round(0.6 × 50) = 30 pixels, and progress 0
     * gives round(0.6) = 1.
     */
    protected void setSeekBarProgress(int progress, int mode) {
        if (progress <= 1) {
            progress = 1;
        }
        int newWidth = Math.round(size / (float) 100 * progress);
        int rightMargin = Math.round((size - newWidth) / 2);
        LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(newWidth, newWidth);
        l.setMargins(rightMargin, rightMargin, rightMargin, rightMargin);
        mDrawingView.setPenSize(newWidth);
    }

    /**
     * One handler for all buttons; bitmap is shared by the capture cases, and each assigns it
     * before use.
     */
    @OnClick({R.id.turn_left, R.id.turn_right, R.id.hide_button, R.id.btn_tuya, R.id.undo, R.id.screenshot,
            R.id.btn_postil, R.id.brush, R.id.quxiao, R.id.save, R.id.btn_push, R.id.tv_back})
    public void onViewClicked(View v) {
        Bitmap bitmap;
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.turn_left:
                // Presses within 500 ms of the previous call are ignored and leave the angle
                // unchanged.
                if (!isFastClick()) {
                    return;
                }
                // Steps the stored angle, then rotates to it, so each press applies its own step.
                CurrentAngle -= 90;
                mPhotoView.setRotationTo(CurrentAngle);
                break;
            case R.id.turn_right:
                if (!isFastClick()) {
                    return;
                }
                CurrentAngle += 90;
                mPhotoView.setRotationTo(CurrentAngle);
                break;
            // Hides the rotate, hide, push, doodle and annotate buttons; in this handler only the
            // screenshot, cancel and doodle-save cases show them again.
            case R.id.hide_button:
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);
                break;
            // Removes the latest stroke from the drawing layer.
            case R.id.undo:
                mDrawingView.undo();
                break;
            // Opens the stroke popup, which needs initStrokePop to have run.
            case R.id.brush:
                showParamsPopupWindow(v, 2);
                break;
            case R.id.btn_tuya:
                // In a classroom without a room id (0), doodling is refused with a reminder
                // dialog.
                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId() == 0) {
                        TeacherLocalControlUtils.showRemindDialog(this);
                        return;
                    }
                }
                // Records the doodle action in the classroom detail log before the mode switch.
                TeacherLocalControlUtils.addClassroomDetailInfo("O21", "", "涂鸦");
                initStrokePop();
                // Doodle mode leaves through the screenshot button; save stays hidden.
                ispostil = false;
                mDrawingView.setVisibility(View.VISIBLE);
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);
                paint_bar.setVisibility(View.VISIBLE);
                screenshot.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
                // Resets the pen, then applies width 10 and red, the same start for doodle and
                // annotate.
                mDrawingView.initializePen();
                mDrawingView.setPenSize(10);
                mDrawingView.setPenColor(getResources().getColor(R.color.red));
                break;

            // Annotate mode shows save instead of screenshot, so the capture goes through the
            // upload-and-update path.
            case R.id.btn_postil:
                initStrokePop();
                ispostil = true;
                mDrawingView.setVisibility(View.VISIBLE);
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);
                screenshot.setVisibility(View.GONE);
                save.setVisibility(View.VISIBLE);
                paint_bar.setVisibility(View.VISIBLE);
                mDrawingView.initializePen();
                mDrawingView.setPenSize(10);
                mDrawingView.setPenColor(getResources().getColor(R.color.red));
                break;

            // Screenshot pushes the doodled picture like btn_push, after the room, white board and
            // vote checks.
            case R.id.screenshot:
                if (Constants.isClassroom) {
                    if (CommonDatas.getAppClassRoomId() == 0) {
                        TeacherLocalControlUtils.showRemindDialog(this);
                        return;
                    }
                }
                // Refuses while a white board task or a vote is still running in the white board
                // fragment.
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                    Toast.makeText(this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TeaWhiteBoardFragment.isStartVote) {
                    Toast.makeText(this, "请先结束已存在的投票任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Hidden before the window is drawn into the cache so the paint bar is left out of
                // the capture.
                paint_bar.setVisibility(View.GONE);
                View view = getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                // Copies the cached decor view, which covers the whole window including the
                // drawing layer.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                if (bitmap != null) {
                    try {
                        // Files are named by the current time to the second, so two captures
                        // within one second share a name and the later one overwrites the file.
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Shot/";
                        String fileName = dir + File.separator + DateUtils.formatDateToString(new Date(),
                                "yyyyMMddHHmmss") + ".png";
                        // The server gets the same timestamp name with the extension; fileName
                        // also carries the directory.
                        String serverFileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                        file = new File(fileName);
                        // Creates the directory first, since FileOutputStream fails when a parent
                        // directory is missing.
                        file.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // An empty course id is sent as the literal tchCourseId, the same fallback
                        // used in sendPicture.
                        final String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
                        // uploadFile returns at once; the mode reset below runs while the upload
                        // is still in progress.
                        uploadFile(file, serverFileName, "whiteboard", courseId);
                    } catch (Exception e) {
                        // A failed write restores the paint bar and keeps doodle mode so the user
                        // can retry.
                        e.printStackTrace();
                        showToast("发送失败");
                        paint_bar.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Leaves doodle mode afterwards unless writing the capture failed. Annotate comes
                // back only when the screen was opened with PUSH_POSTIL.
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                turnLeft.setVisibility(View.VISIBLE);
                turnRight.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                mBtnPush.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                btn_postil.setVisibility(isPushPostil ? View.VISIBLE : View.GONE);
                break;

            // Cancel throws away the strokes and returns to the viewing buttons without capturing.
            case R.id.quxiao:
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                turnLeft.setVisibility(View.VISIBLE);
                turnRight.setVisibility(View.VISIBLE);
                hideButton.setVisibility(View.VISIBLE);
                mBtnPush.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                paint_bar.setVisibility(View.GONE);
                if (isPushPostil) {
                    btn_postil.setVisibility(View.VISIBLE);
                } else {
                    btn_postil.setVisibility(View.GONE);
                }
                break;
            // Save captures the window either for annotation upload or for a local copy, depending
            // on which mode was entered.
            case R.id.save:
                paint_bar.setVisibility(View.GONE);
                if (ispostil) {
                    View views = getWindow().getDecorView();
                    views.setDrawingCacheEnabled(true);
                    views.buildDrawingCache();
                    bitmap = Bitmap.createBitmap(views.getDrawingCache());
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    // The visible frame's top is the status bar height, and the capture is cropped
                    // below it. On a 1080 by 1920 display with a top of 48, the crop starts at y
                    // 48 and is 1080 by 1872.
                    int statusBarHeight = frame.top;
                    Log.i("TAG", "" + statusBarHeight);
                    Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, getWindowManager().getDefaultDisplay().getWidth(),
                            getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
                    if (b != null) {
                        try {
                            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Shot/";
                            String fileName = dir + File.separator + DateUtils.formatDateToString(new Date(),
                                    "yyyyMMddHHmmss") + ".png";
                            String serverFileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss");
                            file = new File(fileName);
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            // Asks for a temporary upload policy; only its success callback goes
                            // on to upload the file.
                            new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(),
                                    CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {

                                        @Override
                                        public void onSuccess(GetUploadPolicyRespones model) {
                                            // Credentials, bucket and directory come from the
                                            // first entry of the reply data.
                                            endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                                            String accessKeyId = model.getData().get(0).getStsTokenInfo().getAccessid();
                                            String accessKeySecret = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                                            String securityToken = model.getData().get(0).getStsTokenInfo().getSecurity();
                                            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                                                    accessKeyId, accessKeySecret, securityToken);
                                            // Kept in the field because uploadPostilFile reads oss
                                            // instead of taking it as a parameter.
                                            oss = new OSSClient(PhotoViewActivity.this, endpoint, credentialProvider);

                                            mBucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                                            mDir = model.getData().get(0).getStsTokenInfo().getDir();
                                            LogUtils.d(endpoint + "\n" + accessKeyId + "\n" + mDir + "\n" + mBucketName);
                                            // Passes the field file, which holds the capture
                                            // written just above.
                                            uploadPostilFile(file, mBucketName, mDir);
                                        }

                                        @Override
                                        public void onError(String message) {
                                            // Shows the server's message; no retry is started.
                                            ToastUtils.showLongToast(message);
                                            hideLoading();
                                        }

                                        @Override
                                        public void onFailure() {
                                            hideLoading();
                                        }
                                    });
                        } catch (Exception e) {
                            // A write or request setup error brings the paint bar back so save can
                            // be pressed again.
                            e.printStackTrace();
                            ToastUtils.showLongToast("请重新提交");
                            paint_bar.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // Doodle-mode save only stores the capture on the device; the local file
                    // variable shadows the field, so the file field keeps its previous value.
                    View view1 = getWindow().getDecorView();
                    view1.setDrawingCacheEnabled(true);
                    view1.buildDrawingCache();
                    bitmap = Bitmap.createBitmap(view1.getDrawingCache());
                    if (bitmap != null) {
                        try {
                            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//ScreenShot/";
                            String fileName = dir + File.separator + DateUtils.formatDateToString(new Date(),
                                    "yyyyMMddHHmmss") + ".jpg";
                            String serverFileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                            File file = new File(fileName);
                            FileOutputStream fos = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            // The success toast appears only when writing finished without an
                            // exception; errors are only printed.
                            showToast("图片保存成功！");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Returns to the viewing buttons whether or not the write succeeded.
                    mDrawingView.clean();
                    mDrawingView.setVisibility(View.GONE);
                    turnLeft.setVisibility(View.VISIBLE);
                    turnRight.setVisibility(View.VISIBLE);
                    hideButton.setVisibility(View.VISIBLE);
                    mBtnPush.setVisibility(View.VISIBLE);
                    btn_tuya.setVisibility(View.VISIBLE);
                    btn_postil.setVisibility(View.VISIBLE);
                }
                break;

            // Push needs an active classroom with a non-zero room id; otherwise the reminder
            // dialog is shown.
            case R.id.btn_push:
                if (!Constants.isClassroom || CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                    Toast.makeText(this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TeaWhiteBoardFragment.isStartVote) {
                    Toast.makeText(this, "请先结束已存在的投票任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Goes on when the role is A02 or listening info is on.
                if (!CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
                    return;
                }
                // Controls are hidden before the capture so the pushed picture shows only the
                // image; they stay hidden afterwards, and a successful push closes the screen.
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);

                // Same capture and file steps as the screenshot case, without restoring the
                // controls.
                View ra = getWindow().getDecorView();
                ra.setDrawingCacheEnabled(true);
                ra.buildDrawingCache();

                bitmap = Bitmap.createBitmap(ra.getDrawingCache());
                if (bitmap != null) {
                    try {
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Shot/";
                        String fileName = dir + File.separator + DateUtils.formatDateToString(new Date(),
                                "yyyyMMddHHmmss") + ".png";
                        String serverFileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                        file = new File(fileName);
                        file.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();

                        final String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
                        uploadFile(file, serverFileName, "whiteboard", courseId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a write error only a failure toast is shown, and the controls stay
                        // hidden.
                        showToast("发送失败");
                    }
                }
                break;
        }
    }

    /**
     * Places the stroke popup for mode 2; other modes show nothing. In portrait it drops below the
     * anchor; in landscape it is shifted left by its own width and up by the anchor height, so it
     * sits to the anchor's left, level with its top edge.
     */
    private void showParamsPopupWindow(View anchor, int mode) {
        if (!BitmapUtils.isLandScreen(this)) {
            if (mode == 2) {
                strokePopupWindow.showAsDropDown(anchor, 0, 0);
            }
        } else if (mode == 2) {
            strokePopupWindow.showAsDropDown(anchor, ScreenUtils.dip2px(this, -pupWindowsDPWidth), -anchor.getHeight());
        }
    }

    private void hideBar() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        int uiOption;
        // 沉浸式隐藏导航栏
        uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        layoutParams.systemUiVisibility = uiOption;
        window.setAttributes(layoutParams);
    }

    /**
     * Unregisters so EventBus stops delivering to the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, where the views below may be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg o) {
        switch (o.what) {

            // Message 2301 closes the screen; 2303 hides the push, doodle, annotate and hide
            // buttons but leaves the rotate buttons.
            case 2301:
                finish();
                break;
            case 2303:
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_tuya.setVisibility(View.GONE);
                btn_postil.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uploads the annotated capture to the bucket, then stores its public URL in the answer
     * record. The key is dir/accountId_seconds_random.png; for dir notes, account 7, time 12345 s
     * and a random part abcde it is notes/7_12345_abcde.png.
     */
    private void uploadPostilFile(final File file, final String bucketName, final String dir) {
        String objectKey = dir + "/" + CommonDatas.getAccountId() + "_" // 文件名
                + System.currentTimeMillis() / 1000L + "_"
                + Utils.getRandomString(5) + ".png";
        final String finalDir = objectKey;
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucketName, finalDir, file.getAbsolutePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
                // Progress is only logged, as current/total bytes.
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });

        Log.i("finalDir:", finalDir);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built from the fields set by the policy callback rather than the bucketName
                // parameter, and asks for the max_width_1000 processing style.
                String path = "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000";
                // Swaps the original image URL inside the answer text for the annotated one.
                final String url = answer.replace(PhotoViewActivity.this.path, path);
                // isAppend picks the append update with appendId; otherwise the appraise update is
                // sent with appraiseId as text and the class id.
                if (isAppend) {
                    new ApiUpdateAppend().getData(CommonDatas.getAccountId(),
                            CommonDatas.getBelongSchoolId(), appendId, appraiseId, url, new ApiCallback<BaseResponse>() {

                                @Override
                                public void onSuccess(BaseResponse model) {
                                    ToastUtils.showShortToast("批注成功！！");
                                    // On success, message 2308 is posted before the screen closes.
                                    EventBusMsg msg = new EventBusMsg(2308, null);
                                    EventBus.getDefault().post(msg);
                                    finish();
                                }

                                @Override
                                public void onError(String message) {
                                    // An error only shows the message; the screen stays open.
                                    ToastUtils.showShortToast(message);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                } else {
                    new ApiClassUpdateAppraise().Update(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                            CommonDatas.getAccountId(), appraiseId + "", url, CommonDatas.getClassId(), "0", new ApiCallback<UpdateAppraiseResponse>() {

                                @Override
                                public void onSuccess(UpdateAppraiseResponse model) {
                                    ToastUtils.showShortToast("批注成功！！");
                                    EventBusMsg msg = new EventBusMsg(2308, null);
                                    EventBus.getDefault().post(msg);
                                    finish();
                                }

                                @Override
                                public void onError(String message) {
                                    ToastUtils.showShortToast(message);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });

                }

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failed upload hides loading and asks for resubmission; client errors are
                // printed and service errors are logged by code and ids.
                hideLoading();
                ToastUtils.showLongToast("请重新提交");
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * @param file 上传的图片
     * @param type 图片类型，如 whiteboard 表示白板
     */
    private void uploadFile(File file, String serverFileName, String type, String courseId) {
        // Shows loading through runOnUiThread, so the call works from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        // Per-request client with 60 s read and write timeouts but only a 3 s connect timeout.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间
        builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
        builder.connectTimeout(1000 * 3, TimeUnit.MILLISECONDS);

        // Posts to the local host's upload endpoint, tagged with this activity.
        PostRequest<String> postRequest = OkGo.<String>post(CommonDatas.getLocalHost() + "upload").client(builder.build()).tag(this);
        postRequest = postRequest.isMultipart(true);
        // Multipart fields: the file, its server name, its size in bytes, the type, the course id
        // and the user as accountId_userName.
        postRequest.params("file", file)
                .params("fileName", serverFileName)
                .params("fileSize", file.length())
                .params("type", type)
                .params("courseId", courseId)
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            // The body is parsed as JSON; a parse error falls through to the
                            // failure handling below.
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code "0" together with a non-empty fileUrl goes on to push. Any
                            // other reply hides the loading indicator and shows a failure message.
                            if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                                if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                    // The returned fileUrl is pushed as an example under stuName,
                                    // and sendPicture then hides loading.
                                    sendPicture("example", jsonObject.optString("fileUrl"), stuName);
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached for a non-zero code, an empty fileUrl or an unparseable body.
                        hideLoading();
                        showToast("发送失败");
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport or HTTP errors show a failure toast and hide loading.
                        super.onError(response);
                        showToast("发送失败");
                        hideLoading();
                        Log.e("PhotoView", "失败");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);

                    }
                });


    }

    /**
     * 推送范例
     *
     * @param sendType
     */
    public void sendPicture(String sendType, final String imgUrl, final String fromName) {
        // Announces an uploaded picture through the local send API. On code 0 it records the board
        // state, marks the student for an award, posts the capture and closes the screen; any
        // other reply hides loading and shows a failure toast.
        new LocalApiSendExample().SendPic(sendType, imgUrl, CommonDatas.getAccountId(), fromName,
                StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(),
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        // A non-zero code hides loading and shows a failure message.
                        if (StringUtil.isNotEmpty(model.getCode()) && "0".equals(model.getCode())) {
                            showToast("发送成功");
                            hideLoading();
                            // Class state stored under board: action pushWhiteBoard, send type,
                            // teacher, sender name, image URL and course id with the same
                            // fallback.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("action", "pushWhiteBoard");
                                jsonObject.put("sendType", sendType);
                                jsonObject.put("teacherId", CommonDatas.getAccountId());
                                jsonObject.put("fromName", fromName);
                                jsonObject.put("imgUrl", imgUrl);
                                jsonObject.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            LocalControlUtils.saveClassState("board", jsonObject.toString());
                            // With a student id, the sender becomes the award target; the one-item
                            // list only wraps the result.
                            if (StringUtil.isNotEmpty(stuId)) {
                                List<WhiteBoardResult> whiteBoardResults = new ArrayList<>();
                                WhiteBoardResult whiteBoardResult = new WhiteBoardResult();
                                whiteBoardResult.setName(fromName);
                                whiteBoardResult.setStuId(stuId);
                                whiteBoardResults.add(whiteBoardResult);
                                TeaWhiteBoardFragment.whiteBoardResultAward = whiteBoardResults.get(0);
                            }
                            // Posts message 2302 carrying the file field, the last capture written
                            // by this screen.
                            EventBusMsg bg = new EventBusMsg(2302, file);
                            EventBus.getDefault().post(bg);
                            // Logs the push with the sender's name in the classroom details, then
                            // closes the screen.
                            TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                            finish();
                        } else {
                            hideLoading();
                            showToast("发送失败");
                        }
                    }

                    // Errors and failures only hide loading, with no toast.
                    @Override
                    public void onError(String message) {
                        hideLoading();
                    }

                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });

    }
}
