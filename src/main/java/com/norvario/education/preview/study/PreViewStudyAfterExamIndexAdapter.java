/*
 * Draws a strip of question index buttons and keeps one of them highlighted. selectMap holds the
 * selected adapter position. While the map is empty, position 0 counts as selected, so the strip
 * starts on the first question before setSelect is ever called. setSelect replaces the selection
 * and redraws every row.
 */
package com.norvario.education.preview.study;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.ui.PaperIndexButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreViewStudyAfterExamIndexAdapter extends BaseQuickAdapter<Result, BaseViewHolder> {

    private Map<Integer, Boolean> selectMap = new HashMap<>();

    public PreViewStudyAfterExamIndexAdapter(@Nullable List<Result> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Result item) {
        PaperIndexButton btn = helper.getView(R.id.btn_paper);
        btn.setIsPaper(false);
        // the first item counts as selected while nothing has been selected yet
        boolean isSelect = selectMap.size() == 0 && helper.getAdapterPosition() == 0;
        // The same selected flag goes to both setSelect and setData, together with the Result, so
        // highlight and content are drawn from one decision.
        btn.setSelect(item, isSelect || selectMap.containsKey(helper.getAdapterPosition()));
        btn.setData(item,isSelect || selectMap.containsKey(helper.getAdapterPosition()));
    }

    /**
     * Any position is stored, even one with no row. Then no button is highlighted, not even
     * position 0, because the map is no longer empty.
     */
    public void setSelect(int select) {
        if (selectMap.size() > 0) {
            selectMap.clear();
        }
        selectMap.put(select, true);

        // A full refresh is used because both the old and the new selected rows must be redrawn.
        notifyDataSetChanged();
    }
}
