/*
 * Binds one row of a group score ranking: a rank badge taken from the row's position, the group
 * name, its score with thousands separators, and up to five tabs of member names. The list's order
 * is the ranking, since the displayed rank comes only from the adapter position.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.view.GroupTabLinearLayout;

import java.text.DecimalFormat;
import java.util.List;

public class NewGroupPerformanceAdapter extends BaseQuickAdapter<GroupIntegralData, BaseViewHolder> {
    /**
     * Groups digits by three, so 1234567 shows as "1,234,567"; the separator follows the default
     * locale.
     */
    private final DecimalFormat mDecimalFormat = new DecimalFormat("###,###,###");

    public NewGroupPerformanceAdapter(@Nullable List<GroupIntegralData> data) {
        super(R.layout.item_new_group_performance_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupIntegralData item) {
        int groupScore = item.getScore();
        // One-based rank, so the first row is 1. Positions 1 to 3 get a medal image and empty
        // text, and every other row shows its number.
        int adapterPosition = helper.getAdapterPosition()+1;

        switch (adapterPosition) {
            case 1:
                helper.setBackgroundRes(R.id.tv_rank, R.mipmap.icon_ranking_one);
                helper.setText(R.id.tv_rank,"");
                break;
            case 2:
                helper.setBackgroundRes(R.id.tv_rank, R.mipmap.icon_ranking_two);
                helper.setText(R.id.tv_rank,"");
                break;
            case 3:
                helper.setBackgroundRes(R.id.tv_rank, R.mipmap.icon_ranking_three);
                helper.setText(R.id.tv_rank,"");
                break;
            default:
                helper.setText(R.id.tv_rank,""+adapterPosition);
                // Clearing the background removes a medal a recycled view may still carry.
                helper.setBackgroundRes(R.id.tv_rank,0);
                break;
        }

        helper.setText(R.id.tv_group_name, item.getName());
        helper.setText(R.id.tv_group_score, mDecimalFormat.format(groupScore) + "分");
        List<IntegralData> list = item.getPersonIntegralList();
        helper.setVisible(R.id.ll_student_tab, !EmptyUtils.isEmpty(list));
        handleStudentTab(helper, list);
    }

    private void handleStudentTab(BaseViewHolder helper, List<IntegralData> data) {
        if (EmptyUtils.isEmpty(data)) {
            helper.setVisible(R.id.ll_student_tab, false);
        } else {
            helper.setVisible(R.id.ll_student_tab, true);
            GroupTabLinearLayout tabLinearLayout = helper.getView(R.id.ll_student_tab);
            // Old tabs are removed first because the row view is recycled.
            tabLinearLayout.removeAllViews();
            // With more than four members, four names are shown and then a count tab: six members
            // give four names and "+2". Four or fewer show every name.
            if (data.size()>4){
                for (int i = 0; i <4; i++) {
                    tabLinearLayout.addTab(data.get(i).getName());
                }
                tabLinearLayout.addTab("+"+(data.size()-4));
            }else {
                for (int i = 0; i < data.size(); i++) {
                    tabLinearLayout.addTab(data.get(i).getName());
                }
            }
        }
    }
}
