/*
 * Runs the student's pre-login screen: it probes the classroom host, fetches the account numbers
 * of the class's teachers, then polls the cached "classInfo" record about once a second until that
 * record names one of those teachers. On a match it stores the session details in CommonDatas and
 * shows the teacher's card. onCreate calls getTeacher(String) first, which fills teacherId and
 * only then starts the getTeacher() polling loop, so the list is loaded before any cached record
 * is matched. The login button loads the class roster and then the student data through
 * StudentLocalControlUtils, derives the leader and monitor flags, and opens the student main
 * screen.
 */
package com.norvario.education;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.opensource.svgaplayer.SVGAImageView;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiSelectTeacher;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.StudentLocalControlUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectTeacherActivity extends BaseActivity {

    @BindView(R.id.svga_img)
    SVGAImageView svgaImg;
    @BindView(R.id.ll_tea)
    LinearLayout llTea;
    @BindView(R.id.iv_tea)
    ImageView ivTeaIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    private Timer timer;
    /**
     * Request code sent along with the overlay-permission settings screen.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Group membership returned by the student-data call, scanned to find whether the signed-in
     * account is a group leader.
     */
    private List<StudentDataResponse.DataBean> schoolSubGroupStudent;
    private String accountNo, userName, className;
    /**
     * isLeader and isMonitor are only ever set to true within this activity, never back to false.
     */
    private boolean isLeader = false, isMonitor = false, isClick = false;
    /**
     * Pending one-second poll from getTeacher(); it is replaced on every poll and disposed in
     * onDestroy.
     */
    private Disposable subscribe;
    private boolean destroyed = false;

    /**
     * Account numbers of this class's teachers, filled by getTeacher(String); a cached classInfo
     * record is accepted only if its operateAccountNo is in this list. Entries are appended, so a
     * repeated successful lookup adds duplicates, which contains() tolerates.
     */
    private List<Integer> teacherId = new ArrayList<>();
    /**
     * Request body for the teacher lookup, built once here and sent as a string.
     */
    private JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_teacher);
        ButterKnife.bind(this);
        // Asks for overlay permission first; the settings screen it may open does not pause the
        // rest of onCreate.
        checkOverlayPermission();
        accountNo = CommonDatas.getAccountId();
        userName = CommonDatas.getUserName();
        jsonObject = new JSONObject();
        // A JSONException is only printed, so the body may be sent partly filled.
        try {
            jsonObject.put("interUser","your-inter-user");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("accountNo",accountNo);                          //账号
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The probe goes to the cloud host on port 9090 when a cloud host is configured, otherwise
        // to the stored local host string as it is.
        String localPort = CommonDatas.isCloudHost() ? "http://" + CommonDatas.getCloudHost() + ":9090" : CommonDatas.getLocalHost();
        // Only success or failure matters here, not the response body; the outcome sets the shared
        // Constants.isClassroom flag. Requests carry the application context as their tag.
        OkGo.<String>get(localPort)
                .tag(this.getApplicationContext())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        //主控软件链接成功
                        Constants.isClassroom = true;
                        LogUtils.i("主控链接成功");
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        //主控软件链接失败
                        Constants.isClassroom = false;
                        LogUtils.i("主控链接失败");
                    }
                });
        // Runs alongside the host probe; the teacher lookup does not wait for the probe's result.
        getTeacher(jsonObject.toString());
    }


    /**
     * One poll: wait one second, then read the cached classInfo. Every outcome except a matched
     * teacher, a non-"0" code or a JSON parse error calls this method again, so the loop repeats
     * about once per second until a teacher is found.
     */
    private void getTeacher(){
        if (destroyed) {
            return;
        }
        // Cancels any still-pending timer so only one poll is queued at a time.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        subscribe = Observable.timer(1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())//在IO线程进行定时操作
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
                            @Override
                            public void onSuccess(BaseResponse response) {
                                // A code other than "0" ends the loop without another poll.
                                if ("0".equals(response.getCode())) {
                                    // An empty or "{}" value means no class record is cached yet,
                                    // so poll again.
                                    if (StringUtil.isEmpty(response.getValue())||response.getValue().equals("{}")){
                                        getTeacher();
                                    }else {
                                        try {
                                            JSONObject object = new JSONObject(response.getValue());
                                            String operateAccountNo = object.optString("operateAccountNo");
                                            // Only records written by one of this class's teachers
                                            // are accepted; for example, with teacherId [1001,
                                            // 1002], a record whose operateAccountNo is "1003"
                                            // just triggers another poll.
                                            if (teacherId.contains(Integer.parseInt(operateAccountNo))){
                                                String classId = object.optString("classId");
                                                String operateClassId = CommonDatas.getTeacherAccount() + "_" + CommonDatas.getClassId();
                                                String termType = object.optString("termType");
                                                String s = operateAccountNo + "_" + classId;
                                                String teacherName = object.optString("teacherName");
                                                String subjectType = object.optString("subjectType");
                                                String belongSchoolId = object.optString("belongSchoolId");
                                                String teacherIcon = object.optString("teacherIcon");

                                                // Stores the session in the shared CommonDatas,
                                                // which getStudentData later reads for the school
                                                // and subject.
                                                CommonDatas.setTermType(termType);
                                                CommonDatas.setBelongSchoolId(belongSchoolId);
                                                CommonDatas.setTeacherAccount(Integer.parseInt(operateAccountNo));
                                                CommonDatas.setSubjectType(subjectType);
                                                CommonDatas.setClassId(classId);
                                                CommonDatas.setTeacherName(teacherName);

                                                llTea.setVisibility(View.VISIBLE);
                                                tvName.setText(teacherName);
                                                // Both branches call the loader; with no icon an
                                                // empty path is passed.
                                                if (StringUtil.isNotEmpty(teacherIcon)){
                                                    ImageLoader.getInstace().loadCircleImg(SelectTeacherActivity.this,ivTeaIcon,teacherIcon);
                                                }else {
                                                    ImageLoader.getInstace().loadCircleImg(SelectTeacherActivity.this,ivTeaIcon,"");
                                                }

                                                // The cast assumes the root of R.anim.scale is a
                                                // scale animation.
                                                ScaleAnimation scaleAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(SelectTeacherActivity.this, R.anim.scale);
                                                scaleAnimation.setRepeatMode(Animation.RESTART);
                                                llTea.startAnimation(scaleAnimation);
                                            }else {
                                                getTeacher();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String errMsg) {
                                // Errors and failures keep the polling going.
                                getTeacher();
                            }

                            @Override
                            public void onFailure() {
                                getTeacher();
                            }
                        });

                    }
                });
    }


    private void checkOverlayPermission() {
        // Runs only on Android 6.0 (API 23) and later, where overlay permission is granted at
        // runtime; if it is missing, a toast is shown and the system settings page for this
        // package opens.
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
            }
        }
    }

    @OnClick({R.id.bt_login})
    public void onViewClicked() {
        isClick = true;
        getClassStu();
    }

    /**
     * 获取学生班汇总
     */
    private void getClassStu() {
        StudentLocalControlUtils.getClassStu(false, new HttpCallBack.ClassStudentCallBack() {
            @Override
            public void onSuccessCallBack() {
                // The student-data request needs the roster that getClassStu stores, so it runs
                // only after the roster call succeeds.
                getStudentData();
            }

            @Override
            public void onErrorCallBack(String errMsg) {
                LogUtils.file(errMsg);
                hideLoading();
                isClick = false;
            }

            @Override
            public void onFailureCallBack() {
                hideLoading();
                showToast("网络错误，请重新登录！");
                isClick = false;
            }
        });
    }

    /**
     * 获取学生数据
     */
    private void getStudentData() {
        // Uses the class id of the first roster entry; with no roster the id stays an empty
        // string.
        String tchClassId = "";
        if (StoredDatas.getClassStudent() != null && !StoredDatas.getClassStudent().isEmpty()) {
            tchClassId = String.valueOf(StoredDatas.getClassStudent().get(0).getClassId());
        }

        StudentLocalControlUtils.getStudentData(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId()
                , tchClassId, CommonDatas.getSubjectType(),
                false, new HttpCallBack.StudentDataCallBack() {
                    @Override
                    public void onSuccessCallBack(StudentDataResponse response) {
                        schoolSubGroupStudent = response.getData();
                        hideLoading();
                        // Scans every group's members; isLeader becomes true when the signed-in
                        // account appears with identity type "I02". Groups with no member list are
                        // skipped.
                        for (int i = 0; i < schoolSubGroupStudent.size(); i++) {
                            if (schoolSubGroupStudent.get(i).getTchClassSubGroupStudent() == null
                                    || schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent() == null)
                                continue;
                            for (int j = 0; j < schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().size(); j++) {
                                StudentDataResponse.DataBean.TchClassSubGroupStudentBean.TchSubGroupStudentBean subGroupStudentBean
                                        = schoolSubGroupStudent.get(i).getTchClassSubGroupStudent().getTchSubGroupStudent().get(j);
                                if (subGroupStudentBean.getAccountNo().equals(accountNo)
                                        && StringUtil.isNotEmpty(subGroupStudentBean.getIdentityType())
                                        && "I02".equals(subGroupStudentBean.getIdentityType())) {
                                    isLeader = true;
                                }
                            }
                        }
                        // isMonitor becomes true when this account's roster entry has cadre type
                        // "T02"; the roster's account number is compared as an int, so accountNo
                        // must parse as an integer.
                        for (int i = 0; i < StoredDatas.getClassStudent().size(); i++) {
                            if (StoredDatas.getClassStudent().get(i).getAccountNo() == Integer.parseInt(accountNo)
                                    && StringUtil.isNotEmpty(StoredDatas.getClassStudent().get(i).getCadreType())
                                    && "T02".equals(StoredDatas.getClassStudent().get(i).getCadreType())) {
                                isMonitor = true;
                            }
                        }

                        // Opens the student main screen with the derived flags, then posts event
                        // 6001 on the default EventBus.
                        MainActivityForStudent.newIntent(SelectTeacherActivity.this, userName, accountNo, className, isLeader, isMonitor);
                        EventBusMsg eventBusMsg = new EventBusMsg(6001, null);
                        EventBus.getDefault().post(eventBusMsg);
                    }

                    @Override
                    public void onNotCallBack() {
                        showToast("没有查询到相应的学生信息！");
                        LogUtils.file("没有查询到相应的学生信息!");
                        hideLoading();
                        isClick = false;
                    }

                    @Override
                    public void onErrorCallBack(String errMsg) {
                        LogUtils.file(errMsg);
                        showToast(errMsg);
                        hideLoading();
                        isClick = false;
                    }

                    @Override
                    public void onFailureCallBack() {
                        showToast("网络错误，请稍后重试！");
                        hideLoading();
                        isClick = false;
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SVGA animation and cancels any pending poll timer.
        svgaImg.stopAnimation();
        destroyed = true;
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }


    /**
     * Fetches this class's teachers; on a non-empty response each teacher's accountNo is parsed to
     * an int and added to teacherId, and only then does classInfo polling start. An empty response
     * clears the list, and polling never starts.
     */
    private void getTeacher(String loginInfo){
        new ApiSelectTeacher().getTeacher(loginInfo, new ApiCallback<SelectTeacherResponse>() {
            @Override
            public void onSuccess(SelectTeacherResponse response) {
                if (EmptyUtils.isNotEmpty(response)&&!response.getData().isEmpty()&&EmptyUtils.isNotEmpty(response.getData().get(0))){
                    List<SelectTeacherResponse.DataBean.ClassTeacherInfoBean> classTeacherInfo = response.getData().get(0).getClassTeacherInfo();
                    for (SelectTeacherResponse.DataBean.ClassTeacherInfoBean data : classTeacherInfo) {
                        teacherId.add(Integer.valueOf(data.getAccountNo()));
                    }
                    getTeacher();
                }else {
                    teacherId.clear();
                }

            }

            @Override
            public void onError(String errMsg) {
                // Errors are shown and logged; no retry or polling follows.
                showToast(errMsg);
                LogUtils.file(errMsg);
            }

            @Override
            public void onFailure() {
                showToast("网络错误，请重新登录！");
            }
        });
    }
}
