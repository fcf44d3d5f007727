/*
 * Binds each mistake row into a card of rich-text WebViews built by HtmlStyle: the student's
 * answer, a right or wrong mark, the stem, the correct answer and the explanation. A row is a
 * ResultErrorExam holding a question list, an index into it and a sub-index. A sub-index of -1
 * means a standalone question; any other value selects a sub-question of a grouped question, whose
 * parent stem is then shown above it in ll_content. Every container is emptied with removeAllViews
 * before its new WebView is added, so a recycled row never stacks content from its earlier item.
 * The explanation panel starts collapsed on each bind and is toggled by tapping ll.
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
import com.norvario.education.utils.StringUtil;

import java.util.List;

public class AfterErrorExamDetailAdapter extends BaseQuickAdapter<ResultErrorExam, BaseViewHolder> {

    /**
     * Uses the after_error_exam_item row layout; the list may be null.
     */
    public AfterErrorExamDetailAdapter(@Nullable List<ResultErrorExam> data) {
        super(R.layout.after_error_exam_item, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ResultErrorExam item) {
        // A standalone question has no parent stem, so ll_content is hidden and the question's own
        // stem goes into ll_web_content instead.
        if (item.subPos == -1) {
            helper.getView(R.id.ll_content).setVisibility(View.GONE);

            //我的答案富文本
            WebView webView = HtmlStyle.getWebView(item.bean.get(item.position).getStudentAnswer(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).addView(webView);

            // The mark icon is shown only when isRight is non-empty; I01 and I02 both show the
            // correct mark, any other value shows the wrong mark. With an empty value the icon is
            // cleared.
            if (StringUtil.isNotEmpty(item.bean.get(item.position).getIsRight())){
                if (item.bean.get(item.position).getIsRight().equals("I01") || item.bean.get(item.position).getIsRight().equals("I02")){
                    helper.getView(R.id.iv_img).setBackgroundResource(R.mipmap.dui);
                } else {
                    helper.getView(R.id.iv_img).setBackgroundResource(R.mipmap.cuo);
                }
            } else {
                helper.getView(R.id.iv_img).setBackgroundResource(0);
            }
            //试题题干富文本
            WebView webView1 = HtmlStyle.getWebView(item.bean.get(item.position).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webView1);

            //答案富文本
            WebView webView2 = HtmlStyle.getWebView(item.bean.get(item.position).getAnswer(), mContext);
            // Only the answer and explanation views get the color_F8F8F8 background; the student
            // answer and stem keep whatever background HtmlStyle gives them.
            webView2.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain)).addView(webView2);

            //解析富文本
            WebView webView3 = HtmlStyle.getWebView(item.bean.get(item.position).getExamExplain(), mContext);
            webView3.setBackgroundColor(mContext.getResources().getColor(R.color.color_F8F8F8));
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_explain2)).addView(webView3);
        } else {
            //我的答案富文本
            WebView webView = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getStudentAnswer(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_my_answer)).addView(webView);

            // Applies the standalone branch's mark rule to the selected sub-question's own isRight
            // value.
            if (StringUtil.isNotEmpty(item.bean.get(item.position).getGroupExamList().get(item.subPos).getIsRight())){
                if (item.bean.get(item.position).getGroupExamList().get(item.subPos).getIsRight().equals("I01") || item.bean.get(item.position).getGroupExamList().get(item.subPos).getIsRight().equals("I02")){
                    helper.getView(R.id.iv_img).setBackgroundResource(R.mipmap.dui);
                } else {
                    helper.getView(R.id.iv_img).setBackgroundResource(R.mipmap.cuo);
                }
            } else {
                helper.getView(R.id.iv_img).setBackgroundResource(0);
            }
            // ll_content is shown again here because a recycled holder may have hidden it for a
            // standalone question. It holds the parent stem, while ll_web_content holds the
            // sub-question stem.
            helper.getView(R.id.ll_content).setVisibility(View.VISIBLE);
            //试题题干富文本
            WebView webView1 = HtmlStyle.getWebView(item.bean.get(item.position).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_content)).addView(webView1);

            //小题题干富文本
            WebView webView2 = HtmlStyle.getWebView(item.bean.get(item.position).getGroupExamList().get(item.subPos).getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webView2);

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

        // A new listener is set on each bind, so it always toggles the row currently bound to this
        // holder; the panel is collapsed on every bind, so a recycled row does not keep the
        // expanded or collapsed state of its earlier item.
        helper.getView(R.id.ll_explain).setVisibility(View.GONE);
        // Resets the arrow to the collapsed icon so it matches the panel hidden just above.
        helper.setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
        helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //展开收起
                if (helper.getView(R.id.ll_explain).getVisibility() == View.VISIBLE) {
                    // Tapping an open panel hides it and restores the collapsed icon. The state is
                    // read from the view itself, so the first tap after any bind expands.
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
