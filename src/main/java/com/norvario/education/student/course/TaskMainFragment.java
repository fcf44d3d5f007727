/*
 * Shows the course's task list in a paged RecyclerView and routes each tap on a row to a detail or
 * statistics screen. onCreateView picks the account and role, wires the adapter listeners and
 * requests page 1; each getData reply either replaces the list, appends to it, or switches the
 * LoadSir layout to empty or network-error. A tap first sets the shared isFinish flag and parses
 * the class's current, start and end times. handleCheck or handleStatistics then gates access on
 * those times, isFinish and the modify-after-submit flag. Only when every gate passes does
 * setBtnCheck or setBtnStatic hide this fragment and add the target one inside the parent
 * fragment.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetTaskInfo;
import com.norvario.education.httprequest.httpresponse.StudentCourseTaskInfo;
import com.norvario.education.student.adapter.TaskInfoAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TaskMainFragment extends BaseFragment {
    @BindView(R.id.rv)
    RecyclerView mRv;
    /**
     * Holds the ButterKnife binding so onDestroyView can release the views bound in onCreateView.
     */
    Unbinder unbinder;
    private TaskInfoAdapter mAdapter;
    /**
     * 1-based page number sent to the server; incremented on load-more, stepped back on a
     * later-page error and reset to 1 on reload.
     */
    private int mIndex = 1;
    private LoadService loadService;
    private String teacherAccount = "";
    private String roleType;
    /**
     * Recomputed on every item tap before routing, then read by the handle and setBtn methods and
     * passed on to the opened fragments.
     */
    private boolean isFinish;

    public TaskMainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // In listening mode the listening account is used with the fixed role "A02"; otherwise the
        // logged-in account and its own role are sent by getData.
        if (Constants.isListeningInfo) {
            teacherAccount = CommonDatas.getListeningAccount();
            roleType = "A02";
        } else {
            teacherAccount = CommonDatas.getAccountId();
            roleType = CommonDatas.getRoleType();
        }
        MobclickAgent.onEvent(getContext(), "course_details_task_view");
        initializeView();

        initializeListener();
        // Starts the first page request; the list stays empty until the reply arrives.
        getData();

        //替换loadlayout
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //界面加载中
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getData();
            }
        });
        // The wrapper layout, not the raw view, must be returned as the fragment's root, or
        // showCallback would have nothing to swap.
        return loadService.getLoadLayout();
    }

    private void initializeView() {
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts with no data; getData fills it with setNewData for page 1 and addData for later
        // pages.
        mAdapter = new TaskInfoAdapter(null);
        mRv.setAdapter(mAdapter);
    }

    private void initializeListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Every field for the tapped row is read up front so both the dialog branch and
                // the button branch use the same values.
                String taskId = mAdapter.getItem(position).getTaskId() + "";
                String taskType = mAdapter.getData().get(position).getTaskType();
                String tchCourseId = mAdapter.getData().get(position).getTchCourseId() + "";
                int testPaperId = mAdapter.getData().get(position).getTestPaperId();

                // Stores the task name in a static field read elsewhere, before any screen for
                // this task is opened.
                Constants.KEY_TASK_NAME = mAdapter.getData().get(position).getTaskName();
                if (Constants.isListeningInfo) {
                    isFinish = true;
                } else {
                    // Outside listening mode, the task counts as finished when the current role is
                    // "A02" or the row's student status equals "S03"; in listening mode it always
                    // counts as finished.
                    isFinish = "A02".equals(CommonDatas.getRoleType()) || "S03".equals(mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh());
                }
                // Taps on the title or description only show a one-button dialog with the
                // URL-decoded task name and the description, falling back to a fixed text when the
                // description is empty; a decode failure is only printed.
                if (view.getId() == R.id.tv_title || view.getId() == R.id.tv_description) {
                    try {
                        final CollectDialog dialog = new CollectDialog(getActivity());
                        dialog.setTitle(URLDecoder.decode(mAdapter.getItem(position).getTaskName(), "UTF-8"))
                                .setMessage(StringUtil.isEmpty(mAdapter.getItem(position).getDescription()) ? "暂无描述~" : mAdapter.getItem(position).getDescription())
                                .setPositive("确定")
                                .setNegtive("取消")
                                .setSingle(true)//是否是只有一个按钮,默认false
                                .setError(false)//修改title颜色
                                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        dialog.dismiss();

                                    }
                                }).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Stops here so a title or description tap never reaches the time checks or
                    // button routing.
                    return;
                } else {
                    //是否有章节模块
                    boolean hasPaper = EmptyUtils.isNotEmpty(mAdapter.getItem(position).getTestPaperName()) && isFinish;
                    //获取到对应班级id及开始结束时间
                    int currentClassIndex = 0;
                    // Finds this user's class among the task's per-class entries; if none matches,
                    // index 0 is kept, so the first class's times are used.
                    for (int i = 0; i < mAdapter.getItem(position).getTchClassTastInfo().size(); i++) {
                        if (Integer.parseInt(CommonDatas.getClassId()) == mAdapter.getItem(position).getTchClassTastInfo().get(i).getClassId()) {
                            currentClassIndex = i;
                            break;
                        }
                    }
                    Date date, startDate, endDate;
                    // Times must come in "yyyy-MM-dd HH:mm:ss" form; any unparseable value shows a
                    // toast and returns before either button acts.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        date = simpleDateFormat.parse(mAdapter.getItem(position).getTchClassTastInfo().get(currentClassIndex).getCurrentTime());
                        startDate = simpleDateFormat.parse(mAdapter.getItem(position).getTchClassTastInfo().get(currentClassIndex).getStartDate());
                        endDate = simpleDateFormat.parse(mAdapter.getItem(position).getTchClassTastInfo().get(currentClassIndex).getEndDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                        LogUtils.error(e.getMessage());
                        ToastUtils.showLongToast("解析错误，请刷新！");
                        return;
                    }
                    // Only the check and statistics buttons are routed; any other child view does
                    // nothing past the date parsing.
                    if (view.getId() == R.id.btn_check) {
                        handleCheck(position, taskId, taskType, tchCourseId, testPaperId, date, startDate, endDate);
                    } else if (view.getId() == R.id.btn_static) {
                        handleStatistics(position, tchCourseId, hasPaper, date, startDate, endDate);
                    }
                }
            }
        });
        // Each load-more asks for the next page; onError steps mIndex back so a retry asks for the
        // same page again.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getData();
            }
        }, mRv);
    }

    //处理stastics点击事件
    private void handleStatistics(int position, String tchCourseId, boolean hasPaper, Date date, Date startDate, Date endDate) {
        //判断时间是否超出开始结束时间
        if (date.getTime() < startDate.getTime() && date.getTime() < endDate.getTime()) {
            // Blocked only when now is before both start and end, e.g. now 08:00 with start 09:00
            // and end 12:00 shows the not-started dialog.
            showTaskNoStartDialog("任务未开始，无法查看");
            return;
        }
        //判断是否完成
        if (!isFinish) {
            showTaskNoStartDialog("任务未完成，无法查看");
            return;
        }
        //判断是否可修改
        if (StringUtil.isNotEmpty(mAdapter.getData().get(position).getModifyAfterSubmit()) && mAdapter.getData().get(position).getModifyAfterSubmit().equals("M01")) {
            //在截止时间之前不能查看，之后可以查看
            if (date.getTime() > endDate.getTime()) {
                setBtnStatic(mAdapter.getData().get(position).getTaskType(), position, hasPaper, tchCourseId);
            } else {
                showTaskNoStartDialog("任务未结束，无法查看");
            }
        } else {
            setBtnStatic(mAdapter.getData().get(position).getTaskType(), position, hasPaper, tchCourseId);
        }
    }

    //处理查看点击事件
    private void handleCheck(int position, String taskId, String taskType, String tchCourseId, int testPaperId, Date date, Date startDate, Date endDate) {
        //判断时间是否超出开始结束时间
        boolean isTaskStartTime = date.getTime() >= startDate.getTime() || date.getTime() >= endDate.getTime();
        if (!isTaskStartTime) {
            showTaskNoStartDialog("任务未开始，无法查看");
            return;
        }
        //判断是否为课堂观摩
        if (Constants.isListeningInfo) {//类型 课堂观摩
            // Listening mode opens the task right after the start-time check, skipping the expiry,
            // finish and modify checks.
            setBtnCheck(mAdapter.getData().get(position).getTaskType(), testPaperId, tchCourseId, taskId, taskType);
            return;
        }
        //时间未超出且未过期
        if (date.getTime() <= endDate.getTime()) {
        } else {//过期
            // After the end time, a student whose status is "S01" or "S02" cannot open the task at
            // all.
            if (mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S01") || mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh().equals("S02")) {
                showTaskNoStartDialog("任务已过期，无法查看");
                return;
            }
        }
        //判断是否完成
        if (!isFinish) {
            showTaskNoStartDialog("任务未完成，无法查看");
            return;
        }
        //判断是否可修改
        if (StringUtil.isNotEmpty(mAdapter.getData().get(position).getModifyAfterSubmit()) && mAdapter.getData().get(position).getModifyAfterSubmit().equals("M01")) {
            //在截止时间之前不能查看，之后可以查看
            if (date.getTime() > endDate.getTime()) {
                setBtnCheck(mAdapter.getData().get(position).getTaskType(), testPaperId, tchCourseId, taskId, taskType);
            } else {
                showTaskNoStartDialog("任务未结束，无法查看");
            }
        } else {
            setBtnCheck(mAdapter.getData().get(position).getTaskType(), testPaperId, tchCourseId, taskId, taskType);
        }
    }

    //显示对话框
    private void showTaskNoStartDialog(String message) {
        // Shared by every blocked path: a single-button dialog whose title uses the error style
        // and which any button dismisses.
        final CollectDialog dialog = new CollectDialog(getActivity());
        dialog.setTitle("提示")
                .setMessage(message)
                .setPositive("确定")
                .setNegtive("取消")
                .setSingle(true)//是否是只有一个按钮,默认false
                .setError(true)//修改title颜色
                .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();

                    }
                }).show();
    }

    //处理static按钮
    private void setBtnStatic(String taskType, int position, boolean hasPaper, String tchCourseId) {
        // A task type not listed below does nothing, so the tap is silently ignored.
        switch (taskType) {
            case "T06": //讨论
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_discuss");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        PaperStatisticsNewFragment.newInstance(mAdapter.getItem(position).getTaskId() + "",
                                hasPaper,
                                tchCourseId),
                        R.id.fl_content, false, true);
                break;
            case "T04": //选材
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_choice");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        PaperStatisticsNewFragment.newInstance(mAdapter.getItem(position).getTaskId() + "", hasPaper, tchCourseId),
                        R.id.fl_content, false, true);
                break;
            case "T13": //评价
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_evaluation");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        EvaluationStatisticsFragment.newInstance(mAdapter.getItem(position).getTaskId() + "", true, !isFinish, false)
                        , R.id.fl_content, false, true);
                break;
            case "T03": //学科资源库
            case "T05"://考试测试
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_test");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        PaperStatisticsNewFragment.newInstance(mAdapter.getItem(position).getTaskId() + "", true, !isFinish, tchCourseId),
                        R.id.fl_content, false, true);
                break;
            case "T01":
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_micro");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        PaperStatisticsNewFragment.newInstanceMicro(mAdapter.getItem(position).getTaskId() + "", hasPaper, false, true, false, tchCourseId, ""),
                        R.id.fl_content, false, true);
                break;
            case "T02"://微课表现
                MobclickAgent.onEvent(getContext(), "course_details_task_statistics_micro");
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                        TaskMainFragment.this,
                        PaperStatisticsNewFragment.newInstanceMicro2(mAdapter.getItem(position).getTaskId() + "", hasPaper, true, true, false, tchCourseId, ""),
                        R.id.fl_content, false, true);
                break;
        }
    }

    //处理查看按钮
    private void setBtnCheck(String taskType, int testPaperId, String tchCourseId, String taskId, String taskActivity) {
        // Unlisted task types open nothing.
        switch (taskType) {
            case "T06":
                MobclickAgent.onEvent(getContext(), "course_details_task_view_discuss");
                hideAndAddFragment(DiscussFragment.newInstance(taskId, isFinish));
                break;
            case "T05"://考试测试
            case "T03": //学科资源库
                MobclickAgent.onEvent(getContext(), "course_details_task_view_test");
                // A testPaperId of 0 opens the test detail by task id; any other value opens the
                // paper detail by paper id.
                if (testPaperId == 0) {
                    //无章节模块
                    TestDetailFragment fragment = TestDetailFragment.newInstance(taskId);
                    fragment.setIsFinish(isFinish);
                    hideAndAddFragment(fragment);
                } else {
                    //有章节模块
                    TestPagerDetailFragment fragment = TestPagerDetailFragment.newInstance(testPaperId);
                    fragment.setIsFinish(isFinish);
                    hideAndAddFragment(fragment);
                }
                break;
            case "T04":
                MobclickAgent.onEvent(getContext(), "course_details_task_view_choice");
                hideAndAddFragment(LearningChoiceFragment.newInstance(taskId, tchCourseId, isFinish, taskActivity));
                break;
            case "T02":
            case "T01":
                MobclickAgent.onEvent(getContext(), "course_details_task_view_micro");
                hideAndAddFragment(MicroClassFragment.newInstance(taskId, isFinish));
                break;
            case "T13":
                //评价
                MobclickAgent.onEvent(getContext(), "course_details_task_view_evaluation");
                hideAndAddFragment(EvaluationDetailFragment.newInstance(taskId));
                break;
        }
    }

    //隐藏当前并添加
    private void hideAndAddFragment(Fragment fragment) {
        // Works only while this fragment is nested, since it uses the parent fragment's child
        // manager; the new fragment goes into fl_content and this one is hidden.
        FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(),
                TaskMainFragment.this,
                fragment,
                R.id.fl_content, false, true);
    }

    //获取任务列表
    private void getData() {
        // The account is passed both as the first and third argument, with a page size of 20 and
        // the current mIndex as the page.
        new ApiGetTaskInfo().getData(teacherAccount,
                CommonDatas.getBelongSchoolId(),
                teacherAccount,
                CommonDatas.getCourseId(),
                roleType,
                "20",
                mIndex + "",
                CommonDatas.getClassId(),
                new ApiCallback<StudentCourseTaskInfo>() {
                    @Override
                    public void onSuccess(StudentCourseTaskInfo model) {
                        // Replies that arrive after the fragment is detached are dropped so no
                        // view or adapter is touched.
                        if (!isAdded()) {
                            return;
                        }
                        // An empty reply ends load-more; on page 1 it also shows the empty layout
                        // instead of a blank list.
                        if (model.getData() == null || model.getData().size() == 0) {
                            mAdapter.loadMoreEnd();
                            if (mIndex == 1) {
                                loadService.showCallback(EmptyCallback.class);
                            }
                            return;
                        }
                        // Only the first element of data carries the task list; page 1 replaces
                        // the adapter's list, later pages append to it.
                        if (mIndex == 1) {
                            //成功后，隐藏Loading界面
                            if (EmptyUtils.isEmpty(model.getData().get(0).getTchCourseTaskInfo())) {
                                loadService.showCallback(EmptyCallback.class);
                            } else {
                                loadService.showSuccess();
                            }
                            mAdapter.setNewData(model.getData().get(0).getTchCourseTaskInfo());
                        } else {
                            mAdapter.addData(model.getData().get(0).getTchCourseTaskInfo());
                        }
                        // An empty task list on any page stops further load-more; otherwise the
                        // adapter may ask for the next page.
                        if (EmptyUtils.isEmpty(model.getData().get(0).getTchCourseTaskInfo())) {
                            mAdapter.loadMoreEnd();
                        } else
                            mAdapter.loadMoreComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showLongToastSafe(msg);
                        // A server error shows the empty layout on the first page; on a later page
                        // load-more is failed and the page number is stepped back.
                        if (mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            mIndex--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Shows the network-error layout on any page, leaving mIndex unchanged;
                        // its reload restarts from page 1.
                        loadService.showCallback(NetErrorCallback.class);

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound RecyclerView so it is not used after the view is gone.
        unbinder.unbind();
    }
}
