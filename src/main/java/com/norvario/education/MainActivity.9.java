package com.norvario.education;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.floatballutil.FloatResponder;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.localapi.LocalApiCurrency;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiTeacherPushScreen;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.JsonUtil;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.ThreadManager;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.XMPPConnectionService;
import com.norvario.education.view.CollectDialog;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:课堂教学界面
 */
public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener{
    private StudentFragment studentFragment;
    private TextView tv_key_lock,tv_screen_shot;
    private TXLivePusher mLivePusher;

    //判断按键状态
    private boolean isLockScreen = false;     //锁屏
    private boolean isProjectionScreen = false;   //本地投屏
    private boolean isPushScreen = false;     //推送屏幕
    private boolean isOpenResponder = false;   //true 打开中, false 关闭中
    private FloatResponder floatResponder;  //悬浮抢答

    public ArrayList<String> onlineStudent = new ArrayList<>();
    public ArrayList<String> onlineListener = new ArrayList<>();
    private int  size;
    private ArrayList<ListenerListBean> listenerList;



    /**
     * 学生更新上课在线状态
     * @param s
     * available 上线 unavailable 下线
     * @param accountNo
     */
    synchronized public void updateOnline(String s, String accountNo){

        if(StringUtil.isEmpty(accountNo)){
            return;
        }

        // Online flag passed to the fragment. A later match overrides an earlier one, so an
        // account present as both student and listener gets the state from the listener loop.
        boolean b = false;
        //更新学生状态
        if (EmptyUtils.isNotEmpty(StoredDatas.getClassStudent())) {
            // This loop does not stop at the first match, so duplicate entries for one account are
            // all processed; the contains() check keeps onlineStudent free of duplicates.
            for (GetClassStuResponse.DataBean.ClassStudentBean bean : StoredDatas.getClassStudent()) {
                if (accountNo.equals(String.valueOf(bean.getAccountNo()))) {
                    if("available".equals(s)){
                        if(!onlineStudent.contains(accountNo)){
                            onlineStudent.add(accountNo);
                        }
                        b = true;
                    }else{
                        // Removing an account that is not in the list leaves it unchanged, so a
                        // repeated offline notice is harmless.
                        onlineStudent.remove(accountNo);
                        b = false;
                    }
                }
            }
        }

        //更新旁听状态
        if(EmptyUtils.isNotEmpty(listenerList)){
            for(int i = 0;i<listenerList.size();i++){
                if(listenerList.get(i).getAccountNo().equals(accountNo)){
                    if("available".equals(s)){
                        if(!onlineListener.contains(accountNo)){
                            onlineListener.add(accountNo);
                        }
                        b = true;
                    }else{
                        onlineListener.remove(accountNo);
                        b = false;
                    }
                }
            }
        }

        // Both fragment calls run for every known or unknown account. An account in neither list
        // is reported as offline with the current counts. studentFragment must already be set when
        // this runs.
        studentFragment.updateOnlineState(accountNo, b,onlineStudent.size());
        studentFragment.updateListenerState(accountNo, b,onlineListener.size());

    }


    private void teacherGetFileListener() {
        XMPPConnectionService.getInstance().teacherGetFileListener(new XMPPConnectionService.onRecieveStudentScreen() {
            @Override
            public void onRecieveStudentScreen(String data) {
                if (null != studentFragment) {
                    studentFragment.showStudentScreen(data);
                }
            }
        });
    }

    /**
     * Handles one responder answer. The elapsed time is the current wall-clock time minus the
     * start time stored in CommonDatas, in milliseconds. For example, a start of 1000 and a
     * current time of 3500 gives 2500.
     */
    private void convertTime(String splicingJson) {
        try {
            HashMap<String, String> hashMap = JsonUtil.getResponderTime(splicingJson);
            // A null or empty parse result is dropped without a toast. Only the catch block below
            // shows "数据有误！".
            if (hashMap == null || hashMap.size() == 0) return;
            String userId = hashMap.get("userId");
            String currentTimeStr = System.currentTimeMillis() + "";
            String startTimeStr = CommonDatas.getTime();
            if (StringUtil.isNotEmpty(userId)) {
                long currentTime = Long.parseLong(currentTimeStr);
                // If the stored start time is empty or not numeric, parseLong throws here. The
                // catch block then logs it and shows the error toast.
                long startTime = Long.parseLong(startTimeStr);
                //放在线程池里处理抢答记录
                ThreadManager.getInstance().getNewCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Integer.parseInt on the difference throws if it exceeds the int range,
                        // about 24.8 days in milliseconds. That would happen inside the pool task,
                        // where the catch block below does not reach.
                        LogUtils.file("学生抢答--学生抢答记录： ", hashMap.get("userId") + ":" + Integer.parseInt(currentTime - startTime + "") + "毫秒");
                        // isOpenResponder is read on the pool thread when the task runs, not when
                        // the answer arrived. The answer goes either to the floating responder or
                        // to the avatar grid.
                        if (isOpenResponder) {
                            floatResponder.updateData(hashMap.get("userId"), Integer.parseInt(currentTime - startTime + ""));
                        } else {
                            //刷新头像界面
                            studentFragment.updateTime(hashMap.get("userId"), Integer.parseInt(currentTime - startTime + ""));
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.files("error,学生抢答(convertTime)" + e.getMessage());
            showToast("数据有误！");
        }

    }

    /**
     * 关闭正在推送的屏幕,并解除锁屏
     */
    public void WBClosePush() {
        // Stop the push first, then check the pusher. stopPush may already have ended the stream,
        // so isPushing() has to be checked afterward.
        if (isPushScreen) {
            stopPush();
        }
        //正在推流且不是本地投屏时,结束推流
        if (mLivePusher.isPushing() && !isProjectionScreen) {
            // While the stream is running, teacherPushScreen takes its stop branch. In this state
            // it always stops and never starts.
            teacherPushScreen();
        }
        if (isLockScreen) {
            LocalControlUtils.unlockScreen();
            tv_screen_shot.setText("锁屏");
            isLockScreen = false;
            // Records the end of the lock in the class detail log. This only runs when a lock was
            // active, so repeated calls do not add duplicate entries.
            TeacherLocalControlUtils.addClassroomDetailInfo("O20", "", "锁屏结束");
        }
    }


    /**
     * 老师开启或结束屏幕推流
     */
    public void teacherPushScreen() {
        // This dereferences mLivePusher before initPusher can create it. The pusher must therefore
        // exist before the first call.
        if (!mLivePusher.isPushing()) {
            // The configuration is rebuilt on every start, so changes to the resolution or
            // auto-adjust settings take effect on the next push.
            initPusher();
            mLivePusher.startScreenCapture();
            mLivePusher.startPusher(CommonDatas.getRtmpUrl());
            // The listener is attached after startPusher, so events raised during the start call
            // itself are not delivered to this activity.
            mLivePusher.setPushListener(this);
            LogUtils.file("rtmpUrl" + CommonDatas.getRtmpUrl());
        } else {
            mLivePusher.stopScreenCapture();
            mLivePusher.stopPusher();
            if (tv_key_lock != null) {
                tv_key_lock.setText("屏幕推送");
            }
            Toast.makeText(getApplicationContext(), "推送结束", Toast.LENGTH_SHORT).show();
            // Detaching the listener stops later push events from reaching this activity after the
            // stream has ended.
            mLivePusher.setPushListener(null);

        }
    }


    private void initPusher() {
        String version = TXLiveBase.getSDKVersionStr();
        if (version != null) {
            Log.d("rtmpsdk", "rtmp sdk version is:" + version);
        }

        // The pusher is reused across pushes. Only the configuration is replaced each time.
        if (mLivePusher == null) {
            mLivePusher = new TXLivePusher(getApplicationContext());
        }

        // Every call creates a fresh config object, so settings from earlier pushes never carry
        // over.
        TXLivePushConfig mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.enableNearestIP(false);//关闭就近
        mLivePushConfig.setVideoFPS(15);

        // With auto adjustment, the bitrate floats between 1000 and 2000 and any fixed bitrate is
        // ignored. The resolution preset is the same one used by case 2.
        if (CommonDatas.getAutoAdjust()) {
            mLivePushConfig.setAutoAdjustBitrate(true);//自动调节码率，此时setVideoBitrate无效
            mLivePushConfig.setAutoAdjustStrategy(1);
            mLivePushConfig.setMaxVideoBitrate(2000);//只有开启自动调节码率，才需要设置此参数
            mLivePushConfig.setMinVideoBitrate(1000);//只有开启自动调节码率，才需要设置此参数
            mLivePushConfig.setVideoEncodeGop(1); //GOP_S
            mLivePushConfig.setHardwareAcceleration(2);
            mLivePushConfig.setVideoResolution(5);
            mLivePusher.setConfig(mLivePushConfig);
        } else {
            // Resolution setting: 0, 1 and 2 pick fixed presets whose bitrate rises from 800 to
            // 1200 to 2000. Any other value falls through to the quality preset below.
            switch (CommonDatas.getResolution()) {
                case 0:  //连续清晰
                    mLivePushConfig.setVideoResolution(3);//修改分辨率
                    mLivePushConfig.setVideoBitrate(800);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                case 1:  //优先清晰
                    mLivePushConfig.setVideoResolution(4);
                    mLivePushConfig.setVideoBitrate(1200);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                case 2:  //超级清晰
                    mLivePushConfig.setVideoResolution(5);//修改分辨率
                    mLivePushConfig.setVideoBitrate(2000);
                    mLivePusher.setConfig(mLivePushConfig);//推流管理推流
                    break;
                default: //流畅模式
                    // In this branch setVideoQuality is applied after setConfig, so its preset
                    // takes effect on top of this config.
                    mLivePusher.setConfig(mLivePushConfig);
                    mLivePusher.setVideoQuality(3, true, false);
                    break;
            }
        }
    }

    /**
     * 打开预览
     *
     * @param path 文件路径,
     */
    public void openWps(String path) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        //OpenMode  ViewMode 阅读模式。一般用来做在线查看，不能用来存储文件（不能执行保存操作）
        //normal：普通模式。 正常模式下，可以对文档进行存储编辑等操作。
        b.putString("OpenMode", "ReadMode");
        b.putBoolean("SendCloseBroad", true);
        // The role type decides which package name is passed to WPS. Any value other than "A02" is
        // treated as the student side. A null role type throws here.
        if (CommonDatas.getRoleType().equals("A02")){
            //老师端
            b.putString("ThirdPackage", "com.norvario.education.teacher");
        }else{
            //学生端
            b.putString("ThirdPackage", "com.norvario.education.student");
        }

        //true 删除WPS文件缓存
        b.putBoolean("ClearBuffer", true);
        b.putBoolean("ClearTrace", true);//true 删除使用痕迹
        b.putBoolean("AutoJump", true);    //true 自动跳转到本地文档目录	false 不跳转。
        b.putBoolean("BackKeyDown", true);  //true 退出时直接退出程序（不执行之前的退出压后台操作）	false 执行WPS之前的退出操作
        b.putBoolean("SendCloseBroad", true); //true 关闭时发送广播
        // setFlags below replaces every flag set so far. In the N and later branch this NEW_TASK
        // flag is lost and only the read grant remains. The older branch sets NEW_TASK again
        // itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file));
        } else {
            Uri uri = Uri.fromFile(file);
            // This replaces the flags rather than adding to them, so only NEW_TASK is kept here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
        }

        intent.putExtras(b);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showLongToast("请先安装wps！");
            ex.printStackTrace();
        }
    }



    /**
     * Asks the local service to push the file at path to the students' players. On success nothing
     * happens on screen. Errors and network failures are shown as toasts.
     */
    public void studentOpenPlayer(String path) {
        new LocalApiTeacherPushScreen().PushScreen(CommonDatas.getAccountId(), path,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response.getCode().equals("0")) {
                            if (StringUtil.isNotEmpty(response.getMessage())) {
                            }
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                        showToast("网络错误！");
                    }
                });
    }

    /**
     * Replaces the class-performance cache with an empty JSON object "{}". The cache readers below
     * treat "{}" as "no data".
     */
    private void emptyClassInfo(){
        JSONObject jsonObject = new JSONObject();
        LocalControlUtils.emptyClassInfo("classPerformanceInfo",jsonObject.toString());
    }


    /**
     * 方法描述：缓存本节课信息
     */
    private void  cacheClassInfo() {
        //1:查询是否缓存了本节课
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("0".equals(response.getCode())) {
                    LogUtils.files("获取本节课课堂数据" + response.getValue());
                    try {
                        // The parsing and any follow-up calls run only when the code is "0". Any
                        // other code skips all of them, so no dialog is shown and the class is not
                        // cached.
                        JSONObject respObj = new JSONObject(response.getValue());
                        String OperateAccountNo = respObj.optString("operateAccountNo");
                        String OperateaAccountName = respObj.optString("teacherName");
                        //缓存过了其他老师的，弹框提示强制下线其他人员
                        if (StringUtil.isNotEmpty(OperateAccountNo) && !OperateAccountNo.equals(CommonDatas.getAccountId())) {
                            final CollectDialog dialog = new CollectDialog(MainActivity.this);
                            dialog.setTitle("提示")
                                    .setMessage("已有" +  OperateaAccountName + "老师上课，是否强制上课?")
                                    .setPositive("是")
                                    .setNegtive("否")
                                    .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The network date lookup blocks, so it runs on its own
                                    // thread. The dialog is dismissed right away without waiting
                                    // for it to finish.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL("http://www.timesource.example");// 取得资源对象
                                                URLConnection uc = url.openConnection();
                                                uc.connect(); //取得网站日期时间
                                                // The time comes from the server's Date header.
                                                // getDate returns 0 when the header is missing,
                                                // which would format as the epoch.
                                                long ld = uc.getDate();
                                                DateFormat formatter = new SimpleDateFormat(
                                                        "yyyy-MM-dd HH:mm:ss");
                                                // 转换为标准时间对象
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTimeInMillis(ld);
                                                String s = formatter.format(cal.getTime());
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("requestTeacherName", CommonDatas.getUserName());
                                                    object.put("date", s);
                                                    //状态  M01 为强制下线状态  回传 requestTeacherName  date
                                                    new LocalApiCurrency().Currency("forceOffline", object.toString(), "M01",
                                                            CommonDatas.getAccountId(), OperateAccountNo, new ApiCallback<BaseResponse>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse response) {
                                                                    if (response.getCode().equals("0")) {
                                                                        ToastUtils.showShortToast("强制下线成功！");
                                                                        //延迟两秒
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The two-second delay gives the forced-offline
                                                                                // teacher time to leave before this class overwrites
                                                                                // the class cache.
                                                                                cacheInfo();//缓存本节课
                                                                            }
                                                                        }, 2000);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String msg) {
                                                                    showToast(msg);
                                                                }

                                                                @Override
                                                                public void onFailure() {

                                                                }
                                                            });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    // Declining means this teacher leaves instead of taking over
                                    // the class.
                                    exit();
                                    dialog.dismiss();
                                }
                            }).show();
                        } else {
                            // Caching is started before the performance-cache check below. The two
                            // requests run independently of each other.
                            cacheInfo();//缓存本节课
                            //同一个老师：课堂表现缓存无效时清空
                            if (StringUtil.isNotEmpty(OperateAccountNo) && OperateAccountNo.equals(CommonDatas.getAccountId())) {
                                new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        // Only a successful, non-empty "{}" cache is kept. Any
                                        // other code or an empty object clears it. Errors leave
                                        // the data untouched and show a toast.
                                        if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())) {
                                        }else{
                                            emptyClassInfo();
                                        }
                                    }
                                    @Override
                                    public void onError(String msg) {
                                        showToast(msg);
                                    }
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            }else {
                                emptyClassInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }





                }
            }
            @Override
            public void onError(String msg) {
                showToast(msg);
                //缓存本节课
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示")
                        .setMessage(msg + "是否继续上课?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        cacheInfo();//缓存本节课
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegtiveClick() {
                        exit();
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailure() {
            }
        });
    }



    /**
     * 方法描述：重连缓存本节课信息
     */
    private void reconnectCacheClassInfo() {
        //1:查询是否缓存了本节课
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if ("0".equals(response.getCode())) {
                    LogUtils.file("获取本节课课堂数据" + response.getValue());
                    Log.i("获取本节课课堂数据",response.getValue());
                    try {
                        JSONObject respObj = new JSONObject(response.getValue());
                        String OperateAccountNo = respObj.optString("operateAccountNo");
                        String OperateaAccountName = respObj.optString("teacherName");
                        //缓存过了其他老师的，弹框提示强制下线其他人员
                        if (StringUtil.isNotEmpty(OperateAccountNo) && !OperateAccountNo.equals(CommonDatas.getAccountId())) {
                            final CollectDialog dialog = new CollectDialog(MainActivity.this);
                            dialog.setTitle("提示")
                                    .setMessage("已有" + OperateaAccountName + "老师上课，是否强制上课?")
                                    .setPositive("是")
                                    .setNegtive("否")
                                    .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                URL url = new URL("http://www.timesource.example");// 取得资源对象
                                                URLConnection uc = url.openConnection();
                                                uc.connect(); //取得网站日期时间
                                                long ld = uc.getDate();
                                                DateFormat formatter = new SimpleDateFormat(
                                                        "yyyy-MM-dd HH:mm:ss");
                                                // 转换为标准时间对象
                                                Calendar cal = Calendar.getInstance();
                                                cal.setTimeInMillis(ld);
                                                String s = formatter.format(cal.getTime());
                                                JSONObject object = new JSONObject();
                                                try {
                                                    object.put("requestTeacherName", CommonDatas.getUserName());
                                                    object.put("date", s);
                                                    //状态  M01 为强制下线状态  回传 requestTeacherName  date
                                                    new LocalApiCurrency().Currency("forceOffline", object.toString(), "M01",
                                                            CommonDatas.getAccountId(), OperateAccountNo, new ApiCallback<BaseResponse>() {
                                                                @Override
                                                                public void onSuccess(BaseResponse response) {
                                                                    if (response.getCode().equals("0")) {
                                                                        ToastUtils.showShortToast("强制下线成功！");
                                                                        //延迟两秒
                                                                        new Handler().postDelayed(new Runnable() {
                                                                            @Override
                                                                            public void run() {
                                                                                // The same two-second delay as cacheClassInfo, here
                                                                                // before caching again for the reconnect.
                                                                                reconnectCacheInfo();//重连缓存本节课
                                                                            }
                                                                        }, 2000);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(String msg) {
                                                                    showToast(msg);
                                                                }

                                                                @Override
                                                                public void onFailure() {

                                                                }
                                                            });
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).start();
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    exit();
                                    dialog.dismiss();
                                }
                            }).show();


                        } else {
                            reconnectCacheInfo();//重连缓存本节课
                            //同一个老师：课堂表现缓存无效时清空
                            if (StringUtil.isNotEmpty(OperateAccountNo) && OperateAccountNo.equals(CommonDatas.getAccountId())) {
                                new LocalApiGetCache().GetCache("classPerformanceInfo", new ApiCallback<BaseResponse>() {
                                    @Override
                                    public void onSuccess(BaseResponse response) {
                                        if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())) {
                                        } else {
                                            emptyClassInfo();
                                        }
                                    }
                                    @Override
                                    public void onError(String msg) {
                                        showToast(msg);
                                    }
                                    @Override
                                    public void onFailure() {
                                    }
                                });
                            } else {
                                emptyClassInfo();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onError(String msg) {
                showToast(msg);
                //缓存本节课
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示")
                        .setMessage(msg + "是否继续上课?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(true).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        reconnectCacheInfo();//重连缓存本节课
                        dialog.dismiss();
                    }
                    @Override
                    public void onNegtiveClick() {
                        exit();
                        dialog.dismiss();
                    }
                }).show();
            }

            @Override
            public void onFailure() {

            }
        });
    }




    /**
     * Reads the cached listener list, rebuilds listenerList from it and sends every listener
     * offline. After that it marks the listener state as full.
     */
    private void setListenerListExit(){
        //旁听人员缓存的标志是listenerList
        new LocalApiGetCache().GetCache("listenerList", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // A cache holding "{}" counts as no listeners. listenerList is then left as it
                // was, possibly null.
                if ("0".equals(response.getCode()) && !"{}".equals(response.getValue())){
                    Log.i("listenerList",response.getValue() );
                    // The old list is replaced, not merged. Entries parsed before a JSON error are
                    // kept, and the rest are dropped.
                    listenerList = new ArrayList<>();
                    try {
                        JSONArray jsonlist = new JSONArray(response.getValue());
                        for (int i = 0;i<jsonlist.length();i++) {
                            ListenerListBean listenerListBean = new ListenerListBean();
                            // optString gives "" when a field is missing, so a listener without
                            // accountNo is still added, with an empty id.
                            listenerListBean.setAccountNo(jsonlist.getJSONObject(i).optString("accountNo"));
                            listenerListBean.setAccountName(jsonlist.getJSONObject(i).optString("accountName"));
                            listenerListBean.setLoginTime(jsonlist.getJSONObject(i).optString("loginTime"));
                            listenerList.add(listenerListBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(EmptyUtils.isNotEmpty(listenerList)){
                        //遍历取出旁听人员的用户id
                        ArrayList<String> accounts = new ArrayList<>();
                        for(int i = 0; i<listenerList.size() ; i++){
                            String accountNo = listenerList.get(i).getAccountNo();
                            accounts.add(accountNo);
                        }
                        //有旁听人员
                        if (EmptyUtils.isNotEmpty(accounts)) {
                            LogUtils.files("设置旁听人员退出课堂:"+accounts.toString());
                            // The recipients are sent as ArrayList.toString() text, for example
                            // "[1001, 1002]".
                            LocalControlUtils.openFireInterface("listenerOffline", "", "M02", CommonDatas.getAccountId(), accounts.toString());
                            // This runs only when at least one listener was found. An empty list
                            // sends no offline message and leaves the listener state unchanged.
                            LocalControlUtils.listenerInfo("full");
                        }
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

}
