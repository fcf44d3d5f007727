/*
 * Serves as the student home screen. It shows the signed-in user, a two-page grid of function
 * tiles, a list of unfinished tasks, and a top bar with a menu. Startup runs as a chain: onCreate
 * builds the pager, then getMySchoolData runs. Every outcome of that request calls
 * getUnfinishCourseTask(false), and every outcome of that call calls getExamination. The flags
 * isClass and isExamination are set by those callbacks and checked by every tile before it opens a
 * screen. isEyecare tracks whether the full-screen overlay is attached. isRuning decides whether a
 * finished teacher poll may act. Refresh events from the pull gestures and EventBus reload only
 * the task list.
 */
package com.norvario.education.preview;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.FeedBackNewActivity;
import com.norvario.education.GuildeActivity;
import com.norvario.education.LoginActivity;
import com.norvario.education.MoreIpActivity;
import com.norvario.education.NetworkActivity;
import com.norvario.education.PasswordChangeActivity;
import com.norvario.education.R;
import com.norvario.education.SelectTeacherActivity;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.LoginMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.AddListeningInfo;
import com.norvario.education.httprequest.api.ApigetStudentExaminationList;
import com.norvario.education.httprequest.httpresponse.AddListeningInfoResponse;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.httpresponse.StudentExaminationListResponse;
import com.norvario.education.httprequest.localapi.LocalApiGetCache;
import com.norvario.education.httprequest.previewapi.ApiGetMySchoolInfo;
import com.norvario.education.httprequest.previewapi.ApiGetUnfinishCourseTask;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.listening.ListeningInfoActivity;
import com.norvario.education.preview.adapter.PreviewTaskAdapter;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.board.HandwritingBoard;
import com.norvario.education.preview.course.PreViewUnfinishCourseTaskActivity;
import com.norvario.education.preview.examination.ExaminationActivvity;
import com.norvario.education.preview.mistakes.PreViewWrongActivity;
import com.norvario.education.preview.spoken.SpokenGameActivity;
import com.norvario.education.preview.statistics.PreViewStatisticsActivity;
import com.norvario.education.preview.study.PreViewStudyActivity;
import com.norvario.education.shop.IntegralShopActivity;
import com.norvario.education.teacher.student.IntegralClearDialog;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.NetworkUtil;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.utils.WifiSupport;
import com.norvario.education.view.CollectDialog;
import com.norvario.education.view.MyMenuPopupWindow;
import com.norvario.education.view.ViewPagerIndicator;
import com.norvario.education.view.dialog.EyecareDialog;
import com.norvario.education.view.dialog.SafetyTipsDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the listener for the user popup menu. The on...ButtunClick methods below are its
 * item callbacks.
 */
public class PreviewActivity extends BaseActivity implements MyMenuPopupWindow.onPopupMenuItemClickListener {

