/*
 * Shows one image full-screen in a zoomable PhotoView and lets the user draw over it, then either
 * push a capture of the window to a classroom server or upload it as an annotation. The image path
 * and a student name arrive as fragment arguments, and the hosting activity calls tuya() or
 * postil() to open the drawing overlay in one of two modes held in ispostil. Button clicks in
 * onViewClicked capture the window's decor view into a PNG under external storage. In the
 * whiteboard path, uploadFile posts that PNG to the local host, and the returned fileUrl goes to
 * sendPicture, which saves board state, posts an EventBus message and finishes the activity. In
 * the annotation path, an upload-policy reply supplies STS credentials for an OSS client, and
 * uploadPostilFile puts the file and reports its URL through one of two update APIs. The fields
 * file, oss, endpoint, mBucketName and mDir carry data between these asynchronous steps, so each
 * upload reads whatever the latest capture and policy reply stored.
 */
package com.norvario.education.preview.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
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
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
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
 * Works only inside PicJustPreviewActivity, because onAttach casts the host activity to that type
 * and any other host throws ClassCastException.
 */
public class PicJustPreviewFragment extends BaseFragment {
    /**
     * Set in onAttach. It receives photo taps and is used to unlock paging, hide the title bar
     * and, through the host, trigger the drawing modes.
     */
    PicJustPreviewActivity picPreviewActivity;
    /**
     * Prefix for every LogUtils.file line this fragment writes, so file logs from this screen can
     * be told apart.
     */
    private final static String LOG_TAG = "大图滑动浏览-不可编辑图片-PhotoViewFragment->";

    /**
     * Both keys are written by newInstance and read back in onCreateView.
     */
    private static final String KEY_PATH = "PATH";
    private static final String KEY_NAME = "STUNAME";
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;

    /**
     * Source image from the arguments. Glide loads it, the long-press download fetches it, and the
     * annotation upload replaces it inside answer with the uploaded URL.
     */
    private String path;
    @BindView(R.id.quxiao)
    ImageButton quxiao;
    @BindView(R.id.save)
    ImageButton save;
    @BindView(R.id.screenshot)
    ImageButton screenshot;
    @BindView(R.id.brush)
    ImageButton brush;
    @BindView(R.id.undo)
    ImageButton undo;
    @BindView(R.id.activity_photo_view)
    RelativeLayout mActivityPhotoView;
    /**
     * Drawing layer over the photo. It stays hidden until tuya or postil makes it visible, and it
     * is cleared again by cancel, by the whiteboard capture and by the local save.
     */
    @BindView(R.id.img_screenshot)
    DrawingView mDrawingView;


    /**
     * Picks the branch of the save button: true uploads the capture as an annotation, false only
     * writes it to local storage.
     */
    private boolean ispostil = false;

    /**
     * Angle in degrees that the view was last turned to. Each turn moves the stored value by 90
     * first and then applies it.
     */
    private int CurrentAngle = 0;
    @BindView(R.id.btn_tuya)
    Button btn_tuya;

    @BindView(R.id.paint_bar)
    LinearLayout paint_bar;
    /**
     * Built once in initStrokePop and shown by showParamsPopupWindow from the brush button.
     */
    PopupWindow strokePopupWindow;
    /**
     * Sender name for pushed pictures. onCreateView falls back to the teacher name when the
     * argument is empty.
     */
    private String stuName="";
    /**
     * When non-empty, sendPicture records a WhiteBoardResult for this student after a successful
     * push.
     */
    private String stuId = "";
    /**
     * Set to 2 in initStrokePop. showParamsPopupWindow only opens the popup for mode 2.
     */
    int strokeMode;
    /**
     * Rebuilt from fresh STS credentials on every annotation save and read by uploadPostilFile, so
     * that upload must run after the policy reply has set it.
     */
    private OSSClient oss;
    /**
     * Endpoint host from the policy reply. It is also used to build the public URL of the uploaded
     * object.
     */
    private String endpoint;
    private String mBucketName;
    private String mDir;
    View view;
    /**
     * Chooses the reporting call after an annotation upload: true uses ApiUpdateAppend with
     * appendId, false uses ApiClassUpdateAppraise.
     */
    private boolean isAppend;
    private int appendId;
    private int appraiseId;
    RadioGroup strokeColorRG;
    /**
     * Latest capture written by the screenshot button, the annotation save or pushExample.
     * Asynchronous callbacks read it later, and sendPicture posts it in its message, so a newer
     * capture replaces what those callbacks see.
     */
    private File file;
    /**
     * Text in which every occurrence of path is swapped for the uploaded image URL before it is
     * sent to the update API.
     */
    private String answer = "";

