/*
 * Shows one row per student for a subjective exam question: the score, the name, and one inflated
 * sub-view for each answer group. Each sub-view can show a praise icon, a group label, a teacher
 * comment, an error rate, and the answer as text, as an image grid or as an audio play button.
 * `convert` reads `groupExamList`, `appraiseList` and `dataBean`, which only `setDatas` assigns,
 * so `setDatas` has to run before rows bind. Tapping an image opens `ListeningPicPreviewActivity`,
 * and tapping the play button opens `MusicPlayActivity` with the audio source parsed from the
 * answer HTML.
 */
package com.norvario.education.student.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvario.education.MusicPlayActivity;
import com.norvario.education.R;
import com.norvario.education.entity.StudentAnswerResult;
import com.norvario.education.httprequest.httpresponse.GetExamFinishInfoResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridViewStu;
import com.norvario.education.student.course.ListeningPicPreviewActivity;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StoredDatas;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.view.MoreTextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class SubjectivityExamStaticAdapter extends BaseQuickAdapter<StudentAnswerResult, BaseViewHolder> {

    private List<StudentAnswerResult> studentAnswerResultList;
    private String mExamid;
    private String mTaskId;
    private String tchCourseId;
    /**
     * Indexed by the same position `i` as the student's group answers, so group i's error rates
     * come from `groupExamList.get(i)`. When this list is non-empty it needs at least as many
     * entries as any student has groups.
     */
    private List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList;
    /**
     * Teacher comments. An entry applies to a group answer when its `objectId` equals that
     * answer's `seqId`.
     */
    private List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList;
    /**
     * Supplies whole-exam error rates. They are used when there is no per-group rate list for the
     * current group.
     */
    private GetExamFinishInfoResponse.DataBean dataBean;
    private int examIndex;

    public SubjectivityExamStaticAdapter(@Nullable List<StudentAnswerResult> data) {
        super(R.layout.item_subjectivity_exam_static, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentAnswerResult item) {
        // The score is shown only once the answer has been corrected. An uncorrected answer shows
        // "--" even if a score value is present.
        if (item.isCorrecting()) {
            helper.setText(R.id.tv_score, item.getStudentScore() + "分");
        } else {
            helper.setText(R.id.tv_score, "--");
        }
        // A nonzero reward score puts the reward in parentheses after the item's own name.
        // Otherwise the name is looked up from `StoredDatas` by student id, so the two cases can
        // draw the name from different sources.
        if (item.getStudentRewardScore() != 0) {
            helper.setText(R.id.tv_name, item.getStuName() + "(" + item.getStudentRewardScore() + ")");
        } else {
            helper.setText(R.id.tv_name, StoredDatas.getStudentName(item.getStuId()));
        }
        ((LinearLayout) helper.getView(R.id.ll)).removeAllViews();
        // The container is emptied just above because a recycled holder still holds the previous
        // student's sub-views. Each group answer then gets its own freshly inflated view, appended
        // in list order.
        for (int i = 0; i < item.getGroupFinishMapBeans().size(); i++) {
            View itemStudentAnswer = LayoutInflater.from(mContext).inflate(R.layout.item_student_answer, null);
            MoreTextView ivStudentText = (MoreTextView) itemStudentAnswer.findViewById(R.id.iv_student_text);
            NineGridViewStu ngv = (NineGridViewStu) itemStudentAnswer.findViewById(R.id.ngv);
            ImageView ivBroadcast = (ImageView) itemStudentAnswer.findViewById(R.id.iv_broadcast);
            TextView tvQid = (TextView) itemStudentAnswer.findViewById(R.id.tv_qid);
            TextView tvDotAnswer = (TextView) itemStudentAnswer.findViewById(R.id.tv_dot_answer);
            TextView tv_percent = (TextView) itemStudentAnswer.findViewById(R.id.tv_percent);
            TextView tv_appraise = (TextView) itemStudentAnswer.findViewById(R.id.tv_appraise);
            ImageView ivCorrectLaud = (ImageView) itemStudentAnswer.findViewById(R.id.iv_correct_laud);

            // The praise icon shows only for quality type "Q01". A null, empty or any other type
            // hides it.
            if (StringUtil.isNotEmpty(item.getGroupFinishMapBeans().get(i).getQualityType())) {
                if (item.getGroupFinishMapBeans().get(i).getQualityType().equals("Q01")) {
                    ivCorrectLaud.setVisibility(View.VISIBLE);
                } else {
                    ivCorrectLaud.setVisibility(View.GONE);
                }
            } else {
                ivCorrectLaud.setVisibility(View.GONE);
            }
            // The "(n)" label is set only when the student has more than one group. A single-group
            // answer keeps the label text from the layout.
            if (item.getGroupFinishMapBeans().size() > 1) {
                tvQid.setText("(" + item.getGroupFinishMapBeans().get(i).getGroupIndex() + ")");
            }
            // The first comment whose `objectId` matches this group's `seqId` is shown, and the
            // loop stops there. With no match, `tv_appraise` keeps the visibility it has in the
            // layout.
            if (EmptyUtils.isNotEmpty(appraiseList)) {
                for (int j = 0; j < appraiseList.size(); j++) {
                    if (appraiseList.get(j).getObjectId() == item.getGroupFinishMapBeans().get(i).getSeqId()) {
                        tv_appraise.setVisibility(View.VISIBLE);
                        tv_appraise.setText("评语：" + appraiseList.get(j).getAppraiseContent());
                        break;
                    }
                }
            }

            // Boxed so that null can mean "no rate found for this student". The display below then
            // shows "--" in the default text colour.
            Float errorPercent = null;
            // 错误率显示代码
            if (EmptyUtils.isNotEmpty(groupExamList) && EmptyUtils.isNotEmpty(groupExamList.get(i).getExamGroupErrorPercentInfo())) {
                // There is no break here, so if the student's account appears more than once, the
                // last matching entry's rate is used.
                for (int j = 0; j < groupExamList.get(i).getExamGroupErrorPercentInfo().size(); j++) {
                    if (item.getStuId() == groupExamList.get(i).getExamGroupErrorPercentInfo().get(j).getAccountNo()) {
                        errorPercent = groupExamList.get(i).getExamGroupErrorPercentInfo().get(j).getErrorPercent();
                    }
                }
            } else if (EmptyUtils.isNotEmpty(dataBean.getExamErrorPercentInfo())) {
                // 拿 总错误率
                for (int j = 0; j < dataBean.getExamErrorPercentInfo().size(); j++) {
                    // This fallback runs when `groupExamList` is empty or has no rate list at
                    // position `i`. Every group then shows the student's whole-exam rate.
                    if (item.getStuId() == dataBean.getExamErrorPercentInfo().get(j).getAccountNo()) {
                        errorPercent = dataBean.getExamErrorPercentInfo().get(j).getErrorPercent();
                    }
                }
            }
            if (errorPercent == null) {
                tv_percent.setText("(错误率：--)");
                tv_percent.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            } else {
                // Rates of 0.5 or above are red, so 0.5 is red and 0.49 uses `menu_color`.
                if (errorPercent >= 0.5) {
                    tv_percent.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(mContext.getResources().getColor(R.color.menu_color));
                }
                // The percent formatter multiplies by 100, so 0.25 is shown as "25%". Its default
                // of no fraction digits keeps the text a whole percentage.
                NumberFormat percentFormat = NumberFormat.getPercentInstance();
                percentFormat.setMinimumFractionDigits(0);
                tv_percent.setText("(错误率：" + percentFormat.format(errorPercent) + ")");
            }
            // A null or empty result, or a bare empty paragraph, counts as no answer. Only the
            // placeholder view is then shown.
            if (StringUtil.isEmpty(item.getGroupFinishMapBeans().get(i).getResult()) ||
                    item.getGroupFinishMapBeans().get(i).getResult().equals("<p></p>")) {
                tvDotAnswer.setVisibility(View.VISIBLE);
                ngv.setVisibility(View.GONE);
                ivStudentText.setVisibility(View.GONE);
            } else {
                tvDotAnswer.setVisibility(View.GONE);
                // Type "A07" is handled as an audio answer: the play button is shown and the image
                // grid is hidden. The text view's visibility is not touched on this path.
                if (item.getGroupFinishMapBeans().get(i).getTitleType().equals("A07")) {
                    ivBroadcast.setVisibility(View.VISIBLE);
                    ngv.setVisibility(View.GONE);
                    // The anonymous listener can only capture an effectively final local, so the
                    // loop index is copied into `finalI`.
                    int finalI = i;
                    ivBroadcast.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            try {

                                // The HTML is parsed only when the button is tapped. Jsoup's
                                // `attr` returns the `src` of the first matched `audio` element
                                // that has one, or an empty string if none does. Any exception is
                                // printed and the tap then opens nothing.
                                Document parse = Jsoup.parse(item.getGroupFinishMapBeans().get(finalI).getResult());

                                Elements audio = parse.select("audio");
                                Log.e("mytag", audio.select("audio").attr("src"));

                                String musicurl = audio.select("audio").attr("src");

                                Intent intent = new Intent(mContext, MusicPlayActivity.class);
                                intent.putExtra("musicUrl", musicurl);
                                mContext.startActivity(intent);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // If `HtmlStyle.replaceImg` yields a non-empty string, its `getHTMLStr` form
                    // is shown with each "&nbsp;" turned into two spaces. Otherwise the text view
                    // is hidden.
                    String replaceimg = HtmlStyle.replaceImg(item.getGroupFinishMapBeans().get(i).getResult());
                    if (StringUtil.isNotEmpty(replaceimg)) {
                        ivStudentText.setVisibility(View.VISIBLE);
                        ivStudentText.setText(HtmlStyle.getHTMLStr(replaceimg).replace("&nbsp;", "  "));
                        LogUtils.files("文本答案：" + HtmlStyle.getHTMLStr(replaceimg));
                    } else {
                        ivStudentText.setVisibility(View.GONE);
                    }

                    // Every extracted image URL is used as both the thumbnail and the full-size
                    // image.
                    ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                    List<String> imgList = HtmlStyle.getImg(item.getGroupFinishMapBeans().get(i).getResult());
                    if (EmptyUtils.isNotEmpty(imgList)) {
                        for (String url : imgList) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setThumbnailUrl(url);
                            imageInfo.setBigImageUrl(url);
                            imageInfos.add(imageInfo);
                        }
                        ngv.setVisibility(View.VISIBLE);
                        ngv.setUrls(imageInfos);
                        // The preview gets the tapped position and this group's whole image list,
                        // so it opens on the tapped image.
                        ngv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                            @Override
                            public void onNineListener(View view, int position, String bigUrl) {
                                Intent intent = new Intent(mContext, ListeningPicPreviewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRA_CURRENT_POSITION", position);
                                bundle.putInt("mIndex", 1);
                                bundle.putSerializable("data", imageInfos);
                                bundle.putBoolean("isloading", false);
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        ngv.setVisibility(View.GONE);
                    }
                }
            }
            ((LinearLayout) helper.getView(R.id.ll)).addView(itemStudentAnswer);
        }
    }

    /**
     * Stores references to the caller's lists and bean. It does not rebind rows that are already
     * on screen, so it should be called before the adapter's data is shown.
     */
    public void setDatas(List<StudentAnswerResult> studentAnswerResultList, String mExamid, String mTaskId,
                         String tchCourseId, List<GetExamFinishInfoResponse.DataBean.GroupExamListBean> groupExamList,
                         List<GetExamFinishInfoResponse.DataBean.AppraiseListBean> appraiseList,
                         int index, GetExamFinishInfoResponse.DataBean dataBean) {
        this.studentAnswerResultList = studentAnswerResultList;
        this.mExamid = mExamid;
        this.mTaskId = mTaskId;
        this.tchCourseId = tchCourseId;
        this.groupExamList = groupExamList;
        this.appraiseList = appraiseList;
        this.examIndex = index;
        this.dataBean = dataBean;
    }
}
