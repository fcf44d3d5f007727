/*
 * Lists the course's tasks for the current class in a paged, pull-to-refresh list and opens the
 * matching detail or statistics screen for a tapped row. Paging state lives in mIndex: refresh,
 * reload and refreshList reset it to 1, load-more increments it, and getTask sends it with each
 * request. A reply is applied only if its page still equals mIndex; a first page replaces the rows
 * and later pages append. A LoadSir wrapper around the view shows loading, empty, error or content
 * states, and detail screens are added to the parent's child fragment manager.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.norvario.education.student.adapter.TaskInfoStudentAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CollectDialog;

import java.net.URLDecoder;

public class ClassTestListFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    Unbinder unbinder;
    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;
    @BindView(R.id.rv)
    RecyclerView mRv;


    private TaskInfoStudentAdapter mAdapter;
    /**
     * One-based number of the page last requested; it is lowered again when a later page fails so
     * the same page is asked for next time.
     */
    private int mIndex = 1;
    /**
     * Set per tapped row and handed to the detail screen it opens.
     */
    private boolean isFinish;
    private LoadService loadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_test_list, container, false);
        unbinder = ButterKnife.bind(this, view);

        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIndex = 1;
                getClassTestList();
            }
        });

        mRv.setLayoutManager(new LinearLayoutManager(getContext()));

        // Starts with no data; rows arrive through setNewData and addData in getTask.
        mAdapter = new TaskInfoStudentAdapter(null);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The numeric id is turned into text for the factories below.
                String taskId = mAdapter.getItem(position).getTaskId() + "";

                String taskName = mAdapter.getItem(position).getTaskName();
                // The task name is stored in a shared static field before any screen is opened.
                Constants.KEY_TASK_NAME=taskName;

                String tchCourseId = mAdapter.getItem(position).getTchCourseId() + "";
                // While Constants.isListeningInfo is set every task counts as finished; otherwise
                // a task counts as finished for role "A02" or when its student info reports "S03".
                if (Constants.isListeningInfo) {
                    isFinish = true;
                } else {
                    isFinish = "A02".equals(CommonDatas.getRoleType()) ||
                            "S03".equals(mAdapter.getItem(position).getTchStudentTastInfo().getIsFinsh());
                }

                // Tapping the title or description only shows a one-button dialog with the decoded
                // name and the description, or a fallback text when the description is empty.
                if (view.getId() == R.id.tv_title || view.getId() == R.id.tv_description) {
                    try {
                        final CollectDialog dialog = new CollectDialog(getActivity());
                        dialog.setTitle(URLDecoder.decode(mAdapter.getItem(position).getTaskName(), "UTF-8"))
                                .setMessage(StringUtil.isEmpty(mAdapter.getItem(position).getDescription()) ? "暂无描述~" :
                                        mAdapter.getItem(position).getDescription())
                                .setPositive("确定").setNegtive("取消")
                                .setSingle(true).setError(false).setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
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
                        // A name that is not valid URL encoding makes decode throw, and then no
                        // dialog appears.
                        e.printStackTrace();
                    }
                } else if (view.getId() == R.id.btn_check) {
                    MobclickAgent.onEvent(getContext(), "course_details_class_text_list_view");
                    // The resource type picks the detail screen; an unknown type opens nothing.
                    String resourceType = mAdapter.getData().get(position).getResourceType();
                    switch (resourceType) {
                        case "R01"://微课
                            // Detail screens are added through the parent's child manager into
                            // fl_content, so onBackClick can pop them from there.
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), ClassTestListFragment.this, MicroClassFragment.newInstance(taskId, isFinish), R.id.fl_content, false, true);
                            break;
                        case "R02":
                        case "R03":
                            TestDetailFragment instance = TestDetailFragment.newInstance(taskId);
                            // R02 and R03 share one screen; the finish flag is set by a setter
                            // here instead of a factory argument.
                            instance.setIsFinish(isFinish);
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), ClassTestListFragment.this, instance, R.id.fl_content, false, true);
                            break;
                        case "R04"://课堂讨论
                            FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), ClassTestListFragment.this, DiscussFragment.newInstance(taskId, isFinish), R.id.fl_content, false, true);
                            break;
                        default:
                            break;
                    }
                } else if (view.getId() == R.id.btn_static) {
                    MobclickAgent.onEvent(getContext(), "course_details_class_text_list_statistics");
                    FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), ClassTestListFragment.this, PaperStatisticsNewFragment.newInstanceClass("" + mAdapter.getItem(position).getTaskId(), true, tchCourseId), R.id.fl_content, false, true);
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment then assign, so the index simply grows by one, e.g. 2 becomes 3
                // before the request.
                mIndex = ++mIndex;
                getClassTestList();
            }
        }, mRv);

        mRv.setAdapter(mAdapter);
        getClassTestList();

        //loadsir
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getClassTestList();
            }
        });
        // The LoadSir layout wraps the inflated view, so it must be what the fragment returns.
        return loadService.getLoadLayout();
    }


    /**
     * Public entry to reload from page 1, for callers outside this fragment.
     */
    public void refreshList() {
        mIndex = 1;
        getClassTestList();
    }

    public void getClassTestList() {
        // With Constants.isListeningInfo set, tasks are fetched for the listening account with
        // role "A02" instead of the signed-in account and role.
        if (Constants.isListeningInfo) {
            getTask(CommonDatas.getListeningAccount(), "A02");
        } else {
            getTask(CommonDatas.getAccountId(), CommonDatas.getRoleType());
        }
    }

    private void getTask(String accountId, String role) {
        // The page this request is for, captured so late answers can be recognised: if load-more
        // asks for page 2 and a pull refresh then resets mIndex to 1, the page-2 reply finds 2 !=
        // 1 and is dropped.
        final int page = mIndex;
        new ApiGetTaskInfo().getData(accountId, CommonDatas.getBelongSchoolId(), accountId, CommonDatas.getCourseId(), role, "20", mIndex + "", "T10", CommonDatas.getClassId(), new ApiCallback<StudentCourseTaskInfo>() {
            @Override
            public void onSuccess(StudentCourseTaskInfo res) {
                // A reply that arrives after the fragment is detached is ignored.
                if (!isAdded()) return;
                if (page != mIndex) return;
                // A missing data list, missing first entry or missing task list counts as no data:
                // load-more ends, and on page 1 the empty state replaces the list.
                if (res.getData() == null || res.getData().size() == 0 || res.getData().get(0) == null || res.getData().get(0).getTchCourseTaskInfo() == null) {
                    //没有数据时结束加载更多
                    if (EmptyUtils.isNotEmpty(mAdapter))
                        mAdapter.loadMoreEnd();
                    //怕第一次请求时 返回为空，这时页面给个空页面提醒
                    if (mIndex == 1) {
                        loadService.showCallback(EmptyCallback.class);
                    }
                    if (EmptyUtils.isNotEmpty(mSw) && mSw.isRefreshing()) {
                        mSw.setRefreshing(false);
                    }
                } else {
                    // Page 1 replaces the rows and picks the empty or content state; later pages
                    // append.
                    if (mIndex == 1) {
                        if (EmptyUtils.isEmpty(res.getData().get(0).getTchCourseTaskInfo())) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            loadService.showSuccess();
                        }
                        mAdapter.setNewData(res.getData().get(0).getTchCourseTaskInfo());
                    } else {
                        mAdapter.addData(res.getData().get(0).getTchCourseTaskInfo());
                    }
                    // An empty page ends load-more; any rows mean another page may follow.
                    if (EmptyUtils.isEmpty(res.getData().get(0).getTchCourseTaskInfo())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.loadMoreComplete();
                    }
                    if (EmptyUtils.isNotEmpty(mSw) && mSw.isRefreshing()) {
                        mSw.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String msg) {
                // Stale replies are dropped here as in onSuccess.
                if (page != mIndex) return;
                if (EmptyUtils.isNotEmpty(mSw) && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
                ToastUtils.showLongToastSafe(msg);
                // A server error on the first page replaces the whole list with the empty state;
                // on a later page load-more is marked failed.
                if (mIndex > 1) {
                    mIndex--;
                    mAdapter.loadMoreFail();
                } else {
                    loadService.showCallback(EmptyCallback.class);
                }
            }

            @Override
            public void onFailure() {
                if (page != mIndex) return;
                if (EmptyUtils.isNotEmpty(mSw) && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
                // A failed later page steps mIndex back, e.g. 3 to 2, so the next load-more asks
                // for 3 again; a failed first page shows the network-error state with its reload.
                if (mIndex > 1) {
                    mIndex--;
                    mAdapter.loadMoreFail();
                } else {
                    loadService.showCallback(NetErrorCallback.class);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public boolean onBackClick() {
        // Unlike ClassDetailFragment it does not ask its own child manager first and pops straight
        // from the parent's.
        if (FragmentUtils.popFragment(getParentFragment().getChildFragmentManager())) return true;
        return false;
    }
}
