/*
 * Draws a strip of question index buttons with exactly one highlighted. selectMap holds the
 * selected adapter position. While the map is empty, the first row is drawn as selected, so the
 * strip opens on question one. setSelect moves the highlight and redraws the whole strip.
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

public class PreViewStudyExamIndexAdapter extends BaseQuickAdapter<Result, BaseViewHolder> {

    private Map<Integer, Boolean> selectMap = new HashMap<>();

    public PreViewStudyExamIndexAdapter(@Nullable List<Result> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Result item) {
        PaperIndexButton btn = helper.getView(R.id.btn_paper);
        btn.setIsPaper(false);
        // the first item counts as selected while nothing has been selected yet
        boolean isSelect = selectMap.size() == 0 && helper.getAdapterPosition() == 0;
        // Both button calls get the same flag and the Result, so the highlight and the drawn
        // content stay in step.
        btn.setSelect(item, isSelect || selectMap.containsKey(helper.getAdapterPosition()));
        btn.setData(item,isSelect || selectMap.containsKey(helper.getAdapterPosition()));
    }

    /**
     * Clears any earlier choice before storing the new one, so at most one position is ever
     * selected. A position with no row highlights nothing, not even the first.
     */
    public void setSelect(int select) {
        if (selectMap.size() > 0) {
            selectMap.clear();
        }
        selectMap.put(select, true);

        // Redraws every row, since the old and the new selected rows both change.
        notifyDataSetChanged();
    }
}
