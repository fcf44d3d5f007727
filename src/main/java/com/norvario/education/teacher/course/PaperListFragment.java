/*
 * Shows a paged four-column grid of test papers for the current course and opens a detail screen
 * for a tapped paper. onCreateView builds the grid, wires item clicks, load-more and a LoadSir
 * reload, starts the first request and returns the LoadSir layout. getPaper sends the page number
 * held in mIndex. Its callbacks either replace the list (page 1) or append to it, and switch the
 * layout between content, empty and network-error states. mIndex is shared by load-more, reload
 * and the callbacks, and a failed later page rolls it back.
 */
package com.norvario.education.teacher.course;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.callback.EmptyCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetCourseResDetail;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;
import com.norvario.education.student.adapter.GridItemDecoration;
import com.norvario.education.teacher.adapter.PaperAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.FragmentUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class PaperListFragment extends BaseFragment {

    @BindView(R.id.rv)
    RecyclerView mRv;
    private PaperAdapter mAdapter;
    /**
     * Page number sent with each request, starting at 1; page 1 replaces the adapter data and any
     * higher page appends to it.
     */
    private int mIndex = 1;
    private List<CourseResDetail.TestPaperInfoBean> mData;
    Unbinder unbinder;
    private LoadService loadService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_paper, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Four spans per row; the item decoration below is also given 4 as its last argument.
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new PaperAdapter(mData);
        mRv.addItemDecoration(new GridItemDecoration(32, 38, 4));
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hides this fragment and adds a PaperDetailFragment into the parent fragment's
                // fl_content container. Duration and paper id are turned into strings by
                // concatenating with "", and the paper name is passed as is.
                FragmentUtils.hideAddFragment(getParentFragment().getChildFragmentManager(), PaperListFragment.this,
                        PaperDetailFragment.newInstance(mAdapter.getItem(position).getDuration() + "", mAdapter.getItem(position).getTestPaperId() + "",
                                mAdapter.getItem(position).getTestPaperName()), R.id.fl_content, false, true);
            }
        });
        getPaper();

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The index is raised before the request and is lowered again if the request fails.
                mIndex++;
                getPaper();
            }
        }, mRv);

        // The returned load layout wraps the inflated view, so that layout, not the view, must be
        // what onCreateView returns.
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                // Resetting to page 1 makes the next success replace the list rather than append
                // to it.
                mIndex = 1;
                getPaper();
            }
        });
        return loadService.getLoadLayout();
    }

    private void getPaper() {
        new ApiGetCourseResDetail().getCourseResDetail(CommonDatas.getAccountId(), CommonDatas.getRoleType(), CommonDatas.getBelongSchoolId(),
                CommonDatas.getAccountId(), CommonDatas.getCourseId(), CommonDatas.getSysCourseId(), "0", "R02", mIndex + "", new ApiCallback<CourseResDetail>() {
                    @Override
                    public void onSuccess(CourseResDetail model) {
                        // Drops the result if the fragment has been detached while the request was
                        // in flight.
                        if (!isAdded()) return;
                        if (mIndex == 1) {
                            // Only the first element of the response data is read for the paper
                            // list.
                            mAdapter.setNewData(model.getData().get(0).getTestPaperInfo());
                        } else {
                            mAdapter.addData(model.getData().get(0).getTestPaperInfo());
                        }
                        // A page with no papers ends load-more, for example page 3 returning an
                        // empty list stops further requests; a non-empty page re-arms it.
                        if (EmptyUtils.isEmpty(model.getData().get(0).getTestPaperInfo()))
                            mAdapter.loadMoreEnd(true);
                        else
                            mAdapter.loadMoreComplete();
                        // The empty state is shown only when page 1 yields nothing; an empty later
                        // page keeps the papers already loaded on screen.
                        if (EmptyUtils.isEmpty(mAdapter.getData()) && mIndex == 1)
                            loadService.showCallback(EmptyCallback.class);
                        else
                            loadService.showSuccess();
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtils.showLongToastSafe(error);
                        // Undoes the increment made before the request, e.g. a failed page 3 sets
                        // mIndex back to 2, so the next load-more asks for page 3 again.
                        if (mIndex > 1) {
                            mIndex--;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        // A server-reported error on the first page shows the empty state, while a
                        // transport failure shows the network-error state.
                        loadService.showCallback(EmptyCallback.class);
                    }

                    @Override
                    public void onFailure() {
                        if (mIndex > 1) {
                            mIndex--;
                            mAdapter.loadMoreFail();
                            return;
                        }
                        loadService.showCallback(NetErrorCallback.class);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
