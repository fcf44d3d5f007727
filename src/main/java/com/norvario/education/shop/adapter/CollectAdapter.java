/*
 * Binds each goods item to an item_collect row: the name, the image loaded through ImageLoader,
 * the stock and the value from the convert rule. Clicks on the image and on ll_collect are
 * registered as child clicks, so they reach whatever item-child listener the owner sets on this
 * adapter.
 */
package com.norvario.education.shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.Utils;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<GoodsInfoForSchoolResponse.DataBean, BaseViewHolder> {

    public CollectAdapter(@Nullable List<GoodsInfoForSchoolResponse.DataBean> data) {
        super(R.layout.item_collect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfoForSchoolResponse.DataBean item) {
        helper.setText(R.id.tv_title, item.getGoodsName());
        ImageLoader.getInstace().loadImg(mContext, ((ImageView) helper.getView(R.id.iv_img)), item.getGoodsPhotoUrl());
        helper.addOnClickListener(R.id.iv_img);
        // Stock shows as convert number over stock number, such as 3/10. When the stock info is
        // empty the view is left untouched and keeps whatever text it last held.
        if (EmptyUtils.isNotEmpty(item.getMallGoodsStockInfo())) {
            helper.setText(R.id.tv_stock, "库存:" + item.getMallGoodsStockInfo().getConvertNumber() + "/"
                    + item.getMallGoodsStockInfo().getStockNumber());
        }
        if (EmptyUtils.isNotEmpty(item.getMallConvertRuleInfo())) {
            helper.setText(R.id.tv_integral, "" + Utils.getUsedCounterValue(item.getMallConvertRuleInfo().getIntegralNumber()));
        }
        helper.addOnClickListener(R.id.ll_collect);
    }
}
