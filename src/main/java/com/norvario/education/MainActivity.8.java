package com.norvario.education;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.soundcloud.android.crop.Crop;
import com.tencent.rtmp.ITXLivePushListener;
import com.cynorel.whiteboardlib.Utils.BitmapUtils;
import com.cynorel.whiteboardlib.Utils.ScreenUtils;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiRegister;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.utils.XMPPConnectionService;
import com.norvario.education.view.DrawingView;
import com.norvario.education.view.MainViewPager;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teacher main screen. It owns the floating overlay windows (float ball, scrawl layer, PPT layer)
 * and the screen capture flow, receives the push callbacks for screen sharing, and keeps the XMPP
 * connection whose messages and state changes go to the handler.
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {

    private MainViewPager main_viewpager;

    private TextView tv_key_lock;

    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;
    private WindowManager.LayoutParams wmParamsTuYa;
    private RelativeLayout mTuyaLayout;
    LinearLayout mFloatLayout, mFloatBallLayout;
    private FloatBallManager mFloatballManager;
    private TextView tv_scrawl_icon2;
    private DrawingView mDrawingView;
    private LinearLayout paint_bar;
    private ImageButton brush, undo, quxiao;
    RadioGroup strokeColorRG;
    int strokeMode;
    PopupWindow strokePopupWindow;
    private int size;

    static final int COLOR_BLACK = Color.parseColor("#ff000000");
    static final int COLOR_RED = Color.parseColor("#ffff4444");
    static final int COLOR_GREEN = Color.parseColor("#ff99cc00");
    static final int COLOR_ORANGE = Color.parseColor("#ffffbb33");
    static final int COLOR_BLUE = Color.parseColor("#ff33b5e5");

    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private boolean isScreenShot = false;
    private boolean isScreenRecord = false;
    private boolean isShowScrawl = false;
    private boolean isShowPPT = false;
    private LinearLayout mPPTLayout;
    private WindowManager mPPTWindowManager;
    //控制是否推屏
    private boolean isPushScreen = false;

    private DisplayMetrics metrics;
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private ScreenRecordService screenRecordService;
    //控制是否推屏后要截图
    private boolean isScreenShotPush = false;
    private XMPPTCPConnection xmpptcpConnection = null;
    private ChatManager chatManager = null;
    private int RECORD_REQUEST_CODE = 101;
    private int REQUEST_CODE = 1;

    private String operateAccountNo = "";

    /**
     * Toggles the full-screen scrawl overlay. isShowScrawl decides the branch, so it must always
     * match whether mTuyaLayout is attached to mWindowManager, or addView or removeView will
     * throw.
     */
    private void createScrawl() {
        if (!isShowScrawl) {
            wmParamsTuYa = new WindowManager.LayoutParams();
            // The overlay window type depends on the API level. From O on only
            // TYPE_APPLICATION_OVERLAY is accepted. N_MR1 is checked before the broader N branch
            // so that 7.1 gets TYPE_PHONE and only 7.0 gets TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_TOAST;
            } else {
                wmParamsTuYa.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
            wmParamsTuYa.format = PixelFormat.RGBA_8888;
            // FLAG_NOT_FOCUSABLE leaves key input with the window below while the layer still gets
            // touches.
            wmParamsTuYa.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            wmParamsTuYa.gravity = Gravity.CENTER;
            wmParamsTuYa.x = 0;
            wmParamsTuYa.y = 0;
            // The scrawl layer is added before the float ball is re-added, so the ball ends up
            // stacked above the drawing surface and stays reachable.
            mWindowManager.addView(mTuyaLayout, wmParamsTuYa);
            // When the expanded float menu exists, it is swapped for the collapsed ball.
            // removeView throws if mFloatLayout is not currently attached.
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            // This runs even when the swap above was skipped, so mFloatBallLayout must already be
            // attached at this point.
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
            isShowScrawl = true;
            tv_scrawl_icon2.setText("关闭涂鸦");

            // The stroke popup is rebuilt on every open. The pen defaults set below (red, size 10)
            // match the popup's start progress of 10.
            initStrokePop();
            paint_bar.setVisibility(View.VISIBLE);

            mDrawingView.clean();
            mDrawingView.initializePen();
            mDrawingView.setPenColor(getResources().getColor(R.color.color_ffff4444));
            mDrawingView.setPenSize(10.0F);
            // The listeners are reassigned on each open. Each set replaces the previous one, so
            // they never stack up.
            brush.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showParamsPopupWindow(v, 2);
                }
            });
            undo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawingView.undo();
                }
            });

            // Cancel detaches only the scrawl layer and does not swap the float views back, unlike
            // the else branch below.
            quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDrawingView.clean();
                    mDrawingView.initializePen();
                    mWindowManager.removeView(mTuyaLayout);
                    isShowScrawl = false;
                    tv_scrawl_icon2.setText("涂鸦");
                }
            });
            //本地记录日志
            TeacherLocalControlUtils.addClassroomDetailInfo("O21", "", "涂鸦");

        } else {
            mDrawingView.clean();
            mDrawingView.initializePen();
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl = false;
            tv_scrawl_icon2.setText("涂鸦");
            // The same swap is done when closing, so the collapsed ball shows again after the
            // layer is removed.
            if (mFloatLayout != null && wmParams != null && mWindowManager != null) {
                mWindowManager.removeView(mFloatLayout);
                mWindowManager.addView(mFloatBallLayout, wmParams);
            }
            mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
        }
    }

    /**
     * Only mode 2 (stroke) has a popup. In landscape the popup is moved left by its own width and
     * up by the anchor height, so it opens beside the button instead of below it.
     */
    private void showParamsPopupWindow(View v, int mode) {
        if (BitmapUtils.isLandScreen(MainActivity.this)) {
            if (mode == 2) {
                strokePopupWindow.showAsDropDown(v, ScreenUtils.dip2px(MainActivity.this, -pupWindowsDPWidth), -v.getHeight());
            }
        } else {
            if (mode == 2) {
                strokePopupWindow.showAsDropDown(v, 0, 0);
            }
        }
    }

    //宽度
    int pupWindowsDPWidth = 300;
    //高度
    int strokePupWindowsDPHeight = 165;

    /**
     * Builds the stroke popup. size, the intrinsic width of the circle drawable, is the 100%
     * reference for the pen sizes from the seek bar.
     */
    private void initStrokePop() {
        strokeMode = 2;

        size = getResources().getDrawable(R.drawable.circle).getIntrinsicWidth();

        View mPopView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_sketch_stroke2, null);
        final ImageView circle = (ImageView) mPopView.findViewById(R.id.stroke_circle);
        SeekBar strokeSeekBar = (SeekBar) mPopView.findViewById(R.id.stroke_seekbar);

        strokeColorRG = (RadioGroup) mPopView.findViewById(R.id.stroke_color_radio_group);

        strokePopupWindow = new PopupWindow(MainActivity.this);
        strokePopupWindow.setContentView(mPopView);
        strokePopupWindow.setWidth(ScreenUtils.dip2px(MainActivity.this, pupWindowsDPWidth));
        strokePopupWindow.setHeight(ScreenUtils.dip2px(MainActivity.this, strokePupWindowsDPHeight));
        // A focusable popup with a non-null background dismisses itself when touched outside.
        // Without the background drawable, outside touches would not close it.
        strokePopupWindow.setFocusable(true);
        strokePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        strokePopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        strokeColorRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

        // Setting progress here can fire onProgressChanged only if the value differs from the
        // current one. The listener is attached afterwards, so this initial value is not passed to
        // the pen.
        strokeSeekBar.setProgress(10);
        strokeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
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
     * Maps a seek bar value to a pen width as a percentage of size. Progress at or below 1 is
     * clamped to 1, so the pen never gets width 0. Example: size 60 and progress 10 give
     * round(6.0) = 6 px, margin 27.
     */
    protected void setSeekBarProgress(int progress, int type) {

        if (progress <= 1) {
            progress = 1;
        }

        int penSize = Math.round(size / 100.0F * progress);

        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(penSize, penSize);
        // (size - penSize) / 2 is integer division, so the odd remainder is dropped before the
        // rounding. The layout params are computed but never applied to a view.
        int margin = Math.round((size - penSize) / 2);
        mLayoutParams.setMargins(margin, margin, margin, margin);

        mDrawingView.setPenSize(penSize);
    }

    //检测悬浮窗权限
    public void checkOverlayPermission() {
        // Overlay windows need the runtime "draw over other apps" grant from M on. If it is
        // missing, the system settings page is opened, and onActivityResult with REQUEST_CODE
        // calls createFloatView whatever the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                showToast("请打开应用悬浮窗权限！");
                try {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                } catch (Exception e) {
                    Log.e("Exception", "permission " + e.getMessage());
                }
            } else {
                createFloatView();
            }
        } else {
            createFloatView();
        }
    }

    //绑定服务
    private void connectService() {
        Intent intent = new Intent(MainActivity.this, ScreenRecordService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    //截屏
    public void openCaptureIntent() {
        // All three permissions must be granted before the capture prompt is shown. Otherwise they
        // are requested with code 1101, and the capture has to be started again.
        int permission1 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int permission2 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.RECORD_AUDIO");
        int permission3 = ContextCompat.checkSelfPermission(MainActivity.this, "android.permission.CAMERA");
        if (permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED && permission3 == PackageManager.PERMISSION_GRANTED) {
            mediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
        } else {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO", "android.permission.CAMERA"}, 1101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // One capture grant serves three pending requests: screenshot, recording and
        // screenshot-then-push. Each flag is cleared once it is used, so the next grant does not
        // repeat it.
        if (requestCode == RECORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);

            if (screenRecordService != null) {
                screenRecordService.setMediaProject(mediaProjection);
                // metrics must be filled before this result arrives, because the capture is sized
                // to the full display.
                screenRecordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);
            }
            if (isScreenShot && screenRecordService != null) {
                screenRecordService.startScreenShot("shot", new ScreenRecordService.onScreenShot() {
                    @Override
                    public void onScreenShotPath(String fileName) {
                    }
                });
                isScreenShot = false;
            }
            // Unlike the branches around it, this one does not check screenRecordService for null.
            if (isScreenRecord) {
                screenRecordService.startRecord();
                isScreenRecord = false;
            }

            if (isScreenShotPush && screenRecordService != null) {
                screenRecordService.startScreenShot("push", new ScreenRecordService.onScreenShot() {
                    @Override
                    public void onScreenShotPath(String path) {
                        //截屏成功后切换白板
                        moveAPPToFront();
                        main_viewpager.setCurrentItem(2);
                        changeImageResource(2);
                        teaWhiteBoardFragment.setLeaderType("stopCommit");

                        Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                        intent.putExtra("filePath", path);
                        startActivity(intent);
                        if (isShowPPT) {
                            isShowPPT = false;
                            mPPTWindowManager.removeView(mPPTLayout);
                            mFloatballManager.show();
                        }
                    }
                });
                isScreenShotPush = false;
            }
        }
        // Result of the external screenshot tool. An empty FILE_PATH is ignored, so nothing
        // changes on the whiteboard.
        if (resultCode == Activity.RESULT_OK && 41211 == requestCode) {
            if (EmptyUtils.isNotEmpty(data.getStringExtra("FILE_PATH"))) {
                moveAPPToFront();
                main_viewpager.setCurrentItem(2);
                changeImageResource(2);
                teaWhiteBoardFragment.setScreenshotBackground(data.getStringExtra("FILE_PATH"));
                //本地记录日志
                TeacherLocalControlUtils.addClassroomDetailInfo("O22", "", "截屏白板");
            }
        }
        if (requestCode == REQUEST_CODE) {
            createFloatView();
        }
        if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
        // Capture grant for recording started elsewhere. resultCode is not checked here, unlike
        // the RECORD_REQUEST_CODE branch.
        if (requestCode == 1109) {
            MediaProjection mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, data);
            screenRecordService.setMediaProject(mediaProjection);
            startRecord();
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            // The cropped image becomes the whiteboard background. Event 3006 is posted with an
            // empty payload for listeners elsewhere to react.
            String path = Utils.getRealFilePath(getApplicationContext(), Crop.getOutput(result));
            Log.i("裁剪后的图片地址", path);
            teaWhiteBoardFragment.setScreenshotBackground(path);
            EventBusMsg eventBusMsg = new EventBusMsg(3006, "");
            EventBus.getDefault().post(eventBusMsg);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //开始推屏
    public void startPush() {
        // Students are told to start playing first, and then the state is saved as "screen" JSON.
        // The saved state is overwritten by stopPush, so only the latest action is kept.
        studentOpenPlayer("StartScreenSharing");
        if (tv_key_lock != null) {
            tv_key_lock.setText("结束推送");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "StartScreenSharing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalControlUtils.saveClassState("screen", jsonObject.toString());
        isPushScreen = true;
        //本地记录日志
        TeacherLocalControlUtils.addClassroomDetailInfo("O14", "", "开始推屏");
    }


    //结束推屏
    public void stopPush() {
        studentOpenPlayer("StopScreenSharing");
        if (tv_key_lock != null) {
            tv_key_lock.setText("屏幕推送");
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "StopScreenSharing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalControlUtils.saveClassState("screen", jsonObject.toString());
        isPushScreen = false;
        //本地记录日志
        TeacherLocalControlUtils.addClassroomDetailInfo("O15", "", "推屏结束");
    }

    private boolean isOpenFile = false;

    //推流回调
    @Override
    public void onPushEvent(int event, Bundle param) {
        LogUtils.i("rtmpsdk", "onPushEvent: " + event);
        // Event 1002 opens the pending courseware once pushing has started. This happens only when
        // CommonDatas still holds a non-empty path.
        if (event == 1001) {
            Toast.makeText(getApplicationContext(), "连接成功", Toast.LENGTH_SHORT).show();
            LogUtils.file("推屏连接成功！");
        } else if (event == 1002) {
            Toast.makeText(getApplicationContext(), "开始推送", Toast.LENGTH_SHORT).show();
            LogUtils.file("开始推送");
            if (EmptyUtils.isNotEmpty(CommonDatas.getOpenCourseWare())) {
                openWps(CommonDatas.getOpenCourseWare());
            }
        } else if (event == 1101) {
            LogUtils.file("当前网络较差，可能影响推送效果");
        } else if (event == -1310) {
            Toast.makeText(getApplicationContext(), "屏幕推送断开", Toast.LENGTH_SHORT).show();
            LogUtils.file("屏幕推送断开");
            //推送断开时，按钮变为开始推屏
            stopPush();
            if (tv_key_lock != null) {
                tv_key_lock.setText("屏幕推送");
            }
        }
    }

    //状态回调
    @Override
    public void onNetStatus(Bundle param) {
        // Memory info is read here but not used in the log line.
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);

        LogUtils.files("NetStatus:视频宽度px:" + param.getInt("VIDEO_WIDTH") + "|"
                + "视频高度px:" + param.getInt("VIDEO_HEIGHT") + "|"
                + "发送比率kbs:" + param.getInt("NET_SPEED") + "|"
                + "video输出比率kbs:" + param.getInt("VIDEO_BITRATE") + "|"
                + "audio输出比率kbs:" + param.getInt("AUDIO_BITRATE") + "|"
                + "audio+video:" + (param.getInt("AUDIO_BITRATE") + param.getInt("VIDEO_BITRATE")) + "|"
                + "缓冲区:" + param.getInt("CACHE_SIZE") + "|"
                + "ip:" + param.getString("SERVER_IP") + "|"
                + "网络抖动情况:" + param.getInt("NET_JITTER") + "|"
                + "fps:" + param.getInt("VIDEO_FPS") + "|"
                + "丢包次数:" + param.getInt("CODEC_DROP_CNT") + "|"
                + "当前进程的CPU使用率和本机总体的CPU使用率" + param.getString("CPU_USAGE"));
    }

    //注册Openfire
    private void registerOpenfire() {
        // Registration is tried first. onError still connects, which covers an account that
        // already exists. Only a network failure skips the connection.
        new LocalApiRegister().Register(operateAccountNo, "XMPP_PASSWORD_PLACEHOLDER", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                connectOpenfire();
            }

            @Override
            public void onError(String errorMsg) {
                connectOpenfire();
            }

            @Override
            public void onFailure() {
                Toast.makeText(MainActivity.this, "网络错误，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void connectOpenfire() {
        // Any earlier connection is dropped first, so that only one listener set reports to the
        // handler.
        try {
            if (xmpptcpConnection != null) {
                xmpptcpConnection.disconnect();
                xmpptcpConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        xmpptcpConnection = XMPPConnectionService.getInstance().getConnection(operateAccountNo, "XMPP_PASSWORD_PLACEHOLDER", CommonDatas.getLocalHostIP(), 5222, false, "");
        xmpptcpConnection.addConnectionListener(new ConnectionListener() {
            @Override
            public void connected(XMPPConnection connection) {
                // Handler codes: 1002 means connected, 1001 carries a non-empty chat body, 1003
                // means retry after close, and 1007 means a conflict.
                chatManager = ChatManager.getInstanceFor(xmpptcpConnection);
                Message message = new Message();
                message.what = 1002;
                handler.sendMessage(message);

                chatManager.addChatListener(new ChatManagerListener() {
                    @Override
                    public void chatCreated(Chat chat, boolean b) {
                        chat.addMessageListener(new ChatMessageListener() {
                            @Override
                            public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                                String body = message.getBody();
                                LogUtils.d("msg" + body);
                                if (StringUtil.isNotEmpty(body)) {
                                    Message message1 = new Message();
                                    message1.obj = body;
                                    message1.what = 1001;
                                    handler.sendMessage(message1);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {

            }

            @Override
            public void connectionClosed() {
                // While a file is open, the reconnect after a normal close is held back. Otherwise
                // it is retried after 5 s.
                if (!isOpenFile) {
                    Message message = new Message();
                    message.what = 1003;
                    handler.sendMessageDelayed(message, 5000);
                }
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // A stream conflict, meaning the same account logged in elsewhere, gets its own
                // code 1007 after 1 s. Other errors retry the connection after 3 s.
                if (e.getMessage() != null && e.getMessage().contains("conflict You can read more about the meaning of this stream")) {
                    Message message = new Message();
                    message.what = 1007;
                    handler.sendMessageDelayed(message, 1000);
                } else {
                    Message message = new Message();
                    message.what = 1003;
                    handler.sendMessageDelayed(message, 3000);
                }
            }

            @Override
            public void reconnectingIn(int seconds) {

            }

            @Override
            public void reconnectionSuccessful() {
                Message message = new Message();
                message.what = 1002;
                handler.sendMessage(message);

            }

            @Override
            public void reconnectionFailed(Exception e) {

            }
        });
        XMPPConnectionService.getInstance().TeacherListenerState(new XMPPConnectionService.OnStateChange() {
            @Override
            public void onStateChange(String UserIP, String state) {
                updateOnline(state, UserIP);
            }
        });

    }
}
