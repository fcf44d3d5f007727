/*
 * Index buttons for exam items, with at most one position highlighted. setSelect records a single
 * position and redraws everything. convert checks whether the row's adapter position is recorded
 * and passes that flag to PaperIndexButton through setSelect and setExamData, after switching the
 * button to non-paper mode.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.ExamItemResult;
import com.norvario.education.preview.ui.PaperIndexButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamAfterItemIndexAdapter extends BaseQuickAdapter<ExamItemResult, BaseViewHolder> {

    /**
     * Keys are adapter positions and only key presence matters; the stored value is never read.
     * After setSelect the map holds exactly one entry.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();

    public ExamAfterItemIndexAdapter(@Nullable List<ExamItemResult> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamItemResult item) {
        PaperIndexButton cbIndex = helper.getView(R.id.btn_paper);
        boolean select = selectMap.containsKey(helper.getAdapterPosition());
        cbIndex.setSelect(item, select);
        cbIndex.setIsPaper(false);
        cbIndex.setExamData(item, selectMap.containsKey(helper.getAdapterPosition()));
    }

    public void setSelect(int pos) {
        if (selectMap.size() > 0) {
            selectMap.clear();
        }
        selectMap.put(pos, true);
        // A full refresh is needed so the previously selected row is also redrawn as unselected.
        notifyDataSetChanged();
    }

}
