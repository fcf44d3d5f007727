package com.norvario.education.preview.pager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.preview.pager.base.BindPaperItem;
import com.norvario.education.utils.HtmlStyle;

/**
 * 题干：大题题干，小题再加上小题题干
 */
public class PaperContentItem extends BindPaperItem {

    private LinearLayout llWebContent;

    @Override
    public PaperType getPaperType() {
        return PaperType.CONTENT;
    }

    @Override
    public View getLayoutView(Context context, ViewGroup container) {
        setContext(context);
        View view = LayoutInflater.from(context).inflate(R.layout.question_content_layout, container, false);
        llWebContent = view.findViewById(R.id.ll_web_content);
        return view;
    }

    @Override
    public void initializePaperData(Result data) {
        super.initializePaperData(data);
        llWebContent.removeAllViews();
        llWebContent.addView(HtmlStyle.getWebView(result.getBean().getExamQuestion().getTitle(), context));
        if (result.getSubPos() >= 0) {
            llWebContent.addView(HtmlStyle.getWebView(result.getBean().getTestPaperExamGroup().get(result.getSubPos()).getGroupExamInfo().getTitle(), context));
        }
    }

    @Override
    public void handlePaperData(int actionType, Bundle bundle) {
    }
}
