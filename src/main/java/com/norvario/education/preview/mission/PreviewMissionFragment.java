/*
 * Shows the student's unfinished preview tasks grouped by subject in a four-column grid, loaded
 * through ApiGetUnfinishCourseTask. LoadSir wraps the grid so it can swap in a loading, empty,
 * all-done or network-error view. Data is fetched when the view is created, on swipe refresh, on a
 * LoadSir reload, and whenever a MessageEvent2 arrives on EventBus. Tapping a subject joins its
 * task ids with "|" and opens UnfinshMissionTaskFragment in the parent's fl_content, hiding this
 * fragment. The ButterKnife binding and the EventBus registration start in onCreateView and end in
 * onDestroyView, so both follow the view's lifecycle.
 */
package com.norvario.education.preview.mission;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.EmptyCarryCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetUnfinishCourseTask;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;
import com.norvario.education.preview.backrefresh.MessageEvent2;
import com.norvario.education.student.adapter.TopGridDecoration;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewMissionFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {
    Unbinder unbinder;
    @BindView(R.id.missionRecyclerView)
    RecyclerView missionRecyclerView;

    @BindView(R.id.sw)
    SwipeRefreshLayout mSw;

    private CourseUnfinshMissionAdapter mAdapter;
    /**
     * Handed to the adapter as its first list; later loads replace the adapter's data through
     * setNewData instead of refilling this list.
     */
    private List<UnfinishCourseTaskResponse.DataBean> data = new ArrayList<>();
    private LoadService loadService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout = inflater.inflate(R.layout.preview_mission_fragment, container, false);
        unbinder = ButterKnife.bind(this, rootLayout);
        // Paired with unregister in onDestroyView, so each view creation registers exactly once.
        EventBus.getDefault().register(this);

        missionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        missionRecyclerView.addItemDecoration(new TopGridDecoration(58, 40, 40, 4));
        mAdapter = new CourseUnfinshMissionAdapter(data);
        missionRecyclerView.setAdapter(mAdapter);
        //RecyclerView 点击事件
        missionRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A group with a null or empty task list only shows a toast. Returning here also
                // keeps the substring below from running on an empty builder, where length minus
                // one would be -1 and throw.
                if (mAdapter.getItem(position).getTaskList() == null || mAdapter.getItem(position).getTaskList().isEmpty()) {
                    showToast("数据有误，任务列表为空！");
                    return;
                }
                StringBuilder taskStr = new StringBuilder();
                // For task ids 11 and 12 this builds "11|12|", and the substring on the next line
                // drops the trailing pipe to give "11|12".
                for (int i = 0; i < mAdapter.getItem(position).getTaskList().size(); i++) {
                    taskStr.append(mAdapter.getItem(position).getTaskList().get(i).getTaskId() + "|");
                }
                UnfinshMissionTaskFragment fragment = new UnfinshMissionTaskFragment(taskStr.toString().substring(0, taskStr.length() - 1), mAdapter.getItem(position).getSubjectTypeName());
                // Uses the parent's child manager and fl_content, which is the container
                // PreviewMissionBlankFragment adds this fragment to; getParentFragment must not be
                // null here.
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PreviewMissionFragment.this, fragment, R.id.fl_content, false, true);
            }
        });

        // The reload listener runs when the user taps a LoadSir state view; it switches to the
        // loading view first, then fetches again.
        loadService = LoadSir.getDefault().register(missionRecyclerView, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                //替换正在加载的View
                loadService.showCallback(LoadingCallback.class);
                getData();
            }
        });
        mSw.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // First load for this view; the grid starts empty until the callback arrives.
        getData();
        return rootLayout;
    }

    private void getData() {
        // Without an attached activity no request is sent, and the refresh indicator is left as it
        // is.
        if (getActivity() == null) {
            return;
        }
        new ApiGetUnfinishCourseTask().GetUnfinishCourseTask(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(), CommonDatas.getAccountId(), new ApiCallback<UnfinishCourseTaskResponse>() {
            @Override
            public void onSuccess(UnfinishCourseTaskResponse model) {
                // The response can arrive after the fragment is detached, so it returns before
                // touching any view.
                if (!isAdded()) {
                    return;
                }
                // An empty list counts as bad data: the empty view is shown along with a toast,
                // and the old adapter contents stay underneath.
                if (EmptyUtils.isEmpty(model.getData())) {
                    loadService.showCallback(EmptyCallback.class);
                    showToast("后台返回数据有误！");
                } else {
                    loadService.showSuccess();
                    mAdapter.setNewData(model.getData());
                }
                // Each of the three outcomes stops the spinner; the null check covers the field
                // being cleared once the view is unbound.
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }

            @Override
            public void onError(String msg) {
                // Only this exact server message shows the all-done view; any other message is
                // toasted and shows the plain empty view. msg must not be null.
                if (msg.equals("学生任务都已经完成")) {
                    loadService.showCallback(EmptyCarryCallback.class);
                } else {
                    showToast(msg);
                    loadService.showCallback(EmptyCallback.class);
                }
                if (mSw != null && mSw.isRefreshing()) {
                    mSw.setRefreshing(false);
                }
            }

            @Override
            public void onFailure() {
                showToast("网络错误，未完成任务查询失败！");
                //替换正在加载的View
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
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so any MessageEvent2 posted from anywhere reloads the list
     * safely for the views touched in getData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent2 event){
        getData();
    }

    /**
     * 是否拦截返回事件
     *
     * @return true ：拦截，false ：不拦截
     */
    @Override
    public boolean onBackClick() {
        // Delegates to this fragment's own children, which it never adds itself.
        return FragmentUtils.dispatchBackPress(getChildFragmentManager());
    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back button does not pop anything here; it posts an EventBusMsg with code
                // 5010 and leaves the handling to whichever EventBus subscriber receives it.
                EventBus.getDefault().post(new EventBusMsg(5010));
                break;
            default:
                break;
        }
    }
}
