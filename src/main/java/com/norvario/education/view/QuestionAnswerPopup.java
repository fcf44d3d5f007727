/*
 * Shows a wrap-content popup holding one text line: a fixed answer prefix followed by the text
 * passed to setContent. The view is built in the constructor, so setContent can be called any time
 * after construction.
 */
package com.norvario.education.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvario.education.R;

/**
 * 答案
 */
public class QuestionAnswerPopup extends PopupWindow {
    private TextView tvContent;


    public QuestionAnswerPopup(Context context) {
        super(context);
        initializeView(context);
    }

    //内容部分的布局
    private void initializeView(Context context) {
        //加载布局
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_question_answer_layout, null);
        //获取布局中的控件
        setContentView(view);
        // Kept in a field so setContent can update the text after the popup is built.
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        //点击外部区域可关闭弹窗
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置进出动画
        setAnimationStyle(R.style.AnimationPreview);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable());

    }

    public void setContent(String content) {
        // The fixed prefix is always added in front, so callers pass only the answer text. A null
        // content appears as the word null after the prefix.
        tvContent.setText("答案：" + content);
    }
}
