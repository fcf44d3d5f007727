/*
 * Binds a task-list row showing the raw task name, the duration, an always-visible statistics
 * button, the counts and date range of the current class's entry, the description, and an icon
 * chosen by resource type.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StudentCourseTaskInfo;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.StringUtil;

import java.util.List;

/**
 * @Description: 任务列表数据适配器
 */
public class TaskInfoStudentAdapter extends BaseQuickAdapter<StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean, BaseViewHolder> {

    public TaskInfoStudentAdapter(@Nullable List<StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean> data) {
        super(R.layout.item_task_info_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean item) {
        // The task name is shown exactly as received, with no URL decoding.
        helper.setText(R.id.tv_title, item.getTaskName())
                .setVisible(R.id.btn_static, true)
                .addOnClickListener(R.id.btn_check)
                .addOnClickListener(R.id.btn_static)
                .setText(R.id.tv_duration, "答题时间：" + item.getDuration());
        // Only the first class entry matching the current class fills the counts and time. If none
        // matches, these views are left empty.
        helper.setText(R.id.tv_complete, "").setText(R.id.tv_time, "");
        for (StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean.TchClassTastInfoBean taskInfo : item.getTchClassTastInfo()) {
            // The class id is concatenated into a string so it can be compared with the stored
            // class id.
            if (CommonDatas.getClassId().equals("" + taskInfo.getClassId())) {
                helper.setText(R.id.tv_complete, "未开始" + taskInfo.getNotStartCount() + "  |  进行中" + taskInfo.getRunningCount() + "  |  已完成" + taskInfo.getFinshCount() + "  |  总人数" + taskInfo.getAllCount());
                helper.setText(R.id.tv_time, taskInfo.getStartDate() + "~" + taskInfo.getEndDate());
                break;
            }
        }
        helper.setText(R.id.tv_description, StringUtil.isEmpty(item.getDescription()) ? "暂无描述~" : item.getDescription());
        helper.addOnClickListener(R.id.tv_description);

        // Types "R02" and "R03" share one icon. Any type not listed here leaves the image from a
        // recycled row unchanged.
        switch (item.getResourceType()) {
            case "R02":
            case "R03":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_course_test);
                break;
            case "R01":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_micro_test);
                break;
            case "R04":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_discuss);
                break;
        }
    }

}
