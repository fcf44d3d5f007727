/*
 * Shows the current account's collected shop items in a four-column grid, loaded eight per page
 * from the server, and lets the user remove an item or open the detail screen. getMallCollectInfo
 * is the single loading path. It runs at creation, on load-more with the next page, on reload from
 * the error or empty state, after a successful cancel, and whenever a MessageShopEvent arrives.
 * mIndex is the page number those paths share, and every path except load-more resets it to 1 so
 * the adapter's list is replaced rather than appended. The activity stays registered on EventBus
 * from onCreate until onDestroy.
 */
package com.norvario.education.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyCollectCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.shopapi.ApiCancelMallCollectInfo;
import com.norvario.education.httprequest.shopapi.ApiGetMallCollectInfo;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.shop.adapter.CollectAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.view.CollectDialog;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCollectActivity extends BaseActivity {

    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    private CollectAdapter mAdapter;
    /**
     * Holds only the most recent page returned by the server, not the full list the adapter
     * displays.
     */
    private List<GoodsInfoForSchoolResponse.DataBean> data;
    /**
     * 1-based page number of the next or last request; load-more increments it, and every other
     * load resets it to 1.
     */
    private int mIndex = 1;
    private LoadService loadService;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy, and makes this activity receive the
        // MessageShopEvent it posts itself after a cancel.
        EventBus.getDefault().register(this);
        mRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // Starts with no items; the first successful page fills it through setNewData.
        mAdapter = new CollectAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are told apart by view id: the collect toggle asks the user to
                // confirm a removal, and the image opens the detail screen.
                if (view.getId() == R.id.ll_collect) {
                    final CollectDialog dialog = new CollectDialog(MyCollectActivity.this);
                    dialog.setTitle("取消收藏")
                            .setMessage("取消收藏该礼品将从列表中移除，是否确认？")
                            .setPositive("确定")
                            .setNegtive("取消").setSingle(false)
                            .setOnClickBottomListener(new CollectDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    dialog.dismiss();
                                    // The item is read when the user confirms, using the position
                                    // from the original click, so its collect id is what the
                                    // cancel request sends.
                                    int collectId = mAdapter.getItem(position).getCollectId();
                                    getCancleMallCollect(collectId, position);
                                }

                                @Override
                                public void onNegtiveClick() {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else if (view.getId() == R.id.iv_img) {
                    Intent intent = new Intent(MyCollectActivity.this, IntegralShopDetalActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole adapter list, not only the tapped item, goes into the extras under
                    // "GoodsInfo"; the cast needs the list object to be Serializable at runtime.
                    bundle.putSerializable("GoodsInfo", (Serializable) mAdapter.getData());
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // LoadSir wraps the RecyclerView so its loading, empty and error screens replace the grid;
        // retrying from one of them shows loading and starts again from page 1.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getMallCollectInfo(mIndex);
            }
        });

        // Fires when the RecyclerView is scrolled to its end and asks for the next page.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getMallCollectInfo(mIndex);
            }
        }, mRv);
        getMallCollectInfo(mIndex);
    }

    /**
     * Removes the collect record with the given id on the server. On success it drops the entry
     * from the adapter's list, reloads page 1, notifies subscribers and refreshes the grid; a failure without a
     * message does nothing.
     */
    private void getCancleMallCollect(int integer, final int position) {
        new ApiCancelMallCollectInfo().cancelMallCollectInfo(CommonDatas.getAccountId(), integer, new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse model) {
                CustomToast.makeText(MyCollectActivity.this, "收藏取消成功！", R.mipmap.icon_success, 0).show();
                mAdapter.getData().remove(position);
                mIndex = 1;
                getMallCollectInfo(mIndex);
                // Posting also reaches this activity's own onEvent, which requests page 1 a second
                // time.
                EventBus.getDefault().post(new MessageShopEvent());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Fetches page index, with a page size of 8, for the current account. The same callback serves
     * every page: page 1 replaces the adapter's items, while later pages are appended and the
     * load-more spinner is closed.
     */
    private void getMallCollectInfo(final int index) {
        new ApiGetMallCollectInfo().getMallCollectInfo(8, index, CommonDatas.getAccountId(), new ApiCallback<GoodsInfoForSchoolResponse>() {
            @Override
            public void onSuccess(GoodsInfoForSchoolResponse model) {
                // A missing or empty first page shows the empty-collect state, while an empty
                // later page ends paging; both leave the adapter's items and data untouched.
                if (EmptyUtils.isEmpty(model.getData())) {
                    if (index > 1) {
                        mAdapter.loadMoreEnd();
                        return;
                    }
                    loadService.showCallback(EmptyCollectCallback.class);
                    return;
                }
                data = model.getData();
                loadService.showSuccess();
                if (index == 1) {
                    mAdapter.setNewData(data);
                } else {
                    mAdapter.addData(data);
                    mAdapter.loadMoreComplete();
                }
                // The page number is compared with total, parsed from its string form. For
                // example, with total "3" the response to page 3 ends paging, so no further
                // load-more fires. A non-numeric total throws NumberFormatException here.
                if (index >= Integer.valueOf(model.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
            }

            @Override
            public void onFailure() {
                // A failure shows the network-error state, whose reload restarts from page 1. On a
                // later page both failures keep the loaded items, step the page back and mark the
                // footer failed.
                if (index > 1) {
                    if (mIndex == index) {
                        mIndex--;
                    }
                    mAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(NetErrorCallback.class);
            }

            @Override
            public void onError(String msg) {
                // A server error message gets the same screen as an empty list, plus a toast.
                showToast(msg);
                if (index > 1) {
                    if (mIndex == index) {
                        mIndex--;
                    }
                    mAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(EmptyCollectCallback.class);

            }
        });
    }

    @OnClick({R.id.ll_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread so the adapter can be updated from the response; any
     * MessageShopEvent, from here or elsewhere, reloads the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageShopEvent event) {
        mIndex = 1;
        getMallCollectInfo(mIndex);
    }
}
