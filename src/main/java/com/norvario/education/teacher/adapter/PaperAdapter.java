/*
 * Lists the test papers of a course resource, showing each paper's name in R.id.tv_course_name of
 * the item_course_paper_new row layout.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;

import java.util.List;

public class PaperAdapter extends BaseQuickAdapter<CourseResDetail.TestPaperInfoBean, BaseViewHolder> {
    public PaperAdapter(@Nullable List<CourseResDetail.TestPaperInfoBean> data) {
        super(R.layout.item_course_paper_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseResDetail.TestPaperInfoBean item) {

        helper.setText(R.id.tv_course_name, item.getTestPaperName());
    }
}