    private static final String TAG = "PreviewActivity";
    /**
     * Assigned only when the overlay is first created, and then reused to remove the same view. If
     * it were replaced between add and remove, the removal would target a different manager.
     */
    private WindowManager mWindowManager;
    /**
     * Root of the full-screen overlay. The exact instance passed to addView must be the one passed
     * to removeView, so it is kept here while isEyecare is true.
     */
    private RelativeLayout mEyecareBallLayout;
    @BindView(R.id.main_linear)
    LinearLayout mLinearLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator_line)
    ViewPagerIndicator indicator;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    /**
     * Holds exactly two pages, in a fixed order. Index 0 is the first page with the task list and
     * its tiles; index 1 is the second page. The pager adapter and initializePagerListener both
     * depend on this order.
     */
    private List<View> pagerList;
    /**
     * This field and the task-list fields after it live inside the inflated first pager page, not
     * in the activity layout. ButterKnife cannot bind them, so they are looked up in
     * initializePagerItem.
     */
    private RecyclerView rvTaskList;
    private PreviewTaskAdapter taskAdapter;
    private MaterialDialog progressDialog;
    private TextView task_num;
    private TextView tv_preview_num;

    @BindView(R.id.rl_swipe)
    RelativeLayout rl_swipe;
    @BindView(R.id.ll_wifi)
    LinearLayout ll_wifi;
    @BindView(R.id.ll_wrong)
    LinearLayout ll_wrong;
    @BindView(R.id.ll_statistics)
    LinearLayout ll_statistics;
    @BindView(R.id.ll_study)
    LinearLayout ll_study;
    @BindView(R.id.ll_practice)
    LinearLayout llPractice;
    @BindView(R.id.goToClass)
    LinearLayout goToClass;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_wifi_name)
    TextView tvWifiName;
    @BindView(R.id.iv_wifi)
    ImageView iv_wifi;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.ll_name)
    LinearLayout ll_name;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_img)
    ImageView iv_img;

    @BindView(R.id.ll_user_content)
    LinearLayout llUserContent;
    /**
     * True only while the "waiting for teacher" dialog is meant to be active. startPing polls on and
     * acts on arriving class data only while this is still true. Cancel, and every tile click, set
     * it back to false.
     */
    private boolean isRuning;
    /** True while a startPing request is under way, so no second poll starts beside it. */
    private boolean isPinging;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.ll_more)
    LinearLayout ll_more;
    @BindView(R.id.goToPreview)
    LinearLayout goToPreview;
    @BindView(R.id.iv_complete)
    ImageView ivComplete;
    private LinearLayout llEmpty;

    private static final int PERMISSION_REQUEST_CODE = 0;
    /**
     * checkPermission requires both location permissions. If either one is missing, both are
     * requested together.
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Last task list received from the server. setUnfinishCourseTask sums its counts, so it must
     * be assigned before that method runs.
     */
    private List<UnfinishCourseTaskResponse.DataBean> mData;
    /**
     * Class year section of the first class of the first school in the school info. While it is
     * null or empty, the study and more tiles do nothing when tapped.
     */
    private String paragraphType;
    private String userPassword;
    private ImageView ivMore;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set to true when the school info has no usable class or the school request fails. While
     * true, nearly every feature shows a toast instead of opening. Nothing in this class resets it
     * to false.
     */
    private boolean isClass = false;
    /**
     * True while the exam query reports at least one exam. Task rows and every tile except the
     * exam tile then show a notice instead of navigating. Error and failure results set it back to
     * false.
     */
    private boolean isExamination = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The order matters: bind the views, then register with EventBus, then read the password
        // extra. The callbacks and subscribers below touch bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuxike);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        userPassword = getIntent().getStringExtra("password");

        // Traced outcomes: with no permission and Wi-Fi on, permission is requested. With no
        // permission and Wi-Fi off, or with permission and Wi-Fi off, the toast shows. With
        // permission and Wi-Fi on, nothing happens. So the toast appears exactly when Wi-Fi is
        // closed.
        boolean hasPermission = checkPermission();
        boolean isOpen = WifiSupport.isOpenWifi(this);
        if (!hasPermission && isOpen) {
            requestPermission();
        } else if (!hasPermission || !isOpen) {
            Toast.makeText(this, "WIFI处于关闭状态", Toast.LENGTH_SHORT).show();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Integer division, so a 1920x1200 screen gives 1 and any portrait screen gives 0. The
        // result is only logged.
        int scale = dm.widthPixels / dm.heightPixels;
        Log.d(TAG, "onCreate: scale:" + scale);
        // The pager must be built first. The school and task callbacks started next write to
        // rvTaskList, llEmpty and the other page views, which would still be null otherwise.
        initializePagerItem();
        getMySchoolData();
        // The outer pull-to-refresh passes true, so only the task list is reloaded and the exam
        // check and its dialog are not repeated.
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUnfinishCourseTask(true);
            }
        });
    }

    private void checkIntegralClear() {
        // The decision is left to IntegralClearDialog's static check; this method only shows the
        // dialog when that check returns true.
        if (IntegralClearDialog.shouldShowDialog()) {
            new IntegralClearDialog(this).show();
        }
    }

    /**
     * Request code for the overlay permission screen. onActivityResult tells it apart from
     * REQUEST_CODE_WRITE_SETTINGS to decide whether to toggle the overlay or show the eye-care
     * dialog.
     */
    private int REQUEST_CODE = 1;
    private int REQUEST_CODE_WRITE_SETTINGS = 1001;
    private WindowManager.LayoutParams params;
    /**
     * Mirrors whether mEyecareBallLayout is currently attached. createFloatView adds the overlay
     * when this is false and removes it when true, so the two must never disagree.
     */
    private boolean isEyecare = false;
    /**
     * Index of the navigation dot that is currently enabled. onPageSelected disables it before
     * enabling the newly selected dot.
     */
    private int mNum = 0;


    private static final int ITEM_COUNT_OF_PAGE = 3;

    private void initializePagerItem() {
        pagerList = new ArrayList<>();
        // Inflated with vpContent as the parent but not attached. This gives the pages correct
        // layout params and leaves adding and removing them to the pager adapter below.
        View firstPager = getLayoutInflater().inflate(R.layout.preview_pager_first_layout, vpContent, false);
        pagerList.add(firstPager);
        View secondPager = getLayoutInflater().inflate(R.layout.preview_pager_second_layout, vpContent, false);
        pagerList.add(secondPager);
        initializePagerListener();
        // These values are only logged. The page has not been laid out yet at this point, so
        // getHeight reads 0 here.
        Log.d(TAG, "initializePagerItem: height:" + pagerList.get(0).getHeight());
        Log.d(TAG, "initializePagerItem: screen height:" + Utils.getContext().getResources().getDisplayMetrics().heightPixels);
        Log.d(TAG, "initializePagerItem: v:" + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 403.5f, getResources().getDisplayMetrics()));
        rvTaskList = firstPager.findViewById(R.id.rv_task_list);
        llEmpty = firstPager.findViewById(R.id.ll_empty);
        ivMore = firstPager.findViewById(R.id.iv_more);
        task_num = firstPager.findViewById(R.id.task_num);
        tv_preview_num = firstPager.findViewById(R.id.tv_preview_num);
        refreshLayout = firstPager.findViewById(R.id.refresh_task);
        // Starts with no data. The list is filled only when setUnfinishCourseTask calls setNewData
        // after a successful task request.
        taskAdapter = new PreviewTaskAdapter(null);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // During an exam, tapping a row only shows a notice. Both buttons simply dismiss
                // it, and the flag is already true at this point.
                if (isExamination) {
                    final CollectDialog dialog = new CollectDialog(PreviewActivity.this);
                    dialog.setTitle("提示")
                            .setMessage("检测到当前有考试，考试期间其他功能将暂停")
                            .setPositive("确定")
                            .setNegtive("取消")
                            .setSingle(true).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            isExamination=true;
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
                    return;
                }
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                    return;
                }
                // The position comes from the adapter's current data. That data is replaced as a
                // whole on each successful load, so it always indexes the list that is on screen.
                UnfinishCourseTaskResponse.DataBean item = taskAdapter.getData().get(position);
                if (item.getTaskList() == null || item.getTaskList().isEmpty()) {
                    ToastUtils.showShortToast("数据有误，任务列表为空！");
                    return;
                }
                // Joins all task ids of the subject with a separator and then drops the final one.
                // For example, ids 11 and 12 give "11|12|" and then "11|12". The empty-list check
                // above guarantees the buffer has at least two characters before the trim.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < item.getTaskList().size(); i++) {
                    UnfinishCourseTaskResponse.DataBean.TaskListBean taskListBean = item.getTaskList().get(i);
                    sb.append(taskListBean.getTaskId() + "|");
                }
                MobclickAgent.onEvent(PreviewActivity.this, "preview_unfinished");

                String taskId = sb.toString().substring(0, sb.length() - 1);
                Intent intent = new Intent(PreviewActivity.this, PreViewUnfinishCourseTaskActivity.class);
                intent.putExtra("taskId", taskId);
                intent.putExtra("taskName", item.getSubjectTypeName());
                startActivity(intent);
            }
        });

        // The pull gesture inside the first page also reloads only the task list, passing true so
        // the exam query is skipped.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getUnfinishCourseTask(true);
            }
        });
        rvTaskList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        rvTaskList.setAdapter(taskAdapter);

        // Serves the two prebuilt pages rather than creating new views. The fixed count of 2 must
        // match the size of pagerList. Views are matched to their objects by identity.
        vpContent.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pagerList.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view on destroy is needed because instantiateItem re-adds the same
                // instance. A view that is still attached cannot be added to the container again.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Must run after setAdapter, so the indicator is attached to a pager that already knows
        // its page count.
        indicator.setViewPager(vpContent);
    }

    private void initializePagerListener() {
        // One shared listener serves all nine tiles on both pages and dispatches on the view id. A
        // new tile needs both a registration here and a case in OnTaskItemClick.
        View firstPager = pagerList.get(0);
        View secondPager = pagerList.get(1);
        OnTaskItemClick listener = new OnTaskItemClick();
        firstPager.findViewById(R.id.fl_preview).setOnClickListener(listener);
        firstPager.findViewById(R.id.fl_statistics).setOnClickListener(listener);
        firstPager.findViewById(R.id.fl_attend_class).setOnClickListener(listener);
        firstPager.findViewById(R.id.fl_auto_learn).setOnClickListener(listener);
        firstPager.findViewById(R.id.fl_wrong_book).setOnClickListener(listener);
        firstPager.findViewById(R.id.fl_examination).setOnClickListener(listener);

        secondPager.findViewById(R.id.fl_audit).setOnClickListener(listener);
        secondPager.findViewById(R.id.fl_exercise).setOnClickListener(listener);
        secondPager.findViewById(R.id.fl_handwriting).setOnClickListener(listener);
    }

    class OnTaskItemClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Cleared on every tile tap, so a teacher poll started earlier from the audit tile
            // cannot open the listening screen after the user has moved on.
            isRuning = false;
            // The exam tile is left out of the block so the user can still reach the exam while
            // every other function is paused.
            if (isExamination&&id!=R.id.fl_examination) {
                final CollectDialog dialog = new CollectDialog(PreviewActivity.this);
                dialog.setTitle("提示")
                        .setMessage("检测到当前有考试，考试期间其他功能将暂停")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(true).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        isExamination=true;
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                return;
            }
            if (isClass) {
                ToastUtils.showShortToast("该账户没有有效的班级");
                return;
            }
            switch (id) {
                case R.id.fl_preview:
                    MobclickAgent.onEvent(getApplicationContext(), "preview_to_preview");
                    // The preview flag is written to CommonDatas before navigating. It is true for
                    // the preview tile and false for the attend-class tile.
                    CommonDatas.setIsPreview(true);
                    startActivity(MainActivityForPreview.class);
                    break;
                case R.id.fl_statistics:
                    MobclickAgent.onEvent(getApplicationContext(), "preview_statistics");
                    startActivity(PreViewStatisticsActivity.class);
                    break;
                case R.id.fl_attend_class:
                    MobclickAgent.onEvent(getApplicationContext(), "preview_to_class");
                    CommonDatas.setIsPreview(false);
                    startActivity(SelectTeacherActivity.class);
                    break;
                case R.id.fl_auto_learn:
                    // Does nothing, with no feedback, when the school info supplied no class year
                    // section.
                    if (paragraphType != null && !"".equals(paragraphType)) {
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study");
                        Intent studyIntent = new Intent(PreviewActivity.this, PreViewStudyActivity.class);
                        studyIntent.putExtra("paragraphType", paragraphType);
                        startActivity(studyIntent);
                    }
                    break;
                case R.id.fl_wrong_book:
                    MobclickAgent.onEvent(getApplicationContext(), "preview_wrong");
                    startActivity(PreViewWrongActivity.class);
                    break;
                case R.id.fl_audit:
                    MobclickAgent.onEvent(getApplicationContext(), "listening");

                    isRuning = true;
                    // Starts polling for the class teacher. A custom dialog with cancel and retry
                    // is shown, and startPing is then called once directly.
                    progressDialog = new MaterialDialog.Builder(PreviewActivity.this)
                            .customView(R.layout.dialog_search_loading, false).build();
                    // Color 0 is fully transparent, so only the custom layout is visible, without
                    // the dialog's default background.
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    ((TextView) progressDialog.getCustomView().findViewById(R.id.tv)).setText("等待上课老师登录...");
                    progressDialog.getCustomView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isRuning = false;
                            progressDialog.dismiss();
                        }
                    });
                    progressDialog.getCustomView().findViewById(R.id.btn_retry).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry starts another poll only when Utils.isFastClick allows it.
                            // This keeps rapid taps from queueing many parallel cache requests.
                            if (Utils.isFastClick()) {
                                startPing();
                            }
                        }
                    });
                    // Back cannot dismiss the dialog, so the only way to close it is the cancel
                    // button. That button also clears isRuning.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    startPing();

                    break;
                case R.id.fl_exercise:
                    MobclickAgent.onEvent(getApplicationContext(), "preview_practice");
                    startActivity(SpokenGameActivity.class);
                    break;
                case R.id.fl_examination:
                    startActivity(ExaminationActivvity.class);
                    break;
                case R.id.fl_handwriting:
                    startActivity(HandwritingBoard.class);
                    break;
            }
        }
    }

    /**
     * 弱密码时弹出安全提示框
     */
    private void setDialog() {
        // The password taken from the launch intent is compared with two literal values, the
        // second one ignoring case. The negative button opens the password change screen with the
        // current password; the positive button only closes the dialog.
        if (StringUtil.isNotEmpty(userPassword) && (userPassword.equals("123456") || userPassword.equalsIgnoreCase("gfy123456"))) {
            final SafetyTipsDialog dialog = new SafetyTipsDialog(this);
            dialog.setTitle(getString(R.string.function_safety_tips))
                    .setMessage(getString(R.string.function_safety_msg))
                    .setNegtive(getString(R.string.function_change_pw))
                    .setOnClickBottomListener(new SafetyTipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            Intent intent = new Intent(PreviewActivity.this, PasswordChangeActivity.class);
                            intent.putExtra("userPassword", userPassword);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    /**
     * 检查GPS是否开启
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network-based location does not count as open here.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 跳转GPS设置
     */
    private void openGPSSettings() {
        if (!checkGPSIsOpen()) {
            // Shown only while GPS is off. Cancel does nothing, and the dialog cannot be dismissed
            // any other way, so the user must pick a button.
            new AlertDialog.Builder(this)
                    .setTitle("消息提示")
                    .setMessage("是否开启GPS定位，不开启则会导致无法获取wifi列表")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);
                        }
                    }).setCancelable(false).show();
        }
    }

    private void getMySchoolData() {
        // The loading dialog shown here is hidden in each branch of the callback below, so every
        // outcome closes it.
        showLoading();
        // Reset before the loop below appends to it with +=. Without the reset, each reload would
        // append the same school ids again.
        Constants.schoolIdList = "";
        tvName.setText("欢迎您，" + CommonDatas.getUserName());
        if (StringUtil.isNotEmpty(CommonDatas.getIconUrl())) {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_head, CommonDatas.getIconUrl());
        } else {
            ImageLoader.getInstace().loadCircleImg(getApplicationContext(), iv_head, "");
        }
        // Requests the account's schools. In all three outcomes the task list is then requested
        // with isRefresh false, which also starts the one exam check of the startup chain.
        new ApiGetMySchoolInfo().getData("A03", CommonDatas.getAccountId(), new ApiCallback<MySchoolInfoResponse>() {
            @Override
            public void onSuccess(MySchoolInfoResponse model) {
                // A usable result needs a first data entry, a non-empty school list whose first
                // entry is not null, and a non-empty class list under that first school. If any
                // link is missing, the account is treated as having no class.
                if (model.getData() == null || model.getData().size() == 0 || model.getData().get(0).getMySchoolInfo() == null || model.getData().get(0).getMySchoolInfo().size() == 0 || model.getData().get(0).getMySchoolInfo().get(0) == null || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo() == null || model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().size() == 0) {
                    showToast("该账户没有有效的班级！");
                    LogUtils.files("该账户没有有效的班级！");
                    isClass = true;
                    hideLoading();
                } else {
                    // Only the first class of the first school is stored as the preview class and
                    // school. Any other classes are ignored.
                    CommonDatas.savePreviewClassId(model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(0).getClassId(), PreviewActivity.this);
                    CommonDatas.savePreviewSchoolId(model.getData().get(0).getMySchoolInfo().get(0).getSchoolId());
                    // Every school's id is appended with a trailing comma, for example ids 5 and 9
                    // give "5,9,". The ids of schools of type S02 and S01 are also kept
                    // separately; if several schools share a type, the last one wins.
                    for (int i = 0; i < model.getData().get(0).getMySchoolInfo().size(); i++) {
                        if (model.getData().get(0).getMySchoolInfo().get(i).getSchoolType().equals("S02")) {
                            Constants.gongxiaoSchool = model.getData().get(0).getMySchoolInfo().get(i).getSchoolId();
                        }
                        if (model.getData().get(0).getMySchoolInfo().get(i).getSchoolType().equals("S01")) {
                            Constants.xiaoquSchool = model.getData().get(0).getMySchoolInfo().get(i).getSchoolId();
                        }
                        Constants.schoolIdList += model.getData().get(0).getMySchoolInfo().get(i).getSchoolId() + ",";
                    }
                    paragraphType = model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(0).getClassYearSection();

                    LogUtils.d("公校ID", Constants.gongxiaoSchool);
                    LogUtils.d("校区ID", Constants.xiaoquSchool);
                    LogUtils.d("学校列表", Constants.schoolIdList);

                    tv_grade.setText(model.getData().get(0).getMySchoolInfo().get(0).getMyClassInfo().get(0).getGradeName());
                    // The whole response is stored only in this success branch. The error paths
                    // leave the stored school info untouched.
                    StoredDatas.setSchoolInfo(model);
                    hideLoading();

                }
                getUnfinishCourseTask(false);

            }

            @Override
            public void onError(String error) {
                showToast(error);

                getUnfinishCourseTask(false);
                isClass = true;
                LogUtils.files(error);
                hideLoading();

            }

            @Override
            public void onFailure() {
                showToast("网络错误");
                getUnfinishCourseTask(false);
                isClass = true;
                hideLoading();
            }
        });

    }

    private void getUnfinishCourseTask(boolean isRefresh) {
        // The account id is passed twice, once as the first and once as the third argument. The
        // school id is whatever preview school id CommonDatas holds at the moment of the call.
        new ApiGetUnfinishCourseTask().GetUnfinishCourseTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), new ApiCallback<UnfinishCourseTaskResponse>() {
            @Override
            public void onSuccess(UnfinishCourseTaskResponse model) {
                stopContentRefreshing();
                //刷新界面不能进行考试查询
                if (!isRefresh) {
                    getExamination();
                }
                // An empty list counts as bad data. The list, the empty view, the swipe area and
                // the completion image are all hidden, leaving the task area blank.
                if (EmptyUtils.isEmpty(model.getData())) {
                    showToast("后台返回数据有误！");
                    LogUtils.files("后台返回数据有误！");
                    rl_swipe.setVisibility(View.GONE);
                    ivComplete.setVisibility(View.GONE);
                    if (mSw != null && mSw.isRefreshing()) {
                        mSw.setRefreshing(false);
                    }
                    rvTaskList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    tv_preview_num.setVisibility(View.GONE);
                } else {
                    if (mSw != null && mSw.isRefreshing()) {
                        mSw.setRefreshing(false);
                    }
                    rvTaskList.setVisibility(View.VISIBLE);
                    llEmpty.setVisibility(View.GONE);
                    tv_preview_num.setVisibility(View.GONE);
                    rl_swipe.setVisibility(View.VISIBLE);
                    ivComplete.setVisibility(View.GONE);
                    // mData must be assigned before setUnfinishCourseTask, which reads it both to
                    // fill the adapter and to sum the counts.
                    mData = model.getData();
                    setUnfinishCourseTask();
                }
            }

            @Override
            public void onError(String error) {
                refreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    getExamination();
                }
                LogUtils.files(error);
                // Only an error message equal to this exact server text is treated as "all done".
                // It shows the completion image and the empty view instead of a toast. Any other
                // message is shown as a toast and hides the whole task area.
                if (error.equals("学生任务都已经完成")) {
                    rl_swipe.setVisibility(View.GONE);
                    ivComplete.setVisibility(View.VISIBLE);
                    rvTaskList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                    tv_preview_num.setVisibility(View.GONE);
                } else {
                    showToast(error);
                    rl_swipe.setVisibility(View.GONE);
                    ivComplete.setVisibility(View.GONE);
                    rvTaskList.setVisibility(View.GONE);
                    llEmpty.setVisibility(View.GONE);
                    tv_preview_num.setVisibility(View.GONE);
                }
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                // On network failure only the list and the empty view are hidden. The swipe area,
                // the completion image and the count keep their previous visibility.
                refreshLayout.setRefreshing(false);
                if (!isRefresh) {
                    getExamination();
                }
                showToast("网络错误，未完成任务查询失败！");
                rvTaskList.setVisibility(View.GONE);
                llEmpty.setVisibility(View.GONE);
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }
        });
    }

    private void stopContentRefreshing() {
        // Guards the first-page refresh layout, which is null until initializePagerItem has run.
        if (refreshLayout == null) {
            return;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void setUnfinishCourseTask() {
        taskAdapter.setNewData(mData);
        // Counts arrive as strings and are parsed one by one. For example, counts "3" and "2" give
        // 5, which is shown both in the header text and in the badge. A count that is not numeric
        // throws NumberFormatException.
        int numSum = 0;
        for (int i = 0; i < mData.size(); i++) {
            numSum += Integer.parseInt(mData.get(i).getCount());
        }
        task_num.setText(numSum + "个任务未完成");
        tv_preview_num.setVisibility(View.VISIBLE);
        tv_preview_num.setText(numSum + "");
        // The "more" icon appears only when there are more than four subject rows. For example, 5
        // rows show it and 4 rows hide it.
        ivMore.setVisibility(taskAdapter.getData().size() > 4 ? View.VISIBLE : View.GONE);
    }

    /**
     * 添加导航圆点，最后一个添加完成后绑定分页适配器
     *
     * @param num
     * @param length
     */
    private void addNavigation(int num, int length, List<View> lists) {
        // Meant to be called once for each num from 0 to length-1. Every call adds one disabled
        // dot, and the last call also enables dot 0 and binds the adapter and the page listener.
        View view = new View(this);
        //使用View实现导航圆点
        view.setBackgroundResource(R.drawable.background);
        view.setEnabled(false);

        // Sizes and margins are raw pixels, not dp, so the dots get smaller on denser screens.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
        layoutParams.setMargins(10, 0, 10, 0);

        mLinearLayout.addView(view, layoutParams);
        //设置第一个被选中
        if (num == length - 1) {
            mLinearLayout.getChildAt(0).setEnabled(true);
            GridViewPageAdapter adapter = new GridViewPageAdapter(lists);
            viewpager.setAdapter(adapter);
            viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // If the selected page has no matching dot, the dots are left as they are and
                    // mNum keeps its old value.
                    if (mLinearLayout.getChildAt(i) != null) {
                        mLinearLayout.getChildAt(mNum).setEnabled(false);
                        mLinearLayout.getChildAt(i).setEnabled(true);
                        mNum = i;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }
    }


    /**
     * 预览模块
     *
     * @param view
     */
    @OnClick({R.id.ll_wifi, R.id.ll_setting, R.id.ll_wrong, R.id.ll_statistics, R.id.ll_study,
            R.id.ll_practice, R.id.ll_more, R.id.ll_name, R.id.goToClass, R.id.goToPreview})
    public void onViewClicked(View view) {
        // Wi-Fi, settings and the name menu open without any checks. The other buttons check
        // isClass but not isExamination, so during an exam they still open their screens.
        switch (view.getId()) {
            case R.id.ll_wifi:
                MobclickAgent.onEvent(getApplicationContext(), "Wifi");
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.ll_setting:

                startActivity(MoreIpActivity.class);

                break;
            case R.id.ll_wrong:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_wrong");
                    startActivity(PreViewWrongActivity.class);
                }
                break;
            case R.id.ll_statistics:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_statistics");
                    startActivity(PreViewStatisticsActivity.class);
                }
                break;

            case R.id.ll_study:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    if (paragraphType != null && !"".equals(paragraphType)) {
                        MobclickAgent.onEvent(getApplicationContext(), "preview_study");
                        Intent studyIntent = new Intent(PreviewActivity.this, PreViewStudyActivity.class);
                        studyIntent.putExtra("paragraphType", paragraphType);
                        startActivity(studyIntent);
                    }
                }
                break;
            case R.id.ll_more:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    // Like the study button, this one does nothing silently when no class year
                    // section was loaded.
                    if (paragraphType != null && !"".equals(paragraphType)) {
                        MobclickAgent.onEvent(getApplicationContext(), "preview_function_more");
                        Intent intent = new Intent(this, PreViewMoreActivity.class);
                        intent.putExtra("paragraphType", paragraphType);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.ll_name:
                // The popup is sized to the width of the user area, so it lines up under it. Its
                // item taps come back through the on...ButtunClick callbacks of this activity.
                MyMenuPopupWindow myMenuPopupWindow = new MyMenuPopupWindow(this,
                        llUserContent.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                myMenuPopupWindow.setOnPopupMenuItemClickListener(this);
                //显示PopupWindow
                myMenuPopupWindow.showAsDropDown(llUserContent, 0, 8, Gravity.TOP);
                break;
            case R.id.ll_practice:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_practice");
                    startActivity(SpokenGameActivity.class);
                }
                break;
            case R.id.goToClass:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_to_class");
                    CommonDatas.setIsPreview(false);

                    startActivity(SelectTeacherActivity.class);

                }
                break;

            case R.id.goToPreview:
                if (isClass) {
                    ToastUtils.showShortToast("该账户没有有效的班级");
                } else {
                    MobclickAgent.onEvent(getApplicationContext(), "preview_to_preview");
                    CommonDatas.setIsPreview(true);
                    startActivity(MainActivityForPreview.class);
                }

                break;
        }
    }


    /**
     * 检查系统权限
     */
    private boolean checkPermission() {
        // Returns false as soon as any needed permission is missing, and true only when all of
        // them are granted.
        for (String permission : NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 请求系统权限
     */
    private void requestPermission() {
        // Both location permissions are requested together under request code 0.
        ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onAccountSecurityButtunClick() {
        // The password from the launch intent is passed on, so the change screen receives the
        // current password.
        Intent intent = new Intent(this, PasswordChangeActivity.class);
        intent.putExtra("userPassword", userPassword);
        startActivity(intent);
    }

    @Override
    public void onMyOrderButtunClick() {
        MobclickAgent.onEvent(getApplicationContext(), "network");
        startActivity(NetworkActivity.class);
    }

    @Override
    public void onMyresetPasswdButtunClick() {
        // Opens the points shop, not a password screen. It is blocked without a class and also
        // needs a network connection.
        if (isClass) {
            ToastUtils.showShortToast("该账户没有有效的班级");
        } else {
            if (NetworkUtil.isNetworkAvailable(getApplicationContext())) {
                MobclickAgent.onEvent(getApplicationContext(), "mall_goods");
                startActivity(IntegralShopActivity.class);
            } else {
                ToastUtils.showShortToast("当前无网络连接，无法进入积分商城");
            }
        }

    }

    @Override
    public void onMyInfosButtunClick() {
        final CollectDialog dialog = new CollectDialog(this);
        dialog.setTitle("提示")
                .setMessage("是否退出示例课堂?")
                .setPositive("确定")
                .setNegtive("取消")
                .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
            // Dismisses the dialog, records the exit with the analytics library, logs it, and then
            // ends the process. System.exit runs last because nothing after it would execute.
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
                MobclickAgent.onEvent(getApplicationContext(), "exitApp");
                MobclickAgent.onKillProcess(getApplicationContext());
                LogUtils.file("退出App(结束进程)");
                finish();
                System.exit(0);
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onEyecareButtunClick() {
        requestWriteSettings();
    }

    private void requestWriteSettings() {
        // On API 23 and above the write-settings permission is checked first. If it is missing,
        // the user is sent to the system page, and the eye-care dialog appears later from
        // onActivityResult. Otherwise the dialog is shown here, and its positive button moves on
        // to the overlay check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.System.canWrite(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_WRITE_SETTINGS);
            } else {
                final EyecareDialog dialog = new EyecareDialog(this);
                dialog.setEyecare(isEyecare)
                        .setOnClickBottomListener(new EyecareDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                checkOverlayPermission();
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                dialog.dismiss();
                            }
                        }).show();
            }
        } else {
            final EyecareDialog dialog = new EyecareDialog(this);
            dialog.setEyecare(isEyecare)
                    .setOnClickBottomListener(new EyecareDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            checkOverlayPermission();
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onGuideButtunClick() {
        startActivity(GuildeActivity.class);
    }

    @Override
    public void onFeedbackButtunClick() {
        startActivity(FeedBackNewActivity.class);
    }

    public void checkOverlayPermission() {
        // Overlay windows need a runtime grant on API 23 and above. Without it, the user is sent
        // to the settings page and REQUEST_CODE brings the result back to onActivityResult. With
        // it, or below API 23, the overlay is toggled right away.
        if (Build.VERSION.SDK_INT >= 23) {
            boolean bCanFloat = Settings.canDrawOverlays(getApplicationContext());
            if (!bCanFloat) {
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

    private void createFloatView() {
        // Acts as a toggle. When no overlay is attached, a full-screen tinted layer is added;
        // otherwise the attached one is removed. Any caller that only wants to turn the overlay
        // off must check isEyecare first.
        if (!isEyecare) {
            mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);
            params = new WindowManager.LayoutParams();
            params.format = PixelFormat.TRANSLUCENT;                       //设置图片格式，效果为背景透明
            // Not focusable, not touchable and not touch-modal, so every tap and key press passes
            // through to the app underneath. The tint is purely visual.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  //不能抢占聚焦点
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |       //不阻断事件传递到后面的窗口
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |          //不拦截事件
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                    WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;


            params.gravity = Gravity.LEFT | Gravity.TOP;              //调整悬浮窗口至左上角

            // API 26 and above accept only the application overlay type for app-drawn overlays, so
            // older window types are used only on earlier versions.
            if (Build.VERSION.SDK_INT >= 26) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                if (Build.VERSION.SDK_INT != 25 && Build.VERSION.SDK_INT >= 24) {
                    params.type = WindowManager.LayoutParams.TYPE_TOAST;
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                } else {
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                }

            }

            Display display = mWindowManager.getDefaultDisplay();
            Point outPoint = new Point();
            display.getRealSize(outPoint);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);


            //悬浮窗铺满全屏
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;

            // Inflated without a parent, because it is added straight to the window manager as its
            // own top-level window.
            mEyecareBallLayout =
                    (RelativeLayout) LayoutInflater.from(getApplication()).
                            inflate(R.layout.float_ball_eyecare, null);
            // The flag is set before addView, so state and view are already paired once the
            // overlay is on screen.
            isEyecare = true;
            RelativeLayout rl = mEyecareBallLayout.findViewById(R.id.rl);
            rl.setBackgroundColor(Utils.getColor(50));
            //添加护眼遮罩层
            mWindowManager.addView(mEyecareBallLayout, params);
        } else {
            // Removes the very instance that was added earlier; a newly inflated view would not be
            // attached.
            mWindowManager.removeView(mEyecareBallLayout);
            isEyecare = false;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 返回键：弹出退出确认框
            case KeyEvent.KEYCODE_BACK:
                // 不执行关闭当前Activity
                final CollectDialog dialog = new CollectDialog(this);
                // Back shows the same exit dialog as the menu's exit item. Returning true consumes
                // the key, so the activity is not finished by the default back handling.
                dialog.setTitle("提示")
                        .setMessage("是否退出示例课堂?")
                        .setPositive("确定")
                        .setNegtive("取消")
                        .setSingle(false).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                        MobclickAgent.onEvent(getApplicationContext(), "exitApp");
                        MobclickAgent.onKillProcess(getApplicationContext());
                        LogUtils.file("退出App(结束进程)");
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
                return true;
            default:
                // 默认保留系统当前拥有的事件处理功能,比如正面板的音量键加减控制
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 接收刷新预习界面事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Task-changing screens post this event. Passing true reloads only the task list and skips
        // the exam query and its dialog.
        getUnfinishCourseTask(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate. Without it, EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        if (isEyecare) {
            createFloatView();
        }
    }

    /**
     * @param event 接收被踢下线的通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginEven(LoginMsg event) {
        // A login notice replaces this screen with the login screen and finishes it, so back
        // cannot return here.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 接收听评课状态和防蓝光
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusMsg event) {
        // For 6001, if the overlay is on, the flag is saved as true and createFloatView is called,
        // which removes the overlay because isEyecare is true. addListening posts this code
        // itself. For 6002, a saved true flag makes createFloatView add the overlay back, and the
        // saved flag is then cleared.
        if (event.what == 6001) {
            Constants.SOURCE = "I02";
            if (isEyecare) {
                CommonDatas.setEyecare(true);
                createFloatView();
            } else {
                CommonDatas.setEyecare(false);
            }
        }
        if (event.what == 6002) {
            Constants.SOURCE = "I01";
            if (CommonDatas.getEyecare()) {
                createFloatView();
                CommonDatas.setEyecare(false);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay settings page, the overlay is toggled only if the grant was
        // actually given; otherwise just a toast appears.
        if (requestCode == REQUEST_CODE) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this.getApplicationContext())) {
                    // SYSTEM_ALERT_WINDOW permission not granted...
                    ToastUtils.showShortToast("请设置系统权限！");
                } else {
                    createFloatView();
                }
            }
        }
        // Back from the write-settings page with the grant, the eye-care dialog is shown. Its
        // positive button checks the overlay grant again and only then calls
        // checkOverlayPermission, so from here a missing overlay grant shows a toast instead of
        // opening settings.
        if (requestCode == REQUEST_CODE_WRITE_SETTINGS) {
            if (Build.VERSION.SDK_INT >= 23) {
                if (!Settings.System.canWrite(getApplicationContext())) {
                    ToastUtils.showShortToast("请设置系统权限！");
                } else {
                    final EyecareDialog dialog = new EyecareDialog(this);
                    dialog.setEyecare(isEyecare)
                            .setOnClickBottomListener(new EyecareDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        if (!Settings.canDrawOverlays(PreviewActivity.this.getApplicationContext())) {
                                            // SYSTEM_ALERT_WINDOW permission not granted...
                                            ToastUtils.showShortToast("请设置系统权限！");
                                        } else {
                                            checkOverlayPermission();
                                            LogUtils.i("用户退出测试");
                                        }
                                    }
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
    }

    /**
     * 开启ping
     */
    private void startPing() {
        // Reads the cached class info and calls itself again, with no delay, as long as the value
        // is exactly "{}" and isRuning is true. The chain ends on real data, an error, a failure,
        // a non-zero code, or cancel. A call while a request is under way does nothing; that
        // chain serves the new wait.
        if (isPinging) {
            return;
        }
        isPinging = true;
        new LocalApiGetCache().GetCache("classInfo", new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                isPinging = false;
                // Only code "0" is handled. Any other code ends the polling without dismissing the
                // dialog, which leaves the retry and cancel buttons in place.
                if ("0".equals(model.getCode())) {
                    Log.i("获取本节课课堂数据", model.getValue());
                    if (model.getValue().equals("{}")) {
                        if (isRuning) {
                            startPing();
                        }
                    } else {
                        if (isRuning) {
                            try {
                                // Fields are read with optString, so a missing key gives an empty
                                // string rather than an exception.
                                JSONObject jsonObject = new JSONObject(model.getValue());
                                String operateAccountNo = jsonObject.optString("operateAccountNo");
                                String teacherName = jsonObject.optString("teacherName");
                                String belongSchoolId = jsonObject.optString("belongSchoolId");
                                String classId = jsonObject.optString("classId");
                                String className = jsonObject.optString("className");
                                String subjectType = jsonObject.optString("subjectType");
                                String teacherIcon=jsonObject.optString("teacherIcon");
                                // The listening record is requested before the teacher details are
                                // saved in CommonDatas. Both happen before the dialog is
                                // dismissed.
                                addListening(operateAccountNo, teacherName, belongSchoolId, classId, className, subjectType);
                                CommonDatas.setTeacherAccount(Integer.parseInt(operateAccountNo));
                                CommonDatas.setTeacherName(teacherName);
                                CommonDatas.setTeacherIcon(teacherIcon);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Dismissed even when the JSON could not be parsed, so a bad cache
                            // value closes the waiting dialog without opening a listening screen.
                            progressDialog.dismiss();
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                isPinging = false;
                showToast(error);
                progressDialog.dismiss();
            }

            @Override
            public void onFailure() {
                isPinging = false;
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 生成听评课明细
     */
    private void addListening(final String teacherId, final String teacherName, final String belongSchoolId, final String classId, final String className, final String subjectType) {

        // On success the listening context is stored and a 6001 event is posted, which this
        // activity also receives (see onEvent), before ListeningInfoActivity opens. The listening
        // id is taken from the first entry of the response data. A failure is ignored without any
        // message.
        new AddListeningInfo().getData(CommonDatas.getAccountId(), belongSchoolId, CommonDatas.getRoleType(), CommonDatas.getUserName(), teacherId, subjectType, classId, new ApiCallback<AddListeningInfoResponse>() {
            @Override
            public void onSuccess(AddListeningInfoResponse model) {
                Constants.isListeningInfo = true;
                CommonDatas.setBelongSchoolId(belongSchoolId);
                CommonDatas.setListeningAccount(Integer.parseInt(teacherId));
                CommonDatas.setListeningSubjectType(subjectType);
                CommonDatas.setClassId(classId);
                CommonDatas.setListeningName(teacherName);
                EventBusMsg msgVideo = new EventBusMsg(6001, null);
                EventBus.getDefault().post(msgVideo);
                Intent intent = new Intent(PreviewActivity.this, ListeningInfoActivity.class);
                intent.putExtra("className", className);
                intent.putExtra("listeningId", model.getData().get(0).getListeningId());
                startActivity(intent);
            }

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 查询考试信息
     */
    private void getExamination() {
        // Runs only as part of the startup chain, never on refreshes. A non-empty result sets the
        // exam flag and offers to go straight into the exam; an empty result, an error or a
        // failure clears the flag.
        new ApigetStudentExaminationList().getStudentExaminationList("S01", new ApiCallback<StudentExaminationListResponse>() {
            @Override
            public void onSuccess(StudentExaminationListResponse model) {
                if (EmptyUtils.isEmpty(model.getData())) {
                    isExamination = false;
                } else {
                    isExamination = true;
                    final CollectDialog dialog = new CollectDialog(PreviewActivity.this);
                    dialog.setTitle("提示")
                            .setMessage("检测到当前有考试，考试期间其他功能将暂停")
                            .setPositive("进入考试")
                            .setNegtive("取消")
                            .setSingle(true).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // The exam screen is started before the dialog is dismissed. Cancel
                            // only closes the dialog and leaves isExamination true, so the other
                            // functions stay blocked.
                            startActivity(ExaminationActivvity.class);
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegtiveClick() {
                            dialog.dismiss();
                        }
                    }).show();

                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(error);
                isExamination = false;
            }

            @Override
            public void onFailure() {
                isExamination = false;
            }
        });
    }
}
