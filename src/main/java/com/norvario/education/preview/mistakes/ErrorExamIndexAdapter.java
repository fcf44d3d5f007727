/*
 * Adapter for the row of question-number buttons, each bound to one ResultErrorExam and drawn by
 * PaperIndexButton. Selection is tracked by adapter position in selectMap, which setSelect keeps
 * to a single entry.
 */
package com.norvario.education.preview.mistakes;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.preview.ui.PaperIndexButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 错题训练答题页面  试题序号列表
 */

public class ErrorExamIndexAdapter extends BaseQuickAdapter<ResultErrorExam, BaseViewHolder> {
    /**
     * The keys are adapter positions. The Boolean values are never read; only whether a key is
     * present matters.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();

    public ErrorExamIndexAdapter(@Nullable List<ResultErrorExam> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResultErrorExam item) {
        PaperIndexButton btn = holder.getView(R.id.btn_paper);
        // Both calls receive the same flag, which is true only for the position most recently
        // passed to setSelect.
        btn.setErrorExamData(item, selectMap.containsKey(holder.getAdapterPosition()));
        btn.setSelect(item, selectMap.containsKey(holder.getAdapterPosition()));
    }

    /**
     * 设置选中
     *
     * @param position 当前点击的item位置
     */
    public void setSelect(int position) {
        // Clearing first keeps a single selection: setSelect(2) followed by setSelect(5) leaves
        // only position 5 marked, and the full refresh redraws both buttons.
        if (selectMap.size() > 0) {
            selectMap.clear();
        }
        selectMap.put(position, true);
        notifyDataSetChanged();
    }
}
