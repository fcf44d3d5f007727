/*
 * Binds each KnowledgePointWeakness into one row of item_knowledge_statistics_layout, showing a
 * 1-based row number, the course and knowledge-point names, the total and right counts, and the
 * accuracy text.
 */
package com.norvario.education.preview.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.KnowledgePointWeakness;

import java.util.List;

public class KnowledgeStatisticsAdapter extends BaseQuickAdapter<KnowledgePointWeakness, BaseViewHolder> {


    public KnowledgeStatisticsAdapter(@Nullable List<KnowledgePointWeakness> data) {
        super(R.layout.item_knowledge_statistics_layout, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, KnowledgePointWeakness item) {
        // The row number comes from the adapter position, so position 0 shows "1". The counts
        // become text by concatenating them with an empty string.
        helper.setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "");
        helper.setText(R.id.tv_title, item.courseNameWeakness);
        helper.setText(R.id.tv_type, item.knowledgePointNameWeakness);
        helper.setText(R.id.tv_count, "" + item.totalCountWeakness);
        helper.setText(R.id.tv_right_count, "" + item.rightCountWeakness);
        helper.setText(R.id.tv_status, item.accuracyWeakness);

    }
}
