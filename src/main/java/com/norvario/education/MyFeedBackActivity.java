/*
 * Shows the signed-in account's feedback entries in a three-column grid, loaded 20 at a time from
 * ApiGetMyFeedBackList, and opens FeedBackDetailsActivity for a tapped entry. The page counter
 * mIndex is shared by three paths: onResume and the LoadSir reload both reset it to 1, and the
 * adapter's load-more listener increments it. Each path then calls getMyFeedBackList, whose
 * callback replaces or appends rows and switches the LoadService between its success and
 * empty-feedback views. onCreate only wires views and listeners, so the first fetch happens in
 * onResume.
 */
package com.norvario.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyFeedBack;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.api.ApiGetMyFeedBackList;
import com.norvario.education.httprequest.httpresponse.MyFeedBackListResponse;
import com.norvario.education.teacher.adapter.MyFeedBackAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.dialog.CustomerServiceDialog;

/**
 * 我的反馈
 */

public class MyFeedBackActivity extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_customer_service)
    TextView tv_customer_service;
    @BindView(R.id.rv)
    RecyclerView mRv;
    private MyFeedBackAdapter mAdapter;
    /**
     * One-based page number of the next or most recent request; the response handler uses it to
     * choose between replacing and appending rows.
     */
    private int mIndex;
    private LoadService loadService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_feed_back);
        ButterKnife.bind(this);
        mRv.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts with no rows; all data arrives through setNewData or addData in
        // getMyFeedBackList.
        mAdapter = new MyFeedBackAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Copies the tapped item's fields into extras, so the detail screen gets its data
                // from these keys rather than from a new request.
                Intent intent = new Intent(MyFeedBackActivity.this, FeedBackDetailsActivity.class);
                intent.putExtra("feedbackId", mAdapter.getItem(position).getFeedbackId());
                intent.putExtra("date", mAdapter.getItem(position).getCreateDate());
                intent.putExtra("content", mAdapter.getItem(position).getProblemTitle());
                intent.putExtra("feedbackStatus", mAdapter.getItem(position).getFeedbackStatus());
                intent.putExtra("evaluationScore", mAdapter.getItem(position).getEvaluationScore());
                intent.putExtra("problemSolved", mAdapter.getItem(position).getProblemSolved());
                startActivity(intent);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances the page before requesting, so a response with mIndex above 1 is
                // appended to the rows already shown.
                mIndex++;
                getMyFeedBackList();
            }
        }, mRv);
        // Wraps the RecyclerView in LoadSir; tapping a callback view shows the loading state and
        // restarts from page 1.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getMyFeedBackList();
            }
        });
    }

    /**
     * 获取我的反馈列表
     */
    private void getMyFeedBackList() {
        // Requests page mIndex of the current account's feedback with a page size of 20.
        final int index = mIndex;
        new ApiGetMyFeedBackList().getData(CommonDatas.getAccountId(), 20, index, new ApiCallback<MyFeedBackListResponse>() {
            @Override
            public void onSuccess(MyFeedBackListResponse model) {
                // An empty first page switches to the empty-feedback view and returns before the
                // adapter or load-more state is changed; an empty later page ends load-more.
                if (EmptyUtils.isEmpty(model.getData())) {
                    if (index > 1) {
                        mAdapter.loadMoreEnd();
                        return;
                    }
                    loadService.showCallback(EmptyFeedBack.class);
                    return;
                }

                // Page 1 replaces the whole list; later pages append and release the load-more
                // spinner.
                if (index == 1) {
                    mAdapter.setNewData(model.getData());
                } else {
                    mAdapter.addData(model.getData());
                    mAdapter.loadMoreComplete();
                }
                // Ends load-more once the page index reaches total; with total "3", pages 1 and 2
                // leave it open and page 3 ends it. A non-numeric total makes Integer.valueOf
                // throw NumberFormatException.
                if (index >= Integer.valueOf(model.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
                loadService.showSuccess();
            }

            @Override
            public void onError(String msg) {
                // Server-side error: shows the message and then the empty view, or fails load-more
                // for a later page. onFailure below does the same without a toast.
                ToastUtils.showShortToast(msg);
                if (failLoadMore(index)) {
                    return;
                }
                loadService.showCallback(EmptyFeedBack.class);
            }

            @Override
            public void onFailure() {
                if (failLoadMore(index)) {
                    return;
                }
                loadService.showCallback(EmptyFeedBack.class);
            }
        });
    }

    private boolean failLoadMore(int index) {
        if (index <= 1) {
            return false;
        }
        if (mIndex == index) {
            mIndex--;
        }
        mAdapter.loadMoreFail();
        return true;
    }


    @OnClick({R.id.ll_back, R.id.tv_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_customer_service:
                // Declared final so the positive-button listener can dismiss this same dialog
                // instance.
                final CustomerServiceDialog dialog = new CustomerServiceDialog(MyFeedBackActivity.this);
                dialog.setTitle("客服电话")
                        .setPositive("确定")
                        .setOnClickBottomListener(new CustomerServiceDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, which includes the first display and every return
        // from the detail screen, so status changes made there are shown.
        mIndex = 1;
        getMyFeedBackList();
    }
}
