/*
 * Binds each Result to one answer-card button. Its label comes from section and exam numbers, or
 * from the item's position, with a group index added when subPos points at a sub-question. The
 * auto-scoring marker is shown only when the relevant flag equals "1", and the colours mark
 * whether the item is answered. isPager chooses between test-paper numbering and a fixed leading
 * "1".
 */
package com.norvario.education.preview.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

/**
 * 答题卡界面 适配器
 */


public class AnswerCommitAdapter extends BaseQuickAdapter<Result, BaseViewHolder> {

    /**
     * When false, every label starts with "1" and section numbers and positions are ignored.
     */
    private boolean isPager = false;

    public AnswerCommitAdapter(@Nullable List<Result> data, boolean isPager) {
        super(R.layout.item_answer_content, data);
        this.isPager = isPager;
    }

    @Override
    protected void convert(BaseViewHolder helper, Result item) {
        RoundTextView btnLable = helper.getView(R.id.btn_label);
        // The delegate owns the button's fill and stroke colours, which are set at the end of
        // convert.
        RoundViewDelegate delegate = btnLable.getDelegate();
        if (isPager) {
            // A negative subPos means the whole question. Otherwise subPos indexes the question's
            // group list, so it must be within that list's bounds.
            if(item.subPos<0){
                // With section info the label reads "section、exam", so section 2, exam 3 gives
                // "2、3". Without it, the item's position is shown alone.
                if (EmptyUtils.isNotEmpty(item.getTestPaperSectionInfo()))
                    btnLable.setText(item.getTestPaperSectionInfo().getSectionNumber() + "、" + item.getBean().getSectionExamInfo().getExamNumber());
                else
                    btnLable.setText(item.position + "");
                // The flag is compared as a string, so only the exact value "1" shows the marker.
                if(StringUtil.isNotEmpty(item.getBean().getExamQuestion().getAutoScoring()) && item.getBean().getExamQuestion().getAutoScoring().equals("1")){
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }else {
                // The group index goes in full-width brackets, so section 2, exam 3, group index 1
                // gives "2、3（1）".
                if (EmptyUtils.isNotEmpty(item.getTestPaperSectionInfo()))
                    btnLable.setText(item.getTestPaperSectionInfo().getSectionNumber() + "、" + item.getBean().getSectionExamInfo().getExamNumber() + "（" + item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getExamGroupIndex() + "）");
                else {
                    // Without section info the label uses ASCII brackets instead, so position 5
                    // with group index 2 gives "5(2)".
                    int examGroupIndex = item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getExamGroupIndex();
                    btnLable.setText(item.position+ "(" + examGroupIndex + ")");
                }
                // For a sub-question the auto-scoring flag is read from the group entry at subPos,
                // not from the parent question.
                if(StringUtil.isNotEmpty(item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring()) && item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring().equals("1")){
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }
        } else {
            // As in the other branches, a whole question in non-paper mode sets the auto-scoring
            // marker from its own flag, so a recycled row never keeps its previous visibility.
            if (item.subPos < 0) {
                btnLable.setText("1");
                helper.getView(R.id.iv_au).setVisibility("1".equals(item.getBean().getExamQuestion().getAutoScoring()) ? View.VISIBLE : View.GONE);
            } else {
                // Non-paper sub-questions show "1" followed by the group index, for example
                // "1（2）".
                btnLable.setText("1" + "（" + item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getExamGroupIndex() + "）");
                if(StringUtil.isNotEmpty(item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring()) && item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring().equals("1")){
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }
        }
        // Each branch sets fill, stroke and text colour, so a recycled button never keeps the
        // previous item's answered look.
        if (item.isAnswer) {
            delegate.setBackgroundColor(Color.parseColor("#1AE13F"));
            delegate.setStrokeColor(Color.parseColor("#1AE13F"));
            btnLable.setTextColor(Color.parseColor("#ffffff"));
        } else {
            delegate.setBackgroundColor(Color.parseColor("#ffffff"));
            delegate.setStrokeColor(Color.parseColor("#CCCCCC"));
            btnLable.setTextColor(Color.parseColor("#3B4066"));
        }
    }
}
