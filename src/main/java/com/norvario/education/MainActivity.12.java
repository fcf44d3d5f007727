package com.norvario.education;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLivePusher;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.broadcast.MyReceiver;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.floatball.FloatBallManager;
import com.norvario.education.floatballutil.FloatResponder;
import com.norvario.education.floatballutil.FloatTimer;
import com.norvario.education.floatballutil.TimeNorrow;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.localapi.LocalApiCacheInfo;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.localapi.LocalApiProjectionScreen;
import com.norvario.education.service.ForegroundService;
import com.norvario.education.service.ScreenRecordService;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.DrawingView;
import java.util.ArrayList;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {

    private String TAG = "MainActivity";
    private MediaProjectionManager mediaProjectionManager;
    private ScreenRecordService screenRecordService;
    private MediaProjection mediaProjection;
    private boolean isShowScrawl = false;
    private TXLivePusher mLivePusher;
    private boolean isProjectionScreen = false;
    private boolean isPushScreen = false;

    private Timer timers;
    private XMPPTCPConnection xmpptcpConnection = null;
    private MyReceiver mHomeKeyReceiver;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private StudentFragment studentFragment;
    private TextView tv_timer;
    private TextView tv_responder;
    private TextView tv_vote;
    private TextView tv_award;
    private TextView tv_scrawl_icon2;
    private TextView tv_screen_recording;

    private boolean isOpenResponder = false;
    private boolean isOpenAward = false;
    private boolean isOpennarrowVote = false;
    private boolean isOpenFloatResponder = false;
    private boolean isOpenNarrowAward = false;
    private boolean isOpenNarrowNming = false;
    private boolean isOpennarrowTime = false;
    private boolean isOpenTimer = false;
    private boolean isOpenNaming = false;
    private boolean isOpenVote = false;

    RelativeLayout mTimerLayout;
    RelativeLayout mResponderLayout;
    RelativeLayout mAwardLayout;
    private RelativeLayout mVoteLayout;
    private RelativeLayout nAmingLayout;
    private RelativeLayout mTuyaLayout;
    private String operateAccountNo = "";
    private String userName = "";
    private LinearLayout llFloatTimer;
    private RelativeLayout mFloatTimeBallLayout;
    private boolean clickClose =false;
    private LinearLayout float_vote;
    LinearLayout  mFloatLayout;
    private LinearLayout float_award;
    private LinearLayout float_naming;
    private Timer startTimer;
    private boolean clickBoll=true;
    private RelativeLayout mFloatVoteBallLayout;

    private FloatBallManager mFloatballManager;
    private TimeNorrow timeNorrow;
    private FloatTimer floatTimer;
    private RelativeLayout mFloatNmingBallLayout;
    private DrawingView mDrawingView;
    private boolean isOpenagin=false;
    private RelativeLayout mFloatAwardBallLayout;
    private TextView tv_key_lock;
    private ArrayList<ListenerListBean> listenerList;
    private WindowManager.LayoutParams wmParamsTimer;
    private RelativeLayout mFloatResponderBallLayout;
    private FloatResponder floatResponder;
    LinearLayout mFloatBallLayout;
    private RecyclerView responderRecyclerView;
    private boolean isOpenFile=false;
    WindowManager.LayoutParams wmParams  ;;
    WindowManager mWindowManager  ;;
    private boolean isReconnect=false;

    private WindowManager mWindowManagerAward;
    private WindowManager mWindowManagerNming;
    private WindowManager mWindowManagerResponder;
    private WindowManager mWindowManagerTime;
    private WindowManager mWindowManagerVote;
    private WindowManager.LayoutParams wmParamsAward;
    private WindowManager.LayoutParams wmParamsNaming;
    private WindowManager.LayoutParams wmParamsNming;
    private WindowManager.LayoutParams wmParamsNorrowAward;
    private WindowManager.LayoutParams wmParamsNorrowResponder;
    private WindowManager.LayoutParams wmParamsNorrowVote;
    private WindowManager.LayoutParams wmParamsResponder;
    private WindowManager.LayoutParams wmParamsTime;
    private WindowManager.LayoutParams wmParamsTuYa;
    private WindowManager.LayoutParams wmParamsVote;

    /**
     * Ends any active screen push or projection and resets the saved class state, board, paper and
     * lock to an idle "nothing" action. It is meant for finishing a lesson while the activity
     * stays open, unlike exit(), which also tears down the connection and finishes.
     */
    private void finishPush(){
        // stop the screen push
        if (isPushScreen&&screenRecordService != null&&!screenRecordService.isRunning()) {
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }
            stopPush();
            // After stopPush(), the live pusher is handed back to teacherPushScreen() only when no
            // projection is active. Otherwise the projection branch below takes care of it.
            if (mLivePusher.isPushing()&&!isProjectionScreen) {
                teacherPushScreen();
            }
        }
        // stop the screen projection
        if (isProjectionScreen) {
            // The flag is cleared before the request is sent, so a second call does not send
            // another "11" request.
            isProjectionScreen = false;
            if (!isPushScreen && mLivePusher.isPushing()) {
                teacherPushScreen();
            }
            // The request carries this device's IP and an "account_name" label. All three
            // callbacks are empty, so a failed request is not retried and is not reported.
            new LocalApiProjectionScreen().ProjectionScreen("11", CommonDatas.getLocalHostIP(), "", operateAccountNo + "_" + userName,
                    new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse info) {
                        }

                        @Override
                        public void onError(String message) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
        }

        // reset the saved class state
        JSONObject object = new JSONObject();
        try {
            object.put("action", "nothing");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LocalControlUtils.saveClassState("paper", object.toString());
        LocalControlUtils.saveClassState("board", object.toString());
        LocalControlUtils.unlockScreen();
        // clear the cached class info
        JSONObject object1 = new JSONObject();
        new LocalApiCacheInfo().CacheInfo("classInfo", object1.toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                // Success is logged only when the code is "0" and the message is not empty.
                if (info.getCode().equals("0") && StringUtil.isNotEmpty(info.getMessage())) {
                    System.out.println(TAG+" CacheInfo onSuccess "+info.getMessage());
                    LogUtils.file("\u6e05\u7a7a\u8bfe\u5802\u6570\u636e\u6210\u529f"+info.getMessage());
                }

            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFailure() {
            }
        });
        emptyClassInfo();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1101:
                // Only the first result is checked for request 1101, and an empty result (a
                // cancelled request) does nothing. A denial only shows a warning and the app keeps
                // running.
                if ((grantResults.length != 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
                    showToast("\u8bf7\u8bbe\u7f6e\u5fc5\u987b\u7684\u5e94\u7528\u6743\u9650\uff0c\u5426\u5219\u5c06\u4f1a\u5bfc\u81f4\u8fd0\u884c\u5f02\u5e38\uff01");
                } else if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }
                break;
            default:
                break;
        }
    }

    private void exitApp() {
        uploadFile();

    }

    private void closeFloatingBall() {
        // Each view is removed only when its flag says it is attached. The flag is then cleared so
        // a second call does not remove the same view again, which WindowManager rejects.
        if (clickClose&&mFloatLayout!=null&&wmParams!=null&&mWindowManager!=null){
            mWindowManager.removeView(mFloatLayout);
            clickClose =false;
        }
        // The condition checks mFloatLayout but removes mFloatBallLayout, so mFloatBallLayout must
        // be non-null whenever clickBoll is true.
        if (clickBoll&&mFloatLayout!=null&&wmParams!=null&&mWindowManager!=null){
            mWindowManager.removeView(mFloatBallLayout);
            clickBoll=false;
        }
        // minimized vote window
        if (isOpennarrowVote){
            mVoteLayout.setVisibility(View.VISIBLE);
            if(mFloatVoteBallLayout!=null&& mWindowManagerVote!=null) {
                mWindowManagerVote.removeView(mFloatVoteBallLayout);
            }
            mWindowManager.removeView(mVoteLayout);
            mVoteLayout.setVisibility(View.VISIBLE);
            float_vote.removeAllViews();
            isOpenVote = false;
            isOpennarrowVote=false;
        }
        if (isOpenNarrowAward) {
            mAwardLayout.setVisibility(View.VISIBLE);
            if(mFloatAwardBallLayout!=null&& wmParamsNorrowAward !=null)
                mWindowManagerAward.removeView(mFloatAwardBallLayout);
            mWindowManager.removeView(mAwardLayout);
            mAwardLayout.setVisibility(View.VISIBLE);
            isOpenAward = false;
            isOpenNarrowAward=false;
        }
        if (isOpenFloatResponder){
            mResponderLayout.setVisibility(View.VISIBLE);
            if(mFloatResponderBallLayout!=null&& wmParamsNorrowResponder !=null)
                mWindowManagerResponder.removeView(mFloatResponderBallLayout);
            // isOpenagin marks a responder that was reopened. Its state is cleared only in that
            // case.
            if (isOpenagin&&floatResponder!=null){
                floatResponder.clean();
            }
            mWindowManager.removeView(mResponderLayout);
            responderRecyclerView.removeAllViews();
            mResponderLayout.setVisibility(View.VISIBLE);
            isOpenResponder = false;
            isOpenFloatResponder=false;
        }
        if (isOpenNarrowNming) {
            nAmingLayout.setVisibility(View.VISIBLE);
            if(mFloatNmingBallLayout!=null&& wmParamsNming !=null)
                mWindowManagerNming.removeView(mFloatNmingBallLayout);
            mWindowManager.removeView(nAmingLayout);
            nAmingLayout.setVisibility(View.VISIBLE);
            isOpenNaming = false;
            isOpenNarrowNming=false;
        }
        // These blocks cover tools that are open at full size. The button text goes back to the
        // tool's idle label.
        if (isOpenVote) {
            mWindowManager.removeView(mVoteLayout);
            float_vote.removeAllViews();
            isOpenVote = false;
            tv_vote.setText("\u6295\u7968");
        }
        if (isOpenNaming) {
            mWindowManager.removeView(nAmingLayout);
            float_naming.removeAllViews();
            isOpenNaming = false;
            tv_screen_recording.setText("\u70b9\u540d");
        }
        if (isOpenResponder) {
            if (isOpenagin&&floatResponder!=null) {
                floatResponder.getClassRoomInfo();
                floatResponder.clean();
            }
            isOpenagin=false;
            mWindowManager.removeView(mResponderLayout);
            isOpenResponder = false;
            tv_responder.setText("\u62a2\u7b54");
        }

        // The timer is destroyed before its view is removed, so it does not keep updating a view
        // that is no longer attached.
        if (isOpenTimer) {
            floatTimer.onDestroy();
            mWindowManager.removeView(mTimerLayout);
            llFloatTimer.removeAllViews();
            isOpenTimer = false;
            tv_timer.setText("\u8ba1\u65f6");
        }

        if (isOpenAward) {
            mWindowManager.removeView(mAwardLayout);
            float_award.removeAllViews();
            isOpenAward = false;
            tv_award.setText("\u5956\u52b1");
        }
        // The drawing is cleared and the pen reset, so the next doodle session starts empty with
        // the default pen.
        if(isShowScrawl){
            mDrawingView.clean();
            mDrawingView.initializePen();
            mWindowManager.removeView(mTuyaLayout);
            isShowScrawl=false;
            tv_scrawl_icon2.setText("\u6d82\u9e26");
        }
        // In the minimized timer branch, floatTimer is null-checked but timeNorrow is not, so
        // timeNorrow must exist whenever isOpennarrowTime is set.
        if(isOpennarrowTime) {
            if(floatTimer!=null)
                floatTimer.onDestroy();
            timeNorrow.destory();
            mTimerLayout.setVisibility(View.VISIBLE);
            if(mFloatTimeBallLayout!=null&&mWindowManagerTime!=null)
                mWindowManagerTime.removeView(mFloatTimeBallLayout);
            mWindowManager.removeView(mTimerLayout);
            mTimerLayout.removeAllViews();
            isOpenTimer = false;
            isOpennarrowTime=false;
        }
    }

    /**
     * Each attached overlay is removed and added back with its saved params, which puts it on top
     * of the window stack again. removeViewImmediate makes the removal finish before addView, so
     * the same view is never added while it is still attached.
     */
    private void hideShowFloatingBall() {
        // re-add every open floating view so it stays on top
        if (clickBoll){
            mWindowManager.removeViewImmediate(mFloatBallLayout);
            mWindowManager.addView(mFloatBallLayout, wmParams);
        }

        if (clickClose) {
            mWindowManager.removeViewImmediate(mFloatLayout);
            mWindowManager.addView(mFloatLayout, wmParams);
        }


        // The order of the re-adds sets the final stacking. Views added later end up above views
        // added earlier, so the doodle layer ends on top.
        if(isOpenTimer){
            mWindowManager.removeViewImmediate(mTimerLayout);
            mWindowManager.addView(mTimerLayout, wmParamsTimer);
        }
        if(isOpennarrowTime){
            mWindowManagerTime.removeViewImmediate(mFloatTimeBallLayout);
            mWindowManagerTime.addView(mFloatTimeBallLayout, wmParamsTime);
        }
        if (isOpennarrowVote){
            mWindowManagerVote.removeViewImmediate(mFloatVoteBallLayout);
            mWindowManagerVote.addView(mFloatVoteBallLayout, wmParamsNorrowVote);
        }
        if (isOpenNarrowAward) {
            mWindowManagerAward.removeViewImmediate(mFloatAwardBallLayout);
            mWindowManagerAward.addView(mFloatAwardBallLayout, wmParamsNorrowAward);
        }
        if (isOpenFloatResponder) {
            mWindowManagerResponder.removeViewImmediate(mFloatResponderBallLayout);
            mWindowManagerResponder.addView(mFloatResponderBallLayout, wmParamsNorrowResponder);
        }
        if (isOpenNarrowNming) {
            mWindowManagerNming.removeViewImmediate(mFloatNmingBallLayout);
            mWindowManagerNming.addView(mFloatNmingBallLayout, wmParamsNming);
        }
        if (isOpenVote){
            mWindowManager.removeViewImmediate(mVoteLayout);
            mWindowManager.addView(mVoteLayout, wmParamsVote);
        }
        if (isOpenNaming){
            mWindowManager.removeViewImmediate(nAmingLayout);
            mWindowManager.addView(nAmingLayout, wmParamsNaming);
        }
        if (isOpenResponder){
            mWindowManager.removeViewImmediate(mResponderLayout);
            mWindowManager.addView(mResponderLayout, wmParamsResponder);
        }
        if (isOpenAward){
            mWindowManager.removeViewImmediate(mAwardLayout);
            mWindowManager.addView(mAwardLayout, wmParamsAward);
        }

        if (isShowScrawl){
            mWindowManager.removeViewImmediate(mTuyaLayout);
            mWindowManager.addView(mTuyaLayout, wmParamsTuYa);
        }
    }

    /**
     * Loads the cached list of listeners and hands it to the student fragment.
     */
    private void listenerList(){
        new LocalApiGetCache().GetCache("listenerList", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                // The value "{}" means no listeners are cached, and in that case the fragment's
                // list is left untouched.
                if ("0".equals(info.getCode()) && !"{}".equals(info.getValue())) {
                    LogUtils.file("\u83b7\u53d6\u6700\u65b0\u7684\u65c1\u542c\u7f13\u5b58\u5217\u8868",info.getValue());
                    // A new list replaces the old one on each successful load. If parsing fails
                    // partway through, the entries read so far are still passed on.
                    listenerList =new ArrayList<>();
                    try {
                        JSONArray array =new JSONArray(info.getValue());
                        for (int i = 0; i < array.length(); i++) {
                            ListenerListBean listenerListBean =new ListenerListBean();
                            listenerListBean.setAccountNo(array.getJSONObject(i).optString("accountNo"));
                            listenerListBean.setAccountName(array.getJSONObject(i).optString("accountName"));
                            listenerListBean.setLoginTime(array.getJSONObject(i).optString("loginTime"));
                            listenerList.add(listenerListBean);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    studentFragment.setListenerList(listenerList);
                }

            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume");
    }

    /**
     * Unbinding, unregistering the receiver and unregistering from EventBus assume all three were
     * registered earlier. Each of these calls throws if its registration never happened.
     */
    @Override
    protected void onDestroy() {
        LogUtils.i("MainActivity==============onDestroy()");
        unbindService(serviceConnection);
        unregisterReceiver(mHomeKeyReceiver);
        EventBus.getDefault().unregister(this);
        if (startTimer!=null){
            startTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Asks for screen capture permission.
     */
    private void startCaptureIntent() {
        if (mediaProjectionManager != null) {
            // The result comes back to onActivityResult with request code 1109.
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), 1109);
        }
    }

    private void startRecord() {
        screenRecordService.startRecord();
        showToast("\u5f00\u59cb\u5f55\u5c4f");
    }

    private void exit() {
        if (timers != null) {
            timers.cancel();
        }
        // A classroom id of 0 means no lesson is active, so there is nothing to close on the
        // server.
        if (CommonDatas.getAppClassRoomId() != 0) {
            classRoomOvers();
        }
        // stop the screen push
        if (isPushScreen&&screenRecordService != null&&!screenRecordService.isRunning()) {
            if (mediaProjection != null) {
                mediaProjection.stop();
                screenRecordService.stopMediaProject();
            }
            if (mLivePusher.isPushing() &&!isProjectionScreen&&  mLivePusher.isPushing()) {
                mLivePusher.stopScreenCapture();

                mLivePusher.stopPusher();
                if(tv_key_lock!=null)
                    tv_key_lock.setText("\u5c4f\u5e55\u63a8\u9001");
                mLivePusher.setPushListener(null);
            }
        }
        // stop the screen projection
        if (isProjectionScreen) {
            isProjectionScreen = false;
            if (!isPushScreen&&mLivePusher.isPushing()&&mLivePusher.isPushing()) {
                mLivePusher.stopScreenCapture();

                mLivePusher.stopPusher();
                if(tv_key_lock!=null)
                    tv_key_lock.setText("\u5c4f\u5e55\u63a8\u9001");
                mLivePusher.setPushListener(null);
            }
        }
        MobclickAgent.onEvent(getApplicationContext(), "exitApp");
        // isOpenFile is set to true and isReconnect to false before the XMPP disconnect,
        // presumably so the drop that follows is treated as a deliberate exit rather than a reason
        // to reconnect.
        isOpenFile=true;
        isReconnect=false;
        if (TeaWhiteBoardFragment.isWhiteBoardDoing()){
            teaWhiteBoardFragment.setWhiteBoardDoing(false);
        }
        TeaWhiteBoardFragment.isStartVote=false;
        // Errors while disconnecting are logged and ignored, so the exit still goes on to stop the
        // service and close the windows.
        try {
            if (xmpptcpConnection != null && xmpptcpConnection.isConnected()) {
                LogUtils.i("openfile\u9000\u51fa\u6210\u529f");
                xmpptcpConnection.disconnect();
            }
        }catch (Exception e){
            LogUtils.files("error\uff0c\u9000\u51fa\u8bfe\u5802\u5931\u8d25\uff1a"+e.getMessage());
            e.printStackTrace();
        }
        stopService(new Intent(MainActivity.this, ForegroundService.class));
        // The floating ball manager is hidden and every overlay is removed before finish(). Views
        // still attached to the WindowManager would outlive the activity.
        mFloatballManager.hide();
        closeFloatingBall();
        finish();
    }
}
