/*
 * Lists the current course's test papers in a four-column grid, fetched page by page from the
 * course resource request. mIndex holds the page to request and is shared by the first load,
 * load-more, reload and the error handler. Tapping a paper posts event 5011 on EventBus with its
 * duration, id and name; the fragment opens nothing itself. Back presses go to child fragments
 * first, then pop from the parent's child fragment manager.
 */
package com.norvario.education.preview.course;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.entity.EventBusMsg;
import com.norvario.education.entity.SwitchEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseResDetail;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;
import com.norvario.education.teacher.adapter.PaperAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreViewPaperFragment extends BaseFragment implements FragmentUtils.OnBackClickListener {

    @BindView(R.id.rv)
    RecyclerView mRv;

    private List<CourseResDetail.TestPaperInfoBean> mData;
    private PaperAdapter mAdapter;
    private LoadService loadService;
    /**
     * The 1-based page number sent with each request. Page 1 replaces the list, and later pages
     * append to it.
     */
    private int mIndex = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper, container, false);
        ButterKnife.bind(this, view);

        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new PaperAdapter(mData);
        mRv.setAdapter(mAdapter);
        // The clicked paper's duration and id are turned into strings, then packed with its name
        // into the SwitchEvent.
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(getContext(),"preview_course_resources_pager_paly");
                EventBusMsg eventBusMsg = new EventBusMsg(5011, new SwitchEvent(mAdapter.getItem(position).getDuration() + "",
                        mAdapter.getItem(position).getTestPaperId() + "", mAdapter.getItem(position).getTestPaperName()));

                EventBus.getDefault().post(eventBusMsg);
            }
        });
        // The first page is requested before LoadSir is registered below, and its result is
        // applied through the callbacks.
        getPaper();

        // Each load-more request moves to the next page before fetching. An error on a later page
        // steps mIndex back, so the retry asks for that page again.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getPaper();
            }
        }, mRv);


        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                // Reload starts over from page 1, so the result replaces the list.
                mIndex = 1;
                getPaper();
            }
        });
        return loadService.getLoadLayout();
    }

    /**
     * Acts only when the parent is a PreViewResourcesFragment. With any other parent, or with
     * none, the tab layout is left as it is.
     */
    private void hideParentTabLayout() {

        if (getParentFragment() != null && getParentFragment() instanceof PreViewResourcesFragment) {
            ((PreViewResourcesFragment) getParentFragment()).setTabLayoutVisibility(View.GONE);

        }
    }


    // 显示tablayout
    private void showParentTabLayout() {
        // Uses the same parent check as hideParentTabLayout, but shows the tab layout.
        if (getParentFragment() != null && getParentFragment() instanceof PreViewResourcesFragment) {
            ((PreViewResourcesFragment) getParentFragment()).setTabLayoutVisibility(View.VISIBLE);
        }

    }

    private void getPaper() {
        // Passes the account id twice, along with the role type, the preview school id, the three
        // course values from Constants, the fixed code "R02" and the page number as a string.
        new ApiGetCourseResDetail().getCourseResDetail(CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), Constants.tchCourseId, Constants.sysCourseId, Constants.relationSeqId, "R02", mIndex + "", new ApiCallback<CourseResDetail>() {
                    @Override
                    public void onSuccess(CourseResDetail data) {
                        // A response that arrives after the fragment is detached is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        // Reads only the first entry of the response data, which must be present.
                        if (mIndex == 1) {
                            mAdapter.setNewData(data.getData().get(0).getTestPaperInfo());
                        } else {
                            mAdapter.addData(data.getData().get(0).getTestPaperInfo());
                        }

                        // An empty page ends load-more, and a non-empty page lets the adapter ask
                        // for the next one. For example, page 1 returns 12 papers and completes;
                        // page 2 returns none and ends load-more, while the 12 papers stay shown.
                        if (EmptyUtils.isEmpty(data.getData().get(0).getTestPaperInfo())) {
                            mAdapter.loadMoreEnd(true);
                        } else {
                            mAdapter.loadMoreComplete();
                        }
                        // The empty page is shown only when page 1 produced no rows. An empty
                        // later page keeps the loaded list visible.
                        if (EmptyUtils.isEmpty(mAdapter.getData()) && mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            loadService.showSuccess();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.showLongToastSafe(message);
                        // An error on the first page replaces the whole content with the empty
                        // page. An error on a later page keeps the list already loaded.
                        if (mIndex == 1) {
                            loadService.showCallback(EmptyCallback.class);
                        } else {
                            mIndex--;
                            mAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFailure() {
                        // A network failure on any page replaces the content with the
                        // network-error page. Its reload starts again from page 1.
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    @Override
    public boolean onBackClick() {
        // A child fragment that handles the back press wins. Otherwise this fragment is popped
        // from its parent's child fragment manager, so it needs a parent fragment.
        if (FragmentUtils.dispatchBackPress(getChildFragmentManager())) {
            return true;
        }
        return FragmentUtils.popFragment(getParentFragment().getChildFragmentManager());
    }

}
