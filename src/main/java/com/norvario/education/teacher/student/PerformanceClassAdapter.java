/*
 * Binds one IntegralData per row of a class ranking list, showing the name, a one-based rank, the
 * personal score sum, the group score sum and their total. It also sets a badge chosen from the
 * student's stored VIP code. The sums are recomputed in convert on every bind.
 */
package com.norvario.education.teacher.student;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.imageloader.ImageLoader;
import com.norvario.education.utils.StoredDatas;

import java.util.List;

/**
 * 表现 - 班级
 */

public class PerformanceClassAdapter extends BaseQuickAdapter<IntegralData, BaseViewHolder> {
    public PerformanceClassAdapter(@Nullable List<IntegralData> data) {
        super(R.layout.item_performance_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralData item) {
        // The rank shown is the zero-based adapter position plus one, so the first row reads 1.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_index, (helper.getAdapterPosition() + 1) + "");

        // Personal sum over six categories; e.g. 3+2+1+0+1+0 gives 7, and with a group sum of 5
        // the last line reads 总分:12.
        int i = item.getPerAnswerScore() +
                item.getPerBoardScore() +
                item.getPerExampleScore() +
                item.getPerOtherScore() +
                item.getPerTaskCompleScore() +
                item.getPerTaskNofinshScore();

        int j = item.getGroupAnswerScore() +
                item.getGroupBoardScore() +
                item.getGroupExampleScore() +
                item.getGroupOtherScore() +
                item.getGroupTaskCompleScore() +
                item.getGroupTaskNofinshScore();

        helper.setText(R.id.tv_person, "个人:" + i);
        helper.setText(R.id.tv_group, "小组:" + j);
        helper.setText(R.id.tv_score, "总分:" + (i + j));

        // The avatar is requested with an empty address.
        ImageLoader.getInstace().loadCircleImg(mContext, (ImageView) helper.getView(R.id.iv_head), "");
        // Codes other than the three listed leave the badge as the recycled row last set it.
        switch (StoredDatas.getStudentVip(item.getId())) {
            case "S00":
                helper.getView(R.id.student_vip).setVisibility(View.GONE);
                break;
            case "S01":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vip);
                break;
            case "S02":
                helper.getView(R.id.student_vip).setVisibility(View.VISIBLE);
                helper.getView(R.id.student_vip).setBackgroundResource(R.mipmap.icon_vips);
                break;
        }
    }
}
