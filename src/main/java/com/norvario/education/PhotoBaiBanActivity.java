/*
 * Shows one image full-screen in a PhotoView and lets a teacher send it onward as an EventBus
 * message. newIntent starts the activity for a result with the image path, and onCreate loads that
 * path with Glide, picks which buttons appear from the role type and listening flag, and registers
 * for EventBus messages until onDestroy. The push and group buttons check classroom and task
 * state, then post the path, or the local file an http URL downloads to, and close the activity.
 * The rotate buttons step a shared angle by 90 degrees, rate-limited through a static click
 * timestamp.
 */
package com.norvario.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.photoview.PhotoView;
import com.norvario.education.photoview.PhotoViewAttacher;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.Utils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查看照片，并可推送到白板
 */

public class PhotoBaiBanActivity extends BaseActivity {
    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.activity_photo_view)
    RelativeLayout mActivityPhotoView;
    @BindView(R.id.turn_left)
    ImageView turnLeft;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.turn_right)
    ImageView turnRight;
    @BindView(R.id.hide_button)
    Button hideButton;
    /**
     * Request code that newIntent passes to startActivityForResult.
     */
    public static final int REQUEST_PHOTO = 41211;//requestCode
    /**
     * Extra key under which newIntent stores the image path and onCreate reads it back.
     */
    private static final String KEY_PATH = "PATH";
    public static final String KEY_FILE_PATH = "FILE_PATH";//path
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so the click throttle is shared by both rotate buttons and by every instance of this
     * activity.
     */
    private static long lastClickTime;
    private String path;
    /**
     * Accumulates without wrapping: three left turns give -270, which is passed to setRotationTo
     * unchanged.
     */
    private int CurrentAngle = 0;
    @BindView(R.id.btn_xiaozu)
    Button btn_xiaozu;
    @BindView(R.id.tv_back)
    TextView tv_back;
    @BindView(R.id.btn_push)
    Button mBtnPush;

    public static void newIntent(Activity activity, String path) {
        Intent intent = new Intent(activity, PhotoBaiBanActivity.class);
        intent.putExtra(KEY_PATH, path);
        activity.startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Role "A03" or listening mode hides the system bottom UI before the layout is set.
        if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo) {
            Utils.hideBottomUIMenu(this);
        }
        setContentView(R.layout.activity_photo_view_baiban);
        ButterKnife.bind(this);
        CurrentAngle = 0;//初始化角度
        path = getIntent().getStringExtra(KEY_PATH);
        // The overlay starts at 30% opacity; tapping the photo toggles whether it is shown at all.
        rl.setAlpha(0.3f);

        // Paired with the unregister in onDestroy; messages handled in onEvent can close this
        // screen or hide its buttons.
        EventBus.getDefault().register(this);
        if (CommonDatas.getRoleType().equals("A02")) {
            //只有老师身份才显示
            mBtnPush.setVisibility(View.VISIBLE);
            btn_xiaozu.setVisibility(View.VISIBLE);
        }

        Glide.with(this).load(path).into(mPhotoView);

        // This check sets the final visibility: the push and group buttons show only for role
        // "A02" outside listening mode and are hidden in every other case.
        if (CommonDatas.getRoleType().equals("A02") && !Constants.isListeningInfo) {
            //只有老师身份才显示
            mBtnPush.setVisibility(View.VISIBLE);
            btn_xiaozu.setVisibility(View.VISIBLE);
        } else {
            mBtnPush.setVisibility(View.GONE);
            btn_xiaozu.setVisibility(View.GONE);
        }

        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (rl.getVisibility() == View.VISIBLE) {
                    rl.setVisibility(View.GONE);
                } else {
                    rl.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call, and
     * records the current time on every call, rejected ones included. Taps at t, t+300 and t+900
     * give true, false (300 < 500), then true (600 since t+300).
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean is;
        is = (time - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = time;
        return is;
    }

    @OnClick({R.id.btn_push, R.id.btn_xiaozu, R.id.hide_button, R.id.turn_left, R.id.turn_right, R.id.tv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_push:
                // Sending needs classroom mode and a non-zero classroom id; without them a
                // reminder dialog is shown and nothing is posted.
                if (!Constants.isClassroom || CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                } else {
                    // A running whiteboard task or vote blocks the send with a toast, and the
                    // activity stays open.
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                        Toast.makeText(PhotoBaiBanActivity.this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TeaWhiteBoardFragment.isStartVote) {
                        Toast.makeText(PhotoBaiBanActivity.this, "请先结束已存在的投票任务！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Role is checked again here, so only "A02" can send even if the button is
                    // visible.
                    if (!CommonDatas.getRoleType().equals("A02")) {
                        //只有老师可以操作
                        return;
                    }
                    if (!path.contains("http://") && !path.contains("https://")) {
                        EventBusMsg msg1 = new EventBusMsg(1005, path);
                        EventBus.getDefault().post(msg1);
                        finish();
                        return;
                    }
                    // Otherwise OkGo downloads the URL to a file; only onSuccess posts and
                    // finishes, so a failed download posts nothing and leaves the activity open.
                    OkGo.<File>get(path)
                            .execute(new FileCallback() {
                                @Override
                                public void onStart(Request<File, ? extends Request> request) {
                                    super.onStart(request);
                                    showToast("请稍候。。。");
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onSuccess(Response<File> response) {
                                    // The message carries the absolute path of the downloaded
                                    // file, not the URL.
                                    EventBusMsg msg1 = new EventBusMsg(1005, response.body().getAbsolutePath());
                                    EventBus.getDefault().post(msg1);
                                    finish();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;
            case R.id.btn_xiaozu:
                if (!Constants.isClassroom || CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(this);
                } else {
                    if (TeaWhiteBoardFragment.isWhiteBoardDoing()) {
                        Toast.makeText(PhotoBaiBanActivity.this, "请先结束已存在的白板任务！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TeaWhiteBoardFragment.isStartVote) {
                        Toast.makeText(PhotoBaiBanActivity.this, "请先结束已存在的投票任务！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!CommonDatas.getRoleType().equals("A02")) {
                        //只有老师可以操作
                        return;
                    }
                    // Same flow as the push button, but every message posted here uses code 3001.
                    if (!path.contains("http://") && !path.contains("https://")) {
                        EventBusMsg msg2 = new EventBusMsg(3001, path);
                        EventBus.getDefault().post(msg2);
                        finish();
                        return;
                    }
                    OkGo.<File>get(path)
                            .execute(new FileCallback() {
                                @Override
                                public void onStart(Request<File, ? extends Request> request) {
                                    super.onStart(request);
                                    showToast("请稍候。。。");
                                }

                                @Override
                                public void downloadProgress(Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onSuccess(Response<File> response) {
                                    EventBusMsg msg2 = new EventBusMsg(3001, response.body().getAbsolutePath());
                                    EventBus.getDefault().post(msg2);
                                    finish();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                }
                            });
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.hide_button:
                // Hides both rotate arrows, this button and both send buttons.
                turnLeft.setVisibility(View.GONE);
                turnRight.setVisibility(View.GONE);
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_xiaozu.setVisibility(View.GONE);
                break;
            case R.id.turn_left:
                // A tap within 500 ms of the previous rotate tap is ignored.
                if (!isFastClick()) {
                    return;
                }
                CurrentAngle -= 90;
                // setRotationTo takes an absolute angle, so the accumulated value keeps turns
                // cumulative: one left then one right returns to 0.
                mPhotoView.setRotationTo(CurrentAngle);
                break;
            case R.id.turn_right:
                if (!isFastClick()) {
                    return;
                }
                CurrentAngle += 90;
                mPhotoView.setRotationTo(CurrentAngle);
                break;
        }
    }

    private void hideBar() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        lp.systemUiVisibility = flags;
        window.setAttributes(lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the finished activity and keep
        // delivering messages to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so views can be changed directly. Code 2301 closes the screen;
     * 2303 hides the hide button and both send buttons but leaves the rotate arrows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        switch (msg.what) {
            case 2301:
                finish();
                break;
            case 2303:
                hideButton.setVisibility(View.GONE);
                mBtnPush.setVisibility(View.GONE);
                btn_xiaozu.setVisibility(View.GONE);
                break;
        }
    }
}
