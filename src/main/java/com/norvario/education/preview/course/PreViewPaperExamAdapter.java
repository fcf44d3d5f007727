/*
 * Renders the flattened paper rows built by PreViewPaperDetailFragment. Header rows use the head
 * layout and show a numbered section title. The other rows use the item layout and show the
 * question as HTML in a WebView. The base section adapter picks which of the two bind methods runs
 * from each row's header flag.
 */
package com.norvario.education.preview.course;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.teacher.adapter.ExamSectionBean;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;

import java.util.List;

public class PreViewPaperExamAdapter extends BaseSectionQuickAdapter<ExamSectionBean, BaseViewHolder> {

    /**
     * The first layout is for question rows, the second for section headers.
     */
    public PreViewPaperExamAdapter(List<ExamSectionBean> data) {
        super(R.layout.item_paper_exam_teacher, R.layout.item_head_exam, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExamSectionBean item) {
        // Section numbers 1 to 20 get a Chinese numeral prefix. Any other value falls to the
        // default and uses digits, so index 21 with the header "Reading" shows "21、 Reading".
        switch (item.index) {
            case 1:
                helper.setText(R.id.tv_title, "一、 " + item.header);
                break;
            case 2:
                helper.setText(R.id.tv_title, "二、 " + item.header);
                break;
            case 3:
                helper.setText(R.id.tv_title, "三、 " + item.header);
                break;
            case 4:
                helper.setText(R.id.tv_title, "四、 " + item.header);
                break;
            case 5:
                helper.setText(R.id.tv_title, "五、 " + item.header);
                break;
            case 6:
                helper.setText(R.id.tv_title, "六、 " + item.header);
                break;
            case 7:
                helper.setText(R.id.tv_title, "七、 " + item.header);
                break;
            case 8:
                helper.setText(R.id.tv_title, "八、 " + item.header);
                break;
            case 9:
                helper.setText(R.id.tv_title, "九、 " + item.header);
                break;
            case 10:
                helper.setText(R.id.tv_title, "十、 " + item.header);
                break;
            case 11:
                helper.setText(R.id.tv_title, "十一、 " + item.header);
                break;
            case 12:
                helper.setText(R.id.tv_title, "十二、 " + item.header);
                break;
            case 13:
                helper.setText(R.id.tv_title, "十三、 " + item.header);
                break;
            case 14:
                helper.setText(R.id.tv_title, "十四、 " + item.header);
                break;
            case 15:
                helper.setText(R.id.tv_title, "十五、 " + item.header);
                break;
            case 16:
                helper.setText(R.id.tv_title, "十六、 " + item.header);
                break;
            case 17:
                helper.setText(R.id.tv_title, "十七、 " + item.header);
                break;
            case 18:
                helper.setText(R.id.tv_title, "十八、 " + item.header);
                break;
            case 19:
                helper.setText(R.id.tv_title, "十九、 " + item.header);
                break;
            case 20:
                helper.setText(R.id.tv_title, "二十、 " + item.header);
                break;
            default:
                helper.setText(R.id.tv_title, item.index + "、 " + item.header);
                break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamSectionBean item) {
        // A row without a question has its content and index cleared, so a recycled holder does
        // not keep what the previous row showed.
        if (EmptyUtils.isEmpty(item.t.getExamQuestion())) {
            ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
            helper.setText(R.id.tv_index, "");
            return;
        }
        // Group questions are appended to the main title in list order and rendered as one HTML
        // string. With no groups, only the main title is shown.
        String title = item.t.getExamQuestion().getTitle();
        if (EmptyUtils.isNotEmpty(item.t.getTestPaperExamGroupList())) {
            for (TestPaperExamGroup testPaperExamGroup : item.t.getTestPaperExamGroupList()) {
                title = title + testPaperExamGroup.getGroupExamInfo().getTitle();
            }
        }
        // A new WebView is built on every bind. The container is emptied before the WebView is
        // added, so a recycled row holds only the current question.
        WebView title1 = HtmlStyle.getWebView(title, mContext);
        ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
        ((LinearLayout) helper.getView(R.id.ll_content)).addView(title1);
        // The stored exam index is shown with a trailing period, so 3 becomes "3.". A child click
        // listener is registered on the push button.
        helper.setText(R.id.tv_index, item.t.getSectionExamInfo().getExamIndex() + ".").addOnClickListener(R.id.tv_push_exam_item);
        // The push button is then hidden for every question row in this preview.
        helper.getView(R.id.tv_push_exam_item).setVisibility(View.GONE);

    }

}
