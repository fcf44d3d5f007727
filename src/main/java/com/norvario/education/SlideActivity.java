/*
 * Shows the students' whiteboard pictures, passed in by intent, in a full-screen swipeable pager
 * with a horizontal thumbnail strip kept in step with it, and lets the teacher act on the picture
 * at imgPosition. imgPosition is the shared cursor: page swipes, thumbnail taps and photo taps set
 * it, and the reward, redo, example and doodle actions read it. Voting is two-step: the first
 * press shows checkboxes in the thumbnail adapter, then SendVote uploads each checked picture and
 * sendVoteIfDone sends the vote once every upload has answered. Doodling overlays a DrawingView,
 * whose screen capture is saved, uploaded by uploadFile and pushed by sendPictureTuya, while
 * sendPicture pushes a student's picture by its network URL. Successful pushes and votes post
 * EventBus messages and finish the activity.
 */
package com.norvario.education;

import android.content.Context;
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

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.WhiteBoardResult;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAwardStudent;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiAward;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiSendExample;
import com.norvario.education.httprequest.localapi.LocalApiSendPic;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.teacher.adapter.FruitAdapter;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showLoading, hideLoading and showToast are not declared here, so they come from BaseActivity;
 * the callbacks below call them from network responses.
 */
public class SlideActivity extends BaseActivity {

