/*
 * Binds a student task-list row: a URL-decoded title, the duration, the counts and date range of
 * the current class's entry, the description, a type icon, the visibility of the statistics
 * button, and the check button's label. `convert` finds the position of the class entry whose id
 * matches `CommonDatas.getClassId()` and passes it to both helpers. Each helper parses that
 * entry's current, start and end times with the shared `sdf` to decide the row's state.
 * `handleTaskType` runs before `handleStatisticsVisibility`, so the statistics logic overrides the
 * visibility that `handleTaskType` sets for type "T03", except when date parsing fails.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StudentCourseTaskInfo;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 学生任务列表适配器
 */
public class TaskInfoAdapter extends BaseQuickAdapter<StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean, BaseViewHolder> {
    /**
     * One formatter is reused for every row. Server time strings must match its pattern exactly;
     * otherwise `parse` throws `ParseException` and the helpers return early.
     */
    private final SimpleDateFormat sdf;

    public TaskInfoAdapter(@Nullable List<StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean> data) {
        super(R.layout.item_task_info_new, data);
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean item) {
        try {
            // URLDecoder throws on a "%" that is not followed by two hex digits, so such a name
            // has its percent signs removed and is decoded again. If decoding throws, the title
            // and duration are not set.
            String taskName = item.getTaskName();
            try {
                taskName = URLDecoder.decode(taskName, "UTF-8");
            } catch (IllegalArgumentException e) {
                // For example, "50%+off" throws on the first decode because "%+o" is not a hex
                // escape. With the percent sign removed it becomes "50+off", which decodes to "50
                // off". Valid escapes in the same name are stripped too, because every "%" is
                // removed.
                taskName = URLDecoder.decode(taskName.replace("%", ""), "UTF-8");
            }
            // These click listeners are registered inside the try block, so when decoding throws,
            // `btn_check` and `btn_static` also get no click registration for this bind.
            helper.setText(R.id.tv_title, taskName)
                    .addOnClickListener(R.id.btn_check)
                    .addOnClickListener(R.id.btn_static)
                    .setText(R.id.tv_duration, "答题时间：" + item.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 when no class entry matches, so the helpers then use the first entry's dates.
        // The class list must therefore be non-empty, or `get(index)` throws.
        int index = 0;
        // Cleared before the search so a recycled row shows no stale counts when no entry matches.
        helper.setText(R.id.tv_complete, "").setText(R.id.tv_time, "");
        for (int i = 0; i < item.getTchClassTastInfo().size(); i++) {
            StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean.TchClassTastInfoBean taskInfo = item.getTchClassTastInfo().get(i);
            // The class id is compared as a string, built by concatenating it onto an empty
            // string.
            if (CommonDatas.getClassId().equals("" + taskInfo.getClassId())) {
                index = i;
                helper.setText(R.id.tv_complete, "未开始" + taskInfo.getNotStartCount() + "  |  " +
                        "进行中" + taskInfo.getRunningCount() + "  |  " +
                        "已完成" + taskInfo.getFinshCount() + "  |  " +
                        "总人数" + taskInfo.getAllCount());
                helper.setText(R.id.tv_time, taskInfo.getStartDate() + "~" + taskInfo.getEndDate());
                break;
            }
        }
        // A null or empty description is shown as a placeholder text.
        helper.setText(R.id.tv_description, StringUtil.isEmpty(item.getDescription()) ? "暂无描述~" : item.getDescription());
        helper.addOnClickListener(R.id.tv_title)
                .addOnClickListener(R.id.tv_description);

        // 设置任务图标
        handleTaskType(helper, item);

        // 处理统计按钮显示逻辑
        handleStatisticsVisibility(helper, item, index);

        //处理查看按钮
        handleCheckStatus(helper, item, index);
    }

    /**
     * Sets the check button text. A task that has not started, a listening session, or a date that
     * fails to parse leaves the button blank.
     */
    private void handleCheckStatus(BaseViewHolder helper,
                                   StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean item,
                                   int index) {
        // A recycled row may still show the expired look, so the button starts plain.
        helper.setText(R.id.btn_check, "")
                .setBackgroundRes(R.id.btn_check, 0)
                .setTextColor(R.id.btn_check, helper.itemView.getResources().getColor(R.color.new_main_text_color));
        // 获取当前时间，并判断任务是否已开始
        Date currentTime, endTime, startTime;
        // Same parse as in `handleStatisticsVisibility`. On failure the button stays blank and
        // plain, as reset just above.
        try {
            currentTime = sdf.parse(item.getTchClassTastInfo().get(index).getCurrentTime());
            startTime = sdf.parse(item.getTchClassTastInfo().get(index).getStartDate());
            endTime = sdf.parse(item.getTchClassTastInfo().get(index).getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            return;
        }
        // "Not started" means before both the start and the end. When the current time equals the
        // start, this check is false and the code continues.
        if (currentTime.getTime() < startTime.getTime() && currentTime.getTime() < endTime.getTime()) {
            return;
        }
        //旁听模式
        if (Constants.isListeningInfo) {

            return;
        }

        // 已过期且未完成时显示过期状态，否则显示查看
        if (currentTime.getTime() > endTime.getTime() && (item.getTchStudentTastInfo().getIsFinsh().equals("S01")
                || item.getTchStudentTastInfo().getIsFinsh().equals("S02"))) {
            // The expired look needs both a time past the end and status "S01" or "S02". If the
            // current time equals the end, or the status is "S03", the button shows "查看".
            helper.setText(R.id.btn_check, "已过期")
                    .setBackgroundRes(R.id.btn_check, R.drawable.shape_rectangle_f6f6f6_corner_6)
                    .setTextColor(R.id.btn_check, helper.itemView.getResources().getColor(R.color.new_text_hint_color));
        } else {
            // 正常显示
            helper.setText(R.id.btn_check, "查看");
        }
    }


    /**
     * Shows the statistics button only after the task has started, only for listening mode, role
     * "A02" or status "S03", and not while an "M01" task is still running. If a date fails to
     * parse, the method returns without changing visibility, so the state from `handleTaskType` or
     * a recycled row remains.
     */
    private void handleStatisticsVisibility(BaseViewHolder helper,
                                            StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean item,
                                            int index) {
        // 旁听模式、A02 角色或已完成(S03)时才显示统计按钮
        final View btnStatic = helper.getView(R.id.btn_static);
        boolean isAdmin = Constants.isListeningInfo || "A02".equals(CommonDatas.getRoleType()) || "S03".equals(item.getTchStudentTastInfo().getIsFinsh());
        //先判断任务是否已开始
        Date currentTime, endTime, startTime;
        try {
            currentTime = sdf.parse(item.getTchClassTastInfo().get(index).getCurrentTime());
            startTime = sdf.parse(item.getTchClassTastInfo().get(index).getStartDate());
            endTime = sdf.parse(item.getTchClassTastInfo().get(index).getEndDate());
        } catch (ParseException e) {
            e.printStackTrace();
            LogUtils.error(e.getMessage());
            return;
        }
        // This is the same not-started test as in `handleCheckStatus`, so both buttons agree on
        // when a task has begun.
        if (currentTime.getTime() < startTime.getTime() && currentTime.getTime() < endTime.getTime()) {
            // 任务未开始
            btnStatic.setVisibility(View.INVISIBLE);
            return;
        }
        if (!isAdmin) {
            btnStatic.setVisibility(View.INVISIBLE);
            return;
        } else {
            // 判断modifyAfterSubmit 等于M01且任务没有结束不显示统计按钮
            if (StringUtil.isNotEmpty(item.getModifyAfterSubmit()) && item.getModifyAfterSubmit().equals("M01") &&
                    currentTime.getTime() <= endTime.getTime()) {
                // "M01" keeps the button hidden up to and including the end time. It appears only
                // once the current time is strictly past the end.
                btnStatic.setVisibility(View.INVISIBLE);
                return;
            }
        }
        // Reached only when the task has started, one of the allowed cases applies, and the "M01"
        // rule does not hide the button.
        btnStatic.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the icon by task type. Type "T04" depends on whether `testPaperId` is positive. An
     * unlisted type leaves the image from a recycled row in place.
     */
    private void handleTaskType(BaseViewHolder helper,
                                StudentCourseTaskInfo.DataBean.TchCourseTaskInfoBean item) {
        switch (item.getTaskType()) {
            case "T01":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_micro_test);
                break;
            case "T02":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_micro_think);
                break;
            case "T04":
                if (item.getTestPaperId() > 0) {
                    helper.setImageResource(R.id.iv_type, R.mipmap.icon_learn_test);
                } else {
                    helper.setImageResource(R.id.iv_type, R.mipmap.icon_learn_think);
                }
                break;
            case "T03":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_test);
                // This visibility is overwritten by `handleStatisticsVisibility`, which runs next
                // in `convert`, unless that method returns on a parse failure.
                helper.setVisible(R.id.btn_static, true);
                break;
            case "T05":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_test_slf);
                break;
            case "T06":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_discuss);
                break;
            case "T13":
                helper.setImageResource(R.id.iv_type, R.mipmap.icon_task_spoken);
                break;
        }
    }

}
