/*
 * Shows a paged list of a student's task rows in preview mode and routes taps on a row to a
 * statistics, viewing, editing or description screen, chosen by task type, submission status and
 * whether the class deadline has passed. getData asks ApiGetUnfinshTaskInfo for page mIndex of 20
 * rows filtered by taskIds and tchCourseId. The first page replaces the adapter's rows and later
 * pages are appended. mIndex is shared by load-more, pull-to-refresh, LoadSir reload and the
 * EventBus refresh: it is reset to 1 or stepped back when a later page fails. A MessageEvent
 * rebuilds taskIds from the subject named taskName before page one is reloaded.
 */
package com.norvario.education.preview.mission;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.EmptyCarryCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiSaveStudentTask;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiGetUnfinishCourseTask;
import com.norvario.education.httprequest.previewapi.ApiGetUnfinshTaskInfo;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;
import com.norvario.education.httprequest.previewresponse.UnfinishTaskInfoResponse;
import com.norvario.education.preview.action.PreviewLearningResourcesFragment;
import com.norvario.education.preview.action.PreviewMicroClassFragment;
import com.norvario.education.preview.backrefresh.MessageEvent;
import com.norvario.education.preview.backrefresh.MessageEvent2;
import com.norvario.education.preview.course.PreviewEvaluationActivity;
import com.norvario.education.preview.pager.PreViewAfterAnswerActivity;
import com.norvario.education.preview.pager.PreviewAnswerPaperActivity;
import com.norvario.education.student.course.EvaluationStatisticsFragment;
import com.norvario.education.student.course.PaperStatisticsNewFragment;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.TaskTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @ClassName: UnfinshMissionTaskFragment
 * @Description: 预览-学生-作业任务
 */
