/*
 * Fills the horizontal per-part score strip shown inside EvaluationGroupExamStatAdapter member
 * rows. Each cell shows one SplitAnswerListBean's score as text.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.SplitAnswerListBean;

import java.util.List;

public class ExamEvaluationAdapter extends BaseQuickAdapter<SplitAnswerListBean, BaseViewHolder> {

    public ExamEvaluationAdapter(@Nullable List<SplitAnswerListBean> data) {
        super(R.layout.item_content_table_evaluation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SplitAnswerListBean item) {
        // Concatenating with an empty string turns the score into a String, which keeps a numeric
        // score from being taken as a string resource id by setText.
        helper.setText(R.id.tv_exam, item.getScore() + "");
    }
}
