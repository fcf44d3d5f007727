/*
 * Shows a numbered button for each evaluation question, numbered from 1 by adapter position. An
 * answered item shows a corner badge chosen from five score bands, and an unanswered item hides
 * it. The stroke colour is yellow for the selected item whether or not it is answered. Otherwise
 * it is green when answered and light grey when not.
 */
package com.norvario.education.preview.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.EvaluationBean;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

/**
 * 评测题目 适配器
 */


public class EaluationExamIndexAdapter extends BaseQuickAdapter<EvaluationBean, BaseViewHolder> {


    public EaluationExamIndexAdapter(@Nullable List<EvaluationBean> data) {
        super(R.layout.item_ealuation_index, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationBean item) {
        RoundTextView cb_index = helper.getView(R.id.cb_index);
        RoundViewDelegate delegate = cb_index.getDelegate();
        // The number is concatenated into a String so setText takes text, not a resource id.
        helper.setText(R.id.cb_index, (helper.getAdapterPosition() + 1) + "");
        if (item.isAnswer()) {
            int score = item.getScore();
            helper.getView(R.id.iv_jiaobiao).setVisibility(View.VISIBLE);
            // The bands 0–29, 30–49, 50–69, 70–85 and 86–100 map to badges 1 to 5, so a score of
            // 72 picks jiaobiao4. A score outside 0–100 leaves the badge visible with the
            // background from an earlier bind.
            if (score >= 0 && score <= 29) {
                helper.getView(R.id.iv_jiaobiao).setBackgroundResource(R.mipmap.jiaobiao1);
            } else if (score >= 30 && score <= 49) {
                helper.getView(R.id.iv_jiaobiao).setBackgroundResource(R.mipmap.jiaobiao2);
            } else if (score >= 50 && score <= 69) {
                helper.getView(R.id.iv_jiaobiao).setBackgroundResource(R.mipmap.jiaobiao3);
            } else if (score >= 70 && score <= 85) {
                helper.getView(R.id.iv_jiaobiao).setBackgroundResource(R.mipmap.jiaobiao4);
            } else if (score >= 86 && score <= 100) {
                helper.getView(R.id.iv_jiaobiao).setBackgroundResource(R.mipmap.jiaobiao5);
            }
            // The normal and pressed stroke colours are always set together, so a press does not
            // show a different colour.
            if (item.isSelected) {
                delegate.setStrokeColor(Color.parseColor("#FFBB00"));
                delegate.setStrokePressColor(Color.parseColor("#FFBB00"));
            } else {
                delegate.setStrokeColor(Color.parseColor("#22AD7E"));
                delegate.setStrokePressColor(Color.parseColor("#22AD7E"));
            }
        } else {
            // Unanswered items hide the badge whatever the score.
            helper.getView(R.id.iv_jiaobiao).setVisibility(View.GONE);
            if (item.isSelected) {
                delegate.setStrokeColor(Color.parseColor("#FFBB00"));
                delegate.setStrokePressColor(Color.parseColor("#FFBB00"));
            } else {
                delegate.setStrokeColor(Color.parseColor("#E6E6E6"));
                delegate.setStrokePressColor(Color.parseColor("#E6E6E6"));
            }
        }
    }
}
