/*
 * Shows one row per student id, filling in the name and a sex-based head image looked up from
 * stored data.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.Utils;

import java.util.List;

public class AwardListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AwardListAdapter(@Nullable List<String> data) {
        super(R.layout.award_student_list_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each item must parse as an int. For a value like "12a" the exception is only printed,
        // and the row keeps whatever name and image it already had.
        try {
            helper.setText(R.id.tv_name, StoredDatas.getStudentName(Integer.parseInt(item)));
            Utils.setHeadV2((ImageView) helper.getView(R.id.iv_head), StoredDatas.getStudentSex(Integer.parseInt(item)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
