/*
 * Fills one row of the knowledge-point statistics table for each KnowledgePoint: a 1-based index,
 * course name, point name, total and correct counts, and accuracy text.
 */
package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.KnowledgePoint;

import java.util.List;

/**
 * 知识点总知识点管理 适配器
 */


public class KnowledgeAllStatisticsAdapter extends BaseQuickAdapter<KnowledgePoint, BaseViewHolder> {

    public KnowledgeAllStatisticsAdapter(@Nullable List<KnowledgePoint> data) {
        super(R.layout.item_knowledge_statistics_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgePoint item) {
        // Numbers are concatenated into Strings so setText treats them as text, not as string
        // resource ids.
        helper.setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.tv_title, item.courseName);
        helper.setText(R.id.tv_type, item.knowledgePointName);
        helper.setText(R.id.tv_count, item.totalCount + "");
        helper.setText(R.id.tv_right_count, item.rightCount + "");
        // Accuracy is set exactly as stored, so any percent formatting comes with the data.
        helper.setText(R.id.tv_status, item.accuracy);
    }
}
