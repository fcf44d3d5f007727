/*
 * Runs the preview-mode home screen. A side menu swaps fragments inside one content frame, and a
 * header shows the user's icon, name and a VIP badge that is read once the class roster has
 * loaded. On create it binds views, subscribes to EventBus, builds the fragments, loads the
 * roster, registers and connects the account to an XMPP server, and asks the server about an app
 * update. The connection state is mirrored in Constants.isClassroom and a status dot. That flag
 * also sets the update dialog's online mode and decides whether exiting first uploads the day's
 * log. Exit starts from a double back press or event 1003, sets isOpenFile to stop reconnect
 * attempts, then either finishes at once or prepares and uploads the log before closing the XMPP
 * connection.
 */
package com.norvario.education.preview;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetClassStu;
import com.norvario.education.httprequest.api.ApiUpdateAPP;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;
import com.norvario.education.httprequest.localapi.LocalApiRegister;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.preview.course.PreviewCourseBlankFragment;
import com.norvario.education.preview.micro.PreviewMicroFragment;
import com.norvario.education.preview.mission.PreviewMissionBlankFragment;
import com.norvario.education.preview.mistakes.PreviewMistakesBlankFragment;
import com.norvario.education.preview.more.PreviewMoreFragment;
import com.norvario.education.preview.statistics.PreviewStatisticsFragment;
import com.norvario.education.teacher.student.AboutDialog;
import com.norvario.education.teacher.student.AboutUsFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FileUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.utils.XMPPConnectionUtils;
import com.norvario.education.view.UpdateAPPDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivityForPreview extends BaseFragmentActivity {

    @BindView(R.id.iv_stu_pic)
    ImageView ivStuPic;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_mission)
    TextView tvMission;
    @BindView(R.id.iv_mission)
    ImageView ivMission;
    @BindView(R.id.ll_mission)
    LinearLayout llMission;
    @BindView(R.id.tv_course)
    TextView tvCourse;
    @BindView(R.id.iv_course)
    ImageView ivCourse;
    @BindView(R.id.ll_course)
    LinearLayout llCourse;
    @BindView(R.id.tv_mistakes)
    TextView tvMistakes;
    @BindView(R.id.iv_mistakes)
    ImageView ivMistakes;
    @BindView(R.id.ll_mistakes)
    LinearLayout llMistakes;
    @BindView(R.id.iv_teaching_statistics)
    ImageView ivTeachingStatistics;
    @BindView(R.id.tv_teaching_statistics)
    TextView tvTeachingStatistics;
    @BindView(R.id.ll_teaching_statistics)
    LinearLayout llTeachingStatistics;
    @BindView(R.id.tv_micro_class)
    TextView tvMicroClass;
    @BindView(R.id.iv_micro_class)
    ImageView ivMicroClass;
    @BindView(R.id.ll_micro_class)
    LinearLayout llMicroClass;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.ll_more)
    LinearLayout llMore;
    @BindView(R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.iv_app_online)
    ImageView ivAppOnline;
    @BindView(R.id.ll_content)
    FrameLayout llContent;
    @BindView(R.id.menu)
    LinearLayout menu;
    @BindView(R.id.student)
    LinearLayout student;
    @BindView(R.id.student_vip)
    ImageView student_vip;
    @BindView(R.id.tool_bar_preview)
    RelativeLayout toolBarPreview;


    /**
     * The mission, course, micro and about-us fragments are attached to ll_content in initView.
     * The mistakes, statistics and more fragments are only constructed there and are handed to
     * FragmentUtils.hideAllShowFragment when their tab is clicked.
     */
    private PreviewMissionBlankFragment previewMissionFragment;
    private PreviewStatisticsFragment previewStatisticsFragment;
    private PreviewMistakesBlankFragment previewMistakesFragment;
    private PreviewMoreFragment previewMoreFragment;
    private PreviewCourseBlankFragment previewCourseFragment;
    private PreviewMicroFragment previewMicroFragment;
    private AboutUsFragment aboutUsFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. Starting at 0 means
     * the first press always shows the hint, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;
    /**
     * Set to true once exit begins and never reset in this class. Each XMPP close or failure
     * handler checks it, so no new connection is attempted while the activity is shutting down.
     */
    private boolean isOpenFile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_preview);
        // Views must be bound before initView, getClassStu and the connection callbacks write to
        // them, or those writes would hit null fields.
        ButterKnife.bind(this);
        // Registration pairs with the unregister in onDestroy and lets onEvent receive EventBusMsg
        // posts.
        EventBus.getDefault().register(this);

        initView();
        getMySchoolData();
        registerOpenfire();

        // The update check runs last, but its callback reads Constants.isClassroom only when the
        // response arrives. By then the XMPP callbacks may already have changed that flag.
        checkVersion();
    }


    //跨版本小更新提示
    private void checkVersion() {
        String localVersionName = Utils.getLocalVersionName();
        // Dots are removed only to check the version; the check gives up when the stripped string
        // is empty or not numeric. Versions are compared part by part, so 1.3.0 is newer than 1.2.10.
        final String finalOldVersion = localVersionName.replace(".", "");
        if (StringUtil.isEmpty(finalOldVersion) || !StringUtil.strIsNum(finalOldVersion)) {
            return;
        }
        // The request is scoped by account id and the preview school and class ids. The callback
        // runs on the activity because it builds a dialog with this activity as its context.
        new ApiUpdateAPP()
                .UpdateAPP(
                        CommonDatas.getAccountId(),
                        CommonDatas.getPreviewSchoolId(),
                        CommonDatas.getPreviewClassId(),
                        new ApiCallback<UpdateAPPResponse>() {
                            @Override
                            public void onSuccess(UpdateAPPResponse response) {
                                // Only the first record in data is checked. An empty list (no
                                // release published) or a missing versionRecord offers nothing.
                                if (EmptyUtils.isNotEmpty(response.data) && response.data.get(0).versionRecord != null && StringUtil.isNotEmpty(response.data.get(0).versionRecord.versionCode)) {
                                    // The stripped string only validates the server version. The
                                    // comparison below uses both dotted strings unchanged.
                                    String newVersion = response.data.get(0).versionRecord.versionCode.replace(".", "");
                                    if (StringUtil.isNotEmpty(newVersion) && StringUtil.strIsNum(newVersion)) {
                                        // A dialog appears only when compareVersion returns a
                                        // positive result for the server version against the local
                                        // one. A zero or negative result leaves the screen
                                        // untouched.
                                        if (Utils.compareVersion(response.data.get(0).versionRecord.versionCode, localVersionName) > 0) {
                                            // I02 builds a dialog with setIsForce(false), and I01
                                            // below does the same with setIsForce(true). Any other
                                            // forcedUpgrade value shows nothing. The two codes
                                            // differ, so at most one dialog is shown.
                                            if (StringUtil.isNotEmpty(response.data.get(0).versionRecord.forcedUpgrade) && "I02".equals(response.data.get(0).versionRecord.forcedUpgrade)) {
                                                UpdateAPPDialog updateAPPDialog = new UpdateAPPDialog();
                                                updateAPPDialog.setDownloadUrl(response.data.get(0).versionRecord.downloadUrl);
                                                updateAPPDialog.setIsForce(false);
                                                // The online flag copies the XMPP connection state
                                                // at the moment the response arrives, not at the
                                                // moment the check was sent.
                                                if (Constants.isClassroom) {
                                                    updateAPPDialog.setIsOnline(true);
                                                } else {
                                                    updateAPPDialog.setIsOnline(false);
                                                }
                                                updateAPPDialog.setUploadTitle(response.data.get(0).versionRecord.uploadTitle);
                                                updateAPPDialog.setUploadDetail(response.data.get(0).versionRecord.uploadDetail);
                                                updateAPPDialog.setCurrentVersion(response.data.get(0).versionRecord.versionCode);
                                                updateAPPDialog.initUpdateAPPDialog(MainActivityForPreview.this).show();
                                            }
                                            // Same dialog set-up as above, but with the force flag
                                            // set to true.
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
                                                updateAPPDialog.initUpdateAPPDialog(MainActivityForPreview.this).show();
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // Concatenating with an empty string means a null error shows the
                                // text "null" instead of throwing.
                                showToast("" + error);
                            }

                            @Override
                            public void onFailure() {
                                showToast("网络错误，获取更新失败！");
                            }
                        });
    }


    @Override
    public void initView() {
        // The avatar comes from CommonDatas.getIconUrl() and is loaded as a circular image into
        // the header.
        ImageLoader.getInstace().loadCircleImg(
                this,
                ivStuPic,
                CommonDatas.getIconUrl()
        );
        // When the stored user name is empty, the layout's own text for tv_stu_name is left in
        // place.
        if (StringUtil.isNotEmpty(CommonDatas.getUserName())) {
            tvStuName.setText(CommonDatas.getUserName());
        }

        // Each fragment is created once per activity instance and kept in its field, so tab
        // switches reuse the same instances.
        previewMissionFragment = new PreviewMissionBlankFragment();
        previewCourseFragment = new PreviewCourseBlankFragment();
        previewMistakesFragment = new PreviewMistakesBlankFragment();
        previewStatisticsFragment = new PreviewStatisticsFragment();
        previewMicroFragment = new PreviewMicroFragment();
        previewMoreFragment = new PreviewMoreFragment();
        aboutUsFragment = new AboutUsFragment("退出预习");

        // Mission is the only fragment added with the last argument false. Course, micro and
        // about-us are added with true. Together with changeImageResource(0) below, this makes
        // mission the starting tab.
        FragmentUtils.addFragment(getSupportFragmentManager(), previewMissionFragment, R.id.ll_content, false);
        FragmentUtils.addFragment(getSupportFragmentManager(), previewCourseFragment, R.id.ll_content, true);
        FragmentUtils.addFragment(getSupportFragmentManager(), previewMicroFragment, R.id.ll_content, true);
        FragmentUtils.addFragment(getSupportFragmentManager(), aboutUsFragment, R.id.ll_content, true);

        changeImageResource(0);
    }

    /**
     * Fetches the class roster and stores it in StoredDatas, then reads the VIP status for the
     * current account back from StoredDatas. setClassStudent must run before getStudentVip, so the
     * status is read from the list just stored. The account id must be a decimal integer for
     * Integer.parseInt to succeed.
     */
    private void getClassStu() {
        new ApiGetClassStu()
                .GetClassStu(
                        CommonDatas.getAccountId(),
                        CommonDatas.getPreviewSchoolId(),
                        CommonDatas.getPreviewClassId(),
                        new ApiCallback<GetClassStuResponse>() {
                            @Override
                            public void onSuccess(GetClassStuResponse response) {
                                // Only the first entry in data is read; an empty list gives an empty roster.
                                StoredDatas.setClassStudent(response.getData().isEmpty() ? new ArrayList<GetClassStuResponse.DataBean.ClassStudentBean>() : response.getData().get(0).getClassStudent());
                                //显示VIp
                                String studentVip = StoredDatas.getStudentVip(Integer.parseInt(CommonDatas.getAccountId()));
                                // S00 hides the badge, S01 shows icon_vip and S02 shows icon_vips.
                                // Any other code leaves the badge as it was.
                                switch (studentVip) {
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
                            public void onError(String error) {
                                // Only the error and failure paths call hideLoading. The success
                                // path leaves the loading state alone.
                                hideLoading();
                            }

                            @Override
                            public void onFailure() {
                                hideLoading();
                            }
                        });
    }

    /**
     * Resets every menu row's background to menu_color and resets the icons and text of mission,
     * course and micro, then highlights the row for index. Only 0 (mission), 1 (course) and 4
     * (micro) have a highlight case. Indexes 2, 3 and 5 fall to default, so clicking mistakes,
     * statistics or more leaves every row unhighlighted.
     */
    private void changeImageResource(int index) {
        llMission.setBackgroundColor(getResources().getColor(R.color.menu_color));
        llCourse.setBackgroundColor(getResources().getColor(R.color.menu_color));
        llMistakes.setBackgroundColor(getResources().getColor(R.color.menu_color));
        llTeachingStatistics.setBackgroundColor(getResources().getColor(R.color.menu_color));
        llMore.setBackgroundColor(getResources().getColor(R.color.menu_color));
        llMicroClass.setBackgroundColor(getResources().getColor(R.color.menu_color));

        ivMission.setBackgroundResource(R.drawable.course_icon);
        ivCourse.setBackgroundResource(R.mipmap.icon_course);
        ivMicroClass.setBackgroundResource(R.mipmap.icon_micro);

        tvMission.setTextColor(getResources().getColor(R.color.color_EAFFF3));
        tvCourse.setTextColor(getResources().getColor(R.color.color_EAFFF3));
        tvMicroClass.setTextColor(getResources().getColor(R.color.color_EAFFF3));

        switch (index) {
            case 0:
                llMission.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                ivMission.setBackgroundResource(R.drawable.course_icon_selected);
                tvMission.setTextColor(getResources().getColor(R.color.color_129065));
                break;
            case 1:
                llCourse.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                ivCourse.setBackgroundResource(R.mipmap.icon_course_select);
                tvCourse.setTextColor(getResources().getColor(R.color.color_129065));
                break;
            case 4:
                llMicroClass.setBackgroundColor(getResources().getColor(R.color.color_D2F5E9));
                ivMicroClass.setBackgroundResource(R.mipmap.icon_stu_micro_class);
                tvMicroClass.setTextColor(getResources().getColor(R.color.color_129065));
                break;
            default:
                break;
        }
    }


    /**
     * Loads only the class roster and the VIP badge, through getClassStu.
     */
    private void getMySchoolData() {
        getClassStu();
    }

    /**
     * Each tab sends its own MobclickAgent event, updates the menu highlight with the index that
     * changeImageResource expects, and shows its fragment through hideAllShowFragment. The student
     * header opens the about dialog.
     */
    @OnClick({
            R.id.ll_mission,
            R.id.ll_course,
            R.id.ll_mistakes,
            R.id.ll_teaching_statistics,
            R.id.ll_more,
            R.id.ll_micro_class,
            R.id.student
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mission:
                MobclickAgent.onEvent(  getApplicationContext(), "preview_unfinished");
                changeImageResource(0);
                FragmentUtils.hideAllShowFragment(previewMissionFragment);
                break;
            case R.id.ll_course:
                MobclickAgent.onEvent(  getApplicationContext(), "preview_course");
                changeImageResource(1);
                FragmentUtils.hideAllShowFragment(previewCourseFragment);
                break;
            case R.id.ll_mistakes:
                MobclickAgent.onEvent(  getApplicationContext(), "preview_wrong");
                changeImageResource(2);
                FragmentUtils.hideAllShowFragment(previewMistakesFragment);
                break;
            case R.id.ll_teaching_statistics:
                MobclickAgent.onEvent(  getApplicationContext(), "preview_statistics");
                changeImageResource(3);
                FragmentUtils.hideAllShowFragment(previewStatisticsFragment);
                break;
            case R.id.ll_micro_class:
                MobclickAgent.onEvent(  getApplicationContext(), "preview_micro_class");
                changeImageResource(4);
                FragmentUtils.hideAllShowFragment(previewMicroFragment);
                break;
            case R.id.ll_more:
                MobclickAgent.onEvent(  getApplicationContext(), "more");
                changeImageResource(5);
                FragmentUtils.hideAllShowFragment(previewMoreFragment);
                break;
            case R.id.student:
                showBackDialog();
                break;
        }
    }


    /**
     * Also reached from EventBus message 5010. Sends the about analytics event, then shows an
     * AboutDialog tied to this activity through setBaseActivity.
     */
    private void showBackDialog() {
        MobclickAgent.onEvent(  getApplicationContext(), "about");
        AboutDialog abortDialog = new AboutDialog(this);
        abortDialog.setBaseActivity(this);
        abortDialog.show();
    }


    //注册openfire
    private void registerOpenfire() {
        // Registration is skipped entirely when there is no account id, so no XMPP connection is
        // attempted. The password matches the one used by connectOpenFire.
        if (StringUtil.isNotEmpty(CommonDatas.getAccountId())) {
            new LocalApiRegister()
                    .Register(
                            CommonDatas.getAccountId(),
                            "888888",
                            new ApiCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse response) {
                                    // A success and a server-reported error both go on to connect.
                                    // Only a transport failure stops here, with a toast and no
                                    // connection attempt.
                                    connectOpenFire();
                                }

                                @Override
                                public void onError(String error) {
                                    connectOpenFire();
                                }

                                @Override
                                public void onFailure() {
                                    showToast("网络错误！");
                                }
                            });
        }
    }

    private void connectOpenFire() {
        // Connects to the local host IP on 5222, the standard XMPP client port, and passes the
        // teacher account to XMPPConnectionUtils. Connected and reconnection-success events mark
        // the app online. Close, close-on-error and reconnection-failure events mark it offline
        // and call connectOpenFire again at once, as long as the activity is not finishing and
        // exit has not started.
        XMPPConnectionUtils.getInstance().getXMPPConnection(
                CommonDatas.getAccountId(),
                "888888",
                CommonDatas.getLocalHostIP(),
                5222,
                CommonDatas.getTeacherAccount(),
                new XMPPConnectionUtils.OpenFireConnectionListener() {
                    @Override
                    public void connected() {
                        // The listener may be called off the main thread, and connectionSuccess
                        // touches a view, so it is posted to the UI thread, as are the handlers
                        // of reconnectionSuccessful and the failure callbacks.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionSuccess();
                            }
                        });
                    }

                    // State changes and local-control messages are received but not acted on here.
                    @Override
                    public void onStateChange(String s, String s1) {

                    }

                    @Override
                    public void connectionClosed() {
                        // The offline state is shown first. The retry then starts from the
                        // listener's own thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionFail();
                            }
                        });
                        if (!isFinishing() && !isOpenFile) {
                            connectOpenFire();
                        }
                    }

                    @Override
                    public void connectionClosedOnError(Exception e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionFail();
                            }
                        });
                        // A conflict stream error ends the session without retrying, so two logins
                        // on the same account do not keep knocking each other off; an error with no
                        // message reconnects.
                        if (e.getMessage() != null && e.getMessage().contains("conflict You can read more about the meaning of this stream")) {
                            return;
                        } else {
                            if (!isFinishing() && !isOpenFile) {
                                connectOpenFire();
                            }
                        }
                    }

                    @Override
                    public void reconnectionSuccessful() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionSuccess();
                            }
                        });
                    }

                    @Override
                    public void reconnectionFailed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                connectionFail();
                            }
                        });
                        // Same retry guard as on close: no new attempt once finishing or once
                        // uploadFile has set isOpenFile.
                        if (!isFinishing() && !isOpenFile) {
                            connectOpenFire();
                        }
                    }

                    @Override
                    public void onLocalControl(String type) {

                    }
                }
        );
    }


    /**
     * Touches ivAppOnline, so it is only called through runOnUiThread from the connection
     * listener. It also clears the global flag that uploadFile and checkVersion read.
     */
    private void connectionFail() {
        Constants.isClassroom = false;
        ivAppOnline.setImageResource(R.mipmap.icon_dot_gray);
    }

    /**
     * Counterpart of connectionFail. The true flag makes the next exit upload a log and makes the
     * update dialog open in online mode.
     */
    private void connectionSuccess() {
        Constants.isClassroom = true;
        ivAppOnline.setImageResource(R.mipmap.icon_dot_green);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is offered to the fragments first. Only when none of them consumes it does
        // the double-press check run. For example, with exitTime 0 a press at 10000 ms shows the
        // hint and stores 10000. A second press at 11500 ms is 1500 ms later, so uploadFile runs.
        // A press at 12500 ms instead would be 2500 ms later and would show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean intercept = FragmentUtils.dispatchBackPress(getSupportFragmentManager());
            if (!intercept) {
                if (System.currentTimeMillis() - exitTime > 2000) {
                    showToast("再按一次退出程序");
                    exitTime = System.currentTimeMillis();
                } else {
                    uploadFile();
                }
            }
            // Returning true for every back key-down stops the default back handling from
            // finishing the activity without the log step.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Delivered on the main thread. Code 1003 starts the same exit path as a double back press,
     * and 5010 opens the about dialog. Other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg msg) {
        if (msg.what == 1003) {
            uploadFile();
        }
        if (msg.what == 5010) {
            showBackDialog();
        }
    }


    /**
     * Holds the log-preparation subscription. The emitter below calls onNext but never completes,
     * so after the first run this stays undisposed and later uploadFile calls skip the block until
     * onDestroy disposes it.
     */
    private Disposable subscribe;

    //****************************************退出根据情况上传日志文件**********************************************************
    private void uploadFile() {
        // Set before anything else so the XMPP handlers stop reconnecting while the log is
        // prepared and uploaded.
        isOpenFile = true;
        if (Constants.isClassroom) {
            // accountName combines the mode prefix, account id and user name. The local file gets
            // a daily date prefix, so there is one file per day. The server name uses a timestamp
            // down to the second, so uploads made on the same day get distinct names.
            String accountName = "预习_预习_" + CommonDatas.getAccountId() + "_" + CommonDatas.getUserName() + ".txt";//只是用户信息部分
            String dateTime = TimeUtils.getNowString("yyyyMMdd");
            String timeStamp = TimeUtils.getNowString("yyyyMMddHHmmss");
            // Both paths sit in the same Log directory on external storage. The temporary path is
            // the running app-log file for the current date, which is merged into or renamed to
            // the per-account file below.
            String localLogFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/";
            String temporaryFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/示例课堂//Log/app-log_" + dateTime + ".txt";
            final String localFileName = dateTime + "_" + accountName;
            final String serverFileName = timeStamp + "_" + accountName;
            if (subscribe == null || subscribe.isDisposed()) {
                subscribe = Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<File> emitter) {
                        File targetFile;
                        // If today's per-account file already exists, the current app-log is
                        // merged with it, with the app-log listed first. The existing per-account
                        // name is then used as the upload target.
                        if (FileUtils.isFileExists(localLogFilePath + localFileName)) {
                            LogUtils.files("进行日志文件合并 !" + serverFileName);
                            List<File> files = new ArrayList<>();
                            files.add(new File(temporaryFilePath));
                            files.add(new File(localLogFilePath + localFileName));
                            FileUtils.mergeFiles1(files, localFileName);
                            targetFile = new File(localLogFilePath + localFileName);
                        } else {
                            // Otherwise the app-log is renamed to the per-account name, and the
                            // result is only logged.
                            File originFile = new File(temporaryFilePath);
                            targetFile = new File(localLogFilePath + localFileName);
                            // If the rename fails, targetFile points at a path that may not
                            // exist, and the upload is skipped below.
                            LogUtils.files(originFile.renameTo(targetFile) ? "文件重命名成功,新的文件名：" + localLogFilePath + localFileName : "文件重命名失败：" + temporaryFilePath);
                        }
                        // The file work runs on the io scheduler. The result is delivered to the
                        // main thread, where the upload and the dialogs can touch the UI.
                        emitter.onNext(targetFile);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                // An empty or missing result skips the upload and goes straight to teardown.
                                if (EmptyUtils.isEmpty(file) || !file.exists()) {
                                    finishPreview();
                                    return;
                                }
                                // A dedicated client with 60000 ms read and write timeouts and a
                                // 3000 ms connect timeout, so a large log has time to send but an
                                // unreachable host fails quickly.
                                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                                builder.readTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                                builder.writeTimeout(1000 * 60, TimeUnit.MILLISECONDS);
                                builder.connectTimeout(3000, TimeUnit.MILLISECONDS);
                                // Multipart POST to the local host's upload path, carrying the
                                // file, the timestamped server name, the byte length, a student
                                // app-log type and an empty courseId.
                                OkGo.<String>post(CommonDatas.getLocalHost() + "upload")
                                        .client(builder.build())       //添加自定义builder
                                        .tag(Utils.getContext())                       //设置tag
                                        .isMultipart(true)              //强制使用multipart/form-data表单上传
                                        .params("file", file)                   //以form表单形式上传数据
                                        .params("fileName", serverFileName)
                                        .params("fileSize", file.length())
                                        .params("type", "app_log_student")
                                        .params("courseId", "")
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                // Success and error both hide the loading view and
                                                // run finishPreview, so exit goes ahead whatever the
                                                // upload's outcome.
                                                hideLoading();
                                                finishPreview();
                                            }

                                            @Override
                                            public void uploadProgress(Progress progress) {
                                                super.uploadProgress(progress);
                                            }

                                            @Override
                                            public void onError(Response<String> response) {
                                                super.onError(response);
                                                hideLoading();
                                                finishPreview();
                                            }

                                            @Override
                                            public void onStart(Request<String, ? extends Request> request) {
                                                super.onStart(request);
                                                // The loading message is shown when the request
                                                // starts and is cleared by the success or error
                                                // handler.
                                                showLoading("退出中，请稍后...");

                                            }

                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                            }
                                        });
                            }
                        });

            }

        } else {
            //离线状态下直接退出
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and disposes a pending log subscription, so io work started
        // during exit does not call back into a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
        super.onDestroy();
    }

    //****************************************准备退出**********************************************************
    private void finishPreview() {
        // The XMPP connection is closed before finish. isOpenFile is already true by this point,
        // so the close callbacks it triggers do not reconnect.
        XMPPConnectionUtils.getInstance().destroy();
        finish();
    }
}
