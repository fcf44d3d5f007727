/*
 * Renders the answer-sheet index as round labelled buttons, one per Result. A Result is either a
 * whole question (subPos below zero) or the entry at index subPos of its exam group. The paper
 * flag chooses between section-and-number labels and a plain "1" label, and a separate icon marks
 * auto-scored items. The states map, handed in through getStates, marks the selected position,
 * whose button gets the #F7B500 stroke. Before commit the stroke reflects whether the item is
 * answered; after commit getDui, getCuo and getDefault colour the background, stroke and text from
 * the item's isRight code.
 */
package com.norvario.education.preview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.HashMap;
import java.util.List;

public class PaperIndexAdapter extends BaseQuickAdapter<Result, BaseViewHolder> {


    /**
     * When true, labels carry the section number and exam number. It is false until setPaper is
     * called.
     */
    private boolean paper;


    public PaperIndexAdapter(@Nullable List<Result> data) {
        super(R.layout.item_paper_index, data);
    }

    private Context context;

    /**
     * Builds the adapter with a null initial list and keeps the context.
     */
    public PaperIndexAdapter(Context context) {
        super(R.layout.item_paper_index, null);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Result item) {
        RoundTextView roundTextView = helper.getView(R.id.btn_label);
        RoundViewDelegate delegate = roundTextView.getDelegate();
        // Label example: with paper set, sectionNumber "2", examNumber "5" and a group entry whose
        // index is "3" give "2、5(3)". Without paper the same sub-question reads "1(3)".
        if (paper) {
            if (item.subPos < 0) {
                roundTextView.setText(item.getTestPaperSectionInfo().getSectionNumber() + "、" + item.getBean().getSectionExamInfo().getExamNumber());
                // The auto-scoring icon shows only when autoScoring is exactly "1"; an empty or
                // any other value hides it. Both branches set visibility because row views are
                // reused.
                if (StringUtil.isNotEmpty(item.getBean().getExamQuestion().getAutoScoring()) && item.getBean().getExamQuestion().getAutoScoring().equals("1")) {
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }

            } else {
                // For a sub-question, the group entry at subPos supplies both the bracketed index
                // and the auto-scoring flag, so subPos must be a valid index into
                // getTestPaperExamGroup().
                roundTextView.setText(item.getTestPaperSectionInfo().getSectionNumber() + "、" + item.getBean().getSectionExamInfo().getExamNumber() + "(" + item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getExamGroupIndex() + ")");
                if (StringUtil.isNotEmpty(item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring()) && item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }

            }
        } else {
            if (item.subPos < 0) {
                roundTextView.setText("1");
                if (StringUtil.isNotEmpty(item.getBean().getExamQuestion().getAutoScoring()) && item.getBean().getExamQuestion().getAutoScoring().equals("1")) {
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }

            } else {
                roundTextView.setText("1(" + item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getExamGroupIndex() + ")");
                if (StringUtil.isNotEmpty(item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring()) && item.getBean().getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getAutoScoring().equals("1")) {
                    helper.getView(R.id.iv_au).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_au).setVisibility(View.GONE);
                }
            }
        }

