/*
 * Binds course cards, showing each course's name with its task count (type R11) and its courseware
 * count (type R01).
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;

import java.util.List;

public class CourseListAdapter extends BaseQuickAdapter<GetCourseInfoResponse.DataBean, BaseViewHolder> {
    public CourseListAdapter(@Nullable List<GetCourseInfoResponse.DataBean> data) {
        super(R.layout.item_course, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetCourseInfoResponse.DataBean item) {
        // The top spacer shows only on the first row.
        helper.setVisible(R.id.view_top,helper.getAdapterPosition() == 0);
        helper.setText(R.id.tv_course_title, item.getTchCourseInfo().getCourseName());
        // When a type is missing from getResourceCount(), its text shows a count of 0.
        helper.setText(R.id.tv_paper_num,"任务(0)");
        helper.setText(R.id.tv_course_ware_num,"课件(0)");
        // Resource types other than R11 and R01 are ignored. If a type appears twice, the later
        // entry's count wins. getResourceCount() must not be null, or the loop throws.
        for (GetCourseInfoResponse.DataBean.ResourceCountBean bean : item.getResourceCount()){
            if(bean.getResourceType().equals("R11")){//任务数 R11
                helper.setText(R.id.tv_paper_num,"任务("+bean.getResourceCount()+")");
            }else if(bean.getResourceType().equals("R01")){//课件数 R01
                helper.setText(R.id.tv_course_ware_num,"课件("+bean.getResourceCount()+")");
            }
        }
    }
}
