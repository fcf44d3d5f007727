/*
 * Shows student answer statistics grouped into sections. Header rows show the group name, an
 * optional group score, the average score and a selection checkbox. Item rows show one student's
 * name, finish time, duration, total score and a horizontal answer list through ExamAdapter. The
 * hideScore and videoTime flags are fixed at construction and control the score columns and the
 * video end-time column. Checking a header box writes the state into its section item, so the
 * selection lives in the data list rather than in the views.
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
import com.norvario.education.entity.ExamStatisticsSection;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 按分组显示的学生答题统计表格
 */

public class GroupExamStatAdapter extends BaseSectionQuickAdapter<ExamStatisticsSection, StatViewHolder> {
    private boolean hideScore;
    private boolean videoTime;

    public GroupExamStatAdapter(List<ExamStatisticsSection> data, boolean hideScore, boolean videoTime) {
        // Following BaseSectionQuickAdapter's argument order, the first layout is for student rows
        // and the second for group headers.
        super(R.layout.item_table_item, R.layout.item_table_group, data);
        this.hideScore=hideScore;
        this.videoTime=videoTime;
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(StatViewHolder helper, ExamStatisticsSection item) {
        // Row checkboxes are always hidden in this table; only headers use one.
        CheckBox ctEdit = helper.getView(R.id.cb);
        RecyclerView rv = helper.getView(R.id.rv);
        // A new layout manager and ExamAdapter are made on every bind, so the inner list always
        // shows this row's getExamAnswerList.
        rv.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setHasFixedSize(true);
        ExamAdapter examAdapter = new ExamAdapter(item.t.getExamAnswerList());
        rv.setAdapter(examAdapter);
        ctEdit.setVisibility(View.GONE);
        helper
                .setText(R.id.tv_name, StoredDatas.getStudentName(item.t.getAccountNo()))

                .setText(R.id.tv_complete_time, item.t.getEndDate())
                .setText(R.id.tv_duration, TimeUtils.FormatMiss(item.t.getDuration()))
                .setText(R.id.tv_total, "" +item.t.getScore());
        // hideScore never changes after construction, so every row gets the same visibility and
        // recycled views stay consistent.
        if (hideScore){
            helper .setVisible(R.id.tv_duration,false);
            helper.setVisible(R.id.tv_total,false);
        }
        if (videoTime){
            // An empty tvEndDate clears the text so recycled views show nothing.
            if (StringUtil.isNotEmpty(item.t.getTvEndDate())){
                helper.setText(R.id.tv_video_time, item.t.getTvEndDate());

            }else {
                helper.setText(R.id.tv_video_time, "");
            }
            helper.setVisible(R.id.tv_video_time,true);
        }else {
            helper.setVisible(R.id.tv_video_time,false);

        }
    }

    private int num = 0;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    protected void convertHead(StatViewHolder holder, final ExamStatisticsSection item) {
        CheckBox box = holder.itemView.findViewById(R.id.group_cb);
        // INVISIBLE keeps the box's layout space for the ungrouped section. The GONE below for
        // role A03 or the listening flag overrides both cases and removes that space.
        if (item.header.equals("未分组")){
            box.setVisibility(View.INVISIBLE);
        }else {
            box.setVisibility(View.VISIBLE);
        }
        if (CommonDatas.getRoleType().equals("A03")||Constants.isListeningInfo){
            box.setVisibility(View.GONE);
        }

        // A zero member count gives an average of 0.
        float avgScore = item.getGroupMemberNum() == 0 ? 0 : item.getTotalScore()/item.getGroupMemberNum();
        // new BigDecimal(float) holds the float's exact binary value. setScale below rounds it
        // half-up to two decimals, so 85.666664 shows as 85.67.
        BigDecimal bigDecimal = new BigDecimal(avgScore);

        // The old listener is cleared before the checked state is set, so a recycled view's
        // previous listener does not fire with this item's value.
        box.setOnCheckedChangeListener(null);
        box.setChecked(item.isGroupCheck());
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the section item's groupCheck changes. Nothing is notified, so no row is
                // bound again.
                if (isChecked){
                    item.setGroupCheck(true);
                }else {
                    item.setGroupCheck(false);}
            }
        });

        // A group score of 0 leaves out the bracket. Otherwise the text reads like "<header>(90)
        // 平均分:85.67".
        if (item.getGroupScore()==0){
            holder.setText(R.id.tv, item.header+" 平均分:"+bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        }else {
            holder.setText(R.id.tv, item.header+"("+item.getGroupScore()+")"+"     平均分:"+bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        }


    }
}
