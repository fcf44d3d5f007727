/*
 * Binds one row in the item_folder layout per DataBean, showing only its name in the row's index
 * text view.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetClassDataGroupByTeacherResponse;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * Shares the DataBean type with WhiteBoardAdapter but reads only its name field.
 */
public class WhiteBoardFolderAdapter extends BaseQuickAdapter<GetClassDataGroupByTeacherResponse.DataBean, BaseViewHolder> {
    public WhiteBoardFolderAdapter(@Nullable List<GetClassDataGroupByTeacherResponse.DataBean> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetClassDataGroupByTeacherResponse.DataBean item) {
        // An empty name clears the text view, so a recycled row does not keep the previous
        // folder name.
        if (StringUtil.isNotEmpty(item.getName())) {
            helper.setText(R.id.tv_index, item.getName());
        } else {
            helper.setText(R.id.tv_index, "");
        }
    }
}
