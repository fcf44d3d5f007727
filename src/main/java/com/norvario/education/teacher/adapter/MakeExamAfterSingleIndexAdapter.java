/*
 * Draws the question index grid for an exam. Each cell shows its 1-based position and, before
 * submission, reflects whether the question is answered. After submission, its background depends
 * on whether the question or sub-question carries an isRight value.
 */
package com.norvario.education.teacher.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result2;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class MakeExamAfterSingleIndexAdapter extends BaseQuickAdapter<Result2, BaseViewHolder> {

    public MakeExamAfterSingleIndexAdapter(@Nullable List<Result2> data) {
        super(R.layout.item_exam_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Result2 item) {
        // Adapter position 0 becomes the label 1.
        helper.setText(R.id.cb_index, (helper.getAdapterPosition()+1)+"");

        if (!item.isCommit){
            helper.setChecked(R.id.cb_index, item.isAnswer);
        }else {
            // A negative subPos means the result stands for the whole question in bean. Otherwise
            // subPos indexes bean's group exam list, whose elements are GroupExamInfo.
            if (item.subPos<0){

                if (StringUtil.isNotEmpty(item.bean.getIsRight())){
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_corrot);
                }else {
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                }
            }else {
                if (StringUtil.isNotEmpty(item.bean.getGroupExamList().get(item.subPos).getIsRight())){
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_corrot);
                }else {
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                }
            }
        }

    }
}
