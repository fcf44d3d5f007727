package com.norvario.education;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.soundcloud.android.crop.Crop;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.callback.FileNewCallback;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCacheInfo;
import com.norvario.education.httprequest.localapi.LocalApiProjectionScreen;
import com.norvario.education.pushscreen.BlankActivity;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.DateUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.MainViewPager;
import com.norvario.education.view.MenuPopWindow;

import java.io.File;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements  ITXLivePushListener {

    private String TAG = "MainActivity";
    private TXLivePusher mLivePusher;

    private MainViewPager main_viewpager;

    private TextView tv_key_lock;
    private boolean isLockScreen = false;//是否是锁屏状态
    private TextView tv_screen_shot;
    private boolean isScreenShot = false;//是否是截屏
    private boolean isScreenRecord = false;//是是否录屏
    private StudentFragment studentFragment;

    private MenuPopWindow menuPopWindow;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;

    private boolean isShowPPT = false;//PPT悬浮窗是否显示
    private LinearLayout mPPTLayout;
    LinearLayout mFloatBallLayout;//悬浮球layout
    private WindowManager mPPTWindowManager;
    private FloatBallManager mFloatballManager;

    LinearLayout mFloatLayout;
    WindowManager mWindowManager;
    WindowManager.LayoutParams wmParams;

    private boolean isProjectionScreen = false;
    private boolean isPushScreen = false;
    private boolean isScreenShotPush = false;

    private ScreenRecordService screenRecordService;//录制视屏的service
    private MediaProjection mediaProjection;

    private String className = "";
    private String schoolId = "";//学校id
    private String classId = "";//班级定义的ID号(服务器)
    private String operateAccountNo = ""; // 账号名
    private String subjectType = "";
    private String userName = "";
    private String termType = "";//届别

    private String destFileDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/示例教育平台" + "//" + "whiteBoard";


    private void cacheInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId",   schoolId);
            object.put("classId", classId);
            object.put("className", className);
            object.put("subjectType", subjectType);
            object.put("termType", termType);
            object.put("teacherName", userName);
            object.put("teacherIcon", CommonDatas.getIconUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.file("缓存课堂数据" + object.toString());
        // The class info cache must succeed (code "0") before class state is read and students are
        // told to refresh; on failure none of these follow-ups run.
        new LocalApiCacheInfo().CacheInfo("classInfo", object.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode().equals("0")) {
                    System.out.println(TAG + " CacheInfo onSuccess " + response.getMessage());
                    LogUtils.files(TAG + " CacheInfo onSuccess " + response.getMessage());
                    getClassState();
                    setListenerListExit();
                    //老师 ；  通知班级状态变化
                    LocalControlUtils.openFireInterface("updateClassInfo","老师通知学生更新课堂状态",
                            "M03", CommonDatas.getAccountId(),"");
                }
            }

            @Override
            public void onError(String msg) {
                LogUtils.files("error:" + "设置课堂信息  " + msg);
            }

            @Override
            public void onFailure() {

            }

        });
    }

    private void reconnectCacheInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId",   schoolId);
            object.put("classId", classId);
            object.put("className", className);
            object.put("subjectType", subjectType);
            object.put("termType", termType);
            object.put("teacherName", userName);
            object.put("teacherIcon", CommonDatas.getIconUrl());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.file("缓存课堂数据" + object.toString());
        // Same payload as cacheInfo, but on success it only restores push and projection after an
        // openfire reconnect and sends no student notification.
        new LocalApiCacheInfo().CacheInfo("classInfo", object.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response.getCode().equals("0")) {
                    System.out.println(TAG + " CacheInfo onSuccess " + response.getMessage());
                    LogUtils.file("openfire重连成功，当有推投屏时，将重新打开推投屏!");
                    setPushScreen();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFailure() {

            }

        });
    }

    private  void setPushScreen(){
        // Runs after a reconnect and restores whichever of push and projection were active, based
        // on the two flags; with neither set nothing happens.
        if(isPushScreen && isProjectionScreen){
            // 1.先关闭推送。再开启推送。 2.投屏重新打开
            setOpenPusher();
            startPush();
            LogUtils.file("断网重连成功，再次打开推投屏");
            // Mode "1" asks the local host to start projection; the shown name is account number
            // and user name joined by an underscore.
            new LocalApiProjectionScreen().ProjectionScreen("1",CommonDatas.getLocalHostIP(), "",
                    operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {

                        }
                        @Override
                        public void onError(String msg) {

                        }
                        @Override
                        public void onFailure() {

                        }
                    });
            TeacherLocalControlUtils.addClassroomDetailInfo("O16","","断网重连成功，再次投屏");
            TeacherLocalControlUtils.addClassroomDetailInfo("O14","","断网重连成功，再次推屏");
        }else if(isPushScreen && !isProjectionScreen){
            setOpenPusher();
            startPush();
            LogUtils.file("断网重连成功，再次打开推屏");
            TeacherLocalControlUtils.addClassroomDetailInfo("O14","","断网重连成功，再次推屏");
        }else if(!isPushScreen && isProjectionScreen){
            LogUtils.file("断网重连成功，再次打开投屏");
            setOpenPusher();
            new LocalApiProjectionScreen().ProjectionScreen("1",CommonDatas.getLocalHostIP(), "",
                    operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse response) {

                        }
                        @Override
                        public void onError(String msg) {

                        }
                        @Override
                        public void onFailure() {

                        }
                    });
            TeacherLocalControlUtils.addClassroomDetailInfo("O16","","断网重连成功，再次投屏");
        }
    }

    //直播重新打开
    public void setOpenPusher() {
        // Capture and pusher are stopped and the listener cleared before reinitialising, so events
        // from the old session do not reach this activity.
        mLivePusher.stopScreenCapture();

        mLivePusher.stopPusher();
        if (tv_key_lock != null) {
            tv_key_lock.setText("屏幕推送");
        }
        Toast.makeText(getApplicationContext(), "推送结束", Toast.LENGTH_SHORT).show();
        mLivePusher.setPushListener(null);

        // The listener is set again only after startPusher, so every restart goes through
        // initPusher before capture begins.
        initPusher();
        //屏幕直播初始化设置
        mLivePusher.startScreenCapture();
        mLivePusher.startPusher(CommonDatas.getRtmpUrl());
        //设置监听
        mLivePusher.setPushListener(this);
    }



    //菜单栏弹窗
    private void createMenuPopWindow() {
        menuPopWindow = new MenuPopWindow(MainActivity.this, new MenuPopWindow.MenuClickCallBack() {
            @Override
            public void onLookClick() {//查看作业视图
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                    return;
                }
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showLookStudentView();
                }
            }

            @Override
            public void onRollcall() {//录屏
                if (studentFragment != null) {
                    screenRecording();
                }
            }

            @Override
            public void onResponder() {//抢答
                LocalControlUtils.teacherResponder(MainActivity.this);
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showResponderView();
                }
            }

            @Override
            public void OnChronometerClick() {//计时器
            }

            @Override
            public void onLockScreen() {//截屏
                // 此时推屏时不能截屏
                if (mLivePusher.isPushing()) {
                    showToast("请结束屏幕推送/投屏后截屏！");
                } else {
                    // Clearing isScreenRecord matters because a leftover true from an earlier
                    // recording request would send the capture result down the recording path.
                    isScreenRecord = false;
                    isScreenShot = true;
                    openCaptureIntent();
                }
            }

            @Override
            public void onRemind() {//讲评
                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() == 0) {
                    TeacherLocalControlUtils.showRemindDialog(MainActivity.this);
                    return;
                }
                if (studentFragment != null) {
                    main_viewpager.setCurrentItem(0);
                    changeImageResource(0);
                    studentFragment.showRemindView();
                }
            }
        });
    }

    //录屏
    public void screenRecording() {
        // 此时推屏时不能录屏
        if (mLivePusher.isPushing()) {
            showToast("请结束屏幕推送/投屏后录屏！");
        } else {
            // Four states are handled in order: projection ready but idle starts recording
            // directly, projection stopped asks for capture permission again, running stops the
            // recording, and no service binds one first.
            if (screenRecordService != null && !screenRecordService.isRunning() && !screenRecordService.isMediaProjectStop()) {//录屏已初始化
                startCaptureIntent();
            }else if(screenRecordService != null && !screenRecordService.isRunning() && screenRecordService.isMediaProjectStop()){//录屏未开始
                // The flags tell the capture result handling that this request is for recording
                // and not for a screenshot, so both are set every time.
                isScreenRecord = true;
                isScreenShot = false;
                openCaptureIntent();
            }else if(screenRecordService != null && screenRecordService.isRunning()){//录屏结束
                //结束录屏
                screenRecordService.stopRecord();
            }else if (screenRecordService == null) {//没有初始化录屏
                isScreenRecord = true;
                isScreenShot = false;
                connectService();
            }
        }
    }

    /**
     * 学生提交白板。保存学生白板的界面。
     * @param score
     * @param imgUrl
     * @param sendType
     * @param fromName
     * @param accountId
     */
    public void downloadPic(final String score, final String imgUrl, final String sendType, final String fromName, final String accountId, final String teacherId) {
        // The thumbnail is saved under destFileDir and handed to the handler as message 1004, with
        // the file in obj and student details in the bundle.
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(Response<File> response) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("name", fromName);
                bundle.putString("type", sendType);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("score", score);
                bundle.putString("accountId",accountId);
                LogUtils.file("学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" +accountId );
                // 1004 marks a normal student whiteboard submission; leader submissions use 1008
                // and also carry leaderId.
                msg.what = 1004;
                msg.obj = response.body();//缩略图路径
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.file("error：" + "学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" +score +
                        "学生ID" +accountId);
            }
        });
    }

    //LEADER-->下载缩略图
   private void downloadLeaderPic(final String score, final String imgUrl, final String sendType, final String fromName, final String accountId, String teacherId,String leaderId) {
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(Response<File> response) {
                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putString("name", fromName);
                bundle.putString("type", sendType);
                bundle.putString("imgUrl", imgUrl);
                bundle.putString("score", score);
                bundle.putString("accountId",accountId);
                bundle.putString("leaderId",leaderId);
                LogUtils.file("学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" + accountId);
                msg.what = 1008;
                msg.obj = response.body();//缩略图路径
                msg.setData(bundle);
                handler.sendMessage(msg);
            }
            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.file("error：" + "学生交白板，更新到答题结果缩略图里面。" + "sendType=" + sendType + "teacherId=" + teacherId + "fromName=" + fromName +
                        "imgUrl=" + imgUrl +
                        "score=" + score +
                        "学生ID" + accountId);
            }
        });
    }

    private void downloadExample(String imgUrl, final String fromUserId) {
        OkGo.<File>get(CommonDatas.getLocalHost() + imgUrl).tag(this).execute(new FileNewCallback(destFileDir) {
            @Override
            public void onSuccess(final Response<File> response) {
                // The download callback may not be on the UI thread, so the fragment update is
                // posted to it.
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.files("下载学生范例推送到本地:"+"fromUserId="+fromUserId);
                        teaWhiteBoardFragment.examplePicList(fromUserId,response.body().getPath());
                    }
                });

            }

            @Override
            public void onError(Response<File> response) {
                super.onError(response);
                LogUtils.files("error，下载学生范例推送到本地:"+"fromUserId="+fromUserId );
            }
        });
    }




    /**老师的截屏  课堂*/
    public void ScreenShotPush(){

        // Projection takes priority: any running push is stopped first, then the shot is requested
        // from the projection host and not taken locally.
        if(isProjectionScreen){//投屏时
            if(isPushScreen){
                stopPush();
            }
            screenShotFromService();

                mLivePusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
                    @Override
                    public void onSnapshot(Bitmap bitmap) {

                    }
                });

        }else if (mLivePusher.isPushing()){
            // While pushing without projection, the push is stopped and restarted as a teacher
            // push, then the capture is (re)opened with isScreenShotPush set so the result is
            // handled as a push screenshot.
            if (isPushScreen) {
                stopPush();
            }
            //推流
            teacherPushScreen();
            if(screenRecordService == null){
                //准备就绪
                isScreenShotPush = true;
                connectService();
            }else{
                //准备就绪
                isScreenShotPush = true;
                openCaptureIntent();
            }
        }else if(!mLivePusher.isPushing() && screenRecordService !=null && !screenRecordService.isMediaProjectStop()){
            // Runs only when not pushing and the capture service holds a live projection, so the
            // shot can be taken at once without asking for capture permission again.
            screenRecordService.startScreenShot("push", new ScreenRecordService.onScreenShot() {
                @Override
                public void onScreenShotPath(String filePath) {
                    moveAPPToFront();
                    teaWhiteBoardFragment.setLeaderType("stopCommit");
                    Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                    intent.putExtra("filePath", filePath);
                    startActivity(intent);
                    if (isShowPPT) {
                        isShowPPT = false;
                        mPPTWindowManager.removeView(mPPTLayout);
                        mFloatballManager.show();
                    }

                }
            });
        }else if(!mLivePusher.isPushing() && screenRecordService !=null && screenRecordService.isMediaProjectStop()){//初始化service
            // The service exists but its projection has stopped, so permission must be requested
            // again before any shot is possible.
            isScreenShotPush =true;
            openCaptureIntent();
        }else if (screenRecordService == null) {
            isScreenShotPush = true;
            connectService();
        }
    }
    /****************************************投屏截屏********************************************/
    //截屏，回传
    public void screenShotFromService() {
        String fileName = "ScreenShotPush";
        // A timestamp makes each name unique, for example ScreenShotPush20240101093000 with the
        // pattern yyyyMMddHHmmss.
        fileName +=  DateUtils.formatDateToString(new Date(), "yyyyMMddHHmmss");
        // Mode "2" asks the projection host for a screenshot, whose picUrl is then downloaded and
        // opened in BasicActivity for annotation.
        new LocalApiProjectionScreen().ProjectionScreen("2",CommonDatas.getLocalHostIP(), fileName, operateAccountNo + "_" + userName, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        OkGo.<File>get(CommonDatas.getLocalHost() + response.getPicUrl()).tag(this).execute(new FileNewCallback() {
                            @Override
                            public void onSuccess(Response<File> response) {
                                moveAPPToFront();
                                // Page 2 is the whiteboard; switching to it before opening the
                                // editor keeps the pager and its icons in step.
                                main_viewpager.setCurrentItem(2);//白板显示
                                changeImageResource(2);
                                teaWhiteBoardFragment.setLeaderType("stopCommit");
                                Intent intent = new Intent(MainActivity.this, BasicActivity.class);
                                intent.putExtra("filePath",response.body().getAbsolutePath());
                                startActivity(intent);
                                // The PPT float window is removed and the float ball is shown
                                // again, so the two overlays are never on screen at the same time.
                                if (isShowPPT) {
                                    isShowPPT = false;
                                    mPPTWindowManager.removeView(mPPTLayout);
                                    mFloatballManager.show();
                                }
                            }

                            @Override
                            public void onError(Response<File> response) {

                            }
                        });

                    }

                    @Override
                    public void onError(String s) {
                        ToastUtils.showLongToast(s);

                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.showLongToast("网络错误！");
                    }
                }
        );

    }


    /**
     * 图片裁剪
     * @param imgPath
     */
    private void pictureCrop(String imgPath){
        //裁剪图片
        Crop.of(Uri.fromFile(new File(imgPath)), Uri.fromFile(new File(imgPath)))
                .start(MainActivity.this);
    }


    public void screenPush() {

        // The small dot layout is swapped for the float ball only when all three window objects
        // exist; the update call after the check still expects mWindowManager and mFloatBallLayout
        // to be set.
        if(null != mFloatLayout && mWindowManager!=null && wmParams!=null ){//小圆点  所有的界面显示小圆点。
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);

        if (screenRecordService != null && !screenRecordService.isRunning()) {
                // A projection left over from recording or a screenshot is stopped first, so the
                // live pusher can take screen capture.
                if(mediaProjection!= null){
                    mediaProjection.stop();//录屏或截屏推屏结束。。再投屏
                    screenRecordService.stopMediaProject();
                }
                // This toggles push: if it is active it stops, otherwise it starts.
                if (isPushScreen) {
                    stopPush();
                }else{
                    startPush();
                }
                if(!mLivePusher.isPushing()){//未在推屏
                    teacherPushScreen();
                }else if(mLivePusher.isPushing() && !isProjectionScreen){//正在推屏
                    teacherPushScreen();
                }
            }else if(screenRecordService != null && screenRecordService.isRunning()){ //正在录屏的时候不能切屏
        showToast("录屏时不能推送屏幕");
    }
}


    public void ScreenShot() {
        // Toggles the student lock state, keeps the button label as the opposite action, and logs
        // O19 for locking and O20 for unlocking.
        if(!isLockScreen){//未锁屏
            LocalControlUtils.lockScreen();
            isLockScreen = true;
            tv_screen_shot.setText("解锁");
            TeacherLocalControlUtils.addClassroomDetailInfo("O19","","锁屏");
        }else{
            LocalControlUtils.unlockScreen();
            tv_screen_shot.setText("锁屏");
            isLockScreen = false;
            TeacherLocalControlUtils.addClassroomDetailInfo("O20","","锁屏结束");
        }
        if(null != mFloatLayout && mWindowManager!=null && wmParams!=null ){//小圆点
            mWindowManager.removeView(mFloatLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }
        mWindowManager.updateViewLayout(mFloatBallLayout, wmParams);
    }

    public void moveAPPToFront(){
        // BlankActivity started in a new task is used to bring this app back in front of other
        // apps after capture.
        Intent intent = new Intent(MainActivity.this,BlankActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
