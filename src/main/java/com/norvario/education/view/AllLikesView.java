/*
 * Displays a list of names as one line of text: a like icon, then each name as a clickable link,
 * then a count. Each name's position in the list is passed to a listener when that name is tapped.
 * setList stores the names, and notifyDataSetChanged builds the text from them.
 */
package com.norvario.education.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import com.norvario.education.R;
import com.norvario.education.utils.EmptyUtils;

import java.util.List;

/**
 * 自定义textView解决点赞点击问题
 * AppCompatTextView
 */

public class AllLikesView extends AppCompatTextView{

    /**
     * Only stored by setList; nothing is shown until notifyDataSetChanged runs.
     */
    private List<String> list;
    private onItemClickListener listener;

    public AllLikesView(Context context) {
        this(context,null);
    }

    public AllLikesView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AllLikesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public interface onItemClickListener {
        void onItemClick(int position);
    }
    public void setList(List<String> list) {
        this.list = list;
    }

    public void notifyDataSetChanged() {
        // For a null or empty list, it returns early and leaves the previous text in place.
        if (EmptyUtils.isEmpty(list))return;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(setImageSpan());
        // For ["A","B"], the text is: icon, "A", " 、 ", "B", " ", then "  共2人觉得很赞".
        for (int i = 0; i < list.size(); i++) {
            ssb.append(setClickableSpan(list.get(i)));
            if ((i != list.size() - 1))
                ssb.append(" 、 ");
            else ssb.append(" ");
        }

        ssb.append("  共" + list.size() + "人觉得很赞");
        this.setText(ssb);
        //setMovementMethod必须要设置，否则点击事件不生效
        this.setMovementMethod(new CircleMovementMethod(Color.LTGRAY, Color.LTGRAY));
    }

    private SpannableString setClickableSpan(String e) {
        final SpannableString spanableInfo = new SpannableString(e);
        ClickableSpan clickableSpan = new ClickableSpan() {
            //新建点击事件
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    // The index is found from the span's position, not stored. The code counts the
                    // clickable spans that start before this one, so tapping "B" in ["A","B"]
                    // gives 1.
                    Spanned text = (Spanned) ((AllLikesView) widget).getText();
                    int start = text.getSpanStart(this);
                    int position = 0;
                    for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                        if (text.getSpanStart(span) < start) position++;
                    }
                    listener.onItemClick(position);
                }
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The opaque blue link colour, with no underline, replaces the default link style.
                ds.setColor(0xff387dcc);
                ds.setUnderlineText(false);
            }
        };

        spanableInfo.setSpan(clickableSpan, 0, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanableInfo;
    }

    private SpannableString setImageSpan() {

        // Two spaces are used: the image replaces only the first one, and the second leaves a gap
        // before the first name.
        SpannableString spanableInfo = new SpannableString("  ");

        spanableInfo.setSpan(new ImageSpan(getContext(), R.mipmap.iv_discuss_praise, DynamicDrawableSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        return spanableInfo;
    }

    public void setListener(onItemClickListener listener) {
        this.listener = listener;
    }

}
