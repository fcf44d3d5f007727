/*
 * Binds each DataBean to a row showing its error count and its course name.
 */
package com.norvario.education.preview.mistakes;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.ErrorExamListResponse;

import java.util.List;

public class ErrorExamListAdapter extends BaseQuickAdapter<ErrorExamListResponse.DataBean, BaseViewHolder> {
    public ErrorExamListAdapter(@Nullable List<ErrorExamListResponse.DataBean> data) {
        super(R.layout.item_error_exam_info, data);

    }

    @Override
    protected void convert(BaseViewHolder holder, ErrorExamListResponse.DataBean item) {
        // For example, errorCount 3 displays as 错题3道.
        holder.setText(R.id.tv_error_num, "错题" + item.getErrorCount() + "道");
        // Null is checked separately because "" + null would display the literal word null.
        if (item.getCourseName() == null) {
            holder.setText(R.id.tv_course_name, "");
        } else {
            holder.setText(R.id.tv_course_name, "" + item.getCourseName());
        }
    }
}
