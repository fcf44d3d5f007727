/*
 * Binds each string of a list into the text view of one fixed row layout. TaskPersonStatusAdapter
 * uses it as the adapter of each nested grid, starting it empty and filling it through setNewData.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;

import java.util.List;

public class TaskPersonTextAdapter extends BaseQuickAdapter<String,BaseViewHolder> {


    public TaskPersonTextAdapter(@Nullable List<String> data) {
        super(R.layout.item_task_person_text_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_text,item);
    }
}
