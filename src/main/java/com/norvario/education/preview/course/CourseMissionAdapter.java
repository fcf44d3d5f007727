/*
 * Binds each class-teaching course entry to a list row showing its name, its unfinished-task
 * status and the date range of its first class-course record. Taps on the task and resources
 * buttons are registered as child clicks for the adapter's listener to handle.
 */
package com.norvario.education.preview.course;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.ClassTeachCourseInfoResponse;

import java.util.List;

public class CourseMissionAdapter extends BaseQuickAdapter<ClassTeachCourseInfoResponse.DataBean, BaseViewHolder> {

    public CourseMissionAdapter(@Nullable List<ClassTeachCourseInfoResponse.DataBean> data) {
        super(R.layout.item_course_mission_info, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassTeachCourseInfoResponse.DataBean item) {
        // The top spacer is visible only on the row at adapter position 0.
        helper.setVisible(R.id.view_top, helper.getAdapterPosition() == 0);

        helper.addOnClickListener(R.id.btn_task).addOnClickListener(R.id.btn_resources);

        helper.setText(R.id.course_name, item.getTchCourseInfo().getCourseName());
        // The count arrives as a string: exactly "0" gives the completed text, while "3" gives
        // "3个任务未完成".
        String taskText = item.getTchCourseInfo().getTaskCount().equals("0") ? "任务已完成" :
                item.getTchCourseInfo().getTaskCount() + "个任务未完成";
        helper.setText(R.id.course_mission_name, taskText);

        // Dates come only from the first class-course record, so that list must hold at least one
        // entry.
        helper.setText(R.id.course_time, "课程时间：" + item.getTchCourseInfo().getTchClassCourseInfo().get(0).getStartDate()
                + " -- " + item.getTchCourseInfo().getTchClassCourseInfo().get(0).getEndDate());

    }
}
