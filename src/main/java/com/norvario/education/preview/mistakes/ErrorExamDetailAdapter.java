/*
 * Binds each mistake row into a card showing the question's right count and total count as text.
 * It also builds rich-text WebViews with HtmlStyle for the stem, the student's result, the correct
 * answer and the explanation. A row with subPos -1 is a standalone question; any other value
 * selects a sub-question of a grouped question. For a sub-question, the parent stem fills
 * ll_content and the sub-question's own counts and texts fill the rest. Each container is emptied
 * before its new WebView is added, so a recycled row does not stack content from its earlier item.
 */
package com.norvario.education.preview.mistakes;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.ResultErrorExam;
import com.norvario.education.utils.HtmlStyle;

import java.util.List;

public class ErrorExamDetailAdapter extends BaseQuickAdapter<ResultErrorExam, BaseViewHolder> {

    public ErrorExamDetailAdapter(@Nullable List<ResultErrorExam> data) {
        // Uses the error_exam_item row layout; the list may be null, as when
        // ErrorExamDetailActivity creates this adapter.
        super(R.layout.error_exam_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ResultErrorExam item) {
        // A standalone question hides ll_content, since there is no parent stem to show.
        if (item.subPos == -1) {
            helper.getView(R.id.ll_content).setVisibility(View.GONE);
            // Appending an empty string turns each count into text for setText.
            helper.setText(R.id.right_number, item.bean.get(item.position).getRightCount() + "");
            helper.setText(R.id.tv_cound, item.bean.get(item.position).getCount() + "");

            //试题题干富文本
            WebView webView = HtmlStyle.getWebView(item.bean.get(item.position).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webView);

            //我的答案富文本
            WebView webView1 = HtmlStyle.getWebView(item.bean.get(item.position).getResult(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).addView(webView1);

            //答案富文本
            WebView webView2 = HtmlStyle.getWebView(item.bean.get(item.position).getAnswer(), mContext);
            // The answer and explanation views get the color_F8F8F8 background; the stem and
            // student result keep HtmlStyle's own background.
            webView2.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).addView(webView2);

            //解析富文本
            WebView webView3 = HtmlStyle.getWebView(item.bean.get(item.position).getExamExplain(), mContext);
            webView3.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).addView(webView3);
        } else {
            // ll_content must be shown again because a recycled holder may have hidden it while
            // showing a standalone question.
            helper.getView(R.id.ll_content).setVisibility(View.VISIBLE);
            // The counts come from the sub-question, not from the group that holds it.
            helper.setText(R.id.right_number, item.bean.get(item.position).getGroupExamList().get(item.subPos).getRightCount() + "");
            helper.setText(R.id.tv_cound, item.bean.get(item.position).getGroupExamList().get(item.subPos).getCount() + "");
            //试题题干富文本
            WebView webView = HtmlStyle.getWebView(item.bean.get(item.position).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_content)).addView(webView);

            //小题题干富文本
            WebView webView1 = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webView1);

            //我的答案富文本
            WebView webView2 = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getResult(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).addView(webView2);

            //小题答案富文本
            WebView webView3 = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getAnswer(), mContext);
            webView3.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).addView(webView3);

            //小题解析富文本
            WebView webView4 = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getExamExplain(), mContext);
            webView4.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).addView(webView4);
        }

        // Toggles the explanation panel and swaps the arrow icon; the panel is collapsed on every
        // bind, so a recycled row does not keep the expanded or collapsed state of its earlier
        // item.
        helper.getView(R.id.ll_explain).setVisibility(View.GONE);
        helper.setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
        // The listener is replaced on each bind and uses this holder's views, so it acts on
        // whatever item the holder currently shows.
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //展开收起
                if (helper.getView(R.id.ll_explain).getVisibility() == View.VISIBLE) {
                    // Visibility is read from the view itself, so the first tap after a bind
                    // always expands the panel.
                    helper.getView(R.id.ll_explain).setVisibility(View.GONE);
                    helper. setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
                } else {
                    helper.getView(R.id.ll_explain).setVisibility(View.VISIBLE);
                    helper. setBackgroundRes(R.id.iv, R.mipmap.icon_top_sm);
                }
            }
        });
    }
}
