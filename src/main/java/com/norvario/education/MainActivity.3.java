package com.norvario.education;
import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import co.mobiwise.materialintro.shape.Focus;
import co.mobiwise.materialintro.shape.FocusGravity;
import co.mobiwise.materialintro.view.MaterialIntroView;

import com.google.gson.Gson;
import com.tencent.rtmp.ITXLivePushListener;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.callback.HttpCallBack;
import com.norvario.education.entity.ListenerListBean;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassTeacher;
import com.norvario.education.httprequest.httpresponse.ClassTeacherResponse;
import com.norvario.education.httprequest.httpresponse.FinishClassroomLocalResponse;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.student.course.StudentCourseBlankFragment;
import com.norvario.education.teacher.award.AwardFragment;
import com.norvario.education.teacher.more.MoreFragment;
import com.norvario.education.teacher.student.StudentFragment;
import com.norvario.education.teacher.whiteboard.TeaWhiteBoardFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LocalControlUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.NavigationBarUtil;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TeacherLocalControlUtils;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.MainViewPager;
import com.norvario.education.view.MenuPopWindow;
import com.norvario.education.view.UpdateAPPDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity implements ITXLivePushListener {

    @BindView(R.id.timer_view)
    TextView timerView;
    @BindView(R.id.tv_have_class)
    TextView tvHaveClass;
    @BindView(R.id.ll_have_class)
    LinearLayout ll_have_class;
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.iv_teacher_pic)
    ImageView ivTeacherPic;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.student_vip)
    ImageView student_vip;
    @BindView(R.id.teacher)
    RelativeLayout teacher;
    private MainViewPager main_viewpager;
    private MenuPopWindow menuPopWindow;

    private Timer startTimer;
    private AwardFragment awardFragment;
    private TeaWhiteBoardFragment teaWhiteBoardFragment;
    private StudentFragment studentFragment;
    private String className = "";//班级名称
    private String schoolId = "";//学校id
    private String classId = "";//班级id
    private String operateAccountNo = "";//登录账号
    private String gradeSubject = "";//年级
    private String subjectType = "";//学科
    private String userName = "";//用户名字

    private List<StudentDataResponse.DataBean> schoolSubGroups;
    private Point point;
    private int reconnectNum = 0;
    private String startClassRoomDuration;
    private String endClassRoomDuration;
    private int size;

    /**
     * 获取班级所有任课老师
     */
    private void getClassTeacher(String classId) {
        final ApiGetClassTeacher apiGetClassTeacher = new ApiGetClassTeacher();
        apiGetClassTeacher.getClassTeacher(classId, new ApiCallback<ClassTeacherResponse>() {
            @Override
            public void onSuccess(ClassTeacherResponse httpResponse) {
                // Only the first data entry is examined, so an empty data list or an empty teacher
                // list leaves teacherType unchanged.
                if (EmptyUtils.isEmpty(httpResponse.getData())) {
                    return;
                }
                if (EmptyUtils.isEmpty(httpResponse.getData().get(0).getClassTeacher())) {
                    return;
                }
                for (int i = 0; i < httpResponse.getData().get(0).getClassTeacher().size(); i++) {
                    // A teacher may appear in the list more than once. Every matching entry
                    // appends its type followed by "、" to the shared Constants.teacherType, so
                    // types from earlier calls remain in it.
                    if (Integer.parseInt(operateAccountNo) == httpResponse.getData().get(0).getClassTeacher().get(i).getAccountNo()) {
                        Constants.teacherType += httpResponse.getData().get(0).getClassTeacher().get(i).getTeacherType() + "、";
                        LogUtils.d("老师类型:", Constants.teacherType);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 授权文件和录音权限
     */
    private void checkMyPermission() {
        // Permission is requested if any one of the three is missing, and all three are requested
        // together under request code 1101.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA
            }, 1101);
        }

    }

    /**
     * 检查版本
     */
    private void checkVersion() {
        final String oldVersion = Utils.getLocalVersionName();
        // Dots are removed so the version can be compared as one integer; for example, "2.1.3"
        // becomes 213. If the result is empty or not all digits, the version check is skipped
        // entirely.
        final String finalOldVersion = oldVersion.replace(".", "");
        //现在如果获取不到版本号，就结束检测版本
        if (StringUtil.isEmpty(finalOldVersion) || !StringUtil.strIsNum(finalOldVersion)) {
            return;
        }
        LocalControlUtils.getCheckVersion(operateAccountNo, schoolId, classId, new HttpCallBack.CheckVersionCallBack() {
            @Override
            public void onSuccessCallBack(UpdateAPPResponse response) {
                if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.versionCode)) {
                    // The server version is flattened the same way, so both numbers come from the
                    // same digit-joining rule before they are compared.
                    String currentVersion = response.data.get(0).versionRecord.versionCode.replace(".", "");
                    //现在如果获取不到版本号，就结束检测版本
                    if (StringUtil.isEmpty(currentVersion) || !StringUtil.strIsNum(currentVersion)) {
                        return;
                    }
                    // A dialog is shown only when the server version is strictly greater. "I02"
                    // builds a non-forced dialog and "I01" builds a forced one, and any other
                    // value shows nothing.
                    if (Integer.parseInt(currentVersion) > Integer.parseInt(finalOldVersion)) {
                        if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.forcedUpgrade) && "I02".equals(response.data.get(0).versionRecord.forcedUpgrade)) {
                            UpdateAPPDialog updateAPPDialog = new UpdateAPPDialog();
                            updateAPPDialog.setDownloadUrl(response.data.get(0).versionRecord.downloadUrl);
                            updateAPPDialog.setIsForce(false);
                            // The online flag follows whether the device is currently on the
                            // classroom network.
                            if (Constants.isClassroom) {
                                updateAPPDialog.setIsOnline(true);
                            } else {
                                updateAPPDialog.setIsOnline(false);
                            }
                            updateAPPDialog.setUploadTitle(response.data.get(0).versionRecord.uploadTitle);
                            updateAPPDialog.setUploadDetail(response.data.get(0).versionRecord.uploadDetail);
                            updateAPPDialog.setCurrentVersion(response.data.get(0).versionRecord.versionCode);
                            updateAPPDialog.initUpdateAPPDialog(MainActivity.this).show();
                        }
                        if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.forcedUpgrade) && "I01".equals(response.data.get(0).versionRecord.forcedUpgrade)) {
                            UpdateAPPDialog updateAPPDialog = new UpdateAPPDialog();
                            updateAPPDialog.setDownloadUrl(response.data.get(0).versionRecord.downloadUrl);
                            updateAPPDialog.setIsForce(true);
                            if (Constants.isClassroom) {
                                updateAPPDialog.setIsOnline(true);
                            } else {
                                updateAPPDialog.setIsOnline(false);
                            }
                            updateAPPDialog.setUploadTitle(response.data.get(0).versionRecord.uploadTitle);
                            updateAPPDialog.setUploadDetail(response.data.get(0).versionRecord.uploadDetail);
                            updateAPPDialog.setCurrentVersion(response.data.get(0).versionRecord.versionCode);
                            updateAPPDialog.initUpdateAPPDialog(MainActivity.this).show();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void initView() {
        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(this, ivTeacherPic, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(this, ivTeacherPic, "");
        }
        if (StringUtil.isNotEmpty(userName)) {
            tvTeacherName.setText(userName);
        }
        main_viewpager = (MainViewPager) findViewById(R.id.main_viewpager);
        // A limit of 5 matches the five pages added below, so every fragment stays alive when
        // switching tabs and keeps its loaded data.
        main_viewpager.setOffscreenPageLimit(5);
        List<Fragment> fragments = new ArrayList<>();
        studentFragment = new StudentFragment(operateAccountNo, className, schoolId, classId, gradeSubject, subjectType);

        StudentCourseBlankFragment courseBlankFragment = new StudentCourseBlankFragment();

        teaWhiteBoardFragment = new TeaWhiteBoardFragment();
        awardFragment = new AwardFragment();
        MoreFragment moreFragment = new MoreFragment();
        // The order of this list defines the page indexes 0 to 4 used by setCurrentItem and
        // changeImageResource in the tab click handler.
        fragments.add(studentFragment);
        fragments.add(courseBlankFragment);
        fragments.add(teaWhiteBoardFragment);
        fragments.add(awardFragment);
        fragments.add(moreFragment);
        MainPageAdapter mainPageAdapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
        main_viewpager.setAdapter(mainPageAdapter);
        main_viewpager.setCurrentItem(0);
        changeImageResource(0);
        // The award and whiteboard pages get their student list only through this callback, so
        // their data stays empty until the student page finishes loading.
        studentFragment.setOnDataResponseListener(new StudentFragment.OnDataResponseListener() {
            @Override
            public void dataResponse(List<StudentDataResponse.DataBean> subGroups) {
                awardFragment.setStudentData(studentFragment.getStudentsList(), className);
                teaWhiteBoardFragment.setStudentData(studentFragment.getStudentsList());
                schoolSubGroups = subGroups;
            }
        });
        //监听器数据
        studentFragment.setOnDataListenerListener(new StudentFragment.OnDataListenerListener() {
            @Override
            public void dataListener(List<ListenerListBean> subGroups) {
                teaWhiteBoardFragment.setListenerData(studentFragment.getListenerList());
            }
        });
        // The usage id makes this intro show once per id, so changing it shows the hint again.
        new MaterialIntroView.Builder(this)
                .enableDotAnimation(true)
                .enableIcon(true)
                .setFocusGravity(FocusGravity.CENTER)
                .setFocusType(Focus.ALL)
                .setDelayMillis(500)
                .enableFadeAnimation(true)
                .performClick(false)
                .setInfoText("点击上课可以统计老师使用平板的上课次数、时间和交互数据，上课满20分钟以上有积分奖励，未点击上课，不可进行投屏、推白板、推屏等操作")
                .setTarget(ll_have_class)
                .setUsageId("llHaveClass") //THIS SHOULD BE UNIQUE ID
                .dismissOnTouch(true)
                .show();
        // The stored VIP code controls the badge: S00 hides it, while S01 and S02 show it with
        // different icons. Any other code leaves the badge as the layout defines it.
        String tempStudentId = StoredDatas.getStudentVip(Integer.parseInt(CommonDatas.getAccountId()));
        switch (tempStudentId) {
            case "S00":
                student_vip.setVisibility(View.GONE);
                break;
            case "S01":
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vip);
                break;
            case "S02":
                student_vip.setVisibility(View.VISIBLE);
                student_vip.setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fragments get the first chance to handle back. The exit dialog appears only if none
            // of them consumed it, and the event is always reported as handled.
            boolean dispatchBackPress = FragmentUtils.dispatchBackPress(getSupportFragmentManager());
            if (!dispatchBackPress) {
                final CollectDialog dialog = new CollectDialog(MainActivity.this);
                dialog.setTitle("提示").setMessage("是否退出课堂?")
                        .setPositive("确定").setNegtive("取消")
                        .setSingle(false).setError(true)
                        .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // When a class is running on the classroom network, exiting first
                                // goes through the end-of-class flow so the session is closed.
                                // Otherwise the app exits directly.
                                if (Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                                    classRoomMethods(true);
                                } else {
                                    exitApp();
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.ll_student, R.id.ll_course, R.id.ll_more, R.id.ll_white_board, R.id.ll_gift, R.id.menu, R.id.ll_have_class, R.id.teacher})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_student:
                MobclickAgent.onEvent(getApplicationContext(), "student");
                main_viewpager.setCurrentItem(0);
                changeImageResource(0);
                studentFragment.closeAboutUs();
                break;
            case R.id.ll_course:
                MobclickAgent.onEvent(getApplicationContext(), "course");
                main_viewpager.setCurrentItem(1);
                changeImageResource(1);
                break;
            case R.id.ll_white_board:
                MobclickAgent.onEvent(getApplicationContext(), "Board");
                main_viewpager.setCurrentItem(2);
                changeImageResource(2);
                break;
            case R.id.ll_gift:
                MobclickAgent.onEvent(getApplicationContext(), "award");
                main_viewpager.setCurrentItem(3);
                changeImageResource(3);
                break;
            case R.id.ll_more:
                MobclickAgent.onEvent(getApplicationContext(), "more");
                main_viewpager.setCurrentItem(4);
                changeImageResource(4);
                break;
            case R.id.teacher:
                MobclickAgent.onEvent(getApplicationContext(), "about");
                main_viewpager.setCurrentItem(0);
                changeImageResource(0);
                studentFragment.showAboutUs("退出课堂");
                break;
            case R.id.menu:
                MobclickAgent.onEvent(getApplicationContext(), "menu");
                // The navigation bar size is measured once and cached in point. If it is taller
                // than wide, the menu is anchored at the bottom with no offset. Otherwise it is
                // raised by point.y.
                if (point != null) {
                    if (point.y > point.x) {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    } else {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, point.y);
                    }
                } else {
                    point = NavigationBarUtil.getNavigationBarSize(this);
                    if (point.y > point.x) {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
                    } else {
                        menuPopWindow.showAtLocation(menu, Gravity.BOTTOM | Gravity.LEFT, 0, point.y);
                    }
                }
                break;
            case R.id.ll_have_class:
                // On the classroom network this button starts or ends a class. Off the network
                // with a class still open, the teacher can only end it locally, with no reward
                // points and no server call.
                if (Constants.isClassroom) {
                    classRoomMethods(false);
                } else if (!Constants.isClassroom && CommonDatas.getAppClassRoomId() != 0) {
                    LogUtils.files("当前已离开课堂网络，下课无积分奖励");
                    final CollectDialog dialog = new CollectDialog(MainActivity.this);
                    dialog.setTitle("下课提示").setMessage("当前已离开课堂网络，下课无积分奖励")
                            .setPositive("下课").setNegtive("取消")
                            .setSingle(false).setError(true)
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // This local end resets the same UI and classroom id as a
                                    // server finish, but it does not overwrite the saved class
                                    // state.
                                    startTimer.cancel();
                                    timerView.setText("");
                                    timerView.setVisibility(View.GONE);
                                    tvHaveClass.setText("上课");
                                    CommonDatas.setAppClassRoomId(0);
                                    // The reconnect count goes back to zero so the next session
                                    // reports its own count.
                                    reconnectNum = 0;
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    showToast("请连接课堂环境，才能进行上课！");
                    LogUtils.files("请连接课堂环境，才能进行上课！");
                }
                break;
        }
    }

    /**
     * Starts or ends a classroom session depending on whether a classroom id is set. A value of 0
     * opens the start dialog and any other value opens the end dialog. isExit is only forwarded to
     * the summary dialog shown after a successful finish.
     */
    private void classRoomMethods(final boolean isExit) {
        if (CommonDatas.getAppClassRoomId() == 0) {
            final CollectDialog dialog = new CollectDialog(MainActivity.this);
            dialog.setTitle("上课提示").setMessage("是否确认上课")
                    .setPositive("确定").setNegtive("取消")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            TeacherLocalControlUtils.attendClassroom(new HttpCallBack.AttendCallBack() {
                                @Override
                                public void onSuccessCallBack(final int appClassRoomId) {
                                    LogUtils.files("上课成功，课堂编号为：" + appClassRoomId);
                                    // The start time is stored before the timer starts because
                                    // ending the class later computes the duration from this
                                    // value.
                                    startClassRoomDuration = TimeUtils.getNowString();
                                    // A non-zero classroom id is the single flag the rest of this
                                    // screen uses to mean a class is in progress.
                                    CommonDatas.setAppClassRoomId(appClassRoomId);
                                    timerView.setVisibility(View.VISIBLE);
                                    startTimes();
                                    tvHaveClass.setText("下课");
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("action", "attendClassroom");
                                        jsonObject.put("teacherId", CommonDatas.getAccountId());
                                        jsonObject.put("teacherName", CommonDatas.getUserName());
                                        jsonObject.put("appClassRoomId", appClassRoomId);
                                        jsonObject.put("date", startClassRoomDuration);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtils.files("上课成功，保存上课状态：" + jsonObject.toString());
                                    // The saved state records who started which classroom and
                                    // when, under the same "classRoom" key that ending the class
                                    // later overwrites.
                                    LocalControlUtils.saveClassState("classRoom", jsonObject.toString());
                                }

                                @Override
                                public void onErrorCallBack(String errorMsg) {
                                    showToast(errorMsg);
                                    LogUtils.files("上课失败：" + errorMsg);
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        } else {
            final CollectDialog dialog = new CollectDialog(MainActivity.this);
            dialog.setTitle("下课提示").setMessage("是否确认下课")
                    .setPositive("下课").setNegtive("继续上课")
                    .setSingle(false).setError(false)
                    .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            endClassRoomDuration = TimeUtils.getNowString();
                            // The duration sent is the difference between the start time recorded
                            // when class began and the time taken just above, together with the
                            // reconnect count kept for this session.
                            TeacherLocalControlUtils.finishClassroomLocal(TimeUtils.getDifference(startClassRoomDuration, endClassRoomDuration), reconnectNum, new HttpCallBack.FinishClassCallBack() {
                                @Override
                                public void onSuccessCallBack(String response) {
                                    //解析
                                    FinishClassroomLocalResponse finishClassroomLocalResponse = new Gson().fromJson(response, FinishClassroomLocalResponse.class);
                                    // Teardown runs only after the server confirms the finish, so
                                    // on an error or timeout the timer keeps running and the
                                    // classroom id stays set. The teacher can then retry ending
                                    // the class.
                                    startTimer.cancel();
                                    timerView.setText("");
                                    timerView.setVisibility(View.GONE);
                                    tvHaveClass.setText("上课");
                                    // Resetting the id to 0 is what makes the next tap on the
                                    // class button open the start dialog instead of the end
                                    // dialog.
                                    CommonDatas.setAppClassRoomId(0);
                                    setClassRoomInfoDialog(finishClassroomLocalResponse, isExit);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("action", "noClass");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Overwrites the saved "classRoom" state with a no-class
                                    // marker, replacing the attend record saved when class
                                    // started.
                                    LocalControlUtils.saveClassState("classRoom", jsonObject.toString());
                                }

                                @Override
                                public void onErrorCallBack(String errorMsg) {
                                    showToast(errorMsg);
                                }

                                @Override
                                public void onFailureCallBack() {
                                    ToastUtils.showLongToast("下课超时");
                                }
                            });
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


}
