/*
 * Lists students' exam results with one row per ExamstatBean. Each row has a nested horizontal
 * list of split answers, a selection CheckBox, the student's display name, start and end times,
 * duration and score. Selection is held in checkList, which runs parallel to studentStatList by
 * index, so row i's box shows checkList.get(i). configCheckMap, selectToale and setCheckList
 * change that state in bulk and then redraw every row, while each row's CheckBox writes its own
 * changes back. str holds the account numbers picked by the last selectToale call.
 */
package com.norvario.education.student.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvario.education.R;
import com.norvario.education.entity.ExamstatBean;
import com.norvario.education.entity.TaskBonusInfo;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class EvaluationStudentExamAdapter extends RecyclerView.Adapter<EvaluationStudentExamAdapter.ParamHolderView> {

    private Activity activity;

    private transient List<ExamstatBean> studentStatList;
    public ArrayList<String> str;

    /**
     * Always the same length and order as studentStatList. Each entry pairs an account number with
     * its checked flag, and the constructor and setCheckList rebuild it with every entry
     * unchecked.
     */
    public ArrayList<TaskBonusInfo> checkList;

    public EvaluationStudentExamAdapter(Activity activity, boolean needPay, List<ExamstatBean> studentStatList) {
        this.activity = activity;

        this.studentStatList = studentStatList;
        checkList = new ArrayList<>();
        // studentStatList must be non-null here, since its size sets how many entries checkList
        // starts with.
        for (int i = 0; i < studentStatList.size(); i++) {
            checkList.add(new TaskBonusInfo(studentStatList.get(i).getAccountNo(), false));
        }
    }

    @Override
    public ParamHolderView onCreateViewHolder(ViewGroup viewGroup, int position) {

        View view;

        view = LayoutInflater.from(activity).inflate(R.layout.item_table_evaluation_item, viewGroup, false);

        return new ParamHolderView(view);
    }

    @Override
    public void onBindViewHolder(final ParamHolderView holder, final int position) {


        holder.recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setHasFixedSize(true);
        // A new inner adapter is created on every bind, so a recycled row never shows the previous
        // student's answers.
        holder.recyclerView.setAdapter(new ExamEvaluationAdapter(studentStatList.get(position).getSplitAnswerList()));
        // 角色为A03或听课时，隐藏CheckBox
        if (CommonDatas.getRoleType().equals("A03") || Constants.isListeningInfo) {
            // The box is never made visible again in this method, so a recycled holder stays GONE.
            // This stays consistent only because the condition does not depend on position.
            holder.checkBox.setVisibility(View.GONE);
        }
        // 先移除复用时旧的监听，避免setChecked改动其他位置的勾选状态
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checked state comes from checkList rather than from the view, so ticks survive
        // scrolling and view recycling.
        holder.checkBox.setChecked(checkList.get(position).isBo());
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes to the captured position. A rebind replaces this listener, so that
                // position always matches the row currently shown.
                if (isChecked) {
                    checkList.get(position).setBo(true);
                } else {
                    checkList.get(position).setBo(false);
                }
            }
        });

        // A reward score of 0 shows only the name; any other score is appended in brackets. For
        // example, a score of 5 shows "Name(5)".
        if (studentStatList.get(position).getStudentRewardScore() == 0) {
            holder.tv_name.setText(StoredDatas.getStudentName(studentStatList.get(position).getAccountNo()));
        } else {
            holder.tv_name.setText(StoredDatas.getStudentName(studentStatList.get(position).getAccountNo())
                    + "(" + studentStatList.get(position).getStudentRewardScore() + ")");
        }

        holder.tv_time.setText(studentStatList.get(position).getStartDate());
        holder.tv_complete_time.setText(studentStatList.get(position).getEndDate());
        // Duration formatting is left to TimeUtils.FormatMiss, while the start and end dates are
        // shown exactly as stored.
        holder.tv_duration.setText(TimeUtils.FormatMiss(studentStatList.get(position).getDuration()));
        holder.tv_total.setText(studentStatList.get(position).getScore() + "");


    }


    @Override
    public int getItemCount() {
        return studentStatList.size();
    }

    class ParamHolderView extends RecyclerView.ViewHolder {

        @BindView(R.id.rv)
        RecyclerView recyclerView;
        @BindView(R.id.cb)
        CheckBox checkBox;

        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_complete_time)
        TextView tv_complete_time;
        @BindView(R.id.tv_duration)
        TextView tv_duration;
        @BindView(R.id.tv_total)
        TextView tv_total;

        public ParamHolderView(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }

    /**
     * Ticks or clears every student at once, then redraws so every visible box picks up the new
     * state.
     */
    public void configCheckMap(boolean isCheck) {
        for (int i = 0; i < checkList.size(); i++) {
            checkList.get(i).setBo(isCheck);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears every tick, then ticks only the students whose score equals complete and collects
     * their account numbers in str. For example, with complete 100 and scores 100, 80 and 100,
     * rows 0 and 2 are ticked and str gets two entries. A complete of 0 ticks nobody, and an empty
     * result shows a toast saying no student has full marks.
     */
    public void selectToale(float complete) {
        str = new ArrayList<>();
        for (int i = 0; i < studentStatList.size(); i++) {
            // The loop bound comes from studentStatList, so this depends on checkList having the
            // same length.
            checkList.get(i).setBo(false);
        }
        for (int i = 0; i < studentStatList.size(); i++) {
            if (studentStatList.get(i).getScore() == complete && complete != 0) {
                str.add(studentStatList.get(i).getAccountNo() + "");
                checkList.get(i).setBo(true);
            }
        }
        if (EmptyUtils.isEmpty(str)) {
            ToastUtils.showShortToast("该任务没有满分的学生");
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the data and resets every selection to unchecked. str keeps whatever an earlier
     * selectToale call left in it.
     */
    public void setCheckList(List<ExamstatBean> studentStatList) {
        this.studentStatList = studentStatList;
        checkList = new ArrayList<>();
        for (int i = 0; i < studentStatList.size(); i++) {
            checkList.add(new TaskBonusInfo(studentStatList.get(i).getAccountNo(), false));
        }
        notifyDataSetChanged();
    }
}
