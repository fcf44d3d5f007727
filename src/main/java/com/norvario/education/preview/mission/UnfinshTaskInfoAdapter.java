/*
 * Binds each unfinished course task to a list row: decoded title, duration, description, per-class
 * progress counts and time span, a type icon, and a status button. The button's text, colours and
 * click handling follow from the server's current time against the class start and end times and
 * the student's finish code. convert does the whole binding for one row and calls
 * handleStatisticsVisibility to decide whether the statistics button shows. The classId field is
 * shared between rows: it is set from a row's student task info and keeps that value for later
 * rows that lack one. Clicks are only registered here and reach whatever item-child click listener
 * the adapter's owner sets.
 */
package com.norvario.education.preview.mission;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewresponse.UnfinishTaskInfoResponse;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UnfinshTaskInfoAdapter extends BaseQuickAdapter<UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean, BaseViewHolder> {
    /**
     * Holds, as text, the class id of the most recent row that had student task info; it is never
     * cleared, so it steers class matching in later rows too.
     */
    private String classId;

    /**
     * Parser for the server's timestamp strings, used only by handleStatisticsVisibility.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    public UnfinshTaskInfoAdapter(@Nullable List<UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean> data) {
        super(R.layout.item_task_info_new, data);
    }

    /**
     * Rows are recycled, so every view whose state varies by row is set or reset here; branches
     * that touch a view only in some cases rely on those earlier resets.
     */
    @Override
    protected void convert(BaseViewHolder holder, UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean item) {
        // The top spacer shows only above the first row.
        holder.setVisible(R.id.view_top, holder.getAdapterPosition() == 0);

        // Only rows carrying student task info update the shared classId; other rows keep the
        // previous value.
        if (EmptyUtils.isNotEmpty(item.getTchStudentTastInfo()) && StringUtil.isNotEmpty(item.getTchStudentTastInfo().getClassId() + "")) {
            classId = item.getTchStudentTastInfo().getClassId() + "";
            LogUtils.i("测试班级：" + classId);
        }

        // The check button's rounded background is styled through this delegate in the status
        // branches below.
        RoundViewDelegate delegate = ((RoundTextView) holder.getView(R.id.btn_check)).getDelegate();

        // Button visibility is reset on each bind because a recycled row may still carry a hidden
        // statistics button or a visible modify button from its previous task.
        holder.setVisible(R.id.btn_modify, false);
        holder.setVisible(R.id.btn_check, true);
        holder.setVisible(R.id.btn_static, true);

        try {
            // URLDecoder throws on a '%' that is not followed by two hex digits, so such a name has
            // its percent signs removed and is decoded again.
            String taskName = item.getTaskName();
            try {
                taskName = URLDecoder.decode(taskName, "UTF-8");
            } catch (IllegalArgumentException e) {
                // For example, "Unit 100%" fails the first decode and becomes "Unit 100".
                taskName = URLDecoder.decode(taskName.replace("%", ""), "UTF-8");
            }
            holder.setText(R.id.tv_title, taskName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置描述和时长
        holder.setText(R.id.tv_duration, "答题时间：" + item.getDuration() + "min");
        // Shown again on every bind because the T06 branch below hides it.
        holder.setVisible(R.id.tv_duration, true);
        holder.setText(R.id.tv_description, TextUtils.isEmpty(item.getDescription()) ? "暂无描述~" : item.getDescription());

        // 添加点击事件
        holder.addOnClickListener(R.id.tv_title).addOnClickListener(R.id.tv_description);

        // 处理班级任务信息
        if (item.getTchClassTastInfo() != null && !item.getTchClassTastInfo().isEmpty()) {
            // Finds this row's class among the per-class stats and writes its counts and time
            // span; with no match, tv_complete and tv_time keep their previous text.
            for (UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean.TchClassTastInfoBean variable : item.getTchClassTastInfo()) {
                if (StringUtil.isNotEmpty(classId)) {
                    // When classId is set, the match is by text, e.g. classId "7" matches an entry
                    // whose id prints as 7; the else branch runs only while no row has set classId
                    // yet.
                    if (classId.equals(variable.getClassId() + "")) {
                        String sb = "未开始" + variable.getNotStartCount() +
                                " | 进行中" + variable.getRunningCount() +
                                " | 已完成" + variable.getFinshCount() +
                                " | 总人数" + variable.getAllCount();
                        holder.setText(R.id.tv_complete, sb);
                        // This branch writes the time span without the "任务时间：" prefix that the
                        // other branch adds.
                        holder.setText(R.id.tv_time, variable.getStartDate() + "~" + variable.getEndDate());
                        break; // 找到指定班级后直接退出循环
                    }
                } else {
                    if (item.getTchStudentTastInfo() != null && item.getTchStudentTastInfo().getClassId() == variable.getClassId()) {
                        String sb = "未开始" + variable.getNotStartCount() +
                                " | 进行中" + variable.getRunningCount() +
                                " | 已完成" + variable.getFinshCount() +
                                " | 总人数" + variable.getAllCount();
                        holder.setText(R.id.tv_complete, sb);
                        holder.setText(R.id.tv_time, "任务时间：" + variable.getStartDate() + "~" + variable.getEndDate());
                        break; // 找到后直接退出循环
                    }
                }
            }
        }

        // 设置任务类型图标
        if (item.getTaskType().equals("T01")) {
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_micro_test);
        } else if (item.getTaskType().equals("T02")) {
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_micro_think);
        } else if (item.getTaskType().equals("T04")) {
            String s = item.getTestPaperId();
            // An id that strIsNum rejects counts as 0, so "12" picks the test icon while "0" picks
            // the think icon.
            int testPaperId = StringUtil.strIsNum(s) ? Integer.parseInt(s) : 0;
            if (testPaperId > 0) {
                holder.setImageResource(R.id.iv_type, R.mipmap.icon_learn_test); // 测试
            } else {
                holder.setImageResource(R.id.iv_type, R.mipmap.icon_learn_think); //思考
            }
        } else if (item.getTaskType().equals("T03")) {  // 考试
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_task_test);
        } else if (item.getTaskType().equals("T06")) {  // 讨论
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_task_discuss);
            // Discussions hide the duration line; the earlier setVisible restores it for other
            // types.
            holder.getView(R.id.tv_duration).setVisibility(View.GONE);
        } else if (item.getTaskType().equals("T05")) {  // 测试
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_task_test_slf);
        } else if (item.getTaskType().equals("T13")) {  // 口语表达
            holder.setImageResource(R.id.iv_type, R.mipmap.icon_task_spoken);
        }

        // 查找班级信息并处理状态显示
        if (item.getTchClassTastInfo() == null || item.getTchClassTastInfo().isEmpty()
                || item.getTchStudentTastInfo() == null) {
            // Status and statistics need both the class stats and the student's finish code;
            // without them the buttons keep the state set at the start of convert.
            return;
        }
        // xx stays 0 when no entry matches classId, so the first class entry is used; e.g. entries
        // for classes 3 and 7 with classId "7" give xx = 1.
        int xx = 0;
        for (int i = 0; i < item.getTchClassTastInfo().size(); i++) {
            if ((item.getTchClassTastInfo().get(i).getClassId() + "").equals(classId)) {
                xx = i;
                break; // 找到班级ID后直接退出循环
            }
        }

        // 设置统计按钮的可见性
        handleStatisticsVisibility(holder, item, xx);

        // 处理任务状态显示
        Date data1, data2, data3;
        SimpleDateFormat sdfTmp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            // currentTime comes from the server entry, so the status does not depend on the device
            // clock.
            data1 = sdfTmp.parse(item.getTchClassTastInfo().get(xx).getCurrentTime());
            data2 = sdfTmp.parse(item.getTchClassTastInfo().get(xx).getStartDate());
            data3 = sdfTmp.parse(item.getTchClassTastInfo().get(xx).getEndDate());

            // 未开始状态处理
            if (data1.getTime() < data2.getTime() && data1.getTime() < data3.getTime()) {
                holder.setText(R.id.btn_check, "未开始").setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.color_aaaaaa));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setStrokePressColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setStrokeColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
            }

            // 立即完成状态处理
            if (data1.getTime() >= data2.getTime() && data1.getTime() < data3.getTime() && item.getTchStudentTastInfo().getIsFinsh().equals("S01")) {
                holder.addOnClickListener(R.id.btn_check).addOnClickListener(R.id.btn_static);
                holder.setText(R.id.btn_check, "立即完成").setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.white));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.menu_color));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.menu_color));
            }

            // 继续完成状态处理
            if (data1.getTime() >= data2.getTime() && data1.getTime() < data3.getTime() && item.getTchStudentTastInfo().getIsFinsh().equals("S02")) {
                holder.setText(R.id.btn_check, "继续完成").setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.white));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.menu_color));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.menu_color));
                holder.addOnClickListener(R.id.btn_check).addOnClickListener(R.id.btn_static);
            }

            // 已过期状态处理
            if (data1.getTime() > data3.getTime() && (item.getTchStudentTastInfo().getIsFinsh().equals("S01") || item.getTchStudentTastInfo().getIsFinsh().equals("S02"))) {
                holder.setText(R.id.btn_check, "已过期").setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.color_aaaaaa));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setStrokePressColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                delegate.setStrokeColor(holder.itemView.getResources().getColor(R.color.color_eeeeee));
                holder.addOnClickListener(R.id.btn_static);
            } else if (data1.getTime() >= data2.getTime() || data1.getTime() >= data3.getTime()) {
                holder.setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.white));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.menu_color));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.menu_color));
            }

            // 已完成状态处理
            if (item.getTchStudentTastInfo().getIsFinsh().equals("S03")) {
                holder.setText(R.id.btn_check, "已完成").setTextColor(R.id.btn_check, holder.itemView.getResources().getColor(R.color.menu_color));
                delegate.setBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
                delegate.setBackgroundPressColor(holder.itemView.getResources().getColor(R.color.menu_color));
                holder.addOnClickListener(R.id.btn_check).addOnClickListener(R.id.btn_static);

                // After the end the modify button stays hidden; before it, M01 swaps the
                // statistics button for the modify button.
                if (data1.getTime() > data3.getTime()) {  // 现在时间大于结束时间
                    holder.setVisible(R.id.btn_modify, false);
                } else {
                    if (StringUtil.isNotEmpty(item.getModifyAfterSubmit()) && item.getModifyAfterSubmit().equals("M01")) {
                        holder.setVisible(R.id.btn_modify, true);
                        holder.setVisible(R.id.btn_static, false);
                        holder.addOnClickListener(R.id.btn_modify).addOnClickListener(R.id.btn_modify);
                    } else {
                        holder.setVisible(R.id.btn_modify, false);
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理统计按钮的可见性
     */
    private void handleStatisticsVisibility(BaseViewHolder holder, UnfinishTaskInfoResponse.DataBean.TchCourseTaskInfoBean item, int xx) {
        View staticButton = holder.getView(R.id.btn_static);
        // Authorized when Constants.isListeningInfo is set, the role type is A02, or the student's
        // code is S03.
        boolean isAuthorized = Constants.isListeningInfo
                || "A02".equals(CommonDatas.getRoleType())
                || "S03".equals(item.getTchStudentTastInfo().getIsFinsh());

        Date currentTime, startDate, endDate;

        try {
            currentTime = sdf.parse(item.getTchClassTastInfo().get(xx).getCurrentTime());
            startDate = sdf.parse(item.getTchClassTastInfo().get(xx).getStartDate());
            endDate = sdf.parse(item.getTchClassTastInfo().get(xx).getEndDate());

            // 任务未开始
            if (currentTime.getTime() < startDate.getTime() && currentTime.getTime() < endDate.getTime()) {
                staticButton.setVisibility(View.INVISIBLE);
                return;
            }

            // 无权限查看统计
            if (!isAuthorized) {
                staticButton.setVisibility(View.INVISIBLE);
                return;
            }

            // 提交后允许修改且尚未结束
            if (StringUtil.isNotEmpty(item.getModifyAfterSubmit()) &&
                    item.getModifyAfterSubmit().equals("M01") &&
                    currentTime.getTime() <= endDate.getTime()) {
                staticButton.setVisibility(View.INVISIBLE);
            } else {
                staticButton.setVisibility(View.VISIBLE);
            }
        } catch (ParseException e) {
            // On a parse failure the button keeps the visibility set at the start of convert,
            // which is visible.
            e.printStackTrace();
            LogUtils.error(e.getMessage());
        }
    }

}
