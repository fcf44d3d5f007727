/*
 * Shows one image in a zoomable view inside the preview activity, with tools to rotate it,
 * download it, draw over it, annotate it and push it to the class as an example. A push captures
 * the window to a PNG and sends it as a multipart upload to the local server in uploadFile.
 * sendPicture then relays the returned URL, and next either opens the award screen through
 * downloadAndShow or posts an event and finishes the activity. Annotation starts in postil, which
 * stores the answer text and opens the correcting screen on a downloaded copy. photoPizhuMsg later
 * builds the OSS client from fetched credentials and hands the edited file to one of two upload
 * methods. Fields written by one step are read by a later one: pizhuAnswer must be set by postil,
 * and oss, endpoint and mBucketName by photoPizhuMsg, before either upload runs.
 */
package com.norvario.education.preview.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.PushExampleAwardActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiClassUpdateAppraise;
import com.norvario.education.httprequest.api.ApiGetAuthCoverAccessUrl;
import com.norvario.education.httprequest.api.ApiGetUploadPolicy;
import com.norvario.education.httprequest.api.ApiUpdateAppend;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.httprequest.localapi.LocalApiSendExample;
import com.norvario.education.httprequest.previewresponse.UpdateAppraiseResponse;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.teacher.course.CorrectsImageActivity;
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
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * description:大图滑动浏览-缩放旋转以及保存图片等功能
 */
public class PhotoViewFragment extends BaseFragment {

    /**
     * Argument keys: newInstance writes each value under one of these keys and onCreateView reads
     * it back under the same key, so a rename must change both places.
     */
    private static final String KEY_NAME = "STUNAME";
    private static final String KEY_PATH = "PATH";
    private static final String KEY_IS_APPEND = "IS_APPEND";
    private static final String KEY_APPRAISE_ID = "APPRAISE_ID";
    private static final String KEY_ANSWER = "ANSWER";
    private static final String KEY_APPEND_ID = "APPEND_ID";
    private static final String KEY_TYPE = "TYPE";
    private static final String KEY_ID = "ID";
    /**
     * Prefix for the messages that failure paths write through LogUtils.file, so those entries can
     * be traced back to this fragment.
     */
    private static final String LOG_TAG = "大图滑动浏览-可编辑图片-PhotoViewFragment->";

    /**
     * Zoomable image view; rotation, tap forwarding and the long-press download menu are all
     * attached to it in onCreateView.
     */
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    /**
     * Drawing surface over the image. It stays hidden until tuya shows it, and the cancel and
     * screenshot branches clear and hide it again.
     */
    @BindView(R.id.img_screenshot)
    DrawingView mDrawingView;
    /**
     * Toolbar holding the pen, undo, cancel, screenshot and save buttons. Upload failure paths
     * show it again so the user can retry.
     */
    @BindView(R.id.paint_bar)
    LinearLayout paint_bar;
    @BindView(R.id.brush)
    ImageButton brush;
    /**
     * Clicking this runs the cancel branch of onViewClicked, and both annotation success paths
     * call that branch directly with this button to close drawing mode.
     */
    @BindView(R.id.quxiao)
    ImageButton quxiao;
    @BindView(R.id.screenshot)
    ImageButton screenshot;
    @BindView(R.id.undo)
    ImageButton undo;
    @BindView(R.id.activity_photo_view)
    RelativeLayout mActivityPhotoView;
    @BindView(R.id.save)
    ImageButton save;
    @BindView(R.id.btn_tuya)
    Button btn_tuya;
    /**
     * true after postil starts an annotation, false after tuya opens free drawing.
     */
    private boolean ispostil = false;
    /**
     * URL of the image currently shown. It is reloaded into mPhotoView and written back to the
     * arguments whenever an annotation produces a new image URL.
     */
    private String path;
    /**
     * Cumulative rotation in degrees, shared by turnLeft and turnRight. onCreateView resets it to
     * 0 when the view is rebuilt.
     */
    private int CurrentAngle = 0;
    /**
     * Name shown as the sender of a pushed example. If the argument is empty, onCreateView falls
     * back to the teacher name.
     */
    private String stuName = "";
    /**
     * Id passed with annotation events and used in sendPicture to fill the award entry; an empty
     * value skips that entry.
     */
    private String stuId = "";
    /**
     * Chooses which API stores the annotated answer in uploadPostilFile: true uses the append
     * update with appendId, false uses the appraise update.
     */
    private boolean isAppend;
    /**
     * Answer text saved by postil. uploadPostilFile replaces the old image URL inside it with the
     * new one, so postil must run before an upload finishes.
     */
    private String pizhuAnswer;
    /**
     * Ids forwarded to the answer-update APIs and placed first in the string array of event 5005.
     */
    private int appraiseId;
    private int appendId;

