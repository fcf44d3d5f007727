/*
 * Binds each exam-point statistic to its average and total score, a question label and a
 * completion progress bar. The bar value is the ratio finish_count / student_finish_count, rounded
 * to one decimal and scaled by 100. A zero denominator is handled in its own branch.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;
import com.norvario.education.utils.DoubleTest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/**
 * 考点统计 进度
 */

public class ExamStatBottomAdapter extends BaseQuickAdapter<StatTaskStat.DataBean.ExamstatBean, BaseViewHolder> {

    public ExamStatBottomAdapter(@Nullable List<StatTaskStat.DataBean.ExamstatBean> data) {
        super(R.layout.item_exam_bottom_stat, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, StatTaskStat.DataBean.ExamstatBean item) {
        helper.setText(R.id.tv_avg,"平均分:"+ DoubleTest.formatDouble3(item.getAvg_score()));
        helper.setText(R.id.tv_score,"总分:"+ DoubleTest.formatDouble3(item.getTotal_score()));
        // A zero examIndex falls back to exam_index for the label.
        if (item.getExamIndex()==0){
            helper.setText(R.id.tv_index,"第"+item.getExam_index()+"题");
        }else {
            helper.setText(R.id.tv_index,"第"+item.getExamIndex()+"题");
        }

        // With a zero denominator the division is skipped and only "finished/0" is shown, and the
        // progress bar is reset to 0.
        if (item.getStudent_finish_count()==0){

            helper.setText(R.id.tv_now,"");
            helper.setText(R.id.tv_progress,item.getFinish_count()+"/"+item.getStudent_finish_count());
            ProgressBar emptyBar = helper.getView(R.id.progress);
            emptyBar.setProgress(0);
        } else {
            // Formatting with Locale.US keeps a dot as the decimal separator, so Float.valueOf can
            // parse the value back. The one-decimal rounding turns 7/9 = 0.777… into "0.8" and
            // progress 80.
            String a = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US)).format(((float)item.getFinish_count())/item.getStudent_finish_count());
            float ff=(Float.valueOf(a))*100;
            helper.setVisible(R.id.tv_progress, true);
            // Here the count and "/total" are split across tv_now and tv_progress. The zero branch
            // writes both into tv_progress instead, so each branch must set tv_now to clear stale
            // text on a recycled view.
            helper.setText(R.id.tv_now,item.getFinish_count()+"");
            helper.setText(R.id.tv_progress,"/"+item.getStudent_finish_count());
            ProgressBar bar = helper.getView(R.id.progress);
            bar.setProgress((int)ff);
        }

    }
}
