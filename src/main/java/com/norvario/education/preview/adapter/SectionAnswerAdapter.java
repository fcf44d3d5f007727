/*
 * Binds an answer sheet made of section headers and question cells. Header rows show their text
 * only in paper mode. Each cell gets a label, an auto-scoring marker and a stroke colour. The
 * label format depends on isPager and on whether the item is a standalone question (subPos below
 * zero) or one member of a question group. The stroke colour compares each item's smallPosition
 * with the selected position passed to the constructor, and also reflects whether the item is
 * answered.
 */
package com.norvario.education.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

/**
 * 答题单Adapter
 */
public class SectionAnswerAdapter extends BaseSectionQuickAdapter<AnswerSection, BaseViewHolder> {

    private int mLastPosition = -1;
    private Context context;
    /**
     * Index of the highlighted question; it is matched against each item's smallPosition, not its
     * adapter position, when the stroke colour is chosen.
     */
    private int currentSelectPostion = 0;
    /**
     * True gives section-and-exam labels and visible headers; false gives labels from the item's
     * running position and blank headers.
     */
    private boolean isPager = false;

    public SectionAnswerAdapter(int layoutResId, int sectionHeadResId, List data, Context context, int currentSelectPostion, boolean isPager) {
        super(layoutResId, sectionHeadResId, data);
        this.context = context;
        this.currentSelectPostion = currentSelectPostion;
        this.isPager = isPager;
    }
    @Override
    protected void convertHead(BaseViewHolder helper, AnswerSection item) {
       // In non-paper mode the header row is still bound, just with empty text.
       if(isPager){
           helper.setText(R.id.header, item.header);
       }else{
           helper.setText(R.id.header, "");
       }

    }
    @Override
    protected void convert(BaseViewHolder holder, AnswerSection item) {
        RoundTextView btn_label = (RoundTextView) holder.getView(R.id.btn_label);
        RoundViewDelegate answerCardBtnDelegate = btn_label.getDelegate();
        if(isPager){
            // A negative subPos marks a standalone question, whose label is section and exam
            // number, e.g. section 2 and exam 5 give "2、5".
            if(item.t.subPos <0){
                btn_label.setText(item.t.getTestPaperSectionInfo().getSectionNumber() +"、" + item.t.getBean().getSectionExamInfo().getExamNumber());
                // The auto-scoring marker shows only when the flag is exactly "1"; an empty or any
                // other value hides it.
                if(StringUtil.isNotEmpty(item.t.getBean().getExamQuestion().getAutoScoring()) && item.t.getBean().getExamQuestion().getAutoScoring().equals("1")){
                    holder.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }else{
                // subPos indexes this question's group list, so it must lie within that list's
                // bounds.
                TestPaperExamGroup testPaperExamGroup = item.t.getBean().getTestPaperExamGroup().get(item.t.subPos);
                GroupExamInfo groupExamInfo = testPaperExamGroup.getGroupExamInfo();
                // With no group info the cell shows "error", hides the marker and returns before
                // the stroke colour is set.
                if(EmptyUtils.isEmpty(groupExamInfo)){
                    btn_label.setText("error");
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                    return;
                }
                // Group members add their group index in brackets, e.g. section 2, exam 5 and
                // group index 3 give "2、5(3)".
                btn_label.setText(item.t.getTestPaperSectionInfo().getSectionNumber() +"、" + item.t.getBean().getSectionExamInfo().getExamNumber() +"(" + groupExamInfo.getExamGroupIndex() + ")");
                if(StringUtil.isNotEmpty(groupExamInfo.getAutoScoring()) && groupExamInfo.getAutoScoring().equals("1")){
                    holder.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }
        }else{
            if(item.t.subPos <0){
                // Outside paper mode the label is the item's running position, e.g. "7", or "7(3)"
                // for a grouped member.
                btn_label.setText(item.t.getPosition() + "");
                if(StringUtil.isNotEmpty(item.t.getBean().getExamQuestion().getAutoScoring()) && item.t.getBean().getExamQuestion().getAutoScoring().equals("1")){
                    holder.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }else{
                TestPaperExamGroup testPaperExamGroup = item.t.getBean().getTestPaperExamGroup().get(item.t.subPos);
                GroupExamInfo groupExamInfo = testPaperExamGroup.getGroupExamInfo();
                if(EmptyUtils.isEmpty(groupExamInfo)){
                    btn_label.setText("error");
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                    return;
                }
                btn_label.setText(item.t.getPosition() + "(" + groupExamInfo.getExamGroupIndex() + ")");
                if(StringUtil.isNotEmpty(groupExamInfo.getAutoScoring()) && groupExamInfo.getAutoScoring().equals("1")){
                    holder.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                }else{
                    holder.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }

        }
        // Four stroke colours cover answered or unanswered crossed with selected or not selected.
        if (item.t.isAnswer) {
            if (currentSelectPostion == item.t.smallPosition) {
                answerCardBtnDelegate.setStrokeColor(Color.parseColor("#F6D917"));

            } else {
                answerCardBtnDelegate.setStrokeColor(Color.parseColor("#22AD7E"));

            }
        } else {
            if (currentSelectPostion ==  item.t.smallPosition) {
                answerCardBtnDelegate.setStrokeColor(Color.parseColor("#F7B500"));

            } else {
                answerCardBtnDelegate.setStrokeColor(Color.parseColor("#E6E6E6"));

            }
        }
    }
}
