package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishCourseTaskResponse;

import java.util.List;

/**
 * 首页未完成任务：每个科目一行，显示科目名和未完成的任务数
 */
public class PreviewTaskAdapter extends BaseQuickAdapter<UnfinishCourseTaskResponse.DataBean, BaseViewHolder> {

    public PreviewTaskAdapter(@Nullable List<UnfinishCourseTaskResponse.DataBean> data) {
        super(R.layout.tequan_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UnfinishCourseTaskResponse.DataBean item) {
        helper.setText(R.id.tv_mission_title, item.getSubjectTypeName() + "(" + item.getCount() + ")");
    }
}
