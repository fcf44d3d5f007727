/*
 * Renders each self-learning task as a numbered row whose look depends on its finish state. Tasks
 * with status "S03" show duration, score and a score colour. Other tasks show the continue button.
 * Clicks on the complete, again and continue buttons go to the child-click listener of
 * BaseQuickAdapter. The text given to setTitle is appended to every row.
 */
package com.norvario.education.preview.study;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.previewapi.GetSelfLeaningResponse;
import com.norvario.education.utils.TimeUtils;

import java.util.List;

/**
 * @Description: 自学任务列表适配器
 */
public class PreViewStudyAdapter extends BaseQuickAdapter<GetSelfLeaningResponse.DataBean, BaseViewHolder> {

    /**
     * Kept between rows; a finished task with zero total questions assigns neither colour, so it
     * keeps the neutral colour set for it before the ratio check.
     */
    private int color;
    /**
     * Appended after every task name; stays empty until setTitle is called.
     */
    private String title = "";

    public PreViewStudyAdapter(@Nullable List<GetSelfLeaningResponse.DataBean> data) {
        super(R.layout.item_study, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, GetSelfLeaningResponse.DataBean item) {
        // Adapter position is 0-based, so the third row reads "3、" followed by the task name and
        // the title.
        helper.setText(R.id.tv_description, helper.getAdapterPosition() + 1 + "、" + item.getTast_name() + title);
        helper.addOnClickListener(R.id.tv_complete)
                .addOnClickListener(R.id.tv_again)
                .addOnClickListener(R.id.tv_continue);

        if (item.getIs_finish().equals("S03")) {
            helper.getView(R.id.ll_complete).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_continue).setVisibility(View.GONE);
            helper.setText(R.id.tv_duration, "用时:" + TimeUtils.FormatMiss(item.getUse_duration()));
            helper.setText(R.id.tv_exam_count, "成绩:" + item.getRightExamCount() + "/" + item.getTotalExamCount());

            helper.setTextColor(R.id.tv_exam_count, mContext.getResources().getColor(R.color.color_333333));
            color = mContext.getResources().getColor(R.color.color_333333);

            if (item.getTotalExamCount() != 0) {
                // Cast to double before dividing so the ratio keeps its fraction. For example, 3
                // right of 8 gives 0.375, which is below 0.5, so the score is red; 4 of 8 gives
                // exactly 0.5, which turns it green.
                double d = (double) item.getRightExamCount() / item.getTotalExamCount();
                if (d < 0.5) {
                    color = mContext.getResources().getColor(R.color.color_red);
                } else if (d >= 0.5) {
                    color = mContext.getResources().getColor(R.color.color_00FF00);
                }
            }
        } else {
            helper.getView(R.id.ll_complete).setVisibility(View.GONE);
            helper.getView(R.id.tv_continue).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_duration, "");
            helper.setText(R.id.tv_exam_count, "");
            // Unfinished rows always use the neutral colour, so a recycled row never keeps a red
            // or green score colour.
            color = mContext.getResources().getColor(R.color.color_333333);

        }
        helper.setTextColor(R.id.tv_exam_count,color);
        //笑脸展示
        if (item.getRightExamCount() == item.getTotalExamCount()
                && (item.getRightExamCount() != 0 || item.getTotalExamCount() != 0)) {
            // The smile needs a full score with at least one question: 5/5 shows it, while 0/0
            // hides it.
            helper.getView(R.id.iv_smile).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_smile).setVisibility(View.GONE);
        }

    }

    /**
     * Applies to rows bound after the call; rows already on screen are not refreshed here.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
