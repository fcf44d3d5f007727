/*
 * Shows each micro-course package with its name and its resource count written as 共N讲; for
 * example, a count of 12 gives 共12讲.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageList;

import java.util.List;

public class FileViewAdapter extends BaseQuickAdapter<GetMicroCoursePackageList.DataBean, BaseViewHolder> {

    public FileViewAdapter(@Nullable List<GetMicroCoursePackageList.DataBean> list) {
        super(R.layout.file_item, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetMicroCoursePackageList.DataBean item) {
        helper.setText(R.id.tv_name, item.getPackageName());
        helper.setText(R.id.tv_leng, "共" + item.getResourceCount() + "讲");
        // Registers the share, modify, delete and name views as child clicks. BaseQuickAdapter
        // reports these through the item-child click listener that the caller sets.
        helper.addOnClickListener(R.id.iv_shared).
                addOnClickListener(R.id.iv_modify).
                addOnClickListener(R.id.iv_delete).
                addOnClickListener(R.id.tv_name);

    }
}
