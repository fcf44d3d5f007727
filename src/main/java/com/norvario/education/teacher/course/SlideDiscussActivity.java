/*
 * Shows the slides passed in the intent as a paged, full-width image viewer with a horizontal
 * thumbnail strip. From there the teacher can push the current slide to online students, or draw
 * over it. The thumbnail adapter and the pager adapter share whiteBoardResult, and positions
 * tracks the visible page for both send paths. btn_tuya enters drawing mode and builds the pen
 * popup that the brush button shows later. save writes a window capture to external storage, while
 * screenshot writes one, uploads it, then sends the returned URL to students. Each send path posts
 * an EventBus event with code 2302 and finishes the activity once its server call succeeds.
 */
package com.norvario.education.teacher.course;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.cynorel.whiteboardlib.fragment.WhiteBoardFragment;
import com.norvario.education.MainActivity;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.DiscussBean;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiSendPic;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.teacher.adapter.FruitDiscussAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.DrawingView;
import com.norvario.education.view.OuterViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SlideDiscussActivity extends BaseActivity {

    @BindView(R.id.screenshot)
    ImageButton screenshot;
    @BindView(R.id.brush)
    ImageButton brush;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.outerViewPager)
    OuterViewPager outerViewPager;
    @BindView(R.id.img_screenshot)
    DrawingView mDrawingView;
    @BindView(R.id.paint_bar)
    LinearLayout paint_bar;
    @BindView(R.id.quxiao)
    ImageButton quxiao;
    @BindView(R.id.save)
    ImageButton save;
    @BindView(R.id.undo)
    ImageButton undo;
    private WhiteBoardFragment whiteBoardFragment;
    /**
     * Replaced in initData by the list from the intent extra "board". Its order defines the
     * thumbnail index, the page index and the value of positions.
     */
    private ArrayList<DiscussBean> whiteBoardResult = new ArrayList<>();
    ArrayList<ImageView> imageViewList = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Backs MyOuterViewPagerAdapter, which reads it by page index, so its entries must line up
     * with whiteBoardResult.
     */
    ArrayList<ViewPager> outerViewPagerList = new ArrayList<>();
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    /**
     * Index into whiteBoardResult of the slide being shown. It starts at 0, is updated by the
     * pager listener and by page taps, and is read by both send paths to pick the slide's URL and
     * name.
     */
    private int positions;
    @BindView(R.id.btn_example)
    Button btn_example;
    @BindView(R.id.btn_tuya)
    Button btn_tuya;
    /**
     * Absolute path of the last capture written by screenshot or save. sendPictureTuya puts it in
     * its 2302 event.
     */
    private String filePath;
    @BindView(R.id.btn_black)
    Button btn_black;

    /**
     * Popup size in dp, converted to pixels with ScreenUtils.dip2px when the stroke popup is
     * built. The width is also used, negated, as the landscape x offset in showParamsPopupWindow.
     */
    int pupWindowsDPWidth = 300;
    int strokePupWindowsDPHeight = 165;
    int width;
    private static int BRUSH;
    private static int COLOR_PANEL;
    /**
     * Pen colors applied by the stroke popup's radio group.
     */
    static final int COLOR_BLACK = Color.parseColor("#ff000000");
    static final int COLOR_RED = Color.parseColor("#ffff4444");
    static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
    static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");
    /**
     * Set to 2 in initStrokePop. setSeekBarProgress takes its own strokeMode parameter and does
     * not read this field.
     */
    int strokeMode;
    RadioGroup strokeColorRG;
    PopupWindow strokePopupWindow;
    /**
     * Intrinsic width in pixels of the circle drawable, read in initStrokePop. setSeekBarProgress
     * scales the pen size as a percentage of it, so it is 0 until the popup has been built.
     */
    private int size;
    Matrix matrix;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        // initData uses the bound views, so binding must follow setContentView and come before
        // initData.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Loads the slide list from the intent and gives that same list to the thumbnail adapter and
     * the pager adapter, so index i means the same slide in both. A thumbnail tap moves the pager,
     * and the pager listener then updates positions.
     */
    private void initData() {
        // The extra must be present, because both adapters call size() on this list.
        whiteBoardResult = (ArrayList<DiscussBean>) getIntent().getSerializableExtra("board");
        width = getResources().getDisplayMetrics().widthPixels;
        matrix = new Matrix();
        //listview设置数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listview.setLayoutManager(linearLayoutManager);
        FruitDiscussAdapter adapter = new FruitDiscussAdapter(whiteBoardResult);
        listview.setAdapter(adapter);
        //翻页效果
        InnerViewPagerAdapter viewPagerAdapter = new InnerViewPagerAdapter();
        outerViewPager.setAdapter(viewPagerAdapter);
        outerViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                positions = position;
            }
        });
        // positions starts at its default of 0, which matches this first page.
        outerViewPager.setCurrentItem(0);

        //listview点击事件
        listview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                outerViewPager.setCurrentItem(position);
            }
        });
    }

    /**
     * Builds the pen popup each time drawing mode is entered. The radio group picks one of five
     * colors and the seek bar sets the pen size through setSeekBarProgress. It must run before the
     * brush button is used, because showParamsPopupWindow reads strokePopupWindow, and it also
     * sets size, which the pen size math depends on.
     */
    private void initStrokePop() {
        strokeMode = 2;
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View popFile = inflater.inflate(R.layout.popup_sketch_stroke2, null);
        ImageView strokeImg = (ImageView) popFile.findViewById(R.id.stroke_circle);
        SeekBar strokeSeekBar = (SeekBar) popFile.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) popFile.findViewById(R.id.stroke_color_radio_group);
        strokePopupWindow = new PopupWindow(SlideDiscussActivity.this);
        strokePopupWindow.setContentView(popFile);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(SlideDiscussActivity.this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(SlideDiscussActivity.this, strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Starts from black, so a checked id outside the five listed still yields a valid
                // color.
                int color = COLOR_BLACK;
                if (checkedId == R.id.stroke_color_black) {
                    color = COLOR_BLACK;
                } else if (checkedId == R.id.stroke_color_red) {
                    color = COLOR_RED;
                } else if (checkedId == R.id.stroke_color_green) {
                    color = COLOR_GREEN;
                } else if (checkedId == R.id.stroke_color_orange) {
                    color = COLOR_ORANGE;
                } else if (checkedId == R.id.stroke_color_blue) {
                    color = COLOR_BLUE;
                }

                mDrawingView.setPenColor(color);
            }

        });
        // 添加拖动事件监听器
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The mode argument is always 2 here.
                setSeekBarProgress(progress, 2);
            }
        });
    }

    /**
     * Maps a seek bar value to a pen size equal to that percentage of size. With size 60, progress
     * 50 gives radius 30.0 and pen size 30. Progress 0 is raised to 1, giving 0.6, which rounds to
     * 1.
     */
    protected void setSeekBarProgress(int progress, int strokeMode) {
        if (progress <= 1) {
            progress = 1;
        }

        float radius = size / 100F * progress;
        int intRadius = Math.round(radius);
        // (size - intRadius) / 2 is integer division done before Math.round, so an odd difference
        // drops the half. For example, size 60 and radius 31 give padding 14.
        int intPadding = Math.round((size - intRadius) / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(intRadius, intRadius);
        params.setMargins(intPadding, intPadding, intPadding, intPadding);

        mDrawingView.setPenSize(intRadius);
    }

    /**
     * Routes every toolbar click by view id. screenshot and btn_example send to students;
     * btn_tuya, quxiao, save and undo drive drawing mode; brush opens the pen popup; btn_black
     * closes the activity.
     */
    @OnClick({R.id.btn_black, R.id.screenshot, R.id.brush, R.id.btn_tuya, R.id.save, R.id.quxiao, R.id.undo, R.id.btn_example})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_black:
                //退出
                finish();
                break;
            case R.id.screenshot:
                //截屏上传并发送给在线学生
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                } else {
                    // Hidden first so the paint bar is left out of the capture of the decor view.
                    paint_bar.setVisibility(View.GONE);
                    View screen = getWindow().getDecorView();
                    screen.setDrawingCacheEnabled(true);
                    screen.buildDrawingCache();
                    // The capture is the whole window's decor view, so the slide and the doodle
                    // drawn over it are saved together.
                    Bitmap screenBitmap = Bitmap.createBitmap(screen.getDrawingCache());
                    if (screenBitmap != null) {
                        try {
                            String fpath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/示例应用/"
                                    + "/ScreenShot/";
                            // Creates any missing folders. If the folder still does not exist,
                            // opening the stream below throws and the catch block handles it.
                            new File(fpath).mkdirs();
                            // filePath is built from fileName, so both carry the same time stamp.
                            String fileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                            filePath = fpath + File.separator + fileName;
                            File shotFile = new File(filePath);
                            FileOutputStream fos = new FileOutputStream(shotFile);
                            screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.flush();
                            fos.close();
                            // Upload runs only after the file is fully written and closed. Any
                            // failure before this point is printed and shown as a toast, and no
                            // loading dialog was shown yet.
                            uploadFile(new File(filePath), fileName, "whiteboard", CommonDatas.getClassId());
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("发送失败");
                        }
                    }

                }
                break;

            case R.id.brush:
                //画笔设置
                showParamsPopupWindow(view, 2);
                break;
            case R.id.btn_tuya:
                // Each entry into drawing mode builds a new popup with fresh listeners.
                initStrokePop();
                mDrawingView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                // Here view is the clicked btn_tuya parameter, which shadows the field, so this
                // hides the button itself. quxiao and save make it visible again.
                view.setVisibility(View.GONE);
                //主布局隐藏
                ll_top.setVisibility(View.GONE);
                //描述写字的布局
                paint_bar.setVisibility(View.VISIBLE);
                //初始化画笔
                mDrawingView.initializePen();
                //设置画笔大小和颜色
                mDrawingView.setPenSize(10);
                // The pen starts at size 10 in red, whatever state the popup's seek bar and radio
                // group are in.
                mDrawingView.setPenColor(getResources().getColor(R.color.red));
                break;
            case R.id.quxiao:
                //取消涂鸦
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                paint_bar.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                break;
            case R.id.save:
                //截屏保存到本地
                paint_bar.setVisibility(View.GONE);
                // Same capture steps as screenshot, but the file stays local and nothing is
                // uploaded.
                View screen = getWindow().getDecorView();
                screen.setDrawingCacheEnabled(true);
                screen.buildDrawingCache();
                Bitmap screenBitmap = Bitmap.createBitmap(screen.getDrawingCache());
                if (screenBitmap != null) {
                    try {
                        String fpath = Environment.getExternalStorageDirectory().getAbsolutePath()
                                + "/示例应用/"
                                + "/ScreenShot/";
                        new File(fpath).mkdirs();
                        filePath = fpath + File.separator +
                                DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                        String fileName = DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                        File shotFile = new File(filePath);
                        FileOutputStream fos = new FileOutputStream(shotFile);
                        screenBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The doodle is cleared and the normal layout restored only when the file
                        // write succeeds. On an exception the paint bar is shown again and the
                        // drawing view stays visible.
                        mDrawingView.clean();
                        mDrawingView.setVisibility(View.GONE);
                        paint_bar.setVisibility(View.GONE);
                        ll_top.setVisibility(View.VISIBLE);
                        btn_tuya.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        paint_bar.setVisibility(View.VISIBLE);
                        showToast("保存失败");
                    }
                }
                break;
            case R.id.undo:
                //撤销
                mDrawingView.undo();
                break;
            case R.id.btn_example:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                } else {
                    // Shows loading before sending. sendPicture hides it on an early return, on an
                    // error, on a failure, or on a response with code "0". Any other response
                    // finishes the activity.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                        }
                    });
                    // Sends the shown slide's own URL and name, picked by positions. This path
                    // does no upload.
                    sendPicture("example", whiteBoardResult.get(positions).getUrl(), whiteBoardResult.get(positions).getName());
                }


                break;
            default:
                break;
        }
    }

    /**
     * Anchors the pen popup to the clicked button. In landscape, the popup is shifted left by its
     * own width in pixels and up by the button height, so it opens to the left of the button
     * starting at its top. In portrait, it drops straight below the button. Any mod other than 2
     * shows nothing.
     */
    private void showParamsPopupWindow(View view, int mod) {
        if (BitmapUtils.isLandScreen(SlideDiscussActivity.this)) {
            if (mod == 2) {
                strokePopupWindow.showAsDropDown(view, ScreenUtils.dip2px(SlideDiscussActivity.this, -pupWindowsDPWidth), -view.getHeight());
            }
        } else {
            if (mod == 2) {
                strokePopupWindow.showAsDropDown(view, 0, 0);
            }
        }
    }

    /**
     * Uploads the capture as a multipart form to the local host's upload endpoint. The client uses
     * a 3 s connect timeout and 60 s read and write timeouts. On code "0" with a fileUrl, it hands
     * that URL to sendPictureTuya, restores the normal layout, posts event 2302 with the current
     * slide's URL and finishes. Otherwise it hides loading and shows the failure toast.
     */
    private void uploadFile(File file, final String fileName, final String type, final String classId) {
        // runOnUiThread runs the action at once when the caller is already on the main thread, as
        // the click handler is.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        OkHttpClient.Builder builder = new OkHttpClient.Builder();//创建OKHttpClient对象。
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);//读取超时
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);//写入超时
        builder.connectTimeout(3000, TimeUnit.MILLISECONDS);//连接超时
        // tag(this) ties the request to this activity, so OkGo can cancel it by that tag.
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(this)
                .isMultipart(true)
                .params("file", file)
                .params("fileName", fileName)
                .params("fileSize", file.length())
                .params("type", type)
                .params("courseId", classId)
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // Any other code, or an empty fileUrl, hides the loading dialog and
                            // leaves the activity open.
                            if (StringUtil.isNotEmpty(jsonObject.optString("code")) && "0".equals(jsonObject.optString("code"))) {
                                if (StringUtil.isNotEmpty(jsonObject.optString("fileUrl"))) {
                                    // The layout reset, the event and finish below run right after
                                    // this call returns, whatever the send outcome.
                                    sendPictureTuya("example", jsonObject.optString("fileUrl"), whiteBoardResult.get(positions).getName());
                                    //隐藏画笔扭转页面
                                    mDrawingView.clean();
                                    mDrawingView.setVisibility(View.GONE);
                                    paint_bar.setVisibility(View.GONE);
                                    ll_top.setVisibility(View.VISIBLE);
                                    btn_tuya.setVisibility(View.VISIBLE);
                                    // The event carries the original slide URL, not the uploaded
                                    // fileUrl.
                                    EventBusMsg msg = new EventBusMsg(2302, whiteBoardResult.get(positions).getUrl());
                                    EventBus.getDefault().post(msg);
                                    finish();
                                    return;
                                }
                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        hideLoading();
                        showToast("发送失败");
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A network or HTTP error reaches here instead of onSuccess, and the
                        // activity stays open.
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
     * Sends an uploaded image URL to the online students, passing their list in its toString form.
     * With no students, it shows a toast and hides loading without finishing. On response code
     * "0", it shows the success toast and stores a pushWhiteBoard JSON record under the "board"
     * class state key. On any successful response, it posts event 2302 with filePath, the local
     * capture path, and finishes. onError and onFailure only hide loading, so the activity stays
     * open.
     */
    public void sendPictureTuya(String sendType, String imageUrl, String name) {
        List<String> onlineStudents = ((MainActivity) getApplicationContext()).getOnlineStudentInServer();//在线学生
        if (EmptyUtils.isEmpty(onlineStudents)) {
            ToastUtils.showShortToast("暂无在线学生");
            hideLoading();
            return;
        }
        final LocalApiSendPic localApiSendPic = new LocalApiSendPic();
        // An empty course id falls back to the string tchCourseId. The saved JSON below applies
        // the same fallback, so both agree.
        localApiSendPic.SendPic(sendType, imageUrl, CommonDatas.getAccountId(), name, onlineStudents.toString(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (StringUtil.isNotEmpty(response.getCode()) && "0".equals(response.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    JSONObject jsonObjct = new JSONObject();
                    try {
                        jsonObjct.put("action", "pushWhiteBoard");
                        jsonObjct.put("sendType", sendType);
                        jsonObjct.put("teacherId", CommonDatas.getAccountId());
                        jsonObjct.put("fromName", name);
                        jsonObjct.put("imgUrl", imageUrl);
                        jsonObjct.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stored only on code "0", as the last pushed board, with the teacher id,
                    // sender name and image URL.
                    LocalControlUtils.saveClassState("board", jsonObjct.toString());
                }
                // Posted for any successful response, even one with a non-zero code.
                EventBusMsg msg = new EventBusMsg(2302, filePath);
                EventBus.getDefault().post(msg);
                finish();


            }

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


    /**
     * Same flow as sendPictureTuya, except that the 2302 event carries the current slide's URL
     * instead of filePath.
     */
    public void sendPicture(String sendType, String imageUrl, String name) {
        List<String> onlineStudents = ((MainActivity) getApplicationContext()).getOnlineStudentInServer();//在线学生
        if (EmptyUtils.isEmpty(onlineStudents)) {
            ToastUtils.showShortToast("暂无在线学生");
            hideLoading();
            return;
        }
        final LocalApiSendPic localApiSendPic = new LocalApiSendPic();
        localApiSendPic.SendPic(sendType, imageUrl, CommonDatas.getAccountId(), name, onlineStudents.toString(), StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (StringUtil.isNotEmpty(response.getCode()) && "0".equals(response.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    JSONObject jsonObjct = new JSONObject();
                    try {
                        jsonObjct.put("action", "pushWhiteBoard");
                        jsonObjct.put("sendType", sendType);
                        jsonObjct.put("teacherId", CommonDatas.getAccountId());
                        jsonObjct.put("fromName", name);
                        jsonObjct.put("imgUrl", imageUrl);
                        jsonObjct.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LocalControlUtils.saveClassState("board", jsonObjct.toString());
                }
                // positions is read when the response arrives, not when the send began, so a page
                // change in between changes the URL sent with the event.
                EventBusMsg msg = new EventBusMsg(2302, whiteBoardResult.get(positions).getUrl());
                EventBus.getDefault().post(msg);
                finish();
            }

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


    /**
     * Builds one full-width ImageView per slide and loads its URL through ImageLoader. A tap on a
     * page sets the thumbnail strip, the divider view and the top bar together. It hides all three
     * if the strip is visible and shows all three otherwise.
     */
    class InnerViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the slide count, so whiteBoardResult must be set before this
            // adapter is attached.
            return whiteBoardResult.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made on each call, so a page that leaves and re-enters the
            // pager's range reloads its image.
            ImageView view = new ImageView(SlideDiscussActivity.this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to the view's bounds, ignoring its aspect ratio.
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstace().loadImg(SlideDiscussActivity.this, view, whiteBoardResult.get(position).getUrl());
            container.addView(view);
            // Each created page view is kept in imageViewList.
            imageViewList.add(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listview.getVisibility() == View.VISIBLE) {
                        listview.setVisibility(View.GONE);
                        // SlideDiscussActivity.this.view is the activity's divider field, because
                        // view here is the new ImageView.
                        SlideDiscussActivity.this.view.setVisibility(View.GONE);
                        ll_top.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        SlideDiscussActivity.this.view.setVisibility(View.VISIBLE);
                        ll_top.setVisibility(View.VISIBLE);
                    }
                    // positions also follows the selected page through the page change listener.
                    positions = position;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view passed in is removed. imageViewList entries are appended on
            // every instantiateItem and never removed.
            container.removeView((View) object);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }
    }

    /**
     * Adapts prebuilt ViewPagers in outerViewPagerList, indexed by page, and titles pages with the
     * slide names. Its count comes from whiteBoardResult, so outerViewPagerList needs an entry for
     * every slide index.
     */
    class MyOuterViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return whiteBoardResult.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(outerViewPagerList.get(position));
            return outerViewPagerList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes by position rather than by the object passed in. Both refer to the same
            // view, since instantiateItem returned the list entry.
            container.removeView(outerViewPagerList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the slide's name at the same index the pager uses.
            return whiteBoardResult.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