    @BindView(R.id.save)
    ImageButton save;
    @BindView(R.id.undo)
    ImageButton undo;
    @BindView(R.id.screenshot)
    ImageButton screenshot;
    @BindView(R.id.quxiao)
    ImageButton quxiao;
    @BindView(R.id.brush)
    ImageButton brush;
    @BindView(R.id.paint_bar)
    LinearLayout paint_bar;
    @BindView(R.id.tv_vote)
    TextView tvVote;
    @BindView(R.id.tv_redo)
    TextView tvRedo;
    @BindView(R.id.btn_reward)
    TextView btn_reward;
    @BindView(R.id.outerViewPager)
    OuterViewPager outerViewPager;
    @BindView(R.id.listview)
    RecyclerView listview;
    @BindView(R.id.tv_student)
    TextView tv_student;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.view_view)
    View view_view;
    @BindView(R.id.ll_top)
    RelativeLayout ll_top;
    @BindView(R.id.btn_tuya)
    TextView btn_tuya;
    @BindView(R.id.btn_example)
    TextView btn_example;
    /**
     * The img_screenshot view is the doodle overlay; btn_tuya shows it, and quxiao, save and
     * screenshot clear and hide it again.
     */
    @BindView(R.id.img_screenshot)
    DrawingView mDrawingView;

    /**
     * Minimum gap in milliseconds between accepted reward presses, checked by isFastClick.
     */
    private static final int MIN_CLICK_DELAY_TIME = 3000;
    /**
     * Static, so the throttle is shared by every instance of this activity; it starts at 0, which
     * makes the first call return true.
     */
    private static long lastClickTime;

    /**
     * Returns true when at least 3000 ms have passed since the previous call, and records the
     * current time on every call, including refused ones. Worked trace: a call at t=10000 after
     * one at 0 returns true; a call at t=11000 returns false and moves the mark to 11000; a call
     * at t=13500 is only 2500 ms later and is refused again; a call at t=16600 returns true.
     * Steady tapping therefore stays refused until a full 3-second pause.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        lastClickTime = curClickTime;
        return flag;
    }
    /**
     * Replaced in initData by the intent's "board" list. The pager, the thumbnail adapter and
     * every action index into this same list by position.
     */
    private ArrayList<WhiteBoardResult> whiteBoardResult = new ArrayList<>();
    /**
     * Index of the picture the actions apply to. It is set from the intent, then by page
     * selection, thumbnail taps and photo taps.
     */
    private int imgPosition;
    /**
     * Taken from the intent; only the redo push reads it.
     */
    private String imgUrl;
    private FruitAdapter fruitAdapter;
    private InnerViewPagerAdapter adapter;
    /**
     * Filled by instantiateItem and read by destroyItem by position.
     */
    ArrayList<PhotoView> imageViewList;
    private ViewPager viewPager;
    ArrayList<ViewPager> outerViewPagerList = new ArrayList<>();
    Matrix matrix;
    int width;
    /**
     * Set by the screenshot case to the saved capture, and later posted as the payload of event
     * 1010 in sendPictureTuya.
     */
    private File file;
    /**
     * currentNumber counts uploads that have answered, whether they succeeded or failed;
     * currentNumber2 counts uploads SendVote started. sendVoteIfDone sends the vote only when the
     * two are equal.
     */
    private int currentNumber,currentNumber2;
    /**
     * Vote payload and the array of successfully uploaded entries. Both are recreated at the start
     * of each SendVote and filled by the upload callbacks.
     */
    private JSONObject object;
    private JSONArray jsonArray;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to the bound views.
        initData();
    }

    /**
     * Reads the intent extras, sets which buttons are visible from TeaWhiteBoardFragment's static
     * task state, and wires the pager and the thumbnail strip so that each can move the other.
     */
    private void initData() {

        imageViewList = new ArrayList<>();
        // Needs a "board" extra. Without it, whiteBoardResult is null and the size() calls below
        // throw.
        whiteBoardResult = (ArrayList<WhiteBoardResult>) getIntent().getSerializableExtra("board");
        imgPosition = getIntent().getIntExtra("position", 0);
        imgUrl = getIntent().getStringExtra("imgUrl");
        width = getResources().getDisplayMetrics().widthPixels;
        matrix = new Matrix();
        // Redo is offered only while the fragment reports the task as not submitted.
        if (TeaWhiteBoardFragment.isSubmit()){
            tvRedo.setVisibility(View.GONE);
        } else {
            tvRedo.setVisibility(View.VISIBLE);
        }
        // Voting is hidden while a whiteboard task is running.
        if (TeaWhiteBoardFragment.isWhiteBoardDoing) {
            tvVote.setVisibility(View.GONE);
        } else {
            tvVote.setVisibility(View.VISIBLE);
        }
        // Shows the picture number counted from 1. Position 2 of 5 pictures shows "3/5".
        tv_index.setText(imgPosition + 1 + "/" + whiteBoardResult.size());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        listview.setLayoutManager(linearLayoutManager);
        fruitAdapter = new FruitAdapter(this, whiteBoardResult);
        listview.setAdapter(fruitAdapter);

        adapter = new InnerViewPagerAdapter();
        outerViewPager.setAdapter(adapter);
        // Each pass sets the same values. The net effect is an offscreen limit equal to the
        // picture count, so every page is created and kept, and the pager opens on imgPosition.
        for (int i = 0; i < whiteBoardResult.size(); i++) {
            outerViewPager.setOffscreenPageLimit(whiteBoardResult.size());
            outerViewPager.setCurrentItem(imgPosition);
        }
        // A swipe updates the cursor, the name label, the counter and the highlighted thumbnail
        // together.
        outerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps imgPosition on the visible page, so the action buttons act on the picture
                // being shown.
                imgPosition=position;
                tv_student.setText(whiteBoardResult.get(position).getName());
                tv_index.setText(position + 1 + "/" + whiteBoardResult.size());
                fruitAdapter.setSelect(position);
                LogUtils.files("大图手势切换，下标位置:" + position + "学生姓名:" + whiteBoardResult.get(position).getName() + "图片地址：" + whiteBoardResult.get(position).getFileUrl());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A thumbnail tap moves the pager. If the page changes, ViewPager's page listener above
        // also runs and updates the counter and the highlight.
        fruitAdapter.setOnClickListener(new FruitAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                imgPosition=position;
                outerViewPager.setCurrentItem(position);
                tv_student.setText(whiteBoardResult.get(position).getName());
            }
        });
        // The vote case compares the button text with this exact label to tell the first press
        // from the second, so both places must use the same string.
        tvVote.setText("投票");

    }
    /**
     * Each page is a PhotoView that is used both as the page view and as the key object, which is
     * why isViewFromObject compares by identity.
     */
    class InnerViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return whiteBoardResult.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // A new zoomable view is created for every page that is instantiated; none are reused.
            PhotoView photoView = new PhotoView(SlideActivity.this);
            photoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            photoView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Appends this page's view once per picture, so the list grows by size() entries for
            // every page instantiated.
            for (int i = 0; i < whiteBoardResult.size(); i++) {
                imageViewList.add(photoView);
            }
            // getFileUrl is the local file path; uploadSend opens the same value as a File.
            ImageLoader.getInstace().loadImg(SlideActivity.this, photoView, whiteBoardResult.get(position).getFileUrl());
            LogUtils.file("白板展现大图展示地址：" + whiteBoardResult.get(position).getFileUrl());
            container.addView(photoView);
            // A tap on the picture toggles the thumbnail strip, the divider and the top bar. When
            // it shows them again, it resyncs the labels, the highlight and imgPosition to this
            // page's own position, which the closure captured.
            photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    if (listview.getVisibility() == View.VISIBLE) {
                        listview.setVisibility(View.GONE);
                        view_view.setVisibility(View.GONE);
                        ll_top.setVisibility(View.GONE);
                    } else {
                        listview.setVisibility(View.VISIBLE);
                        view_view.setVisibility(View.VISIBLE);
                        ll_top.setVisibility(View.VISIBLE);
                        tv_student.setText(whiteBoardResult.get(position).getName());
                        tv_index.setText(position + 1 + "/" + whiteBoardResult.size());
                        fruitAdapter.setSelect(position);
                        LogUtils.files("大图点击事件，学生姓名:" + whiteBoardResult.get(position).getName() + "大图地址：" + whiteBoardResult.get(position).getFileUrl() + "  网络地址：" + whiteBoardResult.get(position).getNetUrl());
                        imgPosition=position;
                    }
                }
            });
            return photoView;
        }

        /**
         * Removes the view stored at this position in imageViewList. With the offscreen limit
         * equal to the picture count, every page stays inside the pager's window while the count
         * is unchanged.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViewList.get(position));
            adapter.notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(position);
        }
    }
    private boolean flags=false;
    /**
     * One handler for every toolbar button, dispatched by view id. Several cases return early
     * after a toast or a dialog when a classroom precondition fails.
     */
    @OnClick({R.id.brush, R.id.screenshot, R.id.quxiao, R.id.save,R.id.tv_vote, R.id.tv_redo, R.id.btn_reward, R.id.undo, R.id.btn_tuya, R.id.btn_example, R.id.tv_student})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancels doodling: clears the strokes and restores the top bar and the doodle button.
            // The thumbnail strip that btn_tuya hid stays hidden until a photo tap shows it again.
            case R.id.quxiao:
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                paint_bar.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                view_view.setVisibility(View.VISIBLE);
                break;
            // Captures the whole window, doodle overlay included, from the decor view's drawing
            // cache, writes it under external storage, and then leaves doodle mode whether or not
            // the write succeeded.
            case R.id.save:
                View cv = getWindow().getDecorView();
                cv.setDrawingCacheEnabled(true);
                cv.buildDrawingCache();
                // Copies the drawing cache into a separate bitmap before it is compressed.
                Bitmap bmp = Bitmap.createBitmap(cv.getDrawingCache());
                if (null != bmp) {
                    try {
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/星光学堂/" + "/ScreenShot/";
                        File fileDir = new File(dir);
                        if (!fileDir.exists()) {
                            fileDir.mkdirs();
                        }
                        String filePath = dir + File.separator + DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                        String fName=DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".jpg";
                        File file1 = new File(filePath);
                        // The finally block closes the stream even when compress or flush throws.
                        // The exception then reaches the outer catch, which shows the failure
                        // toast.
                        FileOutputStream fileOutputStream = new FileOutputStream(file1);
                        try {
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                        ToastUtils.showLongToast("图片保存在:" + filePath);

                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showLongToast("图片保存失败");
                    }
                }
                // Runs after both success and failure, so the activity always leaves doodle mode
                // after a save.
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                paint_bar.setVisibility(View.GONE);
                ll_top.setVisibility(View.VISIBLE);
                view_view.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                break;
            // Sends the doodled capture as the class example. This is allowed only with a
            // classroom id when in classroom mode, with the whiteboard task submitted, and with no
            // mutual-correction task open.
            case R.id.screenshot:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                if (!TeaWhiteBoardFragment.isSubmit()) {
                    Toast.makeText(this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TeaWhiteBoardFragment.isHaveCorrect) {
                    Toast.makeText(this, "请先结束已存在的互批任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "tea_board_send_example");
                // The paint bar is hidden before the capture is built, so its controls are not
                // drawn into the picture.
                paint_bar.setVisibility(View.GONE);
                View cv2 = getWindow().getDecorView();
                cv2.setDrawingCacheEnabled(true);
                cv2.buildDrawingCache();
                Bitmap bmp2 = Bitmap.createBitmap(cv2.getDrawingCache());
                if (null != bmp2) {
                    try {
                        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/星光学堂/" + "/Shot/";
                        String fName=DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + ".png";
                        String filePath = dir + File.separator + fName;
                        File shotDir = new File(dir);
                        if (!shotDir.exists()) {
                            shotDir.mkdirs();
                        }
                        // Kept in the field rather than a local variable, because sendPictureTuya
                        // posts this File after the upload has finished.
                        file = new File(filePath);
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            bmp2.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                            fileOutputStream.flush();
                        } finally {
                            fileOutputStream.close();
                        }
                        // An empty course id falls back to the literal "tchCourseId". Every push
                        // in this class uses the same rule.
                        String courseId = StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId();
                        // The upload is asynchronous. The lines after it reset the doodle UI at
                        // once, before the server has answered.
                        uploadFile(file, fName, "whiteboard", courseId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("发送失败");
                    }
                }
                mDrawingView.clean();
                mDrawingView.setVisibility(View.GONE);
                view_view.setVisibility(View.VISIBLE);
                ll_top.setVisibility(View.VISIBLE);
                btn_tuya.setVisibility(View.VISIBLE);
                break;
            // strokePopupWindow is created by initStrokePop in the btn_tuya case and is null until
            // that case has run once.
            case R.id.brush:
                showParamsPopupWindow(brush, 2);
                break;

            // Tapping the student name closes the viewer.
            case R.id.tv_student:
                finish();

                break;
            // Pushes the current student's picture as the example by its network URL, with the
            // same three guards as the screenshot case. The loading indicator shown here is hidden
            // in sendPicture's callbacks.
            case R.id.btn_example:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                if (!TeaWhiteBoardFragment.isSubmit()) {
                    Toast.makeText(this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TeaWhiteBoardFragment.isHaveCorrect) {
                    Toast.makeText(this, "请先结束已存在的互批任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("范例图片", whiteBoardResult.get(imgPosition).getFileUrl());
                MobclickAgent.onEvent(getApplicationContext(), "tea_board_send_example");
                showLoading();
                sendPicture("example", whiteBoardResult.get(imgPosition).getNetUrl(), whiteBoardResult.get(imgPosition).getName());
                break;
            case R.id.undo:
                mDrawingView.undo();
                break;
            // Enters doodle mode over the current picture. The order is clean, then initializePen,
            // then the colour and size set here, so these defaults are applied last. initStrokePop
            // builds a new stroke popup on every entry.
            case R.id.btn_tuya:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                // Records a classroom log entry for the doodle.
                TeacherLocalControlUtils.addClassroomDetailInfo("O21", "", "涂鸦");
                MobclickAgent.onEvent(getApplicationContext(), "tuya");
                initStrokePop();
                mDrawingView.setVisibility(View.VISIBLE);
                listview.setVisibility(View.GONE);
                view_view.setVisibility(View.GONE);
                ll_top.setVisibility(View.GONE);
                paint_bar.setVisibility(View.VISIBLE);
                mDrawingView.clean();
                mDrawingView.initializePen();
                mDrawingView.setPenColor(getResources().getColor(R.color.color_ffff4444));
                 mDrawingView.setPenSize(10.0F);
                break;
            // Awards one point to the current student. In classroom mode a classroom id is
            // required, and presses are throttled by isFastClick to one per 3 seconds.
            case R.id.btn_reward:
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                    return;
                }
                if (isFastClick()) {
                    MobclickAgent.onEvent(getApplicationContext(), "award_add");
                    awardStudent();
                } else {
                    Toast.makeText(this, "你的操作太快啦！请等待3秒！", Toast.LENGTH_SHORT).show();
                }
                break;
            // Pushes imgUrl back to the current student only. The recipient list is sent as the
            // ArrayList's toString form, for example "[id]".
            case R.id.tv_redo:
                MobclickAgent.onEvent(getApplicationContext(), "tea_board_redo");
                List<String> listStudent = new ArrayList<>();
                listStudent.add(whiteBoardResult.get(imgPosition).getStuId());
                LocalApiSendPic localApiSendPic = new LocalApiSendPic();
                localApiSendPic.SendPic("teacherPush", imgUrl, CommonDatas.getAccountId(), CommonDatas.getUserName(), listStudent.toString(), StringUtil.isEmpty(CommonDatas.getCourseId())?"tchCourseId":CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Success is shown only when the code is "0" and a message is present; any
                        // other reply is silent.
                        if (baseResponse.getCode().equals("0") && StringUtil.isNotEmpty(baseResponse.getMessage())) {
                            Log.i("code", baseResponse.getCode());
                            showToast("发送成功");
                        }
                    }
                    @Override
                    public void onError(String errMsg) {
                        hideLoading();
                        LogUtils.files("老师白板推送失败" + errMsg);
                    }
                    @Override
                    public void onFailure() {
                        hideLoading();
                    }
                });
                break;
            // Refused while a whiteboard task or a vote is running. The first press shows the
            // checkboxes and relabels the button; a second press sends the vote for the checked
            // pictures.
            case R.id.tv_vote:
                if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                    Toast.makeText(this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TeaWhiteBoardFragment.isStartVote) {
                    Toast.makeText(this, "请先结束已存在的投票任务！", Toast.LENGTH_SHORT).show();
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "tea_board_vote");
                listview.setVisibility(View.VISIBLE);
                view_view.setVisibility(View.VISIBLE);
                if (tvVote.getText().toString().equals("投票")) {
                    fruitAdapter.isShow(true);
                    tvVote.setText("发起投票");
                } else {
                    SendVote();
                }
                break;
        }
    }

    /**
     * Builds the pen popup: a colour radio group and a size seek bar, both wired straight to the
     * drawing view.
     */
    private void initStrokePop() {
        strokeMode = 2;
        // The circle drawable's intrinsic width is the 100 percent pen size used by
        // setSeekBarProgress.
        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mLayoutInflater.inflate(R.layout.popup_sketch_stroke2, null);

        ImageView strokeCircle = (ImageView) view.findViewById(R.id.stroke_circle);
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.stroke_seekbar);
        strokeColorRG = (RadioGroup) view.findViewById(R.id.stroke_color_radio_group);

        strokePopupWindow = new PopupWindow(this);
        strokePopupWindow.setContentView(view);
        // The popup size comes from the dp fields at the bottom of the class, converted to pixels
        // for this screen.
        strokePopupWindow.setWidth(ScreenUtils.dip2px(SlideActivity.this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(SlideActivity.this, strokePupWindowsDPHeight));
        strokePopupWindow.setFocusable(true);
        // An empty background is set so that, together with setFocusable, a tap outside the popup
        // dismisses it.
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // An unrecognised radio id leaves the pen black.
                int currentColor = COLOR_BLACK;
                if (checkedId == R.id.stroke_color_black) {
                    currentColor = COLOR_BLACK;
                } else if (checkedId == R.id.stroke_color_red) {
                    currentColor = COLOR_RED;
                } else if (checkedId == R.id.stroke_color_green) {
                    currentColor = COLOR_GREEN;
                } else if (checkedId == R.id.stroke_color_orange) {
                    currentColor = COLOR_ORANGE;
                } else if (checkedId == R.id.stroke_color_blue) {
                    currentColor = COLOR_BLUE;
                }

                mDrawingView.setPenColor(currentColor);
            }
        });
        // The progress is set before the listener is attached, so it does not resize the pen; the
        // size 10 set in the btn_tuya case stays until the bar is moved.
        seekBar.setProgress(10);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
     * Scales the pen as a percentage of size, with a floor of 1 percent. With size 60: progress 50
     * gives round(0.6 × 50) = 30 px, and progress 0 becomes 1, giving round(0.6) = 1 px.
     */
    protected void setSeekBarProgress(int progress, int mode) {
        int scale = progress;
        if (progress <= 1) {
            scale = 1;
        }
        int currentSize = Math.round(size / 100.0f * scale);
        int margin = Math.round((size - currentSize) / 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(currentSize, currentSize);
        lp.setMargins(margin, margin, margin, margin);
        mDrawingView.setPenSize(currentSize);
    }

    /**
     * Only index 2, the stroke popup, is handled. In landscape the popup opens to the left of the
     * anchor by its own width and is raised by the anchor's height; in portrait it opens directly
     * below.
     */
    private void showParamsPopupWindow(View parent, int index) {

        if (BitmapUtils.isLandScreen(SlideActivity.this)) {
            if (index == 2) {
                strokePopupWindow.showAsDropDown(parent, ScreenUtils.dip2px(SlideActivity.this, -pupWindowsDPWidth), -parent.getHeight());
            }
        } else {
            if (index == 2) {
                strokePopupWindow.showAsDropDown(parent, 0, 0);
            }
        }

    }
    private int positions;
    /**
     * Resets the counters and the payload, then starts one upload for each checked picture. For 5
     * pictures with 1 and 3 checked, currentNumber2 becomes 2, and the vote is sent after both
     * uploads have answered.
     */
    private void SendVote() {
        flags=false;
        currentNumber=0;
        currentNumber2=0;
        object =new JSONObject();
        jsonArray=new JSONArray();
        // currentNumber2 is counted up in the same loop that starts the uploads, so it already
        // holds the full total when the completion check runs.
        for (int i = 0; i <whiteBoardResult.size() ; i++) {
            if (whiteBoardResult.get(i).isGroupCheck()) {
                LogUtils.i("遍历的数据",whiteBoardResult.get(i).getName());
                positions=i;
                currentNumber2++;
                flags=true;
                uploadSend(i);
            }
        }
        // flags is cleared at the start of each send and set by a checked picture.
        if (!flags){
            showToast("请选择学生白板图片！");
        }
    }

    /**
     * Uploads one picture's local file to the local host's "upload" endpoint as a vote image. Its
     * own client allows 3 s to connect and 60 s to read or write.
     */
    private void uploadSend(final int index) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
        // The file name joins the timestamp and the index, for example "<yyyyMMddHHmmss>3.png" for
        // index 3, so pictures sent in the same second still get different names.
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(this)
                .isMultipart(true)
                .params("file", new File(whiteBoardResult.get(index).getFileUrl()))
                .params("fileName", DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss") + index + ".png")
                .params("fileSize", new File(whiteBoardResult.get(index).getFileUrl()).length())
                .params("type", "vote")
                .params("courseId", StringUtil.isEmpty(CommonDatas.getCourseId())?"tchCourseId":CommonDatas.getCourseId())
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        // Counted before parsing, so a reply that cannot be parsed still counts
                        // toward completion.
                        currentNumber++;
                        try {
                            JSONObject object1 = new JSONObject(response.body());
                            if (StringUtil.isNotEmpty(object1.optString("code"))) {
                                // Only a reply with code "0" and a fileUrl adds an entry. The
                                // entry joins the server URL with the local path, the student's
                                // name and id, and the pager index.
                                if ("0".equals(object1.optString("code")) && StringUtil.isNotEmpty(object1.optString("fileUrl"))) {
                                    JSONObject object2 = new JSONObject();
                                    object2.put("fileUrl",object1.optString("fileUrl"));
                                    object2.put("imgUrl",whiteBoardResult.get(index).getFileUrl());
                                    object2.put("studentName",whiteBoardResult.get(index).getName());
                                    object2.put("studentId",whiteBoardResult.get(index).getStuId());
                                    object2.put("index",index);
                                    LogUtils.i("object2"+object2.toString());
                                    jsonArray.put(object2);
                                    LogUtils.i("jsonArray"+jsonArray.toString());
                                    LogUtils.i("object"+object.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendVoteIfDone();
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        super.uploadProgress(progress);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        showToast(response.message());
                        LogUtils.files("error  投票图片上传失败：" + response.getException().getMessage() + "  文件大小= " + new File(whiteBoardResult.get(index).getFileUrl()).length());
                        hideLoading();
                        // A failed upload also counts as answered, so a single failure cannot stop
                        // the vote from being sent with the pictures that did upload.
                        currentNumber++;
                        sendVoteIfDone();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }
                });
    }


    /**
     * Sends the vote once every started upload has answered, with the pictures that uploaded.
     */
    private void sendVoteIfDone() {
        // Waits until every started upload has answered. If all of them failed, the array is empty
        // and nothing is sent. For example, with 3 started and 2 answered it returns; with 3
        // answered and 0 entries it also returns.
        if (currentNumber != currentNumber2 || jsonArray.length() == 0) {
            return;
        }
        try {
            // The entries are sent under the key "userDate".
            object.put("userDate", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.i("投票发送内容"+object.toString());
        // The logged count is the number of uploads started, not the number that succeeded. With 3
        // started and 1 failed, it logs 3 while 2 entries are sent.
        TeacherLocalControlUtils.addClassroomDetailInfo("O18", "", "投票发起，票数为" + currentNumber2 + "票");
        LocalApiCurrency localApiCurrency = new LocalApiCurrency();
        // The leader mode decides the message: "M02" goes to the online leaders, and otherwise
        // "M03" is sent with an empty recipient.
        if (TeaWhiteBoardFragment.getLeaderType().equals("StopLeaderCommit")) {
            localApiCurrency.Currency("vote", object.toString(), "M02", CommonDatas.getAccountId(), TeaWhiteBoardFragment.onlineLeader.toString(), new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse mcresponse) {
                    if (mcresponse.getCode().equals("0") && StringUtil.isNotEmpty(mcresponse.getMessage())) {
                        showToast("投票发起成功！");
                        // Event 1007 carries the vote payload. The activity closes only on code
                        // "0" with a message; errors show a toast and keep the viewer open.
                        EventBusMsg event = new EventBusMsg(1007, object.toString());
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
                @Override
                public void onError(String errMsg) {
                    showToast(errMsg);

                }
                @Override
                public void onFailure() {
                }
            });
        } else {
            localApiCurrency.Currency("vote", object.toString(), "M03", CommonDatas.getAccountId(), "", new ApiCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse mcresponse) {
                    if (mcresponse.getCode().equals("0") && StringUtil.isNotEmpty(mcresponse.getMessage())) {
                        showToast("投票发起成功！");
                        EventBusMsg event = new EventBusMsg(1007, object.toString());
                        EventBus.getDefault().post(event);
                        finish();
                    }
                }
                @Override
                public void onError(String errMsg) {
                    showToast(errMsg);

                }
                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * Sends a one-point award for the current student to the remote award API, and on acceptance
     * broadcasts it locally with a separate userInfo array.
     */
    private void awardStudent() {
        // If a put throws, the catch only logs, and the partly filled objects are still sent.
        JSONObject jsonObject = new JSONObject();
        JSONArray userInfo = new JSONArray();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("roleType", CommonDatas.getRoleType());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("operateType", "A01");
            JSONArray intCounterDetailList = new JSONArray();
            JSONObject userObject = new JSONObject();
            // A single counter entry giving the current student a value of 1.
            userObject.put("accountNo", whiteBoardResult.get(imgPosition).getStuId());
            userObject.put("originType", "O03");
            userObject.put("counterValue", 1);
            userObject.put("counterType", "U01");
            userObject.put("originObjectId", CommonDatas.getAccountId());
            intCounterDetailList.put(userObject);
            jsonObject.put("intCounterDetailList", intCounterDetailList);
            // The local broadcast entry with a score of 1. cachePerformanceInfo reads the userId,
            // userName and score keys from it.
            JSONObject object3 = new JSONObject();
            object3.put("userId", whiteBoardResult.get(imgPosition).getStuId());
            object3.put("userName", whiteBoardResult.get(imgPosition).getName());
            object3.put("score", 1);
            userInfo.put(object3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiAwardStudent apiAwardStudent = new ApiAwardStudent();
        apiAwardStudent.AwardStudent(jsonObject.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                hideLoading();
                // The reply's flag, not its code, decides success here.
                if (baseResponse.isFlag()) {
                    showToast("奖励成功！");
                    // Runs only when the server accepted the award.
                    LocalAward(userInfo);
                    TeacherLocalControlUtils.addClassroomDetailInfo("O08", "", whiteBoardResult.get(imgPosition).getName() + "被老师奖励");
                }
            }
            @Override
            public void onError(String errMsg) {
                hideLoading();
                showToast(errMsg);
            }
            @Override
            public void onFailure() {
                hideLoading();
                showToast("网络错误,奖励失败！");
            }
        });
    }
    /**
     * Starts two independent local calls: one appends the award to the cached class performance,
     * the other notifies the students. Neither waits for the other.
     */
    private void LocalAward(final JSONArray list) {
        getPerformanceInfo(list);
        LocalApiAward localApiAward = new LocalApiAward();
        localApiAward.Award(list.toString(), CommonDatas.getAccountId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtils.file("通知学生被老师奖励" + list.toString());
            }
            @Override
            public void onError(String errMsg) {

            }
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Reads the cached "classPerformanceInfo" value and appends the awarded users to it only when
     * the reply code is "0".
     */
    private void getPerformanceInfo(final JSONArray listuser) {
        LocalApiGetCache localApiGetCache = new LocalApiGetCache();
        localApiGetCache.GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if ("0".equals(baseResponse.getCode())) {
                    cachePerformanceInfo(listuser, baseResponse.getValue());
                    LogUtils.file("获取本节课课堂表现内容" + String.valueOf(listuser) + baseResponse.getValue());
                }
            }
            @Override
            public void onError(String errMsg) {
            }
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Appends one performance record for each awarded user to the cached array and writes the
     * whole array back. A null or empty user list returns without writing anything.
     */
    private void cachePerformanceInfo(JSONArray listuser, String value) {
        if (listuser != null) {
            if (listuser.length() == 0) {
                return;
            }
        } else {
            return;
        }
        JSONArray outdata = null;
        try {
            // A cached "{}" is treated as no records and starts a new array; any other value must
            // parse as a JSON array.
            if ("{}".equals(value)) {
                outdata = new JSONArray();
            } else {
                outdata = new JSONArray(value);
            }
            for (int i = 0; i < listuser.length(); i++) {
                JSONObject object1 = new JSONObject();
                JSONObject object2 = new JSONObject();
                JSONObject object3 = new JSONObject();
                object1.put("userId", listuser.getJSONObject(i).optString("userId"));
                object1.put("userName", listuser.getJSONObject(i).optString("userName"));
                // org.json's put with a null value removes the key, so "personalInfo" does not
                // appear in the record.
                object1.put("personalInfo", null);
                object2.put("name", "课堂表现");
                object3.put("Type", "A02");
                // optString stores the score as a string; an award of 1 becomes "1".
                object3.put("score", listuser.getJSONObject(i).optString("score"));
                object2.put("personalBoardInfo", object3);
                object1.put("perPerformanceInfo", object2);
                outdata.put(object1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the cached value fails to parse, outdata stays null and nothing is written. If a
        // later step fails, the records appended so far are still written.
        if (outdata == null) {
            return;
        }
        LogUtils.file("缓存本节奖励信息到主控机" + outdata.toString());
        // Overwrites the cache entry with the merged array.
        LocalControlUtils.emptyClassInfo("classPerformanceInfo", outdata.toString());
    }
    /**
     * Uploads the doodle capture. On a usable reply it pushes the example, resets the doodle UI,
     * sets the award target and finishes; on any other outcome it hides loading and reports
     * failure.
     */
    private void uploadFile(final File file1, String fName, String boards, String courseid) {


        // Posted to the UI thread so the loading indicator can be shown from whichever thread
        // calls this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60 * 1000, TimeUnit.MILLISECONDS);
        builder.connectTimeout(3 * 1000, TimeUnit.MILLISECONDS);
        OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                .client(builder.build())
                .tag(this)
                .isMultipart(true)
                .params("file", file1)
                .params("fileName", fName)
                .params("fileSize", file1.length())
                .params("type", boards)
                .params("courseId", courseid)
                .params("userId", CommonDatas.getAccountId() + "_" + CommonDatas.getUserName())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(final Response<String> response) {
                        try {
                            JSONObject object1 = new JSONObject(response.body());
                            if (StringUtil.isNotEmpty(object1.optString("code"))) {
                                // The example is sent only when code is "0" and a fileUrl is
                                // returned. Otherwise loading is hidden, a failure toast is shown
                                // and the activity stays open.
                                if ("0".equals(object1.optString("code")) && StringUtil.isNotEmpty(object1.optString("fileUrl"))) {
                                    // sendPictureTuya is asynchronous. The finish below does not
                                    // wait for it, so its reply is handled after this activity has
                                    // started finishing.
                                    sendPictureTuya("example",object1.optString("fileUrl"),whiteBoardResult.get(imgPosition).getName());
                                    mDrawingView.clean();
                                    mDrawingView.setVisibility(View.GONE);
                                    paint_bar.setVisibility(View.GONE);
                                    ll_top.setVisibility(View.VISIBLE);
                                    btn_tuya.setVisibility(View.VISIBLE);
                                    // Stores the current picture in the fragment's static field,
                                    // which later award handling reads.
                                    TeaWhiteBoardFragment.whiteBoardResultAward = whiteBoardResult.get(imgPosition);
                                    // Event 2302 carries the current picture's local path.
                                    EventBusMsg event = new EventBusMsg(2302, whiteBoardResult.get(imgPosition).getFileUrl());
                                    EventBus.getDefault().post(event);
                                    finish();
                                    return;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached when the reply has no code, a code other than "0", no fileUrl,
                        // or fails to parse.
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
                        // Transport failures show the same failure toast.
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
     * Pushes a doodled example by URL. Event 1010 carries the local screenshot File, not a path
     * string. The event and finish() happen only when the code is "0".
     */
    public void sendPictureTuya(final String sendType, final String imgUrl, final String fromName) {
        LocalApiSendExample localApiSendExample = new LocalApiSendExample();
        localApiSendExample.SendPic(sendType, imgUrl, CommonDatas.getAccountId(), fromName, StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Success needs a non-empty code equal to "0". Any other code hides loading, shows
                // the failure toast and returns before any event is posted.
                if (StringUtil.isNotEmpty(baseResponse.getCode()) && "0".equals(baseResponse.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    JSONObject obejcts = new JSONObject();
                    try {
                        obejcts.put("action", "pushWhiteBoard");
                        obejcts.put("sendType", sendType);
                        obejcts.put("teacherId", CommonDatas.getAccountId());
                        obejcts.put("fromName", fromName);
                        obejcts.put("imgUrl", imgUrl);
                        obejcts.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stores the push under the class state key "board" as a JSON record of the
                    // action, type, teacher, source name, image URL and course.
                    LocalControlUtils.saveClassState("board", obejcts.toString());
                } else {
                    hideLoading();
                    showToast("发送失败");
                    return;
                }
                TeaWhiteBoardFragment.whiteBoardResultAward = new WhiteBoardResult();
                TeaWhiteBoardFragment.whiteBoardResultAward = whiteBoardResult.get(imgPosition);
                // file is the field written by the screenshot case.
                EventBusMsg event = new EventBusMsg(1010, file);
                EventBus.getDefault().post(event);
                // Adds a classroom log entry naming the source of the example.
                TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }
    /**
     * Pushes an existing student picture as the class example by its network URL, then records the
     * class state and closes the viewer in the same way as sendPictureTuya.
     */
    public void sendPicture(final String sendType, final String imgUrl, final String fromName) {
        LocalApiSendExample localApiSendExample = new LocalApiSendExample();
        localApiSendExample.SendPic(sendType, imgUrl, CommonDatas.getAccountId(), fromName, StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Success needs a non-empty code equal to "0"; any other code leaves the viewer
                // open after a failure toast.
                if (StringUtil.isNotEmpty(baseResponse.getCode()) && "0".equals(baseResponse.getCode())) {
                    showToast("发送成功");
                    hideLoading();
                    JSONObject obejcts = new JSONObject();
                    try {
                        obejcts.put("action", "pushWhiteBoard");
                        obejcts.put("sendType", sendType);
                        obejcts.put("teacherId", CommonDatas.getAccountId());
                        obejcts.put("fromName", fromName);
                        obejcts.put("imgUrl", imgUrl);
                        obejcts.put("tchCourseId", StringUtil.isEmpty(CommonDatas.getCourseId()) ? "tchCourseId" : CommonDatas.getCourseId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Records the pushed example as the class state, so the "board" entry
                    // describes the latest push.
                    LocalControlUtils.saveClassState("board", obejcts.toString());
                } else {
                    hideLoading();
                    showToast("发送失败");
                    return;
                }
                TeaWhiteBoardFragment.whiteBoardResultAward = whiteBoardResult.get(imgPosition);
                // Unlike the doodle path, event 1010 here carries the picture's local path as a
                // string, not a File.
                EventBusMsg event = new EventBusMsg(1010, whiteBoardResult.get(imgPosition).getFileUrl());
                EventBus.getDefault().post(event);
                TeacherLocalControlUtils.addClassroomDetailInfo("O12", "", "老师推送范例：" + fromName);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Popup size in dp, converted to pixels in initStrokePop. The width is also used in landscape
     * to open the popup to the left of its anchor.
     */
    int pupWindowsDPWidth = 300;
    int strokePupWindowsDPHeight = 165;
    /**
     * Created by initStrokePop and shown by the brush button.
     */
    PopupWindow strokePopupWindow;
    RadioGroup strokeColorRG;
    /**
     * Colour palette chosen through the radio group in the stroke popup; black is also the
     * fallback for an unknown id.
     */
    static final int COLOR_BLACK = Color.parseColor("#ff000000");
    static final int COLOR_RED = Color.parseColor("#ffff4444");
    static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
    static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");
    /**
     * Set to 2 in initStrokePop.
     */
    int strokeMode;
    /**
     * Pen diameter in pixels at 100 percent on the seek bar, taken from the circle drawable in
     * initStrokePop.
     */
    private int size;
}
