package com.norvario.education.preview.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.AnswerSection;
import com.norvario.education.view.RoundTextView;
import com.norvario.education.view.RoundViewDelegate;

import java.util.List;

/**
 * 答题结果单Adapter: the answer sheet after handing in, labelled like the answer sheet, each
 * question's frame telling right (green) from wrong (red); the selected question is yellow.
 */
public class SectionAfterAnswerAdapter extends SectionAnswerAdapter {
    private final int currentSelectPostion;

    public SectionAfterAnswerAdapter(int layoutResId, int sectionHeadResId, List data, Context context, int currentSelectPostion, boolean isPager) {
        super(layoutResId, sectionHeadResId, data, context, currentSelectPostion, isPager);
        this.currentSelectPostion = currentSelectPostion;
    }

    @Override
    protected void convert(BaseViewHolder holder, AnswerSection item) {
        super.convert(holder, item);
        RoundViewDelegate delegate = ((RoundTextView) holder.getView(R.id.btn_label)).getDelegate();
        if (currentSelectPostion == item.t.smallPosition) {
            delegate.setStrokeColor(Color.parseColor("#F6D917"));
        } else if (item.t.isCorrect()) {
            delegate.setStrokeColor(Color.parseColor("#22AD7E"));
        } else {
            delegate.setStrokeColor(Color.parseColor("#FF4444"));
        }
    }
}
