/*
 * Binds each GroupIntegralData to a row of item_group_performance_layout that shows the group
 * name, its score with digit grouping, and a member indicator of up to two pictures plus a count.
 */
package com.norvario.education.student.performance;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.utils.EmptyUtils;

import java.text.DecimalFormat;
import java.util.List;

public class GroupPerformanceAdapter extends BaseQuickAdapter<GroupIntegralData, BaseViewHolder> {
    private final DecimalFormat decimalFormat;

    public GroupPerformanceAdapter(@Nullable List<GroupIntegralData> list) {
        super(R.layout.item_group_performance_layout, list);
        // The grouping pattern formats 1234567 as 1,234,567 where the default locale uses commas;
        // no fraction digits are shown.
        decimalFormat = new DecimalFormat("###,###,###");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GroupIntegralData item) {
        int score = item.getScore();
        baseViewHolder.setText(R.id.tv_name, item.getName());
        baseViewHolder.setText(R.id.tv_score, "小组得分：" + decimalFormat.format(score));
        List<IntegralData> personIntegralList = item.getPersonIntegralList();
        // The picture area is hidden when the member list is empty as EmptyUtils judges it, while
        // handlePicVisible still runs, with size 0 for a null list.
        baseViewHolder.setVisible(R.id.fl_pic_root, !EmptyUtils.isEmpty(personIntegralList));
        handlePicVisible(personIntegralList == null ? 0 : personIntegralList.size(), baseViewHolder);
    }

    private void handlePicVisible(int size, BaseViewHolder baseViewHolder) {
        // One member shows one picture and two members show both; any other size, e.g. 5, shows
        // both pictures and the count text "5".
        if (size == 1) {
            baseViewHolder.setVisible(R.id.iv_pic_one, true);
            baseViewHolder.setVisible(R.id.iv_pic_two, false);
            baseViewHolder.setVisible(R.id.tv_person_num, false);
        } else if (size == 2) {
            baseViewHolder.setVisible(R.id.iv_pic_one, true);
            baseViewHolder.setVisible(R.id.iv_pic_two, true);
            baseViewHolder.setVisible(R.id.tv_person_num, false);
        } else {
            baseViewHolder.setVisible(R.id.iv_pic_one, true);
            baseViewHolder.setVisible(R.id.iv_pic_two, true);
            baseViewHolder.setVisible(R.id.tv_person_num, true);
            baseViewHolder.setText(R.id.tv_person_num, size + "");
        }
    }
}