    public static String accountId;
    public static String name;

    /**
     * Static, so all instances share one throttle: a turn on one page counts against a turn on
     * another.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 500;


    /**
     * Packs the image path and student name into the arguments so the platform can recreate the
     * fragment with them.
     */
    public static PicJustPreviewFragment newInstance(String path,String stuName) {
        PicJustPreviewFragment f = new PicJustPreviewFragment();
        Bundle b = new Bundle(2);
        b.putString(KEY_PATH, path);
        b.putString(KEY_NAME,stuName);
        f.setArguments(b);
        return f;

    }

    /**
     * 距上次点击已超过间隔时返回true
     */
    public static boolean isFastClick() {
        // Example: last click at 1000 ms and a new one at 1400 ms gives 400 < 500, so false. The
        // time is still stored as 1400, so a further click at 1800 is rejected too. Steady taps
        // every 400 ms never pass.
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be read here, before binding and loading, because the Glide load and the
        // download listener use path.
        view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        path = getArguments().getString(KEY_PATH);
        CurrentAngle = 0;
        stuName = getArguments().getString(KEY_NAME);
        // StringUtil.isEmpty treats a missing argument like an empty one, so both fall back to the
        // teacher name.
        if (StringUtil.isEmpty(stuName))
            stuName = CommonDatas.getTeacherName();
        // 隐藏底部虚拟导航栏
        if (CommonDatas.getRoleType().equals("A03")){
            Utils.hideBottomUIMenu(getActivity());
        }
        // Binding must come before any use of a bound view: the Glide target, the photo listeners
        // and, later, the stroke listeners that call mDrawingView.
        ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroy. Between the two calls, onEvent receives
        // EventBusMsg posts on the main thread.
        EventBus.getDefault().register(this);
        // The same default drawable covers loading, a failed load and a null path, so the user
        // always sees an image.
        Glide.with(this).load(path)
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .fallback(R.drawable.ic_default_image)
                .into(mPhotoView);
        //单击的相应事件
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Forwards tap coordinates, which PhotoView gives as fractions of the image size,
                // to the host activity.
                picPreviewActivity.onViewTap(view, x, y);
            }
        });

        //长按下载图片
        mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long press offers a single action, which downloads the source image to the
                // camera folder of external storage under a random UUID name ending in .jpg.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                String[] Items = new String[]{"下载图片"};
                builder.setTitle("操作");
                builder.setItems(Items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Tagging the request with the activity lets it be cancelled through OkGo
                        // by that tag.
                        OkGo.<File>get(path).tag(getActivity()).execute(new FileCallback(Environment.getExternalStorageDirectory().getPath()+"/DCIM/Camera/", UUID.randomUUID().toString() + ".jpg") {  //文件下载时，需要指定下载的文件目录和文件名
                            @Override
                            public void onSuccess(Response<File> response) {
                                // The download can finish after the fragment has detached. Without
                                // this check, getActivity() would be null and the broadcast would
                                // throw.
                                if (getActivity() != null) {
                                    ToastUtils.showShortToast("下载成功");
                                    //发送广播，通知媒体库扫描该文件
                                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                    // Asks the media scanner to index the new file so gallery apps
                                    // list it.
                                    intent.setData(Uri.fromFile(response.body()));
                                    getActivity().sendBroadcast(intent);
                                }
                            }
                        });
                    }
                });
                builder.show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        initStrokePop();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host once, so later calls to host methods need no cast.
        picPreviewActivity = (PicJustPreviewActivity) getActivity();
    }

    //笔刷
    private void initStrokePop() {
        strokeMode = 2;
        // Intrinsic pixel width of the circle drawable. It becomes the pen size at 100 percent on
        // the seek bar.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View stroke_view = layoutInflater.inflate(R.layout.popup_sketch_stroke2, null);
        ImageView circle = (ImageView) stroke_view.findViewById(R.id.stroke_circle);
        SeekBar seekbar = (SeekBar) stroke_view.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) stroke_view.findViewById(R.id.stroke_color_radio_group);

        strokePopupWindow = new PopupWindow(getActivity());
        strokePopupWindow.setContentView(stroke_view);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(getActivity(), pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(getActivity(), strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        // A non-null background lets the focusable popup close on outside touches and Back on
        // older platform versions.
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id not matched below keeps black, so the pen always gets a valid opaque
                // color.
                int stroke_color = COLOR_BLACK;
                if (checkedId == R.id.stroke_color_black)
                    stroke_color = COLOR_BLACK;
                else if (checkedId == R.id.stroke_color_red)
                    stroke_color = COLOR_RED;
                else if (checkedId == R.id.stroke_color_green)
                    stroke_color = COLOR_GREEN;
                else if (checkedId == R.id.stroke_color_orange)
                    stroke_color = COLOR_ORANGE;
                else if (checkedId == R.id.stroke_color_blue)
                    stroke_color = COLOR_BLUE;
                mDrawingView.setPenColor(stroke_color);
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, from the user or from code, resizes the pen at once.
                setSeekBarProgress(progress, strokeMode);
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
     * Maps seek bar percent to pen size in pixels. Progress is clamped to at least 1, so the pen
     * never reaches zero. Example: size 60 and progress 50 give round(60/100*50) = 30. Progress 0
     * becomes 1, giving round(0.6) = 1.
     */
    protected void setSeekBarProgress(int seekbarprogress, int strokeMode) {
        if (seekbarprogress <= 1)
            seekbarprogress = 1;
        int size_new = Math.round((float) size / 100 * seekbarprogress);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size_new, size_new);
        int margin = Math.round((size - size_new) / 2);
        layoutParams.setMargins(margin, margin, margin, margin);
        mDrawingView.setPenSize(size_new);
    }

    private int size;
    /**
     * Opaque ARGB colors for the stroke popup's radio buttons.
     */
    static final int COLOR_BLACK = Color.parseColor("#ff000000");
    static final int COLOR_RED = Color.parseColor("#ffff4444");
    static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
    static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");

    /**
     * Popup size in dp, converted with dip2px. In landscape the width is also the negative x
     * offset that moves the popup left of the brush button.
     */
    int pupWindowsDPWidth = 300;//priviewPopupWindow size float XP
    int strokePupWindowsDPHeight = 165;
    /**
     * Ids in this list that have no case below fall into default and do nothing.
     */
    @OnClick({R.id.quxiao, R.id.save, R.id.brush,R.id.screenshot, R.id.undo, 2131296507, 2131296532})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Unlocks paging in the host, then throws away the strokes and hides both the drawing
            // layer and the paint bar.
            case R.id.quxiao:
                // 取消拖动操作
                picPreviewActivity.setNoScroll(false);
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                paint_bar.setVisibility(View.GONE);
                break;
            case R.id.brush:
                showParamsPopupWindow(view, strokeMode);
                break;
            // The capture uses the whole decor view's drawing cache, so it holds the photo and any
            // strokes on the overlay. Bitmap.createBitmap copies it so the cache can change later.
            case R.id.screenshot: {
                //课堂互动，进行白板任务，白板资源不上传
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
                    Toast.makeText(getActivity(),"请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                paint_bar.setVisibility(View.GONE);
                // 截取当前window屏幕
                View view1 = getActivity().getWindow().getDecorView();  //获取到屏幕的根布局
                view1.setDrawingCacheEnabled(true);  //启动缓存
                view1.buildDrawingCache();
                Bitmap screenshot = Bitmap.createBitmap(view1.getDrawingCache());
                if (screenshot != null) {
                    try {
                        String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud//Shot/";
                        // Names use second resolution, so two captures in the same second write
                        // the same path. fileName1 is the bare name sent as the upload's fileName
                        // parameter.
                        String fileName = fileUrl + File.separator + DateUtils.formatDateToString(new Date(),"yyyyMMddHHmmss") + ".png";
                        String fileName1 = DateUtils.formatDateToString(new Date(),"yyyyMMddHHmmss") + ".png";
                        file = new File(fileName);
                        file.getParentFile().mkdirs();
                        FileOutputStream fos = new FileOutputStream(file);
                        /* 采用压缩转档方法 */
                        screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        /* 调用flush()方法，更新BufferStream */
                        fos.flush();
                        /* 结束OutputStream */
                        fos.close();
                        //上传进行课堂互动

                        String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
                        // Returns before the upload finishes. On success its callback passes the
                        // returned fileUrl to sendPicture.
                        uploadFile(file, fileName1, "whiteboard",courseId);

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.file(LOG_TAG + "click screenshot error:" + e.getMessage());
                    }
                }
                // Strokes are cleared right after the upload starts. The upload reads the PNG
                // already on disk, not the view.
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                break;
            }
            case R.id.save:
                paint_bar.setVisibility(View.GONE);
                // The annotation path uploads a capture cropped below the status bar. The local
                // path saves the full window.
                if (ispostil) {
                    /*获取截屏*/
                    View decorview = getActivity().getWindow().getDecorView();
                    decorview.setDrawingCacheEnabled(true);
                    decorview.buildDrawingCache();
                    Bitmap b = Bitmap.createBitmap(decorview.getDrawingCache());
                    /*去除状态栏*/
                    Rect frame = new Rect();
                    // The top of the visible display frame is the status bar height. It becomes
                    // the y offset of the crop.
                    getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    Log.i("TAG", "" + statusBarHeight);


                    /*获取屏幕长和高*/
                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                    /*去掉标题栏*/
                    Bitmap b1 = Bitmap.createBitmap(b, 0, statusBarHeight, width, height - statusBarHeight);

                    if (b1 != null) {
                        try {
                            String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/ExampleCloud//Shot/";
                            String fileName = fileUrl + File.separator + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                            String fileName2 = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") ;
                            file = new File(fileName);
                            file.getParentFile().mkdirs();
                            FileOutputStream fos = new FileOutputStream(file);
                            /* 采用压缩转档方法 */
                            b1.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            /* 调用flush()方法，更新BufferStream */
                            fos.flush();
                            /* 结束OutputStream */
                            fos.close();
                            //上传图片到阿里云
                            new ApiGetUploadPolicy().getUploadPolicy(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "T06", new ApiCallback<GetUploadPolicyRespones>() {
                                @Override
                                public void onSuccess(GetUploadPolicyRespones response) {
                                    endpoint = response.getData().get(0).getStsTokenInfo().getEndpoint();
                                    String accessId = response.getData().get(0).getStsTokenInfo().getAccessid();
                                    String accessKey = response.getData().get(0).getStsTokenInfo().getAccessSecret();
                                    String stsToken = response.getData().get(0).getStsTokenInfo().getSecurity();
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessId, accessKey, stsToken);
                                    // A new OSS client is built on every save from the temporary
                                    // credentials just received and stored for uploadPostilFile.
                                    oss = new OSSClient(getActivity(), endpoint, credentialProvider);
                                    mBucketName = response.getData().get(0).getStsTokenInfo().getBucketName();
                                    mDir = response.getData().get(0).getStsTokenInfo().getDir();
                                    LogUtils.d(endpoint + "\n" + accessId + "\n" + mDir + "\n" + mBucketName);
                                    // Reads the field file, which is the capture written above
                                    // unless another capture has replaced it before this reply.
                                    uploadPostilFile(file, mBucketName, mDir);
                                }

                                @Override
                                public void onError(String errorMessage) {
                                    ToastUtils.showLongToast(errorMessage);
                                    hideLoading();
                                }

                                @Override
                                public void onFailure() {
                                    hideLoading();
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.file(LOG_TAG + "click save error:" + e.getMessage());
                        }
                    }
                } else {
                    // Local save only: the capture goes to a ScreenShot folder through a local
                    // File, so the field file keeps its previous value and nothing is uploaded.
                    View decorview = getActivity().getWindow().getDecorView();
                    decorview.setDrawingCacheEnabled(true);
                    decorview.buildDrawingCache();
                    Bitmap screenshot = Bitmap.createBitmap(decorview.getDrawingCache());
                    if (screenshot != null) {
                        try {
                            String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() +
                                    "/ExampleCloud//ScreenShot/";
                            String fileName = fileUrl + File.separator + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                            String fileName1 = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";

                            File file = new File(fileName);
                            FileOutputStream fos = new FileOutputStream(file);
                            /* 采用压缩转档方法 */
                            screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            /* 调用flush()方法，更新BufferStream */
                            fos.flush();
                            /* 结束OutputStream */
                            fos.close();
                            showToast("图片保存成功！");


                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.file(LOG_TAG + "click save error:" + e.getMessage());
                        }
                    }
                    // Only this branch clears the overlay. After an annotation save the strokes
                    // stay until the activity finishes.
                    mDrawingView.clean();
                    mDrawingView.setVisibility(View.GONE);
                }

                break;
            case R.id.undo:
                mDrawingView.undo();
                break;


            default:
                break;
        }
    }


    /**
     * In landscape, the offsets move the popup one popup width to the left of the anchor and raise
     * it by the anchor's height, so its top lines up with the anchor's top. In portrait it drops
     * below the anchor. Modes other than 2 show nothing.
     */
    private void showParamsPopupWindow(View anchor, int mode) {

        if (BitmapUtils.isLandScreen(getActivity())) {

            if (mode == 2)
                strokePopupWindow.showAsDropDown(anchor, ScreenUtils.dip2px(getActivity(), -pupWindowsDPWidth), -anchor.getHeight());
        } else {

            if (mode == 2)
                strokePopupWindow.showAsDropDown(anchor, 0, 0);
        }
    }

    /**
     * Sets hide-navigation and immersive flags on the window's layout params, so the navigation
     * bar stays hidden until the user swipes it back.
     */
    private void hideBar() {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }


    /**
     * Unregistering ends EventBus delivery to this fragment. Glide.clear cancels any pending load
     * into the photo view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);//解绑
        Glide.clear(mPhotoView);
    }

    /**
     * Runs on the main thread, so calling finish here is allowed. Codes other than 2301 are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        switch (msg.what) {
            case 2301:
                //关闭图片预览页面
                getActivity().finish();
                break;
        }
    }


    /**
     * Object key example: mDir "img", account "42" and current time 1234567 ms give "img/42_1234_"
     * plus five characters from Utils.getRandomString and ".png". The second-resolution time
     * together with the random part keeps repeated saves from sharing a key.
     */
    private void uploadPostilFile(File file,String mBucketName,String mDir){

        String dir = mDir + "/" + CommonDatas.getAccountId() + "_" + System.currentTimeMillis() / 1000 + "_" + Utils.getRandomString(5) + ".png";
        Log.i("dir:",dir);
        // 构造上传请求。
        PutObjectRequest put = new PutObjectRequest(mBucketName, dir, file.getAbsolutePath());
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                LogUtils.d(currentSize + "/" + totalSize);
            }
        });
        Log.i("finalDir:",dir);
        // Asynchronous put. The success branch builds the public URL and reports it, and the
        // failure branch hides loading and asks the user to submit again.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                String answer1 = answer.replace(path, "http://" + mBucketName + "." + endpoint + "/" + dir + "?x-oss-process=style/max_width_1000");
                if (isAppend) {
                    new ApiUpdateAppend().getData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), appendId, appraiseId, answer1, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            ToastUtils.showShortToast("批注成功！！");
                            // The message carries the original path and the new object key, so
                            // subscribers can match the old image to the upload.
                            String[] sends = new String[]{path, dir};
                            EventBusMsg msg = new EventBusMsg(4004, sends);
                            EventBus.getDefault().post(msg);
                            // The reply may arrive after detach, so finish is only called while an
                            // activity is still attached.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShortToast(msg);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                } else {
                    // Argument order follows ApiClassUpdateAppraise.Update. appraiseId is sent as
                    // a string.
                    new ApiClassUpdateAppraise().Update(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(),appraiseId+"", answer1, CommonDatas.getClassId(),"0", new ApiCallback<UpdateAppraiseResponse>() {
                        @Override
                        public void onSuccess(UpdateAppraiseResponse model) {
                            ToastUtils.showShortToast("批注成功！！");
                            EventBusMsg msg = new EventBusMsg(2308, null);
                            EventBus.getDefault().post(msg);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            ToastUtils.showShortToast(msg);
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
                }
            }
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // Both exceptions may be null. Each is logged only when present, and the combined
                // log line prints null for a missing one.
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
                LogUtils.file(LOG_TAG + "UploadFile() clientException:" + (clientExcepion != null ? clientExcepion.getMessage() : null) + "and ServiceException :" + (serviceException != null ? serviceException.getMessage() : null));
            }
        });
    }
    /**
     * Posts the capture as multipart form data to the local host's upload endpoint. showLoading is
     * posted to the UI thread because callers may not be on it. loading is hidden on every failure
     * path below, while success passes control to sendPicture.
     */
    private void uploadFile(File file, String fileName, String pushType,String courseId ) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        // A separate client just for this request: 60 s read and write timeouts for the file body,
        // but only 3 s to connect.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);  //设置读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS); //设置写的超时时间
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);//设置连接超时时间
        // Tagging with the fragment lets the request be cancelled through OkGo by that tag. userId
        // joins the account id and user name with an underscore.
        PostRequest request = OkGo.<String>post(CommonDatas.getLocalHost() + "upload")//
                .client(builder.build())
                .tag(this)//
                .isMultipart(true)
                .params("file", file)
                .params("fileName", fileName)
                .params("fileSize", file.length())
                .params("type", pushType)
                .params("courseId", courseId)
                .params("userId", CommonDatas.getAccountId()+"_"+CommonDatas.getUserName());
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A body that is not JSON throws JSONException, which the catch below reports
                    // as a failed send.
                    JSONObject jsonObject = new JSONObject(response.body());
                    // A reply with code "0" but without a fileUrl leaves the loading indicator
                    // showing.
                    if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                        if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl")))
                            sendPicture("example",jsonObject.optString("fileUrl"),stuName);
                    } else {
                        showToast("发送失败");
                        hideLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtils.file(LOG_TAG + "uploadFile() error:" + e.getMessage());
                    showToast("发送失败");
                    hideLoading();
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }

            @Override
            public void onError(Response<String> response) {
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
     * 发送范例
     * @param sendType
     * @param imgUrl
     * @param fromName
     */
    public void sendPicture(final String sendType, final String imgUrl, final String fromName) {
        // Asks the local server to push the image URL to the class. Only a reply whose code is "0"
        // counts as success. The other outcomes hide loading, and only that path adds a failure
        // toast.
        new LocalApiSendExample().SendPic(sendType, imgUrl,  CommonDatas.getAccountId(), fromName,StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                //范例发送成功，想保存班级信息，
                if (StringUtil.isNotEmpty(model.getCode()) && "0".equals(model.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    // If a put fails, the error is logged and the partly filled object is still
                    // saved below.
                    JSONObject boardJsonObj = new JSONObject();
                    try {
                        boardJsonObj.put("action", "pushWhiteBoard");
                        boardJsonObj.put("sendType",sendType);
                        boardJsonObj.put("teacherId", CommonDatas.getAccountId());
                        boardJsonObj.put("fromName", fromName);
                        boardJsonObj.put("imgUrl", imgUrl);
                        boardJsonObj.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtils.file(LOG_TAG + "sendPicture() error:" + e.getMessage());
                    }
                    // Stores the pushed board under the key "board" as a JSON string of action,
                    // sender, teacher, image URL and course.
                    LocalControlUtils.saveClassState("board", boardJsonObj.toString());
                     if (StringUtil.isNotEmpty(stuId)) {
                        List<WhiteBoardResult> whiteBoardResults = new ArrayList<>();
                        WhiteBoardResult whiteBoardResult = new WhiteBoardResult();
                        whiteBoardResult.setName(fromName);
                        whiteBoardResult.setStuId(stuId);
                        whiteBoardResults.add(whiteBoardResult);
                         // Only one result is ever built, and TeaWhiteBoardFragment receives it
                         // through a static field.
                         TeaWhiteBoardFragment.whiteBoardResultAward = whiteBoardResults.get(0);
                    }

                       // Posts the field file, which is the most recent capture and the one that
                       // was uploaded unless a newer capture has replaced it.
                       EventBusMsg msg = new EventBusMsg(2302, file);
                    EventBus.getDefault().post(msg); //post发送
                    TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                    getActivity().finish();
                } else {
                    showToast("发送失败");
                    hideLoading();
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }


    /**
     * 推送范例
     */
    public void pushExample() {
        // The title bar is hidden before the checks, so it stays hidden even when the push is
        // refused.
        picPreviewActivity.hiddenTitleBar();
        //课堂互动，进行白板任务，白板资源不上传
        if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
            Toast.makeText(getActivity(),"请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
            return;
        }
        //仅A02角色发送范例
        if (CommonDatas.getRoleType().equals("A02")) {


            // 截取当前window屏幕
            View view1 = getActivity().getWindow().getDecorView();  //获取到屏幕的根布局
            view1.setDrawingCacheEnabled(true);  //启动缓存
            view1.buildDrawingCache();
            // Same capture and upload as the screenshot button, except the drawing overlay is not
            // cleared afterwards.
            Bitmap screenshot = Bitmap.createBitmap(view1.getDrawingCache());
            if (screenshot != null) {
                try {
                    String fileUrl = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ExampleCloud//Shot/";
                    String fileName = fileUrl + File.separator + DateUtils.formatDateToString(new Date(),"yyyyMMddHHmmss") + ".png";
                    String fileName1 = DateUtils.formatDateToString(new Date(),"yyyyMMddHHmmss") + ".png";
                    file = new File(fileName);
                    file.getParentFile().mkdirs();
                    FileOutputStream fos = new FileOutputStream(file);
                    /* 采用压缩转档方法 */
                    screenshot.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    /* 调用flush()方法，更新BufferStream */
                    fos.flush();
                    /* 结束OutputStream */
                    fos.close();
                    //上传进行课堂互动

                    String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
                    uploadFile(file, fileName1, "whiteboard",courseId);


                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.file(LOG_TAG + "pushExample() error:" + e.getMessage());
                }
            }

       }
    }

    /**
     * 点击涂鸦
     */
    public void tuya() {
        // Whiteboard drawing mode: shows the push button, hides the save button and resets the pen
        // to size 10 in red. The seek bar and color choice are not updated to match.
        ispostil = false;
        mDrawingView.setVisibility(View.VISIBLE);
        paint_bar.setVisibility(View.VISIBLE);
        screenshot.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);
        mDrawingView.initializePen();
        mDrawingView.setPenSize(10);
        mDrawingView.setPenColor(getResources().getColor(R.color.red));
    }



    /**
     * 点击批注
     */
    public void postil() {
        // Annotation mode: the reverse of tuya. Save is shown and the push button is hidden, so
        // saving takes the upload path, with the same pen reset.
        ispostil = true;
        mDrawingView.setVisibility(View.VISIBLE);
        screenshot.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        paint_bar.setVisibility(View.VISIBLE);
        mDrawingView.initializePen();
        mDrawingView.setPenSize(10);
        mDrawingView.setPenColor(getResources().getColor(R.color.red));
    }


    /**
     * Throttled by the shared isFastClick, so taps within 500 ms of the last one are dropped.
     */
    public void turnLeft() {
        if (!isFastClick()) {
            return;
        }
        // The angle moves, then the view turns to it. The first call after opening applies -90.
        CurrentAngle = CurrentAngle - 90;
        mPhotoView.setRotationTo(CurrentAngle);
    }


    public void turnRight() {
        if (!isFastClick()) {
            return;
        }
        // The angle is never wrapped: five accepted right turns from 0 give 450, which
        // setRotationTo applies as is.
        CurrentAngle = CurrentAngle + 90;
        mPhotoView.setRotationTo(CurrentAngle);
    }

}
