/*
 * Shows exam statistics as a sectioned list. Header rows show a group's average score. Item rows
 * show one student's name, start and end times, duration and total score, plus a horizontal list
 * of that student's per-question answers. Names come from a class roster given through
 * setClassStudentBeen. Until a roster is given it is empty, and rows show the account number
 * instead of a name.
 */
package com.norvario.education.student.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.norvario.education.R;
import com.norvario.education.entity.ExamStatisticsSection;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生考试统计
 */

public class StudentExamStatAdapter extends BaseSectionQuickAdapter<ExamStatisticsSection, StatViewHolder> {


    /**
     * The roster that convert searches to turn account numbers into names. The setter replaces the
     * whole list reference.
     */
    private ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> mClassStudentBeen = new ArrayList<>();
    /**
     * This field is only read and written through getNum and setNum. convertHead uses its own
     * local variable of the same name.
     */
    private int num = 0;

    public StudentExamStatAdapter(List<ExamStatisticsSection> data) {
        super(R.layout.item_table_item, R.layout.item_table_group, data);
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }


    @Override
    protected void convert(StatViewHolder helper, ExamStatisticsSection item) {
        LinearLayout linearLayout = helper.getView(R.id.ll);
        ((RecyclerView) helper.getView(R.id.rv)).setLayoutManager(new LinearLayoutManager(helper.itemView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));

        ((RecyclerView) helper.getView(R.id.rv)).setHasFixedSize(true);
        // A fresh ExamAdapter and layout manager are set on every bind, so a recycled row shows
        // only the current student's answers.
        ExamAdapter examAdapter = new ExamAdapter(item.t.getExamAnswerList());
        ((RecyclerView) helper.getView(R.id.rv)).setAdapter(examAdapter);

        // The name starts out as the account number in text form. It is replaced by the first
        // roster entry that matches, and the loop stops there.
        String StudentName = "" + item.t.getAccountNo();
        for (GetClassStuResponse.DataBean.ClassStudentBean bean : mClassStudentBeen) {
            if (bean.getAccountNo() == item.t.getAccountNo()) {
                StudentName = bean.getStudentName();
                break;
            }
        }

        helper
                .setText(R.id.tv_name, StudentName)
                .setText(R.id.tv_time, item.t.getStartDate())
                .setText(R.id.tv_complete_time, item.t.getEndDate())
                .setText(R.id.tv_duration, "" + item.t.getDuration())
                .setText(R.id.tv_total, "" + item.t.getScore());
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> getClassStudentBeen() {
        return mClassStudentBeen;
    }

    public void setClassStudentBeen(ArrayList<GetClassStuResponse.DataBean.ClassStudentBean> classStudentBeen) {
        mClassStudentBeen = classStudentBeen;
    }

    /**
     * @param helper viewHolder
     * @param item   section
     */
    @Override
    protected void convertHead(StatViewHolder helper, ExamStatisticsSection item) {
        // The average is the total score divided by the group member count. For example, a total
        // of 255 for 3 members gives 85.
        float score = item.getTotalScore() / item.getGroupMemberNum();
        // Built from the float value, the BigDecimal holds that value's exact binary form.
        // Rounding half up to two places then turns 85.456f into 85.46.
        BigDecimal bd = new BigDecimal(score);
        // 保留2位小数
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double num = bd.doubleValue();
        // Converting to double drops trailing zeros, so an average of 85.50 is shown as "85.5".
        helper.setText(R.id.tv, item.header + " 平均分:" + num);
    }


}
