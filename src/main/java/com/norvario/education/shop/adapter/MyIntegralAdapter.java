/*
 * Binds each counter detail record to an item_integeral row, showing its source name, its create
 * date exactly as received, and its counter value.
 */
package com.norvario.education.shop.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetUserCounterDetailResponse;

import java.util.List;

public class MyIntegralAdapter extends BaseQuickAdapter<GetUserCounterDetailResponse.DataBean, BaseViewHolder> {

    public MyIntegralAdapter(@Nullable List<GetUserCounterDetailResponse.DataBean> data) {
        super(R.layout.item_integeral, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetUserCounterDetailResponse.DataBean item) {
        helper.setText(R.id.tv_source, item.getOriginName());
        helper.setText(R.id.tv_time, item.getCreateDate());
        // Appending an empty string hands setText text, so the value shows as digits rather than
        // being read as a resource id.
        helper.setText(R.id.tv_num, item.getCounterValue() + "");
    }
}
