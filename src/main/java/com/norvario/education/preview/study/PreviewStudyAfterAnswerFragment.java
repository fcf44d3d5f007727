/*
 * Shows the review of one answered exam question: its title (audio, rich text or web view), its
 * error rate, the student's answer with its images in a grid, the reference answer and the
 * explanation. onCreate reads the arguments packed by newInstance, and initView uses mSubPos to
 * choose the data source. A value of -1 means the top-level getExamQuestion(); a value of 0 or
 * more indexes getTestPaperExamGroup(). An already-marked question shows a right/wrong icon and
 * its score; an unmarked one shows a score spinner, whose choice is posted to the server, and on
 * success a StudentAnswerEvent goes out on EventBus. setTitle also posts events, and for audio
 * titles of answer type A07 it prepares a MediaPlayer that play() toggles and that onDestroyView
 * releases.
 */
package com.norvario.education.preview.study;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.entity.TestPaperExamGroup;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddErrorCorrectInfo;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiExamResultScroe;
import com.norvario.education.httprequest.previewresponse.ExamResultScroeResponse;
import com.norvario.education.httprequest.shopapi.ApiGetSysDictList;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.norvario.education.view.dialog.ErrorCorrectionDialog;
import com.zzhoujay.richtext.RichText;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class PreviewStudyAfterAnswerFragment extends BaseFragmentNew {

    /**
     * Used as the log tag only for the score-request parameters in setExamResultScroe.
     */
    private String TAG = "PreviewStudyAfterAnswerFragment";

    /**
     * Argument keys. newInstance writes under these keys and onCreate reads back under the same
     * constants, so renaming one side alone loses that value.
     */
    private static final String EXAM_BEAN = "exam_bean";
    private static final String KEY_SUB_POSITION = "key_sub_pos";
    private static final String KEY_SUBTYPE = "subjectType";
    private static final String KEY_CLASS_GRADE = "ClassGrade";
    private static final String KEY_SPOSITION = "key_spos";
    private static final String KEY_IS_FINISH = "isFinish";

    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Declared as an ImageView but used as the audio play/pause button. Its background swaps
     * between the play and stop icons, setMusicPlay shows it, and onFragmentVisibleChange hides
     * it.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.ll_web_content)
    LinearLayout llWebContent;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.ll_web_sub)
    LinearLayout llWebSub;
    @BindView(R.id.ll_my_answer)
    LinearLayout llMyAnswer;
    @BindView(R.id.tv_usage_count)
    TextView tv_usage_count;
    @BindView(R.id.ll_answer)
    LinearLayout llAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout llExplain;
    @BindView(R.id.iv_autonomic)
    ImageView iv_autonomic;
    @BindView(R.id.spinner_score)
    Spinner spinner_score;
    @BindView(R.id.bt_error_correction)
    TextView btErrorCorrection;
    @BindView(R.id.score)
    TextView score;
    /**
     * Grid of the image URLs pulled out of the student's answer HTML; it stays without an adapter
     * when that answer is empty.
     */
    @BindView(R.id.ngv)
    NineGridView ngv;

    private String classGrade;

    /**
     * Created lazily by setMusicPlay and released and nulled in onDestroyView, so a later
     * setMusicPlay call builds a fresh player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set to true only by the OnPreparedListener once prepareAsync completes; play() ignores taps
     * while it is false.
     */
    private boolean musicPrepared;

    /**
     * Passed unchanged into every StudentAnswerEvent this fragment posts.
     */
    private int mSPoition; //总的位置   大题的位置，

    private SectionExam mSectionExamListBean;
    /**
     * -1 selects the top-level question; any other value is used directly as an index into
     * getTestPaperExamGroup(). In setTitle, the value 0 additionally triggers the 6003 event.
     */
    private int mSubPos;
    private String subjectType;

    /**
     * Convenience overload that passes subPosition -1, so the fragment renders the top-level exam
     * question rather than a group entry.
     */
    public static PreviewStudyAfterAnswerFragment newInstance(SectionExam data, int position, int sPosition, String classGrade, String subjectType) {
        return newInstance(data, position, -1, sPosition, classGrade, subjectType);
    }


    /**
     * Only the data, sub position, section position, grade and subject type go into the bundle;
     * position is not stored.
     */
    public static PreviewStudyAfterAnswerFragment newInstance(SectionExam data, int position, int subPosition, int sPosition, String classGrade, String subjectType) {
        PreviewStudyAfterAnswerFragment fragment = new PreviewStudyAfterAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, data);
        bundle.putInt(KEY_SUB_POSITION, subPosition);
        bundle.putInt(KEY_SPOSITION, sPosition);
        bundle.putString(KEY_CLASS_GRADE, classGrade);
        bundle.putString(KEY_SUBTYPE, subjectType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_study_after_answer_preview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its Java default, so mSubPos is 0 and the exam bean
        // is null.
        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mSPoition = getArguments().getInt(KEY_SPOSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            subjectType = getArguments().getString(KEY_SUBTYPE);
            classGrade = getArguments().getString(KEY_CLASS_GRADE);
        }

    }

    @Override
    public void initView(View view) {
        setTitle();
        // A percent format with no minimum fraction digits; its default maximum is 0, so a percent
        // of 0.456 formats as "46%" and 0.5 as "50%".
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(0);
        // A value of 0 or more renders the group entry at that index; -1 falls through to the
        // top-level question. Both branches fill the same views in the same order.
        if (mSubPos >= 0) {
            //主观题可能有复数小题的情况
            //试题的错误率
            if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                // The threshold is inclusive: 0.5 turns the label red, while 0.49 uses the menu
                // colour.
                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                        getPercent() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("(错误率 " + numberFormat.format(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                        getPercent()) + " )");
            }
            // Each container is cleared before a web view is added, so running initView again does
            // not stack duplicate views.
            llWebSub.removeAllViews();
            llWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getTitle(), getContext()));
            llMyAnswer.removeAllViews();
            // The answer is shown twice: the HTML with its img tags stripped goes into a web view,
            // and the image URLs go into the nine-grid.
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getStudentAnswer())) {
                llMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                        getStudentAnswer()), getContext()));
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                List<String> imgList = HtmlStyle.getImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                        getStudentAnswer());
                if (imgList != null)
                    for (String url : imgList) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(url);
                        info.setBigImageUrl(url);
                        imageInfo.add(info);
                    }
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
                ngv.setAdapter(adapter);
            }
            // Falls back to "--" when the server sent no correct-rate string.
            String correctRate = "--";
            if (!StringUtil.isEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getCorrentRate())) {
                correctRate = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                        getCorrentRate();
            }
            tv_usage_count.setText("本题已使用 " + mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getDoTotal() + " 次，正确率" + correctRate);
            llAnswer.removeAllViews();
            llAnswer.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getAnswer(), getContext()));
            llExplain.removeAllViews();
            llExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().
                    getExamExplain(), getContext()));
            // A non-empty isRight means the question is already marked, so the icon and score
            // replace the spinner. I01 or I02 selects the "yes" icon and any other value the "no"
            // icon.
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsRight())) {
                iv_autonomic.setVisibility(View.VISIBLE);
                spinner_score.setVisibility(View.GONE);
                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsRight().equals("I01")
                        || mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsRight().equals("I02")) {
                    iv_autonomic.setBackgroundResource(R.mipmap.icon_autonomic_learning_yes);
                } else {
                    iv_autonomic.setBackgroundResource(R.mipmap.icon_autonomic_learning_no);
                }
                String strRealScore = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getScore() + "";
                score.setText(strRealScore + "分");
            } else {
                iv_autonomic.setVisibility(View.GONE);
                spinner_score.setVisibility(View.VISIBLE);
                // Here the group's getExamGroupId() fills setSpinner's examId parameter; the
                // top-level branch passes getExamId() instead.
                setSpinner(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getGroupId(),
                        mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamGroupId(),
                        mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitleType());
            }
        } else {
            //试题的错误率
            if (mSectionExamListBean.getExamQuestion().getPercent() == null) {
                // Same rendering as the group branch but read from getExamQuestion(). This branch
                // leaves llWebSub untouched, and its error-rate label has a space after the
                // opening bracket.
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                if (mSectionExamListBean.getExamQuestion().getPercent() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("( 错误率 " + numberFormat.format(mSectionExamListBean.getExamQuestion().getPercent()) + " )");
            }
            llMyAnswer.removeAllViews();
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
                llMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mSectionExamListBean.getExamQuestion().getStudentAnswer()), getContext()));
                ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                List<String> imgList = HtmlStyle.getImg(mSectionExamListBean.getExamQuestion().getStudentAnswer());
                if (imgList != null)
                    for (String url : imgList) {
                        ImageInfo info = new ImageInfo();
                        info.setThumbnailUrl(url);
                        info.setBigImageUrl(url);
                        imageInfo.add(info);
                    }
                NineGridViewClickAdapter adapter = new NineGridViewClickAdapter(getContext(), imageInfo);
                ngv.setAdapter(adapter);
            }
            String correctRate = "--";
            if (!StringUtil.isEmpty(mSectionExamListBean.getExamQuestion().getCorrentRate())) {
                correctRate = mSectionExamListBean.getExamQuestion().getCorrentRate();
            }
            tv_usage_count.setText("本题已使用 " + mSectionExamListBean.getExamQuestion().getDoTotal() + " 次，正确率" + correctRate);
            llAnswer.removeAllViews();
            llAnswer.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getAnswer(), getContext()));
            llExplain.removeAllViews();
            llExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getExamExplain(), getContext()));
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsRight())) {
                iv_autonomic.setVisibility(View.VISIBLE);
                spinner_score.setVisibility(View.GONE);
                if (mSectionExamListBean.getExamQuestion().getIsRight().equals("I01")
                        || mSectionExamListBean.getExamQuestion().getIsRight().equals("I02")) {
                    iv_autonomic.setBackgroundResource(R.mipmap.icon_autonomic_learning_yes);
                } else {
                    iv_autonomic.setBackgroundResource(R.mipmap.icon_autonomic_learning_no);
                }
                String strRealScore = mSectionExamListBean.getExamQuestion().getScore() + "";
                score.setText(strRealScore + "分");
            } else {
                iv_autonomic.setVisibility(View.GONE);
                spinner_score.setVisibility(View.VISIBLE);
                setSpinner(mSectionExamListBean.getExamQuestion().getGroupId(),
                        mSectionExamListBean.getExamQuestion().getExamId(),
                        mSectionExamListBean.getExamQuestion().getTitleType());
            }
        }
        // Runs after the content is filled, so the correction button is wired on every initView
        // call.
        initListener();
    }

    /**
     * Each tap fetches the "Domain_Error_Type" dictionary again. Empty data shows nothing, an
     * error shows the server message, and onFailure does nothing.
     */
    private void initListener() {
        btErrorCorrection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ApiGetSysDictList().getSysDictList(
                        "Domain_Error_Type", new ApiCallback<SysDictListResponse>() {
                    @Override
                    public void onSuccess(SysDictListResponse response) {
                        if (EmptyUtils.isEmpty(response.getData())) {
                            return;
                        }
                        setData(response);
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        });
    }


    /**
     * Only the first dictionary entry's info list feeds the dialog; the chosen key and remark are
     * read when the user confirms.
     */
    private void setData(SysDictListResponse response) {
        ErrorCorrectionDialog dialog = new ErrorCorrectionDialog(getActivity());
        dialog.setTitle("试题纠错").setData(response.getData().get(0).getSysDictInfoList()).
                setPositive("确定").setNegtive("取消").
                setOnClickBottomListener(new ErrorCorrectionDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog values are read before dismiss() so the submission uses what
                        // was on screen at confirm time.
                        addErrorCorrectInfo(dialog.getDictKey(), dialog.getRemark());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void addErrorCorrectInfo(String key, String remark) {
        // examId always comes from the top-level question, even for a group entry. The group is
        // identified separately through examGroupId, which stays "" when mSubPos is negative.
        int examId = mSectionExamListBean.getExamQuestion().getExamId();
        String examGroupId = "";
        if (mSubPos >= 0) {
            examGroupId = "" + mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamGroupId();
        }
        // CommonDatas.getAccountId() fills two argument positions; the exam and knowledge-point
        // ids are sent as strings.
        new ApiAddErrorCorrectInfo().addErrorCorrectInfo(CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),
                CommonDatas.getAccountId(), key, examId + "",
                mSectionExamListBean.getExamQuestion().getKnowledgePointId() + "",
                subjectType, classGrade, CommonDatas.getPhoneNo(), remark, examGroupId,
                new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        showToast("操作成功！");
                    }

                    @Override
                    public void onError(String msg) {
                        showToast(msg);
                        LogUtils.files(msg);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Holds the last spinner label, including the placeholder, because it is assigned before the
     * placeholder check.
     */
    private String strScore = "";

    private void setSpinner(int groupId, int examId, String titleType) {
        // Records an analytics event each time the spinner is set up, which happens once per
        // initView call on an unmarked question.
        MobclickAgent.onEvent(getContext(), "preview_study_spinner_score");
        spinner_score.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The local array shadows the field of the same name, which is why the field is
                // written through the qualified this. The spinner position indexes
                // R.array.pager_scores, so the spinner's entries must follow that array's order.
                final String[] strScore = getResources().getStringArray(R.array.pager_scores);
                PreviewStudyAfterAnswerFragment.this.strScore = strScore[position];
                // Choosing the "选择分数" placeholder entry sends nothing; any other entry sends its
                // label as the student's score.
                if (!"选择分数".equals(strScore[position])) {
                    // 请求接口
                    PreviewStudyAfterAnswerFragment.this.strScore = strScore[position];
                    setExamResultScroe(PreviewStudyAfterAnswerFragment.this.strScore, groupId,
                            examId, titleType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void setExamResultScroe(final String studentScore, int groupId, int examId, String titleType) {
        // Every callback path below calls hideLoading, so the indicator shown here is always
        // cleared once the request ends.
        showLoading();
        JSONObject params = new JSONObject();
        // A JSONException is only printed, and the request still goes out with whatever fields
        // were set before it.
        try {
            params.put("interUser", "runLfb");
            params.put("interPwd", InterfaceParameters.interPwd);
            params.put("operateAccountNo", CommonDatas.getAccountId());
            params.put("belongSchoolId", CommonDatas.getPreviewSchoolId());
            // Reads taskId by casting the host activity, so this fragment must be hosted by
            // PreviewStudyAfterAnswerActivity or the cast throws.
            params.put("taskId", (((PreviewStudyAfterAnswerActivity) getActivity()).taskId));
            params.put("accountNo", CommonDatas.getAccountId());
            params.put("examId", examId);
            // examScore is fixed at 5 and libertyScore at "L01" for every self-marked question;
            // only the student score, exam, group and title type vary.
            params.put("examScore", 5);
            params.put("libertyScore", "L01");
            params.put("studentScore", studentScore);
            params.put("groupId", groupId);
            params.put("titleType", titleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "自主学习主观题批改请求参数:" + params.toString());
        new ApiExamResultScroe().examResultScroe(params.toString(), new ApiCallback<ExamResultScroeResponse>() {
            @Override
            public void onSuccess(ExamResultScroeResponse response) {
                Log.i("题号位置", mSPoition + "");
                // On success this fragment does not update its own views. It posts event 2304 with
                // the section and sub positions so a listener elsewhere can react.
                EventBus.getDefault().post(new StudentAnswerEvent(2304, mSPoition, mSubPos, ""));
                hideLoading();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    /**
     * Pauses and releases the player; the play icon is restored so the button shows the right state
     * if the view is built again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                //停止播放音源
                mediaPlayer.pause();
                // The play icon is restored so the button shows the right state if the view is
                // built again.
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 去除img标签
     */
    private String replaceImg(String html) {
        // Matches only self-closing tags that have whitespace after "img", for example "a<img
        // src='x.png'/>b" becomes "ab". A tag written as <img src='x.png'> stays in place.
        String reg = "<img\\s[^>]+/>";
        Pattern p = Pattern.compile(reg);
        Matcher m = p.matcher(html);
        String replaceHmtl = html;
        while (m.find()) {
            String img = m.group();
            // String.replace removes every identical copy of the tag at once, so a later duplicate
            // match finds nothing left to replace and the result is unaffected.
            replaceHmtl = replaceHmtl.replace(img, "");
        }
        return replaceHmtl;
    }

    /**
     * Intentionally empty; all rendering happens in initView from the arguments.
     */
    @Override
    protected void loadData() {

    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            setTitle();
        } else {
            //不可见时
            tv_paper_title.setVisibility(View.GONE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                //停止播放音源
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
        }

    }

    /**
     * 设置题目
     */
    private void setTitle() {
        // Three cases are chosen from the title and the answer type. An mp3 title whose type is
        // not A07 is rendered as rich text and its title travels in event 5008. An mp3 title of
        // type A07 is played here by this fragment. Any other title is rendered as a web view. In
        // the last two cases event 5008 carries an empty string.
        if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3")
                && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
            tv_content.setVisibility(View.VISIBLE);
            llWebContent.setVisibility(View.GONE);
            // The literal "音频" text is stripped before rendering; an empty result skips the
            // RichText call entirely.
            String title = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
            if (StringUtil.isNotEmpty(title)) {
                RichText.fromHtml(title).noImage(false).into(tv_content);
            }
            // Event 6003 is posted only for sub position 0, so a question with several group
            // entries sends it once rather than once per entry.
            if (mSubPos == 0) {
                LogUtils.i("title:" + mSectionExamListBean.getExamQuestion().getTitle());
                EventBus.getDefault().post(new StudentAnswerEvent(6003, mSPoition, mSubPos, ""));
            }
            EventBus.getDefault().post(new StudentAnswerEvent(5008, mSPoition, mSubPos,
                    mSectionExamListBean.getExamQuestion().getTitle()));
            LogUtils.i("有数据");
        } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3")
                && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
            tv_content.setVisibility(View.VISIBLE);
            llWebContent.setVisibility(View.GONE);
            EventBus.getDefault().post(new StudentAnswerEvent(5008, mSPoition, mSubPos, ""));
            String title = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
            if (StringUtil.isNotEmpty(title)) {
                RichText.fromHtml(title).noImage(false).into(tv_content);
            }
            // The same stripped title HTML is passed on, from which setMusicPlay extracts the
            // audio src.
            setMusicPlay(title);
        } else {
            tv_content.setVisibility(View.GONE);
            llWebContent.setVisibility(View.VISIBLE);
            llWebContent.removeAllViews();
            // Uses the application context from Utils rather than the fragment's own context.
            llWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
            EventBus.getDefault().post(new StudentAnswerEvent(5008, mSPoition, mSubPos, ""));
            LogUtils.i("空数据");
        }
    }

    /**
     * Only the first creation of the player calls prepareAsync(). On later calls setDataSource is used
     * on an existing player without reset(), which MediaPlayer allows only in the idle state; any
     * exception is caught and only printed, leaving the old source in place.
     */
    private void setMusicPlay(String title) {
        tv_paper_title.setVisibility(View.VISIBLE);
        try {
            // Elements.attr returns the src of the first audio element that has one, or an empty
            // string when the title contains no audio tag.
            Document parse = Jsoup.parse(title);
            Elements audio = parse.select("audio");
            Log.e("mytag", audio.select("audio").attr("src"));
            String url = audio.select("audio").attr("src");
            // The first creation sets the listener, the source and looping off, and then prepares
            // asynchronously; musicPrepared is reset here so play() waits for the new preparation
            // to finish.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                musicPrepared = false;
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        musicPrepared = true;
                    }
                });
                mediaPlayer.setDataSource(url);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepareAsync();//进入准备状态
            } else {
                mediaPlayer.setDataSource(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife binds this click handler to the audio button; the switch has only the one case.
     */
    @OnClick(R.id.tv_paper_title)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_paper_title:
                //播放语音
                play();
                break;
        }
    }

    /**
     * One button toggles pause and start and swaps the icon to match; nothing happens before
     * setMusicPlay has created the player and it is prepared.
     */
    private void play() {
        // Both the player and the prepared flag are required, so taps before preparation finishes
        // or after onDestroyView are ignored.
        if (mediaPlayer != null && musicPrepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            } else {
                mediaPlayer.start();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_stop_hearing);
            }
        }
    }
}