    public static String accountId;
    public static String name;
    /**
     * Written by photoPizhuMsg before uploadPostilFile runs; no other method here reads it.
     */
    private String shotPicName;

    /**
     * Static, so every instance shares one debounce clock. It starts at 0, so the first click
     * always passes.
     */
    private static long lastClickTime;
    /**
     * Type argument from newInstance. pushExample and sendPicture branch on whether it equals
     * "S02", and postil passes it on to the correcting screen.
     */
    private String type;
    View view;
    /**
     * Intrinsic width of the circle drawable, read in initStrokePop. It is the 100% reference for
     * the pen size set from the seek bar.
     */
    private int size;

    /**
     * 笔锋 2
     */
    private static final int PEN_MODE = 2;
    /**
     * Set to PEN_MODE in initStrokePop; the popup and seek bar code pass PEN_MODE directly rather
     * than reading this field.
     */
    int strokeMode;

    /**
     * Host activity, cast in onAttach. It receives taps, paging locks and title-bar hiding.
     */
    PicPreviewActivity picPreviewActivity;
    /**
     * Minimum gap in milliseconds between two accepted rotation clicks.
     */
    private static final int MIN_CLICK_DELAY_TIME = 500;

    /**
     * 用于存储开始的popWindow;
     */
    PopupWindow strokePopupWindow;

    /**
     * 用于用户调节滑块,设定笔锋大小
     */
    private SeekBar strokeSeekBar;
    /**
     * 用于用户设定笔的颜色
     */
    RadioGroup strokeColorRG;
    /**
     * Bucket, directory, client and endpoint are all filled in by photoPizhuMsg from the fetched
     * token data. Both upload methods need them, and the endpoint and bucket also form the public
     * URL built after an upload.
     */
    private String mBucketName;
    private String mDir;
    private OSSClient oss;
    /**
     * Last image file handled for a push, either a fresh screenshot or the file from event 4008.
     * sendPicture attaches it to event 2302.
     */
    private File file;
    private String endpoint;
    /**
     * Popup size in dp, converted to pixels in initStrokePop. The width is also the left shift
     * used to place the popup in landscape.
     */
    int pupWindowsDPWidth = 300;
    int strokePupWindowsDPHeight = 165;

    /**
     * Pen colours, chosen through the radio buttons in the stroke popup.
     */
    final static int COLOR_BLACK = Color.parseColor("#ff000000");
    final static int COLOR_RED = Color.parseColor("#ffff4444");
    final static int COLOR_GREEN = Color.parseColor("#ff99cc00");
    final static int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    final static int COLOR_BLUE = Color.parseColor("#ff33b5e5");


