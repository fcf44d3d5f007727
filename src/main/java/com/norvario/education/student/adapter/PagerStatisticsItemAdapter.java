package com.norvario.education.student.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;

import java.util.List;

/**
 * 任务完成情况中某一状态下的学生姓名
 */
public class PagerStatisticsItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PagerStatisticsItemAdapter(List<String> data) {
        super(R.layout.item_pager_statistics, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
    }
}
