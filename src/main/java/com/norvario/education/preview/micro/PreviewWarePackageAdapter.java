/*
 * Binds each shared ware package to a preview_ware_package_item row, showing its name, its
 * resource count as lectures, the sharer's name and the creation date.
 */
package com.norvario.education.preview.micro;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.GetWarePackageResponse;
import com.norvario.education.utils.TimeUtils;

import java.util.List;

public class PreviewWarePackageAdapter extends BaseQuickAdapter<GetWarePackageResponse.DataBean, BaseViewHolder> {
    public PreviewWarePackageAdapter(@Nullable List<GetWarePackageResponse.DataBean> data) {
        super(R.layout.preview_ware_package_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetWarePackageResponse.DataBean dataBean) {
        holder.setText(R.id.tv_name, dataBean.getPackageName());
        // The count is wrapped in the Chinese "total lectures" wording, so a count of 12 shows as
        // 共12讲.
        holder.setText(R.id.tv_leng, "共" + dataBean.getResourceCount() + "讲");
        holder.setText(R.id.tv_operate_name, "共享人:" + dataBean.getOperateName());
        // createDate is read as epoch milliseconds and printed as yyyy-MM-dd, so the time of day
        // is dropped.
        holder.setText(R.id.tv_operate_time, "时间:" + TimeUtils.millis2String(dataBean.getCreateDate(), "yyyy-MM-dd"));
    }
}
