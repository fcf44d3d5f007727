/*
 * Renders one exam question per row from a Result. A subPos of -1 marks a standalone question, and
 * any other value indexes a sub-question in the question's group list. convert resets the answer
 * panel to hidden, fills the question text and explanation into fresh WebViews and the answer into
 * a RichText view, builds the index and difficulty labels, and wires the show-answer button. The
 * button reveals answers only after setFinish(true). The flag is read at click time, so a change
 * applies to rows already on screen.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class TestPagerDetailAdapter extends BaseQuickAdapter<Result,BaseViewHolder> {

    private boolean mIsFinish = false;

    public TestPagerDetailAdapter(@Nullable final List<Result> data) {
        super(R.layout.item_exam_pager_new, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final Result item) {
        // Each bind starts collapsed with the down icon, because a recycled view may still show
        // the previous row's open answer panel.
        helper.getView(R.id.rl_answer).setVisibility(View.GONE);
        helper.setBackgroundRes(R.id.iv, R.mipmap.icon_boom_sm);
        String degree = "";
        // For a standalone question everything comes from the question itself, and the group-title
        // area above it is emptied.
        if (item.subPos==-1){
            // D01 and D02 each map to their own fixed label, and any other code falls through to
            // the third.
            degree = item.bean.getExamQuestion().getTitleDegree().equals("D01")?"\u7b80\u5355":item.bean.getExamQuestion().getTitleDegree().equals("D02")?"\u4e2d\u7b49":"\u56f0\u96be";
            ((LinearLayout) helper.getView(R.id.ll_web_title)).removeAllViews();

            // A new WebView is built on every bind and replaces whatever the container held
            // before.
            WebView webViewExplain = HtmlStyle.getWebView(item.bean.getExamQuestion().getExamExplain(), mContext);
            ((LinearLayout) helper.getView(R.id.exam_explain)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.exam_explain)).addView(webViewExplain);

            //答案
            RichText.fromHtml(item.bean.getExamQuestion().getAnswer())
                    .autoFix(false)
                    .into((TextView) helper.getView(R.id.tv_answer));

            WebView webViewTitle = HtmlStyle.getWebView(item.bean.getExamQuestion().getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webViewTitle);
        }else {
            // This uses the same mapping for the sub-question, with one added case: an empty
            // difficulty on the group entry gives an empty label instead of the third one.
            degree = StringUtil.isNotEmpty(item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getTitleDegree())?item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getTitleDegree().equals("D01")?"\u7b80\u5355":StringUtil.isNotEmpty(item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getTitleDegree())&&item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getTitleDegree().equals("D02")?"\u4e2d\u7b49":"\u56f0\u96be":"";

            WebView webViewExplain = HtmlStyle.getWebView(item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getExamExplain(), mContext);
            ((LinearLayout) helper.getView(R.id.exam_explain)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.exam_explain)).addView(webViewExplain);
            //答案
            RichText.fromHtml(item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getAnswer())
                    .autoFix(false)
                    .into((TextView) helper.getView(R.id.tv_answer));

            WebView webViewTitle = HtmlStyle.getWebView(item.bean.getTestPaperExamGroupList().get(item.subPos).getGroupExamInfo().getTitle(), mContext);
            ((LinearLayout) helper.getView(R.id.ll_web_content)).removeAllViews();
            ((LinearLayout) helper.getView(R.id.ll_web_content)).addView(webViewTitle);
            // The parent question's title is shown only above the first sub-question (subPos 0),
            // so a group reads as one shared stem followed by its parts. Later sub-questions clear
            // that area, which may be left over from recycling.
            if (item.subPos==0){
                WebView webViewTitle1 = HtmlStyle.getWebView(item.bean.getExamQuestion().getTitle(), mContext);
                ((LinearLayout) helper.getView(R.id.ll_web_title)).removeAllViews();
                ((LinearLayout) helper.getView(R.id.ll_web_title)).addView(webViewTitle1);
            }else {
                ((LinearLayout) helper.getView(R.id.ll_web_title)).removeAllViews();
            }
        }

        if (item.subPos==-1){
            helper.setText(R.id.tv_index, item.getPosition() + "\u3001");
        }else {
            // Sub-questions add a 1-based part number. Position 3 with subPos 0 shows 3-1, and
            // subPos 2 shows 3-3, each followed by the same separator character as the standalone
            // case.
            helper.setText(R.id.tv_index, item.getPosition() + "-"+(item.subPos+1) + "\u3001");
        }
        helper.setText(R.id.tv_degree, degree).addOnClickListener(R.id.tv_see);
        helper.getView(R.id.tv_see).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the task is finished, a click shows a fixed toast message and the panel
                // stays hidden.
                if (!mIsFinish){
                    ToastUtils.showLongToastSafe("\u8bf7\u5148\u5b8c\u6210\u4efb\u52a1^_^");
                    return;
                }
                // The panel and its arrow icon are toggled together, so the icon always matches
                // the current visibility.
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

    /**
     * Takes effect without a rebind, because each click handler reads the field when it is
     * clicked.
     */
    public void setFinish(boolean finish) {
        mIsFinish = finish;
    }
}
