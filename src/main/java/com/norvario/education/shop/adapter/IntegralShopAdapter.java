/*
 * Fills each item_integral_shop row from one goods item: the name, the stock and the value from
 * the convert rule. The image is loaded by Glide, with default_icon as placeholder, error image
 * and fallback. No child clicks are registered here, unlike CollectAdapter.
 */
package com.norvario.education.shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.shopresponse.GoodsInfoForSchoolResponse;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.Utils;

import java.util.List;

public class IntegralShopAdapter extends BaseQuickAdapter<GoodsInfoForSchoolResponse.DataBean, BaseViewHolder> {

    public IntegralShopAdapter(@Nullable List<GoodsInfoForSchoolResponse.DataBean> data) {
        super(R.layout.item_integral_shop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsInfoForSchoolResponse.DataBean item) {
        helper.setText(R.id.tv_title, item.getGoodsName());
        Glide.with(mContext).load(item.getGoodsPhotoUrl()).error(R.drawable.default_icon)  //异常时候显示的的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                .placeholder(R.drawable.default_icon) //加载前显示的图片
                .fallback(R.drawable.default_icon) //url为空的时候,显示的图片
                .into((ImageView) helper.getView(R.id.iv_img));
        // Stock reads as convert number over stock number. With no stock info the view is not
        // touched and keeps its previous text.
        if (EmptyUtils.isNotEmpty(item.getMallGoodsStockInfo())) {
            helper.setText(R.id.tv_stock, "库存:" + item.getMallGoodsStockInfo().getConvertNumber() + "/"
                    + item.getMallGoodsStockInfo().getStockNumber());
        }
        if (EmptyUtils.isNotEmpty(item.getMallConvertRuleInfo())) {
            // tv_integral gets the value after Utils.getUsedCounterValue, while tv_price gets the
            // raw integralNumber; both are padded with spaces.
            helper.setText(R.id.tv_integral, Utils.getUsedCounterValue(item.getMallConvertRuleInfo().getIntegralNumber()) + " ");
            helper.setText(R.id.tv_price, " " + item.getMallConvertRuleInfo().getIntegralNumber() + " ");
        }

    }
}
