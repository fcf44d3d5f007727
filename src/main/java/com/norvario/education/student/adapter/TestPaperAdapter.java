/*
 * Shows exam questions grouped under section headers. Header entries bind only their title text.
 * Each question entry becomes a row with combined question text, explanation, answer, number and
 * difficulty. The answer panel starts hidden on every bind, and the show-answer button opens it
 * only once setFinish(true) has been called; isFinish exposes the same flag.
 */
package com.norvario.education.student.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.norvario.education.R;
import com.norvario.education.entity.ExamSection;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class TestPaperAdapter extends BaseSectionQuickAdapter<ExamSection, BaseViewHolder> {

    public boolean isFinish() {
        return mIsFinish;
    }

    public void setFinish(boolean finish) {
        mIsFinish = finish;
    }

    private boolean mIsFinish = false;
    public TestPaperAdapter(List<ExamSection> data) {
        super(R.layout.item_exam_bean_new,R.layout.item_head_exam_new, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, final ExamSection item) {
        helper.setText(R.id.tv_title, item.header);
    }
    @Override
    protected void convert(final BaseViewHolder helper, final ExamSection item) {
        helper.getView(R.id.rl_answer).setVisibility(View.GONE);
        helper.setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
        // The question title is followed by every sub-question title of its group, joined in list
        // order into one HTML string, so the whole group renders in a single WebView. An empty
        // group list leaves the title alone.
        String temp = item.t.getExamQuestion().getTitle();
        // Serializes the whole entry to JSON for the debug log on every bind.
        LogUtils.d("http"+new Gson().toJson(item.t));
        if (EmptyUtils.isNotEmpty(item.t.getTestPaperExamGroup())){
            for (TestPaperExamGroup testPaperExamGroup:item.t.getTestPaperExamGroup()){
                temp+=testPaperExamGroup.getGroupExamInfo().getTitle();
            }
        }
        WebView webViewTitle = HtmlStyle.getWebView(temp, mContext);
        ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
        ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webViewTitle);

        WebView webViewExplain = HtmlStyle.getWebView(item.t.getExamQuestion().getExamExplain(), mContext);
        ((LinearLayout) helper.getView(R.id.exam_explain)).removeAllViews();
        ((LinearLayout) helper.getView(R.id.exam_explain)).addView(webViewExplain);

        //答案
        RichText.fromHtml(item.t.getExamQuestion().getAnswer())
                .autoFix(false)
                .into((TextView) helper.getView(R.id.tv_answer));

        // D01 and D02 map to their own fixed labels, and every other code maps to the third.
        String degree = item.t.getExamQuestion().getTitleDegree().equals("D01")?"\u7b80\u5355":item.t.getExamQuestion().getTitleDegree().equals("D02")?"\u4e2d\u7b49":"\u56f0\u96be";
        // The number comes from the section entry's own question index and is followed by a dot,
        // for example 4.
        helper.setText(R.id.tv_index, item.getQuestionIndex() + ".").setText(R.id.tv_degree, degree).addOnClickListener(R.id.tv_see);
        helper.getView(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same gate as in the per-question detail list: a toast until the task
                // is finished, then a show/hide toggle of the answer panel and its icon.
                if (!mIsFinish){
                    ToastUtils.showLongToastSafe("\u8bf7\u5148\u5b8c\u6210\u4efb\u52a1^_^");
                    return;
                }
                if (helper.getView(R.id.rl_answer).getVisibility() == View.GONE) {
                    helper.getView(R.id.rl_answer).setVisibility(View.VISIBLE);
                    helper.setBackgroundRes(R.id.iv, R.mipmap.icon_top_sm);
                } else {
                    helper.getView(R.id.rl_answer).setVisibility(View.GONE);
                    helper.setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
                }
            }
        });
    }
}
