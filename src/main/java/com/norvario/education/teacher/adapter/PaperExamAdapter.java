/*
 * Renders an exam paper as a sectioned list: header rows show a numbered section title, and item
 * rows show a question's HTML in a WebView with its number and a push button. The library calls
 * convertHead for header entries and convert for the rest, each time a row is first bound or a
 * recycled view is rebound. A header's title is built from its index and header text. An item's
 * content joins the question title with all its group titles into one string. Taps on the push
 * button go to whatever item-child click listener is registered on the adapter.
 */
package com.norvario.education.teacher.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.R;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;

import java.util.List;

public class PaperExamAdapter extends BaseSectionQuickAdapter<ExamSectionBean, BaseViewHolder> {

    public PaperExamAdapter(List<ExamSectionBean> data) {
        // The first layout is used for question rows and the second for section headers, and the
        // single list passed in holds both kinds, which the library tells apart per entry.
        super(R.layout.item_paper_exam_teacher, R.layout.item_head_exam,data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ExamSectionBean item) {
        // Every index reaches the switch, so the cases from 11 to 20 and the default branch also
        // set the title of a recycled view.
        if (item.index <= Integer.MAX_VALUE){
            // Indexes 1 to 20 get a Chinese numeral prefix, and any other value, including zero or
            // a negative, falls to the default and prints its digits; for example, index 3 with
            // header "Reading" gives "三、 Reading", while index 21 gives "21、 Reading".
            switch (item.index){
                case 1:
                    helper.setText(R.id.tv_title,"一、 "+ item.header);
                    break;
                case 2:
                    helper.setText(R.id.tv_title,"二、 "+ item.header);
                    break;
                case 3:
                    helper.setText(R.id.tv_title,"三、 "+ item.header);
                    break;
                case 4:
                    helper.setText(R.id.tv_title,"四、 "+ item.header);
                    break;
                case 5:
                    helper.setText(R.id.tv_title,"五、 "+ item.header);
                    break;
                case 6:
                    helper.setText(R.id.tv_title,"六、 "+ item.header);
                    break;
                case 7:
                    helper.setText(R.id.tv_title,"七、 "+ item.header);
                    break;
                case 8:
                    helper.setText(R.id.tv_title,"八、 "+ item.header);
                    break;
                case 9:
                    helper.setText(R.id.tv_title,"九、 "+ item.header);
                    break;
                case 10:
                    helper.setText(R.id.tv_title,"十、 "+ item.header);
                    break;
                case 11:
                    helper.setText(R.id.tv_title,"十一、 "+ item.header);
                    break;
                case 12:
                    helper.setText(R.id.tv_title,"十二、 "+ item.header);
                    break;
                case 13:
                    helper.setText(R.id.tv_title,"十三、 "+ item.header);
                    break;
                case 14:
                    helper.setText(R.id.tv_title,"十四、 "+ item.header);
                    break;
                case 15:
                    helper.setText(R.id.tv_title,"十五、 "+ item.header);
                    break;
                case 16:
                    helper.setText(R.id.tv_title,"十六、 "+ item.header);
                    break;
                case 17:
                    helper.setText(R.id.tv_title,"十七、 "+ item.header);
                    break;
                case 18:
                    helper.setText(R.id.tv_title,"十八、 "+ item.header);
                    break;
                case 19:
                    helper.setText(R.id.tv_title,"十九、 "+ item.header);
                    break;
                case 20:
                    helper.setText(R.id.tv_title,"二十、 "+ item.header);
                    break;
                default:
                    helper.setText(R.id.tv_title,item.index +"、 "+ item.header);
                    break;
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, ExamSectionBean item) {

        // A row with no exam question clears its content and index before returning, so a
        // recycled holder does not show the previous row's question.
        if (EmptyUtils.isEmpty(item.t.getExamQuestion())){
            ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
            helper.setText(R.id.tv_index, "");
            return;
        }
        // The question title comes first, then each group's title is appended in list order with
        // no separator, so "Q" followed by groups "A" and "B" gives "QAB".
        String content = item.t.getExamQuestion().getTitle();
        if (EmptyUtils.isNotEmpty(item.t.getTestPaperExamGroupList())){
            for (TestPaperExamGroup testPaperExamGroup : item.t.getTestPaperExamGroupList()){
                content += testPaperExamGroup.getGroupExamInfo().getTitle();
            }
        }

        // The container is emptied before the new WebView is added, so a rebound row holds one
        // WebView rather than gaining another on every bind.
        WebView webView = HtmlStyle.getWebView(content, mContext);
        ((LinearLayout) helper.getView(R.id.ll_content)).removeAllViews();
        ((LinearLayout) helper.getView(R.id.ll_content)).addView(webView);
        // The button is only ever hidden here; when the flag is false, this method leaves the
        // button's visibility as the view already had it.
        if (Constants.isListeningInfo) {
            helper.getView(R.id.tv_push_exam_item).setVisibility(View.GONE);
        }
        // The number is the exam index plus a period, so 7 shows as "7.", and registering the
        // button as a child click target lets the adapter's item-child click listener receive taps
        // on it.
        helper.setText(R.id.tv_index, item.t.getSectionExamInfo().getExamIndex()+".")
                .addOnClickListener(R.id.tv_push_exam_item);
    }

}
