/*
 * Index buttons for Result items. Each PaperIndexButton is switched to non-paper mode and given
 * its item with selection set to false, so this adapter never highlights a position.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.ui.PaperIndexButton;

import java.util.List;

public class ExamIndexAdapter extends BaseQuickAdapter<Result, BaseViewHolder> {

    public ExamIndexAdapter(@Nullable List<Result> data) {
        super(R.layout.item_exam_index_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Result item) {
        PaperIndexButton cbIndex = helper.getView(R.id.btn_paper);
        cbIndex.setIsPaper(false);
        cbIndex.setData(item, false);
    }
}
