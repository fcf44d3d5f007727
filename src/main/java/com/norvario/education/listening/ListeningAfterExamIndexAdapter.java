/*
 * Renders each ListeningResult as a PaperIndexButton in the question index list. A row is marked
 * selected when its adapter position is the key stored in selectMap. setSelect replaces that key
 * and redraws every row.
 */
package com.norvario.education.listening;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.ListeningResult;
import com.norvario.education.preview.ui.PaperIndexButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListeningAfterExamIndexAdapter extends BaseQuickAdapter<ListeningResult, BaseViewHolder> {

    /**
     * Holds at most one position, since setSelect clears the map before adding the new key.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();

    public ListeningAfterExamIndexAdapter(@Nullable List<ListeningResult> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ListeningResult item) {
        PaperIndexButton btnPaper = helper.getView(R.id.btn_paper);
        btnPaper.setIsPaper(false);
        // Both calls receive the same selected flag, computed from the holder's current adapter
        // position.
        btnPaper.setListenData(item, selectMap.containsKey(helper.getAdapterPosition()));
        btnPaper.setSelect(item, selectMap.containsKey(helper.getAdapterPosition()));
    }

    /**
     * 选中index
     *
     * @param position 具体position
     */
    public void setSelect(int position) {
        if (selectMap.size() > 0) {
            selectMap.clear();
        }
        // Example: after setSelect(2), only the row at position 2 reports selected when the rows
        // are redrawn.
        selectMap.put(position, true);
        notifyDataSetChanged();
    }
}
