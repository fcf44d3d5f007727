/*
 * Binds each Result2 to one numbered cell of an exam index list. Before commit the cell is checked
 * when the question has an answer; after commit its background shows the correctness code of
 * either the whole question or one sub-question.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result2;
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class SingleExamIndexAdapter extends BaseQuickAdapter<Result2,BaseViewHolder> {

    public SingleExamIndexAdapter(@Nullable List<Result2> data) {
        super(R.layout.item_exam_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Result2 item) {

        // The label is the 1-based adapter position, so row 0 shows "1"; numbering follows list
        // order, not any id on the item.
        int ii = helper.getAdapterPosition();
        helper.setText(R.id.cb_index,ii+1+"");
        if(!item.isCommit){
            // Before commit only the checked state changes, so a recycled cell keeps whatever
            // background it had.
            helper.setChecked(R.id.cb_index,item.isAnswer);
        }else {

            if(item.subPos<0){ //非小题
                // A missing code gives the none drawable; "I01" and "I02" share the correct
                // drawable, "I03" gets the error drawable, and any other code also gets none.
                if(StringUtil.isNotEmpty(item.bean.getIsRight())){
                    switch (item.bean.getIsRight()){
                        case "I01":
                        case "I02":
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_corrot);
                            break;
                        case "I03":
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_error);
                            break;
                        default:
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_index_none);
                            break;
                    }
                }else {
                    helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_index_none);
                }
            }else {
                // A non-negative subPos indexes the question's group list, so it must be below
                // that list's size; the same code-to-drawable mapping then applies to that
                // sub-question.
                if(StringUtil.isNotEmpty(item.bean.getGroupExamList().get(item.subPos).getIsRight())){
                    switch (item.bean.getGroupExamList().get(item.subPos).getIsRight()){
                        case "I01":
                        case "I02":
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_corrot);
                            break;
                        case "I03":
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_error);
                            break;
                        default:
                            helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_index_none);
                            break;
                    }

                }else {
                    helper.setBackgroundRes(R.id.cb_index,R.drawable.ic_exam_index_none);
                }
            }

        }


    }
}
