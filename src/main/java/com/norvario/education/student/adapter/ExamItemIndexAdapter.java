/*
 * Numbered question index for an exam. Each cell shows its 1-based position. Before submission
 * (isCommit false) the cell only reflects whether the item is answered. After submission its
 * background shows correctness, read from the whole question's bean or, when subPos is 0 or more,
 * from the sub-question at that index of getGroupExamList.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvario.education.R;
import com.norvario.education.entity.ExamItemResult;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;

import java.util.List;

public class ExamItemIndexAdapter extends BaseQuickAdapter<ExamItemResult, BaseViewHolder> {

    public ExamItemIndexAdapter(@Nullable List<ExamItemResult> data) {
        super(R.layout.item_exam_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamItemResult item) {
        int position = helper.getAdapterPosition();
        // The label is the adapter position plus one; position 0 shows "1".
        helper.setText(R.id.cb_index, (position + 1) + "");
        if (item.isCommit) {
            // Every bind of a submitted item logs its whole bean as JSON.
            LogUtils.d("http" + new Gson().toJson(item.bean));
            // A negative subPos marks a whole question, so its own isRight code is used.
            if (item.subPos < 0) {
                if (!EmptyUtils.isEmpty(item.bean.getIsRight())) {
                    switch (item.bean.getIsRight()) {
                        // I01 selects ic_exam_corrot and I03 selects ic_exam_error. Any other
                        // code, such as I02, shows ic_exam_index_none, as does an empty value.
                        case "I01":
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_corrot);
                            break;
                        case "I03":
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_error);
                            break;
                        default:
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                            break;
                    }
                } else {
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                }
            } else {
                // subPos must be a valid index into getGroupExamList; otherwise get throws
                // IndexOutOfBoundsException.
                if (EmptyUtils.isNotEmpty(item.bean.getGroupExamList().get(item.subPos).getIsRight())) {
                    switch (item.bean.getGroupExamList().get(item.subPos).getIsRight()) {
                        case "I01":
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_corrot);
                            break;
                        case "I03":
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_error);
                            break;
                        default:
                            helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                            break;
                    }
                } else {
                    helper.setBackgroundRes(R.id.cb_index, R.drawable.ic_exam_index_none);
                }
            }
        } else {
            // Before commit no background is set here; the checked state of cb_index mirrors
            // isAnswer.
            helper.setChecked(R.id.cb_index, item.isAnswer);
        }
    }
}