    /**
     * Packs every value into the argument bundle so that onCreateView can read it. userId becomes
     * stuId, and answer is stored under KEY_ANSWER.
     */
    public static PhotoViewFragment newInstance(String path, String stuName, boolean isAppend, int appraiseId, String answer, int appendid, String type, String userId) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle(2);
        args.putString(KEY_PATH, path);
        args.putString(KEY_NAME, stuName);
        args.putBoolean(KEY_IS_APPEND, isAppend);
        args.putInt(KEY_APPRAISE_ID, appraiseId);
        args.putString(KEY_ANSWER, answer);
        args.putInt(KEY_APPEND_ID, appendid);
        args.putString(KEY_TYPE, type);
        args.putString(KEY_ID, userId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 防止快速点击
     *
     * @return
     */
    public static boolean isFastClick() {
        // Compares with the previous click time and then always stores the new time. Example:
        // clicks at 1000 ms and 1300 ms give a 300 ms gap, so the second returns false. A third
        // click at 1700 ms is also only 400 ms after the rejected one, so it is rejected too.
        long time = System.currentTimeMillis();
        boolean flag = true;
        if (time - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            flag = false;
        }
        lastClickTime = time;
        return flag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Rebuilds all state from the arguments on every view creation, so values written back
        // with setArguments, such as an updated path, survive a rebuild.
        view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        CurrentAngle = 0;
        path = getArguments().getString(KEY_PATH);
        stuName = getArguments().getString(KEY_NAME);
        isAppend = getArguments().getBoolean(KEY_IS_APPEND);
        appraiseId = getArguments().getInt(KEY_APPRAISE_ID);
        getArguments().getString(KEY_ANSWER);
        appendId = getArguments().getInt(KEY_APPEND_ID);
        type = getArguments().getString(KEY_TYPE);
        stuId = getArguments().getString(KEY_ID);

        // An empty student name means the image is not tied to a student, so the teacher's own
        // name is used as the sender.
        if (StringUtil.isEmpty(stuName)) {
            stuName = CommonDatas.getTeacherName();
        }
        //隐藏底部返回键
        if (CommonDatas.getRoleType().equals("A03")) {
            Utils.hideBottomUIMenu(getActivity());
        }
        // Binds the annotated views. It must come before any use of mPhotoView, paint_bar or the
        // buttons below.
        ButterKnife.bind(this, view);
        // The check avoids a second registration when the view is created again for the same
        // fragment instance. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The signature is the current time, so each load gets a new cache key and an image that
        // changed on the server under the same URL is fetched again.
        Glide.with(getContext())
                .load(path)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(mPhotoView);
        LogUtils.i("加载fragment");
        // Taps are passed to the activity, which decides what a tap on the photo does.
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                picPreviewActivity.onViewTap(view, x, y);
            }
        });
        // A long press offers a single "download image" item. Returning false leaves the event
        // unconsumed.
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("操作");
                builder.setItems(new String[]{"下载图片"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves to the camera folder of external storage under a random UUID name,
                        // so repeated downloads of the same URL never overwrite each other.
                        OkGo.<File>get(path)
                                .tag(getActivity())
                                .execute(new FileCallback(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", UUID.randomUUID().toString() + ".jpg") {
                                    @Override
                                    public void onSuccess(Response<File> response) {
                                        ToastUtils.showShortToast("下载成功");
                                        //通知媒体库更新文件夹
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        // The scan broadcast makes the new file show up in gallery
                                        // apps without waiting for a full media rescan.
                                        intent.setData(Uri.fromFile(response.body()));
                                        getActivity().sendBroadcast(intent);
                                    }
                                });
                    }
                });
                builder.show();
                return false;
            }
        });
        // The popup is built once per view; showParamsPopupWindow only shows it.
        initStrokePop();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not PicPreviewActivity, which the rest of the
        // fragment relies on.
        picPreviewActivity = (PicPreviewActivity) getActivity();
    }

    /**
     * 初始化划笔 样式
     */
    private void initStrokePop() {
        // Builds the colour and pen-size popup once. Its listeners change mDrawingView directly.
        strokeMode = PEN_MODE;
        Drawable d = getResources().getDrawable(R.drawable.circle);
        // Pen sizes are computed as a percentage of this width in setSeekBarProgress.
        size = d.getIntrinsicWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = mLayoutInflater.inflate(R.layout.popup_sketch_stroke2, null);
        ImageView strokeCircle = (ImageView) popupView.findViewById(R.id.stroke_circle);
        strokeSeekBar = (SeekBar) popupView.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) popupView.findViewById(R.id.stroke_color_radio_group);
        strokePopupWindow = new PopupWindow(getActivity());
        strokePopupWindow.setContentView(popupView);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(getActivity(), pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(getActivity(), strokePupWindowsDPHeight));
        // Focusable together with a non-null background lets the popup take input and close when
        // the user touches outside it.
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置popWindow的显示和消失动画
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                // A checked id that matches none of the colour buttons leaves the pen black.
                int penColor = COLOR_BLACK;
                if (id == R.id.stroke_color_black) {
                    penColor = COLOR_BLACK;
                } else if (id == R.id.stroke_color_red) {
                    penColor = COLOR_RED;
                } else if (id == R.id.stroke_color_green) {
                    penColor = COLOR_GREEN;
                } else if (id == R.id.stroke_color_orange) {
                    penColor = COLOR_ORANGE;
                } else if (id == R.id.stroke_color_blue) {
                    penColor = COLOR_BLUE;
                }
                mDrawingView.setPenColor(penColor);
            }
        });
        // The progress is set before the listener is attached, so this first value does not change
        // the pen size; tuya sets the starting size itself.
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The mode is always PEN_MODE here, because the popup only serves the pen.
                int mode = PEN_MODE;
                setSeekBarProgress(i, mode);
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
     * 根据滑块的数据改变图片的显示大小
     *
     * @param i 进度条的值
     */
    protected void setSeekBarProgress(int i, int mode) {
        // Progress 0 is raised to 1, so the computed size never drops below the 1% step.
        if (i <= 1) i = 1;
        // Worked example with a 40 px circle: progress 10 gives round(40 / 100 × 10) = 4 px, and
        // progress 25 gives 10 px.
        int xSize = Math.round((size / 100.0f) * i);
        /**
         * 设置间距四周各占1/2
         */
        int margin = Math.round((size - xSize) / 2);
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(xSize, xSize);
        layout.setMargins(margin, margin, margin, margin);
        // Only the pen size is applied; the size computed above is passed on in pixels.
        mDrawingView.setPenSize(xSize);
    }


    @OnClick({R.id.brush, R.id.quxiao, R.id.save, R.id.screenshot, R.id.undo, R.id.btn_tuya, R.id.activity_photo_view})
    public void onViewClicked(View view) {
        // Dispatches the bound buttons. The layout id case does nothing, so taps on the background
        // are swallowed here.
        switch (view.getId()) {
            case R.id.brush:
                // Opens the colour and size popup next to the pen button.
                showParamsPopupWindow(view, PEN_MODE);
                break;
            case R.id.quxiao:

                // Lets the preview pager page again, then leaves drawing mode by clearing strokes
                // and hiding the canvas and toolbar.
                picPreviewActivity.setNoScroll(false);
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                if (strokeSeekBar != null) {
                    // Resetting to 10 fires the listener when the progress differs, which sets the
                    // pen size back to the 10% value.
                    strokeSeekBar.setProgress(10);
                }
                paint_bar.setVisibility(View.GONE);
                break;
            case R.id.screenshot:
                /**
                 * 白板三道防控
                 */
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                    Toast.makeText(getActivity(), "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Continues only when in a classroom with a non-zero room id; otherwise the
                // reminder dialog is shown and nothing is captured.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {

                } else {
                    TeacherLocalControlUtils.showRemindDialog(getActivity());
                    return;
                }
                // The toolbar is hidden before the whole window is captured from the decor view's
                // drawing cache.
                paint_bar.setVisibility(View.GONE);
                View v = getActivity().getWindow().getDecorView();
                v.setDrawingCacheEnabled(true);
                v.buildDrawingCache();
                //把一个View转换成图片
                Bitmap cacheBitmap = Bitmap.createBitmap(v.getDrawingCache());
                // The file name and picName each come from their own new Date(), formatted to the
                // second.
                if (cacheBitmap != null) {
                    try {
                        // The directory is created if missing. The PNG is written at full quality
                        // and closed before the upload reads it.
                        String appPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoCloud/" + "/Shot/";
                        String shotPath = appPicPath + File.separator + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                        String picName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                        file = new File(shotPath);
                        file.getParentFile().mkdirs();
                        FileOutputStream outStream = new FileOutputStream(file);
                        cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();
                        // Falls back to the literal "tchCourseId" when no course id is set;
                        // sendPicture uses the same fallback.
                        String id = !StringUtil.isEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "tchCourseId";
                        uploadFile(file, picName, "whiteboard", id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.file(LOG_TAG + "onViewClicked R.id.screenshot 截图推白板 error:" + e.getMessage());
                    }
                }
                // Drawing mode ends whether the capture and upload started or an exception was
                // caught.
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                break;
            case R.id.undo:
                mDrawingView.undo();
                break;
            case R.id.activity_photo_view:
                break;
        }
    }

    /**
     * 向左旋转
     */
    public void turnLeft() {
        // Rejected clicks still move lastClickTime forward, so rapid repeated presses keep being
        // ignored until the user pauses for 500 ms.
        if (!isFastClick()) {
            return;
        }
        // The counter moves first, and the view is rotated to the new angle. Starting from 0, the
        // first turn applies -90 and the second applies -180.
        CurrentAngle -= 90;
        mPhotoView.setRotationTo(CurrentAngle);
    }

    /**
     * 向右旋转
     */
    public void turnRight() {
        if (!isFastClick()) {
            return;
        }
        // Same ordering as turnLeft: CurrentAngle advances by 90, then the new angle is applied.
        // Turns left and right share one counter, so left then right returns to the starting
        // value.
        CurrentAngle += 90;
        mPhotoView.setRotationTo(CurrentAngle);
    }

    /**
     * 弹出设置颜色和笔锋窗口
     *
     * @param view
     * @param mode
     */
    private void showParamsPopupWindow(View view, int mode) {
        // Landscape places the popup to the left of the button, shifted by its own 300 dp width
        // and raised by the button height so its top lines up. Portrait drops it straight below.
        // Only PEN_MODE is handled.
        boolean isLandscape = BitmapUtils.isLandScreen(getActivity());
        if (isLandscape) {
            if (mode == PEN_MODE) {
                strokePopupWindow.showAsDropDown(
                        view,
                        ScreenUtils.dip2px(getActivity(), -pupWindowsDPWidth),
                        -view.getHeight()
                );
            }

        } else {

            if (mode == PEN_MODE) {
                strokePopupWindow.showAsDropDown(
                        view, 0, 0);
            }

        }

    }


    private void hideBar() {
        // Sets immersive and hide-navigation flags on the activity window's attributes so the
        // navigation bar stays hidden.
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this instance, pairing the registration in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Cancels any pending Glide load into mPhotoView and frees its resource.
        Glide.clear(mPhotoView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventBusMsg msg) {
        // Events delivered on the main thread: 4008 pushes the image carried in msg.object, and
        // 2301 closes the host activity.
        switch (msg.what) {
            case 4008://推送范例图片
                /**
                 * 白板三道防控
                 */
                if (msg.type.equals("S02")) {//只有纸上所得 才会有这个逻辑
                    // For "S02" events the only block is an unfinished answer session while
                    // pushing from paper. Every other type is instead blocked by a running
                    // whiteboard task.
                    if (Constants.IS_PUSH_EXAMPLE_FROM_PAPER && !Constants.IS_END_ANSWER) {
                        ToastUtils.showShortToast("请先结束答题!!!");
                        return;
                    }
                } else {
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                        Toast.makeText(getActivity(), "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Unlike the screenshot button, this blocks only inside a classroom whose room id
                // is 0; outside a classroom the push continues.
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(getActivity());
                    return;
                }
                // Only role "A02" uploads; for other roles the event is consumed without action.
                if (CommonDatas.getRoleType().equals("A02")){
                    String picName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                    String id = !StringUtil.isEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "tchCourseId";
                    // msg.object must be a File. It is kept in the field so sendPicture can attach
                    // it to event 2302.
                    file = (File) msg.object;
                    uploadFile( file, picName, "whiteboard", id);
                }
                break;


            case 2301://关闭画板
                getActivity().finish();
                break;
        }
    }

    /**
     * 学生批注图片
     */
    public void photoPizhuMsg(final EventBusMsg msg) {
        if (msg.type.equals("S02")) {//自主拍照图片批注
            // imgPath must contain "?"; everything before it is the plain object URL. Without "?",
            // substring(0, -1) throws.
            String path = msg.imgPath.substring(0, msg.imgPath.indexOf("?"));
            new ApiGetAuthCoverAccessUrl().getAuthCoverAccessUrl(path, new ApiCallback<GetUploadPolicyRespones>() {
                @Override
                public void onSuccess(GetUploadPolicyRespones model) {
                    // Both branches copy the first token entry into the shared fields and build a
                    // fresh OSSClient. Every upload needs this, so it runs before either upload
                    // method.
                    endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                    String accessid = model.getData().get(0).getStsTokenInfo().getAccessid();
                    String accessSecret = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                    String security = model.getData().get(0).getStsTokenInfo().getSecurity();
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                    oss = new OSSClient(getActivity(), endpoint, credentialProvider);
                    mBucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                    mDir = model.getData().get(0).getStsTokenInfo().getDir();
                    LogUtils.d(endpoint + "\n" + accessid + "\n" + mDir + "\n" + mBucketName);
                    LogUtils.i("原图=" + msg.imgPath);
                    String name = path.substring(path.lastIndexOf("/") + 1, path.length());
                    LogUtils.i("name=" + name);
                    String dirs = "";
                    if (path.split("/")[5].equals(name)) {
                        dirs = mDir + "/";
                        LogUtils.i("dirs=" + dirs);
                    } else {
                        dirs = path.substring(path.indexOf(mDir)).replace(name, "");
                        LogUtils.i("names2=" + dirs);
                    }

                    // The edited file is uploaded under the original object key, so the image URL
                    // itself does not change.
                    uploadSubjectivePostil((File) msg.object, mBucketName, dirs, name);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showLongToast(errorMsg);
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    // A failed credential fetch hides the loader and shows the toolbar again so
                    // the user can retry.
                    ToastUtils.showShortToast("图片上传失败,请重试!");
                    hideLoading();
                    if (paint_bar != null)
                        paint_bar.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Non-"S02" images get an upload policy for the current account and school. The edited
            // file then goes to a new object through uploadPostilFile.
            new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
                @Override
                public void onSuccess(GetUploadPolicyRespones model) {
                    endpoint = model.getData().get(0).getStsTokenInfo().getEndpoint();
                    String accessid = model.getData().get(0).getStsTokenInfo().getAccessid();
                    String accessSecret = model.getData().get(0).getStsTokenInfo().getAccessSecret();
                    String security = model.getData().get(0).getStsTokenInfo().getSecurity();
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessid, accessSecret, security);
                    oss = new OSSClient(getActivity(), endpoint, credentialProvider);
                    mBucketName = model.getData().get(0).getStsTokenInfo().getBucketName();
                    mDir = model.getData().get(0).getStsTokenInfo().getDir();
                    LogUtils.d(endpoint + "\n" + accessid + "\n" + mDir + "\n" + mBucketName);
                    shotPicName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss");
                    uploadPostilFile((File) msg.object, mBucketName, mDir, msg.imgPath);
                }

                @Override
                public void onError(String errorMsg) {
                    ToastUtils.showLongToast(errorMsg);
                    hideLoading();
                }

                @Override
                public void onFailure() {
                    ToastUtils.showShortToast("图片上传失败,请重试!");
                    hideLoading();
                    if (paint_bar != null)
                        paint_bar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    private void uploadSubjectivePostil(File file, String mBucketName, String dirs, String name) {
        // The key dirs + name is the original object's path, so this upload replaces the stored
        // image in place.
        PutObjectRequest put = new PutObjectRequest(mBucketName, dirs + name, file.getAbsolutePath());

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // OSS completion callbacks are not assumed to run on the main thread, so all view
                // work is posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShortToast("批注成功！！");
                        picPreviewActivity.setNoScroll(false);
                        Bundle arg = getArguments();
                        // path is unchanged here; it is written back so a rebuilt view reloads the
                        // same URL.
                        arg.putString(KEY_PATH, path);
                        setArguments(arg);
                        // Reuses the cancel branch to clear the drawing, hide the toolbar and
                        // reset the pen size.
                        onViewClicked(quxiao);
                        // The timestamp signature forces a new fetch, because the URL is the same
                        // while the stored content has changed.
                        Glide.with(getContext())
                                .load(path)
                                .listener(new RequestListener<String, GlideDrawable>() {
                                    @Override
                                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                        // Event 4004 is posted once the new image is ready.
                                        // Returning false lets Glide set the drawable itself.
                                        EventBusMsg eventBusMsg = new EventBusMsg(4004, "");//通知父布局也更改
                                        EventBus.getDefault().post(eventBusMsg);
                                        return false;
                                    }
                                })
                                .error(R.drawable.ic_default_image)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                .placeholder(R.drawable.ic_default_image)
                                .fallback(R.drawable.ic_default_image)
                                .into(mPhotoView);
                        hideLoading();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // On failure the loader is hidden and the toolbar shown again. Client and service
                // errors are logged separately because either may be null.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        if (paint_bar != null)
                            paint_bar.setVisibility(View.VISIBLE);
                    }
                });
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {

                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                // Writes both exception messages to the file log, using null for any exception
                // that did not occur.
                LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientException != null ? clientException.getMessage() : null)
                        + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
            }
        });
    }

    /**
     * 上传批注文件到阿里云
     *
     * @param file
     */
    private void uploadPostilFile(File file, String mBucketName, String dir, final String imgPath) {
        // A new object key of the form "<dir>/<accountId>_<epochSeconds>_<5 random chars>.png", so
        // each annotation is stored as its own object rather than replacing the original.
        String dirs = dir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
        Log.i("dir:", dirs);
        PutObjectRequest put = new PutObjectRequest(mBucketName, dirs, file.getAbsolutePath());

        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });
        // Copied to a final local so the anonymous callbacks below can build the public URL from
        // it.
        final String finalDir = dirs;
        Log.i("finalDir:", finalDir);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String answer = pizhuAnswer.replace(imgPath, "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000");
                LogUtils.i("答案=" + pizhuAnswer + "  imgPath= " + imgPath);
                // Stores the rewritten answer through the append API when isAppend is true,
                // otherwise through the appraise update API. Both success paths do the same
                // follow-up work.
                if (isAppend) {
                    final String finalAnswer = answer;
                    new ApiUpdateAppend().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appendId, appraiseId, answer, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            // Stops here if the fragment is no longer attached, because the steps
                            // below need the activity and views.
                            if (!isAdded()) return;
                            ToastUtils.showShortToast("批注成功！！");
                            // Array order for event 5005: appraise id, append id, previous image
                            // URL, new image URL. The event also carries the new answer and stuId.
                            String appendStr[] = new String[]{appraiseId + "", appendId + "", PhotoViewFragment.this.path, "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000"};

                            EventBusMsg eventBusMsg = new EventBusMsg(5005, appendStr, finalAnswer, stuId);
                            EventBus.getDefault().post(eventBusMsg);
                            picPreviewActivity.setNoScroll(false);
                            // The displayed path switches to the new object's URL, and the
                            // arguments are updated so a rebuilt view shows the annotated image.
                            PhotoViewFragment.this.path = "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000";
                            LogUtils.i("追加批注后的路径=" + PhotoViewFragment.this.path + "   原图路径=" + appendStr[2] + "  答案=" + finalAnswer);
                            Bundle arg = getArguments();
                            arg.putString(KEY_PATH, PhotoViewFragment.this.path);
                            setArguments(arg);
                            onViewClicked(quxiao);
                            // A plain reload is enough here, because the new URL is itself a new
                            // cache key.
                            refreshImageView(PhotoViewFragment.this.path);
                            hideLoading();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.showShortToast(errorMsg);
                            picPreviewActivity.setNoScroll(false);
                            hideLoading();
                        }

                        @Override
                        public void onFailure() {
                            hideLoading();
                            ToastUtils.showShortToast("批注失败");
                        }
                    });
                } else {
                    final String finalAnswer1 = answer;
                    // The account id is passed twice, and "0" is sent as a fixed argument. The
                    // class id comes from CommonDatas.
                    new ApiClassUpdateAppraise().Update(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(), appraiseId + "", answer, CommonDatas.getClassId(), "0", new ApiCallback<UpdateAppraiseResponse>() {
                        @Override
                        public void onSuccess(UpdateAppraiseResponse model) {
                            if (!isAdded()) return;
                            ToastUtils.showShortToast("批注成功！！");
                            String appendStr[] = new String[]{appraiseId + "", appendId + "", PhotoViewFragment.this.path, "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000"};
                            EventBusMsg eventBusMsg = new EventBusMsg(5005, appendStr, finalAnswer1, stuId);
                            EventBus.getDefault().post(eventBusMsg);
                            picPreviewActivity.setNoScroll(false);
                            PhotoViewFragment.this.path = "http://" + mBucketName + "." + endpoint + "/" + finalDir + "?x-oss-process=style/max_width_1000";
                            LogUtils.i("批注后的路径=" + PhotoViewFragment.this.path + "   原图路径=" + appendStr[2] + "  答案=" + finalAnswer1);
                            Bundle arg = getArguments();
                            arg.putString(KEY_PATH, PhotoViewFragment.this.path);
                            setArguments(arg);
                            onViewClicked(quxiao);
                            refreshImageView(PhotoViewFragment.this.path);
                            hideLoading();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.showShortToast(errorMsg);
                            picPreviewActivity.setNoScroll(false);
                            hideLoading();
                        }

                        @Override
                        public void onFailure() {
                            ToastUtils.showShortToast("批注失败");
                            hideLoading();
                        }
                    });
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        ToastUtils.showLongToast("请重新提交");
                        if (paint_bar != null)
                            paint_bar.setVisibility(View.VISIBLE);
                    }
                });
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {

                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientException != null ? clientException.getMessage() : null)
                        + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
            }
        });
    }

    /**
     * 上传文件 先上传本机服务器,再返回URL 给本机服务器推送至远端
     *
     * @param file
     * @param picName
     * @param type
     * @param courseId
     */
    private void uploadFile(final File file, String picName, final String type, String courseId) {
        // The loader is posted to the UI thread because callers may run this off the main thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // A dedicated client for this request: 3 s to connect and 60 s each for reading and
        // writing the upload.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
        // The upload user id joins the account id and user name with "_".
        String upLoadUserId = CommonDatas.getAccountId() + "_" + CommonDatas.getUserName();
        // Multipart POST to the local server's "upload" endpoint. Tagging with this fragment
        // groups the request under this instance.
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload").client(builder.build())
                .tag(this)
                .isMultipart(true)
                .params("file", file)
                .params("fileName",picName )
                .params("fileSize", file.length())
                .params("type", type)
                .params("courseId", courseId)
                .params("userId", upLoadUserId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Only code "0" with a non-empty fileUrl moves on to the push. Other
                            // codes and unreadable replies report a send failure.
                            if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {//上传成功
                                if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {

                                    // The returned fileUrl is pushed as sendType "example" with
                                    // stuName as the sender.
                                    sendPicture("example", jsonObject.optString("fileUrl"),stuName);
                                }

                            } else {
                                // Any non-"0" code is a failure: the toast is shown, the pager is
                                // unlocked and the loader is hidden.
                                showToast("发送失败");
                                picPreviewActivity.setNoScroll(false);
                                hideLoading();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtils.file(LOG_TAG + "UploadFile() error:" + e.getMessage());
                            showToast("发送失败");
                            picPreviewActivity.setNoScroll(false);
                            hideLoading();
                        }
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP errors end the same way as a rejected upload.
                        super.onError(response);
                        showToast("发送失败");
                        picPreviewActivity.setNoScroll(false);
                        hideLoading();
                        Log.e("PhotoView","失败");
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }
                });
    }

    /**
     * 推送
     *
     * @param imgUrl
     * @param sendType
     * @param fromName
     */
    public void sendPicture(final String sendType, final String imgUrl, final String fromName) {
        // Asks the local server to push the uploaded image, falling back to "tchCourseId" when no
        // course id is set.
        new LocalApiSendExample().SendPic(sendType, imgUrl, CommonDatas.getAccountId(), fromName, StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                // Only code "0" counts as success; any other code reports a send failure.
                if (StringUtil.isNotEmpty(model.getCode()) && "0".equals(model.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    // Builds a record of the push for saveClassState under the "board" key. A JSON
                    // error is logged, and the record is still saved with whatever fields were
                    // set.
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
                        LogUtils.file(LOG_TAG + "sendPicture() error:" + e.getMessage());
                    }
                    LocalControlUtils.saveClassState("board", jsonObject.toString());
                    // Uses the fragment's own type argument, not an event's type. "S02" downloads
                    // the image and opens the award screen; other types record the award target
                    // and close the preview.
                    if (type.equals("S02")){//纸上所得，类似图片问答通知颁奖
                        downloadAndShow(imgUrl);
                        TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                    }else {

                        // A non-empty stuId becomes the award target stored on
                        // TeaWhiteBoardFragment, built from the sender name and student id.
                        if (StringUtil.isNotEmpty(stuId)) {
                            List<WhiteBoardResult> list = new ArrayList<>();
                            WhiteBoardResult info = new WhiteBoardResult();
                            info.setName(fromName);
                            info.setStuId(stuId);
                            list.add(info);
                            TeaWhiteBoardFragment.whiteBoardResultAward = list.get(0);
                        }
                        // Event 2302 carries the last file pushed from this fragment.
                        EventBusMsg eventBusMsg = new EventBusMsg(2302,file);
                        EventBus.getDefault().post(eventBusMsg);
                        TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                        // The classroom detail entry is added before the host activity finishes.
                        getActivity().finish();
                    }


                } else {
                    // A reply code other than "0" only hides the loader after the toast. onError
                    // and onFailure below hide it without a message.
                    showToast("发送失败");
                    hideLoading();
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * 下载图片并弹出页面
     *
     * @param url
     */
    private void downloadAndShow(String url) {
        // url is the relative fileUrl from the upload, so it is joined to the local host.
        // FileCallback without arguments saves to its default location.
        OkGo.<File>get(CommonDatas.getLocalHost() + url)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(Response<File> response) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        //下载图片进行推送
                        bundle.putString("FROM_NAME", stuName);
                        bundle.putString("FROM_ACCOUNTID", stuId);
                        bundle.putString("PUSH_EXAMPLE_IMAGEURL", response.body().getAbsolutePath());
                        intent.putExtras(bundle);
                        intent.setClass(getContext(), PushExampleAwardActivity.class);
                        startActivity(intent);
                    }
                });
    }

    //推送范例
    public void pushExample() {
        // The title bar is hidden before the checks, so it stays hidden even when a check stops
        // the push.
        picPreviewActivity.hiddenTitleBar();
        // Same gate as event 4008, but using the fragment's type field. This path has no classroom
        // check and does not hide the toolbar before capturing.
        if (type.equals("S02")) {//只有纸上所得 才会有这个逻辑
            if (Constants.IS_PUSH_EXAMPLE_FROM_PAPER && !Constants.IS_END_ANSWER) {
                ToastUtils.showShortToast("请先结束答题!!!");
                return;
            }
        } else {
            if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                Toast.makeText(getActivity(), "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Only role "A02" captures and uploads; for other roles only the title bar is hidden.
        if (CommonDatas.getRoleType().equals("A02")) {
            View v = getActivity().getWindow().getDecorView();
            v.setDrawingCacheEnabled(true);
            v.buildDrawingCache();
            //把一个View转换成图片
            Bitmap cacheBitmap = Bitmap.createBitmap(v.getDrawingCache());
            if (cacheBitmap != null) {
                try {
                    String appPicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DemoCloud/" + "/Shot/";
                    String shotPath = appPicPath + File.separator + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                    String picName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                    file = new File(shotPath);
                    file.getParentFile().mkdirs();
                    FileOutputStream outStream = new FileOutputStream(file);
                    cacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    String id = !StringUtil.isEmpty(CommonDatas.getCourseId()) ? CommonDatas.getCourseId() : "tchCourseId";
                    uploadFile(file, picName, "whiteboard", id);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.file(LOG_TAG + "pushExample() error:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 弹出绘图画板
     */
    public void tuya() {
        // Opens free drawing rather than annotation. The screenshot button is shown and save is
        // hidden.
        ispostil = false;
        mDrawingView.setVisibility(View.VISIBLE);
        paint_bar.setVisibility(View.VISIBLE);
        screenshot.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);
        // The pen is reset on each call, to size 10 in red, regardless of earlier popup choices.
        mDrawingView.initializePen();
        mDrawingView.setPenSize(10);
        mDrawingView.setPenColor(getResources().getColor(R.color.red));
    }

    public void postil(final String pizhuAnswer1) {
        // The answer text is stored for uploadPostilFile, which rewrites the image URL inside it
        // once the edited image is uploaded.
        ispostil = true;
        this.pizhuAnswer = pizhuAnswer1;
        showLoading();
        // Downloads the current image first, because the correcting screen is given a local file
        // path.
        OkGo.<File>get(path)
                .tag(this)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(final Response<File> response) {
                        hideLoading();
                        // The screen is started on the UI thread. It gets the local copy, the
                        // fragment's type, and the remote URL as "imgPath".
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), CorrectsImageActivity.class);
                                intent.putExtra("path", response.body().getPath());
                                intent.putExtra("type", type);
                                intent.putExtra("imgPath", path);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // On download failure only the loader is hidden; the correcting screen is
                        // not opened.
                        super.onError(response);
                        hideLoading();
                    }
                });
    }

    /**
     * 刷新图片
     *
     * @param path
     */
    public void refreshImageView(String path) {

        // Loads without a time signature, so a cached copy for this URL may be shown; callers pass
        // a new URL after an annotation.
        Glide.with(PhotoViewFragment.this)
                .load(path)
                .error(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(mPhotoView);
    }
}
