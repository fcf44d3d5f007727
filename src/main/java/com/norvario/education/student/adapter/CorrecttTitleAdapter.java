/*
 * Binds the exam questions on a graded paper, each row showing its title, answer and explanation
 * as web views built by HtmlStyle.getWebView. Each of the three containers is emptied before its
 * new view is added, so a recycled row does not pile up web views from an earlier item. The
 * "answer" and "explain" labels toggle their sections between shown and hidden. helper.setVisible
 * from the adapter library sets the view to VISIBLE or INVISIBLE, so a hidden section keeps its
 * space. A new listener replaces the old one on every bind.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.utils.HtmlStyle;

import java.util.List;

public class CorrecttTitleAdapter extends BaseQuickAdapter<GetExamFinishInfoResponse.DataBean.GroupExamListBean, BaseViewHolder> {

    public CorrecttTitleAdapter(@Nullable List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> data) {
        super(R.layout.item_correct_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GetExamFinishInfoResponse.DataBean.GroupExamListBean item) {
        ((LinearLayout) helper.getView(R.id.ll_web_title)).removeAllViews();
        ((LinearLayout) helper.getView(R.id.ll_web_title)).addView(HtmlStyle.getWebView(item.getTitle(), mContext));

        ((LinearLayout) helper.getView(R.id.tv_answer)).removeAllViews();

        ((LinearLayout) helper.getView(R.id.tv_answer)).addView(HtmlStyle.getWebView(item.getAnswer(), mContext));

        ((LinearLayout) helper.getView(R.id.ll_web_explain)).removeAllViews();

        ((LinearLayout) helper.getView(R.id.ll_web_explain)).addView(HtmlStyle.getWebView(item.getExamExplain(), mContext));
        helper.getView(R.id.answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.getView(R.id.tv_answer).getVisibility() == View.VISIBLE) {
                    helper.setVisible(R.id.tv_answer, false);
                } else {
                    helper.setVisible(R.id.tv_answer, true);
                }
            }
        });

        helper.getView(R.id.explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper.getView(R.id.ll_web_explain).getVisibility() == View.VISIBLE) {
                    helper.setVisible(R.id.ll_web_explain, false);
                } else {
                    helper.setVisible(R.id.ll_web_explain, true);
                }
            }
        });

    }

}
