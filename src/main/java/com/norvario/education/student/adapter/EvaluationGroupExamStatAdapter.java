/*
 * Sectioned table of evaluation results within groups. Header rows show the group name with its
 * average score and a group checkbox. Member rows show the student's name, start and end dates,
 * duration and total, plus a horizontal nested list of per-part scores from ExamEvaluationAdapter.
 * A group's checked state is written into its section item, so callers read selections from the
 * data list. hideScore hides duration and total on member rows; num is only stored and returned.
 */
package com.norvario.education.student.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.entity.EvaluationStatisticsSection;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

// 组内评价
public class EvaluationGroupExamStatAdapter extends BaseSectionQuickAdapter<EvaluationStatisticsSection, StatViewHolder> {
    private boolean hideScore;
    private int num = 0;

    public EvaluationGroupExamStatAdapter(List<EvaluationStatisticsSection> data, boolean hideScore) {
        super(R.layout.item_table_evaluation_item, R.layout.item_table_group, data);
        this.hideScore = hideScore;
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(StatViewHolder helper, EvaluationStatisticsSection item) {
        CheckBox checkBox = helper.getView(R.id.cb);
        RecyclerView recyclerView = helper.getView(R.id.rv);
        // A new layout manager and ExamEvaluationAdapter are created on every bind, so the nested
        // list always shows the current item's getSplitAnswerList.
        recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        ExamEvaluationAdapter evaluationAdapter = new ExamEvaluationAdapter(item.t.getSplitAnswerList());
        recyclerView.setAdapter(evaluationAdapter);
        // Member rows never show their own checkbox in this table.
        checkBox.setVisibility(View.GONE);
        helper.setText(R.id.tv_name, StoredDatas.getStudentName(item.t.getAccountNo()))
                .setText(R.id.tv_time, item.t.getStartDate())
                .setText(R.id.tv_complete_time, item.t.getEndDate())
                .setText(R.id.tv_duration, TimeUtils.FormatMiss(item.t.getDuration()))
                .setText(R.id.tv_total, item.t.getScore() + "");
        // hideScore is fixed at construction, so the same columns are hidden on every member row.
        if (hideScore) {
            helper.setVisible(R.id.tv_duration, false);
            helper.setVisible(R.id.tv_total, false);
        }
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    protected void convertHead(StatViewHolder helper, EvaluationStatisticsSection item) {

        CheckBox checkBox = helper.itemView.findViewById(R.id.group_cb);
        // The ungrouped section keeps the checkbox's space (INVISIBLE). Role A03 or listening mode
        // remove it entirely (GONE), and because that check runs second, it overrides the first.
        if (item.header.equals("未分组")) {
            checkBox.setVisibility(View.INVISIBLE);
        } else {
            checkBox.setVisibility(View.VISIBLE);
        }
        if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo) {
            checkBox.setVisibility(View.GONE);
        }
        // The average is wrapped in BigDecimal and rounded half-up to two decimals for display;
        // for example, an average of 85.666 is shown as 85.67.
        float avg = item.getTotalScore() / item.getGroupMemberNum();
        BigDecimal bigDecimal = new BigDecimal(avg);
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isGroupCheck());
        // The listener mirrors the checkbox into the section item, so selection is kept in the
        // data rather than in the view.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    item.setGroupCheck(true);
                } else {
                    item.setGroupCheck(false);
                }
            }
        });
        helper.setText(R.id.tv, item.header + " 平均分" + ":" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
    }
}