        // Before commit only the stroke changes. With no states the neutral #E6E6E6 is used.
        // Otherwise the selected position gets #F7B500, and unselected items get #22AD7E when
        // answered and #CCCCCC when not.
        if (!item.isCommit) {//是否提交

            if (EmptyUtils.isNotEmpty(states)) {
                if (item.isAnswer) {
                    if (states.get(helper.getAdapterPosition())) {
                        delegate.setStrokeColor(Color.parseColor("#F7B500"));
                        delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                    } else {
                        delegate.setStrokeColor(Color.parseColor("#22AD7E"));
                        delegate.setStrokePressColor(Color.parseColor("#22AD7E"));
                    }
                } else {
                    if (states.get(helper.getLayoutPosition())) {
                        delegate.setStrokeColor(Color.parseColor("#F7B500"));
                        delegate.setStrokePressColor(Color.parseColor("#F7B500"));
                    } else {
                        delegate.setStrokeColor(Color.parseColor("#CCCCCC"));
                        delegate.setStrokePressColor(Color.parseColor("#CCCCCC"));
                    }
                }
            } else {
                delegate.setStrokeColor(Color.parseColor("#E6E6E6"));
                delegate.setStrokePressColor(Color.parseColor("#E6E6E6"));
            }

        } else {
            // After commit the bean is logged as JSON and an isRight code picks the styling. The
            // code is read from the question itself for a whole question, or from the group entry
            // at subPos for a sub-question.
            LogUtils.d("http" + new Gson().toJson(item.bean));
            if (item.subPos < 0) {
                if (StringUtil.isNotEmpty(item.bean.getExamQuestion().getIsRight())) {
                    switch (item.bean.getExamQuestion().getIsRight()) {
                        case "I01"://对
                        case "I02"://对
                            getDui(helper, delegate, states, roundTextView);
                            break;
                        case "I03"://错
                            getCuo(helper, delegate, states, roundTextView);
                            break;
                        // These two codes fall through to the default branch, so they look the
                        // same as an unknown code.
                        case "I05"://全错
                        case "I04"://半对半错

                        default:           //默认
                            getDefault(helper, delegate, states, roundTextView);
                            break;
                    }
                } else {
                    getDefault(helper, delegate, states, roundTextView);
                    getDefault(helper, delegate, states, roundTextView);
                }

            } else {

                // Same mapping as for whole questions, applied to the group entry's own result
                // code.
                if (StringUtil.isNotEmpty(item.bean.getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getIsRight())) {
                    switch (item.bean.getTestPaperExamGroup().get(item.subPos).getGroupExamInfo().getIsRight()) {
                        case "I01"://对
                        case "I02"://对
                            getDui(helper, delegate, states, roundTextView);
                            break;
                        case "I03"://错
                            getCuo(helper, delegate, states, roundTextView);
                            break;
                        case "I05"://全错
                        case "I04"://半对半错
                        default:           //默认
                            getDefault(helper, delegate, states, roundTextView);
                            break;

                    }
                } else {
                    getDefault(helper, delegate, states, roundTextView);
                }

            }

        }


    }

    /**
     * Neutral styling: #EEEEEE background and #333333 text. The stroke is #F7B500 on the selected
     * position and otherwise matches the background, so no border shows.
     */
    private void getDefault(BaseViewHolder helper, RoundViewDelegate delegate, HashMap<Integer, Boolean> states, RoundTextView roundTextView) {
        if (states != null && states.get(helper.getLayoutPosition())) {
            delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
            delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
            delegate.setStrokeColor(Color.parseColor("#F7B500"));
            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
            roundTextView.setTextColor(Color.parseColor("#333333"));
        } else {
            delegate.setBackgroundColor(Color.parseColor("#EEEEEE"));
            delegate.setBackgroundPressColor(Color.parseColor("#EEEEEE"));
            delegate.setStrokeColor(Color.parseColor("#EEEEEE"));
            delegate.setStrokePressColor(Color.parseColor("#EEEEEE"));
            roundTextView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Styling for a wrong result: #FDE3E3 background and #E55757 text, with the #F7B500 stroke
     * only on the selected position.
     */
    private void getCuo(BaseViewHolder helper, RoundViewDelegate delegate, HashMap<Integer, Boolean> states, RoundTextView roundTextView) {
        delegate.setBackgroundColor(Color.parseColor("#FDE3E3"));
        delegate.setBackgroundPressColor(Color.parseColor("#FDE3E3"));
        if (states != null && states.get(helper.getLayoutPosition())) {
            delegate.setStrokeColor(Color.parseColor("#F7B500"));
            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
        } else {
            delegate.setStrokeColor(Color.parseColor("#FDE3E3"));
            delegate.setStrokePressColor(Color.parseColor("#FDE3E3"));
        }
        roundTextView.setTextColor(Color.parseColor("#E55757"));
    }

    /**
     * Styling for a right result: #CFF6EA background and #22AD7E text, with the #F7B500 stroke
     * only on the selected position.
     */
    private void getDui(BaseViewHolder helper, RoundViewDelegate delegate, HashMap<Integer, Boolean> states, RoundTextView roundTextView) {
        delegate.setBackgroundColor(Color.parseColor("#CFF6EA"));
        delegate.setBackgroundPressColor(Color.parseColor("#CFF6EA"));

        if (states != null && states.get(helper.getLayoutPosition())) {
            delegate.setStrokeColor(Color.parseColor("#F7B500"));
            delegate.setStrokePressColor(Color.parseColor("#F7B500"));
        } else {
            delegate.setStrokeColor(Color.parseColor("#CFF6EA"));
            delegate.setStrokePressColor(Color.parseColor("#CFF6EA"));
        }
        roundTextView.setTextColor(Color.parseColor("#22AD7E"));
    }

    /**
     * The caller's map itself, kept by getStates. Keys are positions and true marks the selected
     * one.
     */
    HashMap<Integer, Boolean> states;

    /**
     * Sets every existing key to false, then marks position true and keeps this same map. For
     * example, {0=true, 1=false} with position 1 becomes {0=false, 1=true}, and a position not yet
     * present is added. convert reads the map at bind time, so the list must be refreshed for the
     * new stroke to show.
     */
    public void getStates(HashMap<Integer, Boolean> states, int position) {
        for (Integer key : states.keySet()) {
            states.put(key, false);
        }
        states.put(position, true);
        this.states = states;
    }

    /**
     * Sets the label mode that convert reads, so call it before rows are bound.
     */
    public void setPaper(boolean ispaper) {
        this.paper = ispaper;
    }
}
