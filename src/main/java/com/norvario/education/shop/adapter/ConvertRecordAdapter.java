/*
 * Fills each item_convert_record row from one exchange record: the name, a status label, the
 * consumed value, the date and the count. The image is loaded by Glide, which shows default_icon
 * while loading, on error and for a null URL. Only the image is registered for child clicks.
 */
package com.norvario.education.shop.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.shopapi.ConVertRecordInfoResponse;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.Utils;

import java.util.List;

public class ConvertRecordAdapter extends BaseQuickAdapter<ConVertRecordInfoResponse.DataBean, BaseViewHolder> {
    private String state = "";
    private String btn_state = "";

    public ConvertRecordAdapter(@Nullable List<ConVertRecordInfoResponse.DataBean> data) {
        super(R.layout.item_convert_record, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, ConVertRecordInfoResponse.DataBean item) {
        helper.setText(R.id.tv_title, item.getGoodsName());
        Glide.with(mContext).load(item.getGoodsPhotoUrl()).error(R.drawable.default_icon)  //异常时候显示的的图片
                .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                .placeholder(R.drawable.default_icon) //加载前显示的图片
                .fallback(R.drawable.default_icon) //url为空的时候,显示的图片
                .into((ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_status, getStatus(item.getStatus()));
        helper.setText(R.id.tv_integral, "" + Utils.getUsedCounterValue(item.getConsumeIntegral()));
        // The time text is the date as yyyy-MM-dd, then a space, then the weekday that
        // TimeUtils.getWeek gives for the same millis.
        helper.setText(R.id.tv_time, TimeUtils.millis2String(item.getConvertDate(), "yyyy-MM-dd") + " " + TimeUtils.getWeek(item.getConvertDate()));
        helper.addOnClickListener(R.id.iv_img);
        // The count gets an x prefix, so a count of 2 shows as x2.
        helper.setText(R.id.tv_num, "x" + item.getConvertGoodsCount());
    }

    /**
     * Turns a status code into the label shown in the row. S01 and S02 share one label, and an
     * unknown code gives an empty string. OrderDetailActivity's switch uses the same labels.
     */
    private String getStatus(String status) {
        switch (status) {
            case "S01":
            case "S02":
                return "申请中";
            case "S03":
                return "兑换成功";
            case "S05":
                return "取消成功";
            case "S04":
                return "兑换失败";
            case "S08":
                return "申请取消";
            default:
                return "";
        }
    }
}
