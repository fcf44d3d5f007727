/*
 * Shows the current account's exchange records as a four-column paged grid and lets the user
 * cancel or delete a record. onCreate sets up the grid, a LoadSir wrapper around it and a
 * load-more listener, then fetches page 1 through getMallConvertRecord. getMallConvertRecord
 * either replaces or appends adapter data and switches the LoadSir state. The page counter mIndex
 * is shared by reload, load-more, the cancel and delete flows and the MessageShopEvent subscriber,
 * and every refresh path resets it to 1 before refetching. This activity is registered on EventBus
 * from onCreate to onDestroy, so it also receives the MessageShopEvent it posts after a cancel.
 */
package com.norvario.education.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseActivity;
import com.norvario.education.callback.EmptyRecordCallback;
import com.norvario.education.callback.LoadingCallback;
import com.norvario.education.callback.NetErrorCallback;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.shopapi.ApiCancelExchangeApply;
import com.norvario.education.httprequest.shopapi.ApiDelExchangeApply;
import com.norvario.education.httprequest.shopapi.ApiGetMallConvertRecordInfo;
import com.norvario.education.httprequest.shopapi.ConVertRecordInfoResponse;
import com.norvario.education.shop.adapter.ConvertRecordAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.CustomToast;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.view.CommonDialog;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertRecordActivity extends BaseActivity {

    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.rv)
    RecyclerView mRv;

    private ConvertRecordAdapter mAdapter;
    private LoadService loadService;

    /**
     * Holds the last page requested, starting at 1. Load-more increments it before fetching, and
     * every refresh path sets it back to 1 so the next response replaces the rows rather than
     * appending to them.
     */
    private int mIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conver_record);
        // While this registration lasts (until onDestroy), any MessageShopEvent reloads page 1,
        // including the one this activity posts after a successful cancel.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mRv.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        // The adapter starts with no data; rows arrive only through setNewData or addData in
        // getMallConvertRecord.
        mAdapter = new ConvertRecordAdapter(null);
        mRv.setAdapter(mAdapter);
        mRv.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The negtive button picks its action from the record status: S01 and S02 both
                // lead to cancellation, and any other status leads to deletion. Both flows ask for
                // confirmation in a dialog before sending a request.
                if (view.getId() == R.id.negtive) {
                    String status = mAdapter.getItem(i).getStatus();
                    if (status.equals("S01")) {
                        cancelExchangeApply(mAdapter.getItem(i).getRecordId(), i);
                    } else if (status.equals("S02")) {
                        cancelExchangeApply(mAdapter.getItem(i).getRecordId(), i);
                    } else {
                        delExchangeApply(mAdapter.getItem(i).getRecordId(), i);
                    }
                } else if (view.getId() == R.id.iv_img) {
                    Intent intent = new Intent(ConvertRecordActivity.this, OrderDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole loaded list is passed, not just the tapped row, together with the
                    // position, so the detail screen gets every loaded record. The cast needs the
                    // adapter's backing list to implement Serializable.
                    bundle.putSerializable("ConVertRecordInfo", (Serializable) mAdapter.getData());
                    bundle.putInt("position", i);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }

        });
        // LoadSir wraps the grid. Its reload callback shows the loading layout and restarts from
        // page 1, so a retry after an error never appends to stale rows.
        loadService = LoadSir.getDefault().register(mRv, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadService.showCallback(LoadingCallback.class);
                mIndex = 1;
                getMallConvertRecord(mIndex);
            }
        });
        // Each load-more request bumps mIndex and then fetches that page; for example, after page
        // 1 has loaded, this requests page 2. Requests stop once loadMoreEnd has been called.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mIndex++;
                getMallConvertRecord(mIndex);
            }
        }, mRv);
        getMallConvertRecord(mIndex);
    }

    /**
     * The parameter shadows the field, so the checks inside the callbacks use the page this
     * request was made for, even if the field changes before the response arrives. Each request
     * asks for eight records for the current account.
     */
    private void getMallConvertRecord(final int mIndex) {
        ApiGetMallConvertRecordInfo api = new ApiGetMallConvertRecordInfo();
        api.getMallConvertRecordInfo(8, mIndex, CommonDatas.getAccountId(), new ApiCallback<ConVertRecordInfoResponse>() {
            @Override
            public void onSuccess(ConVertRecordInfoResponse mResponse) {
                // An empty later page ends load-more and keeps the loaded rows; an empty page 1
                // shows the empty-record layout.
                if (EmptyUtils.isEmpty(mResponse.getData()) && mIndex > 1) {
                    mAdapter.loadMoreEnd();
                    return;
                }
                if (EmptyUtils.isEmpty(mResponse.getData())) {
                    //空布局
                    loadService.showCallback(EmptyRecordCallback.class);
                    return;
                }
                // Page 1 replaces all rows; this covers the first load, a reload, and every
                // refresh after a cancel, a delete or an event. Later pages are appended and the
                // load-more spinner is released.
                if (mIndex == 1) {
                    mAdapter.setNewData(mResponse.getData());
                } else {
                    mAdapter.addData(mResponse.getData());
                    mAdapter.loadMoreComplete();
                }
                // total is parsed from a string and compared with the page number, so it acts as a
                // page count. For example, with total "3", receiving page 3 calls loadMoreEnd and
                // the footer stops requesting more.
                if (mIndex >= Integer.valueOf(mResponse.getTotal())) {
                    mAdapter.loadMoreEnd();
                }
                loadService.showSuccess();
            }

            @Override
            public void onError(String msg) {
                // A server error shows its message and then the empty layout. onFailure shows the
                // network error layout instead, and its reload starts again from page 1. On a
                // later page both keep the loaded rows, step the page back and mark the footer failed.
                showToast(msg);
                if (mIndex > 1) {
                    if (ConvertRecordActivity.this.mIndex == mIndex) {
                        ConvertRecordActivity.this.mIndex--;
                    }
                    mAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(EmptyRecordCallback.class);
            }

            @Override
            public void onFailure() {
                if (mIndex > 1) {
                    if (ConvertRecordActivity.this.mIndex == mIndex) {
                        ConvertRecordActivity.this.mIndex--;
                    }
                    mAdapter.loadMoreFail();
                    return;
                }
                loadService.showCallback(NetErrorCallback.class);
            }
        });
    }

    /**
     * 取消兑换申请
     */
    private void cancelExchangeApply(final int exchangeRecordId, final int i) {
        // A new dialog is built for each tap. Its fields are read from the adapter at position i,
        // so i must still point at the same row when the dialog opens.
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("取消兑换，您的此次兑换信息将失效！")
                .setTitle("取消兑换")
                .setName(mAdapter.getItem(i).getGoodsName())
                .setNumber("兑换数量:" + mAdapter.getItem(i).getConvertGoodsCount())
                .setPrice("原价:" + mAdapter.getItem(i).getOrginIntegral() + "积分")
                .setIntegral(mAdapter.getItem(i).getConsumeIntegral() + "积分")
                .setPositive("确认").setNegtive("取消")
                .setSingle(false).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // The analytics event is logged before the request is sent, so it is recorded even
                // when the cancellation then fails.
                MobclickAgent.onEvent(getApplicationContext(), "mall_cancel_exchange_apply");
                dialog.dismiss();
                ApiCancelExchangeApply api = new ApiCancelExchangeApply();
                api.cancelExchangeApply(CommonDatas.getAccountId(), exchangeRecordId, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        CustomToast.makeText(ConvertRecordActivity.this, "取消兑换成功！", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                        // A successful cancel reloads page 1 and posts MessageShopEvent. Because
                        // this activity is itself subscribed, onEvent reloads page 1 a second
                        // time, and any other registered subscriber gets the same notice.
                        mIndex = 1;
                        getMallConvertRecord(mIndex);
                        EventBus.getDefault().post(new MessageShopEvent());
                        mAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 删除兑换申请
     */
    private void delExchangeApply(final int exchangeRecordId, final int i) {
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("确认删除后，您将看不到此次的兑换记录！")
                .setTitle("确认删除")
                .setName(mAdapter.getItem(i).getGoodsName())
                .setNumber("兑换数量:" + mAdapter.getItem(i).getConvertGoodsCount())
                .setPrice("原价:" + mAdapter.getItem(i).getOrginIntegral() + "积分")
                .setIntegral(mAdapter.getItem(i).getConsumeIntegral() + "积分")
                .setPositive("确认").setNegtive("取消")
                .setSingle(true).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                MobclickAgent.onEvent(getApplicationContext(), "mall_del_exchange_apply");
                dialog.dismiss();
                ApiDelExchangeApply api = new ApiDelExchangeApply();
                api.delExchangeApply(CommonDatas.getAccountId(), exchangeRecordId, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse model) {
                        CustomToast.makeText(ConvertRecordActivity.this, "删除兑换记录成功！", R.mipmap.icon_success, Toast.LENGTH_SHORT).show();
                        // The row is removed locally at position i and redrawn by
                        // notifyDataSetChanged. Page 1 is then refetched, and that response
                        // replaces the whole list through setNewData.
                        mAdapter.getData().remove(i);
                        mIndex = 1;
                        getMallConvertRecord(mIndex);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {
                    }
                });
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.ll_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The event is delivered on the main thread, whatever thread posted it. It resets to page 1
     * and refetches, so the rows are replaced rather than appended.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageShopEvent event) {
        mIndex = 1;
        getMallConvertRecord(mIndex);
    }
}