@SuppressLint("ValidFragment")
public class UnfinshMissionTaskFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    /**
     * Holds every row loaded so far; each click handler reads the tapped row back from it by
     * position.
     */
    private UnfinshTaskInfoAdapter mAdapter;
    /**
     * Wraps mRv so getData's callbacks can switch between the empty, empty-carry, network-error
     * and content views.
     */
    private LoadService loadService;
    /**
     * Holds only the most recently received page, not the accumulated list kept by the adapter.
     */
    private List<UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean> mData;
    /**
     * One-based page number sent to the server; load-more increments it before fetching and failed
     * later pages decrement it again.
     */
    private int mIndex = 1;

    /**
     * Task filter sent with every page request; getUnfinishCourseTask may replace it with a '|'
     * joined list of task ids.
     */
    private String taskIds;
    /**
     * Defaults to an empty string, so constructors that do not take a course id send an empty
     * course filter.
     */
    private String tchCourseId = "";
    /**
     * Copied from the last tapped row and passed on to the view screens.
     */
    private String allowComments;
    /**
     * Fallback class for rows whose student info has no class id; filled from CommonDatas in
     * onCreateView when no constructor supplied one.
     */
    private String classId;
    /**
     * Class id chosen for the last tapped row, either the row's own class or the classId fallback.
     */
    private String isclassId;
    /**
     * Subject type name matched in getUnfinishCourseTask; when empty, taskIds is never rebuilt.
     */
    private String taskName;
    /**
     * When true, the back button finishes the activity instead of sending a back key event.
     */
    private boolean isBackActivity;

    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    Unbinder unbinder;

    /**
     * Shown in the title view only when non-empty; otherwise the layout's own text stays.
     */
    private String titleText;

    /**
     * An instance made with this constructor has no task filter and falls back to the preview
     * class id from CommonDatas.
     */
    public UnfinshMissionTaskFragment() {
    }

    public UnfinshMissionTaskFragment(String taskIds, String titleText) {
        this.taskIds = taskIds;
        this.titleText = titleText;
    }

    public UnfinshMissionTaskFragment(String taskIds, String tchCourseId, String classId) {
        this.taskIds = taskIds;
        this.tchCourseId = tchCourseId;
        this.classId = classId;
    }

    public UnfinshMissionTaskFragment(String taskIds, String tchCourseId, String classId, String titleText) {
        this.taskIds = taskIds;
        this.tchCourseId = tchCourseId;
        this.classId = classId;
        this.titleText = titleText;
    }

    /**
     * Only this constructor sets taskName and isBackActivity, which enables the subject-based
     * refresh and the activity-finishing back button.
     */
    public UnfinshMissionTaskFragment(String taskIds, String taskName, boolean isBackActivity) {
        this.taskIds = taskIds;
        this.taskName = taskName;
        this.isBackActivity = isBackActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unfinsh_task_main, container, false);
        // Views must be bound before tvTitle, mRv or mSw are touched below.
        unbinder = ButterKnife.bind(this, view);
        // Registration is paired with the unregister in onDestroyView, so each created view
        // subscribes once.
        EventBus.getDefault().register(this);
        if (StringUtil.isEmpty(classId)) {
            classId = CommonDatas.getPreviewClassId();
        }

        if (!TextUtils.isEmpty(titleText)) {
            tvTitle.setText(titleText);
        }
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no rows; getData fills it once the first page arrives.
        mAdapter = new UnfinshTaskInfoAdapter(null);
        mRv.setAdapter(mAdapter);
        // initListener reads mAdapter, so it has to run after the adapter is created.
        initListener();
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the fetch; onError and onFailure step it back
                // if this page fails.
                ++mIndex;
                getData();
            }
        }, mRv);
        // Issues the first request with mIndex still at 1, so its response goes through
        // setNewData.
        getData();
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload shows the loading view, then restarts from page 1 so the rows are
                // replaced, not appended.
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData();
            }
        });
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes onSuccess replace the list; the success, empty and
                // error paths stop the spinner.
                mIndex = 1;
                getData();
            }
        });
        return view;
    }

    /**
     * Installs one child-click listener for every button on a row; it first gathers the row's
     * class, ids, status, type and deadline times, then branches on the clicked view id.
     */
    private void initListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The screens opened below need a host activity, so a click arriving after
                // detachment is ignored.
                if (getActivity() == null) {
                    return;
                }

                // The student's class id is converted to a string before the emptiness test; when
                // it is empty, the fragment-wide classId is used instead.
                if (StringUtil.isEmpty(mAdapter.getItem(position).getTchStudentTastInfo().getClassId() + "")) {//没有班级ID就使用该课程下默认班级ID classId
                    isclassId = classId;
                } else {
                    isclassId = mAdapter.getItem(position).getTchStudentTastInfo().getClassId() + "";
                }
                String taskId = mAdapter.getItem(position).getTaskId() + "";
                String newIsFinsh = mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh();
                String tchCourseId = mAdapter.getItem(position).getTchStudentTastInfo().getTchCourseId() + "";
                String taskType = mAdapter.getData().get(position).getTaskType();
                // Falls back to an empty string so the M01 comparison and the screens it is passed
                // to receive a non-null value.
                String isOnceSubmit = StringUtil.isNotEmpty(mAdapter.getItem(position).getModifyAfterSubmit()) ? mAdapter.getItem(position).getModifyAfterSubmit() : "";

                allowComments = mAdapter.getItem(position).getAllowComments();


                // Finds the class-task entry whose class id equals the student's class; if none
                // matches, index stays 0 and the first entry's times are used. For example,
                // entries for classes 7 and 9 with a student in class 9 give index 1.
                int index = 0;
                for (int i = 0; i < mAdapter.getItem(position).getTchClassTastInfo().size(); i++) {
                    if (mAdapter.getItem(position).getTchStudentTastInfo().getClassId() == mAdapter.getItem(position).getTchClassTastInfo().get(i).getClassId()) {
                        index = i;
                        break;
                    }
                }
                // The deadline test compares the server-supplied current time with the class end
                // date, both in this pattern, instead of the device clock.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = sdf.parse(mAdapter.getItem(position).getTchClassTastInfo().get(index).getCurrentTime());
                    date2 = sdf.parse(mAdapter.getItem(position).getTchClassTastInfo().get(index).getEndDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Statistics button: past the deadline with the task not yet submitted, statistics
                // open directly; otherwise they open only for a submitted task.
                if (view.getId() == R.id.btn_static) {//统计
                    // isFinsh  S01：初始化；S02：开启任务-正在做作业；S03：已经提交；S04：过期关闭
                    if (date1.getTime() > date2.getTime() && (mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S01")
                            || mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S02"))) {  //已过截止时间且未提交，直接查看统计
                        // T13 tasks use the evaluation statistics screen; every other type uses
                        // PaperStatisticsNewFragment with a type-specific factory.
                        if (taskType.equals("T13")) {
                            MobclickAgent.onEvent(getContext(), "preview_course_evaluation_static");
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, EvaluationStatisticsFragment.newInstancePreview(taskId, true, isclassId, true), R.id.fl_content, false, true);
                        } else {
                            PaperStatisticsNewFragment fragment;
                            // T03 and T05 share one factory; T06 and the default case call the
                            // same factory and differ only in the analytics event recorded.
                            switch (taskType) {
                                case "T01":
                                    MobclickAgent.onEvent(getContext(), "preview_course_micro_static");
                                    fragment = PaperStatisticsNewFragment.newInstanceMicro(mAdapter.getItem(position).getTaskId() + "", true, false, true, true, tchCourseId, isclassId);
                                    break;
                                case "T02":
                                    MobclickAgent.onEvent(getContext(), "preview_course_micro_static");
                                    fragment = PaperStatisticsNewFragment.newInstanceMicro2(mAdapter.getItem(position).getTaskId() + "", true, true, true, true, tchCourseId, isclassId);
                                    break;
                                case "T03":
                                case "T05":
                                    MobclickAgent.onEvent(getContext(), "preview_course_pager_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, tchCourseId, isclassId);
                                    break;
                                case "T06":
                                    MobclickAgent.onEvent(getContext(), "preview_course_discuss_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, true, tchCourseId, isclassId);
                                    break;
                                default:
                                    MobclickAgent.onEvent(getContext(), "preview_course_learning_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, true, tchCourseId, isclassId);
                                    break;
                            }
                            // The title flag is added only when the factory created an arguments
                            // bundle.
                            if (fragment.getArguments() != null) {
                                fragment.getArguments().putBoolean("key_show_title", true);
                            }
                            // Adds the statistics screen to the parent's fl_content container
                            // while hiding this list; onBackClick pops it again.
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                        }

                    } else {
                        // Before the deadline, or once the status is past S02, statistics require
                        // status S03.
                        if ("S03".equals(newIsFinsh)) {

                            //设置该作业完成后能否查看
                            String isFinsh = isOnceSubmit;
                            // A submitted task whose modifyAfterSubmit is M01 cannot be viewed
                            // before the deadline. For example, with current time 10:00 and end
                            // date 12:00 the toast shows and nothing opens; at 13:00 the
                            // statistics open.
                            if (StringUtil.isNotEmpty(isFinsh) && isFinsh.equals("M01") && date1.getTime() < date2.getTime()) {
                                ToastUtils.showShortToast("任务尚未结束，无法查看！");
                                return;
                            }
                            // Same type routing as the past-deadline branch, written as an if/else
                            // chain.
                            if (taskType.equals("T13")) {
                                MobclickAgent.onEvent(getContext(), "preview_course_evaluation_static");
                                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, EvaluationStatisticsFragment.newInstancePreview(taskId, true, isclassId, true), R.id.fl_content, false, true);
                            } else {
                                PaperStatisticsNewFragment fragment;
                                if (taskType.equals("T03") || taskType.equals("T05")) {
                                    MobclickAgent.onEvent(getContext(), "preview_course_pager_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, tchCourseId, isclassId);
                                } else if (taskType.equals("T01")) {
                                    MobclickAgent.onEvent(getContext(), "preview_course_micro_static");
                                    fragment = PaperStatisticsNewFragment.newInstanceMicro(mAdapter.getItem(position).getTaskId() + "", true, false, true, true, tchCourseId, isclassId);
                                } else if (taskType.equals("T02")) {
                                    MobclickAgent.onEvent(getContext(), "preview_course_micro_static");
                                    fragment = PaperStatisticsNewFragment.newInstanceMicro2(mAdapter.getItem(position).getTaskId() + "", true, true, true, true, tchCourseId, isclassId);
                                } else if (taskType.equals("T06")) {
                                    MobclickAgent.onEvent(getContext(), "preview_course_discuss_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, true, tchCourseId, isclassId);
                                } else {
                                    MobclickAgent.onEvent(getContext(), "preview_course_learning_static");
                                    fragment = PaperStatisticsNewFragment.newInstancePreview(taskId, true, true, tchCourseId, isclassId);
                                }
                                if (fragment.getArguments() != null) {
                                    fragment.getArguments().putBoolean("key_show_title", true);
                                }
                                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                            }
                        } else {
                            // Reached when the task is not submitted; if the deadline had passed
                            // with S01 or S02, the first branch would have run.
                            ToastUtils.showLongToastSafe("请先完成任务！");
                        }
                    }
                }
                // View button: the class entry and dates are worked out again inside this try, so
                // a parse failure skips the whole branch.
                if (view.getId() == R.id.btn_check) {//查看

                    // isFinsh  S01：初始化；S02：开启任务-正在做作业；S03：已经提交；S04：过期关闭
                    int index1 = 0;
                    for (int i = 0; i < mAdapter.getItem(position).getTchClassTastInfo().size(); i++) {
                        if (mAdapter.getItem(position).getTchStudentTastInfo().getClassId() == mAdapter.getItem(position).getTchClassTastInfo().get(i).getClassId()) {
                            index1 = i;
                            break;
                        }
                    }
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date3 = null;
                    Date date4 = null;
                    try {
                        date3 = sdf1.parse(mAdapter.getItem(position).getTchClassTastInfo().get(index1).getCurrentTime());
                        date4 = sdf1.parse(mAdapter.getItem(position).getTchClassTastInfo().get(index1).getEndDate());

                        // An unsubmitted task past its deadline opens nothing when viewed.
                        if (date3.getTime() > date4.getTime() && (mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S01")
                                || mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S02"))) {  //已过截止时间且未提交，不处理
                            return;
                        }
                        // Any row that reaches this point past the deadline has a status other
                        // than S01 and S02; the flag is passed to the screens opened below.
                        boolean isOverTime;
                        if (date3.getTime() > date4.getTime()) {
                            isOverTime = true;
                        } else {
                            isOverTime = false;
                        }
                        // The type checks below are separate ifs, not else-ifs; each type code
                        // matches at most one of them.
                        if (taskType.equals("T01") || taskType.equals("T02")) {
                            MobclickAgent.onEvent(getContext(), "preview_course_micro_check");
                            // The course id is stored in CommonDatas before the micro class screen
                            // is added.
                            CommonDatas.saveCourseId(tchCourseId);
                            PreviewMicroClassFragment fragment = PreviewMicroClassFragment.newInstance(taskId,tchCourseId,
                                    taskType, newIsFinsh, isclassId, isOnceSubmit, isOverTime, true, allowComments);
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                            // Called after the screen is opened; it reports a start only when the
                            // status is S01.
                            saveStuTask(newIsFinsh, tchCourseId, taskId);
                        }
                        if (taskType.equals("T04")) {//学习资源

                            MobclickAgent.onEvent(getContext(), "preview_course_learning_check");
                            PreviewLearningResourcesFragment fragment = PreviewLearningResourcesFragment.newInstance(taskId, tchCourseId,
                                    newIsFinsh, taskType, isclassId, isOnceSubmit,isOverTime, true, allowComments);

                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                            saveStuTask(newIsFinsh, tchCourseId, taskId);
                            //未开始的任务开启
                        }
                        // Submitted papers open the read-only answer screen without a start
                        // report; any other status opens edit mode and may report a start.
                        if (taskType.equals("T03") || taskType.equals("T05")) {//试卷和问答点击进入
                            MobclickAgent.onEvent(getContext(), "preview_course_pager_check");
                            if (mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S03")) {
                                PreViewAfterAnswerActivity.newIntent(getActivity(), taskId, tchCourseId, isOnceSubmit, false, false);
                            } else {
                                PreviewAnswerPaperActivity.newIntent2(getActivity(), taskId, tchCourseId, newIsFinsh, taskType, isOnceSubmit, true, isclassId);//编辑模式
                                saveStuTask(newIsFinsh, tchCourseId, taskId);
                            }

                        }
                        if (taskType.equals("T06")) {//讨论帖
                            MobclickAgent.onEvent(getContext(), "preview_course_discuss_check");
                            CommonDatas.saveCourseId(tchCourseId);
                            PreviewDiscussFragment fragment = PreviewDiscussFragment.newInstance(taskId, tchCourseId, newIsFinsh, isclassId,isOverTime, allowComments);
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                            saveStuTask(newIsFinsh, tchCourseId, taskId);
                        }
                        // Questionnaires open in their own activity instead of a fragment added to
                        // fl_content.
                        if (taskType.equals("T13")) {//问卷
                            MobclickAgent.onEvent(getContext(), "preview_course_evaluation_check");
                            PreviewEvaluationActivity.newInstance(getActivity(), taskId, tchCourseId, newIsFinsh, taskType, isclassId);
                            saveStuTask(newIsFinsh, tchCourseId, taskId);
                        }

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Tapping the title or description opens a dialog with the task name and
                // description, using a placeholder text when the description is empty.
                if (view.getId() == R.id.tv_title || view.getId() == R.id.tv_description) {
                    new TaskTipDialog(getActivity(), mAdapter.getItem(position).getTaskName(), StringUtil.isEmpty(mAdapter.getItem(position).getDescription()) ? "暂无描述~" : mAdapter.getItem(position).getDescription()).show();
                }
                // Modify button: no deadline or status check is made here; T03 and T05 open edit
                // mode without a start report, while T04, T01 and T02 open their fragments through
                // shorter factory overloads.
                if (view.getId() == R.id.btn_modify) {
                    if (taskType.equals("T03") || taskType.equals("T05")) {//试卷和问答点击进入
                        PreviewAnswerPaperActivity.newIntent2(getActivity(), taskId, tchCourseId, newIsFinsh, taskType, isOnceSubmit, true, isclassId);//编辑模式
                    }
                    if (taskType.equals("T04")) {   //学习资源

                        MobclickAgent.onEvent(getContext(), "preview_course_learning_check");
                        PreviewLearningResourcesFragment fragment = PreviewLearningResourcesFragment.newInstance(taskId, tchCourseId,
                                newIsFinsh, taskType, isclassId, isOnceSubmit, false);
                        FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                        saveStuTask(newIsFinsh, tchCourseId, taskId);
                    }
                    if (taskType.equals("T01") || taskType.equals("T02")) { //微课编辑

                        MobclickAgent.onEvent(getContext(), "preview_course_micro_check");
                        CommonDatas.saveCourseId(tchCourseId);
                        PreviewMicroClassFragment fragment = PreviewMicroClassFragment.newInstance(taskId,tchCourseId,
                                taskType, newIsFinsh, isclassId, isOnceSubmit, false);
                        FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), UnfinshMissionTaskFragment.this, fragment, R.id.fl_content, false, true);
                        saveStuTask(newIsFinsh, tchCourseId, taskId);
                    }

                }
            }
        });

    }

    /**
     * Reports to the server that the student began a task. It uses the account and school ids from
     * CommonDatas. Success shows a toast, while errors and failures are ignored, so the row in the
     * list keeps its old status until the next reload.
     */
    private void saveStuTask(String newIsFinsh, String tchCourseId, String taskId) {
        //仅在任务尚未开始时上报开始
        if ("S01".equals(newIsFinsh)) {
            ApiSaveStudentTask saveStudentTask = new ApiSaveStudentTask();
            saveStudentTask.saveStuTask(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), CommonDatas.getAccountId(),
                    tchCourseId, "T03", taskId, "",
                    new ApiCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse model) {
                            ToastUtils.showShortToast("任务开始");
                        }

                        @Override
                        public void onError(String msg) {

                        }

                        @Override
                        public void onFailure() {
                        }
                    });

        }
    }

    private void getData() {
        // Requests one page of 20 rows for mIndex; the page number and size are sent as strings.
        new ApiGetUnfinshTaskInfo().getData(CommonDatas.getAccountId(),
                CommonDatas.getBelongSchoolId(),
                CommonDatas.getAccountId(), tchCourseId,
                taskIds, CommonDatas.getRoleType(), "20", mIndex + "", new ApiCallback<UnfinishTaskInfoResponse>() {
                    @Override
                    public void onSuccess(UnfinishTaskInfoResponse model) {
                        // A response that arrives after the fragment is detached is dropped,
                        // because the views it would touch are no longer usable.
                        if (!isAdded()) {
                            return;
                        }
                        // An empty first page shows the empty view and stops the refresh spinner;
                        // an empty later page ends load-more and keeps the rows already shown.
                        if (EmptyUtils.isEmpty(model.getData())) {
                            if (mIndex > 1) {
                                mAdapter.loadMoreEnd();
                                return;
                            }
                            loadService.showCallback(EmptyCarryCallback.class);
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            return;
                        }
                        // Only the first data entry is read; if it carries no task rows, it is
                        // handled like an empty response.
                        if (EmptyUtils.isEmpty(model.getData().get(0).getTchCourseTaskInfo())) {
                            if (mIndex > 1) {
                                mAdapter.loadMoreEnd();
                                return;
                            }
                            loadService.showCallback(EmptyCarryCallback.class);
                            if (mSw != null && mSw.isRefreshing()) {
                                mSw.setRefreshing(false);
                            }
                            return;
                        }

                        mData = model.getData().get(0).getTchCourseTaskInfo();
                        if (mIndex == 1) {
                            // Page 1 replaces all rows, which is how refresh and reload discard
                            // earlier pages.
                            mAdapter.setNewData(mData);
                        } else {
                            mAdapter.addData(mData);
                            // Later pages are appended, then the load-more footer is reset so the
                            // next page can be requested.
                            mAdapter.loadMoreComplete();
                        }
                        // The server's total is treated as a page count. For example, with total 3
                        // a response for page 3 ends load-more after its rows are added.
                        if (mIndex >= Integer.valueOf(model.getTotal())) {
                            mAdapter.loadMoreEnd();
                        }
                        // The content view is shown only after the adapter holds the new rows.
                        loadService.showSuccess();
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed later page steps mIndex back so the next load-more asks for the
                        // same page again.
                        if (mIndex > 1) {
                            --mIndex;
                            // This server message counts as the end of the list rather than an
                            // error, so no toast is shown.
                            if (msg.equals("学生任务都已经完成")) {
                                mAdapter.loadMoreEnd();
                            } else {
                                ToastUtils.showLongToastSafe(msg);
                                mAdapter.loadMoreFail();
                            }
                            return;
                        }
                        // On the first page the same message shows the empty-carry view; any other
                        // message is shown as a toast over the plain empty view.
                        if (msg.equals("学生任务都已经完成")) {
                            loadService.showCallback(EmptyCarryCallback.class);
                        } else {
                            ToastUtils.showLongToastSafe(msg);
                            loadService.showCallback(EmptyCallback.class);
                        }
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // The network error toast appears for both first and later pages; only the
                        // recovery after it differs.
                        ToastUtils.showLongToastSafe(R.string.net_error);
                        if (mIndex > 1) {
                            --mIndex;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // A failed first page shows the network-error view, whose reload starts
                        // again from page 1.
                        loadService.showCallback(NetErrorCallback.class);
                        if (mSw != null && mSw.isRefreshing()) {
                            mSw.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and unregistering reverse the two steps taken at the start of onCreateView.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    //收到刷新事件后重新获取未完成任务
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Refreshing goes through getUnfinishCourseTask instead of getData, so taskIds can be
        // rebuilt before the list reloads.
        getUnfinishCourseTask();
    }

    /**
     * Fetches the student's unfinished tasks grouped by subject, using the preview school id, and
     * turns the tasks of the subject named taskName into a new task filter before reloading page
     * 1.
     */
    private void getUnfinishCourseTask() {
        new ApiGetUnfinishCourseTask().GetUnfinishCourseTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(),
                new ApiCallback<UnfinishCourseTaskResponse>() {
                    @Override
                    public void onSuccess(UnfinishCourseTaskResponse model) {
                        // With no data, the list is not reloaded and taskIds keeps its old value.
                        if (EmptyUtils.isEmpty(model.getData())) {
                            return;
                        }
                        // Each task id of every subject whose name equals taskName is appended
                        // with a trailing '|'; ids 11 and 12 give "11|12|", which is trimmed to
                        // "11|12" below.
                        StringBuilder append = new StringBuilder();
                        for (int i = 0; i < model.getData().size(); i++) {
                            if (StringUtil.isNotEmpty(taskName) && taskName.equals(model.getData().get(i).getSubjectTypeName())) {
                                for (int j = 0; j < model.getData().get(i).getTaskList().size(); j++) {
                                    append.append(model.getData().get(i).getTaskList().get(j).getTaskId() + "|");
                                }
                            }
                        }
                        // The filter is rebuilt only when taskName is set; with no matching
                        // subject it becomes an empty string.
                        if (StringUtil.isNotEmpty(taskName)) {
                            if (StringUtil.isNotEmpty(append.toString())) {
                                taskIds = append.toString().substring(0, append.length() - 1);
                            } else {
                                taskIds = "";
                            }

                        }

                        // Restarting at page 1 makes the reload replace the adapter's rows.
                        mIndex = 1;
                        getData();

                    }

                    // Errors and failures are ignored, so the list stays as it was.
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @OnClick({R.id.tv_back})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_back) {
            // With isBackActivity the whole activity closes; otherwise a back key-down event is
            // passed to the activity so it runs its own back handling.
            if (isBackActivity) {
                getActivity().finish();
            } else {
                getActivity().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK));
            }

        }
    }


    @Override
    public boolean onBackClick() {
        // MessageEvent2 is posted on every back press, before any child or parent fragment handles
        // it.
        EventBus.getDefault().post(new MessageEvent2());
        // Child fragments get the back press first; if one handles it, this fragment stays.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        // Otherwise the top fragment is popped from the parent's stack, and the result tells the
        // caller whether the back press was handled.
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }
}
