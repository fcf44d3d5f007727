/*
 * Shows one graded exam question, or one sub-question of a question group, with a student's
 * answer, and lets the viewer score that answer and leave a comment. onCreate reads the arguments
 * that newInstance stored. onCreateView then fills in the question, the answer and its images, the
 * mark, the error rate, the reference answer and the explanation, and finally calls getData to
 * load the latest comment and getScores to build the score spinner. Apart from the title, the
 * content depends on mSubPos: at zero or above it comes from that entry of
 * getTestPaperExamGroup(), at -1 from getExamQuestion(). Choosing a score calls setExamResultScroe
 * and saving a comment calls commnetAppraise, and each posts a StudentAnswerEvent through EventBus
 * on success.
 */
package com.norvario.education.teacher.course;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragment;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.api.ApiAddCommnetAppraise;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.httprequest.previewapi.ApiExamResultScroe;
import com.norvario.education.httprequest.previewapi.ApiGetComment;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;
import com.norvario.education.httprequest.previewresponse.ExamResultScroeResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.preview.ui.PicJustPreviewActivity;
import com.norvario.education.preview.ui.PicPreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.view.CommentDialog;
import com.norvario.education.view.MessagePicturesLayout;
import com.zzhoujay.richtext.RichText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeExamAfterFragment extends BaseFragment {
    /**
     * Argument keys written by newInstance and read back in onCreate, so both sides must use these
     * same constants.
     */
    private static final String EXAM_BEAN = "exam_bean";
    private static final String KEY_SUB_POSITION = "key_sub_pos";
    private static final String KEY_ACCOUNT = "accountNo";
    private static final String KEY_TASK_ID = "taskId";
    private static final String KEY_NAME = "name";
    private static final String KEY_SPOSITION = "key_spos";
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.ngv)
    MessagePicturesLayout ngv;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.iv)
    LinearLayout mIv;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    @BindView(R.id.ll_right_answer)
    LinearLayout ll_right_answer;
    @BindView(R.id.ll_standar_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.tv_explain)
    TextView tv_explain;
    @BindView(R.id.tv_correct)
    TextView tv_correct;
    @BindView(R.id.tv_my_answer)
    TextView tv_my_answer;
    @BindView(R.id.btn_comment)
    Button btn_comment;
    @BindView(R.id.student_comment)
    TextView student_comment;
    /**
     * The exam entry this page renders; the views, the score range and the request ids are all
     * read through it.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Sub-question index into getTestPaperExamGroup(), or -1 when the page shows the whole
     * question; each section of this class branches on mSubPos >= 0.
     */
    private int mSubPos;
    /**
     * Rows of the score spinner built by getScores; the selection listener reads the chosen label
     * from this list by position.
     */
    private ArrayList<String> dataTotalScore;
    private Unbinder unbinder;
    /**
     * Object id of the item being commented on, kept in a field so the dialog's anonymous listener
     * can read it when the positive button is tapped.
     */
    private int seqId;
    private String accountNo;
    /**
     * Question position taken from the arguments; it is passed to the preview screen for role A02
     * and to both StudentAnswerEvents posted here.
     */
    private int mSPoition;
    private String taskId;
    private String name;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.spinner_score)
    Spinner spinner_score;

    /**
     * Shortcut for a whole-question page: it passes -1 as the sub-position, so the fragment takes
     * the getExamQuestion() branches.
     */
    public static MakeExamAfterFragment newInstance(SectionExam sectionExamListBean, int mSPoition,
                                                    String accountNo, String name, String taskId, int sPosition) {

        return newInstance(sectionExamListBean, mSPoition, -1, accountNo,name, taskId, sPosition);
    }


    /**
     * The values go into the argument Bundle rather than constructor fields, so onCreate can read
     * them back when the system recreates the fragment.
     */
    public static MakeExamAfterFragment newInstance(SectionExam sectionExamListBean, int mSPoition,
                                                    int subPosition, String accountNo, String name,String taskId,
                                                    int sPosition) {

        MakeExamAfterFragment makeExamAfterFragment = new MakeExamAfterFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable(EXAM_BEAN, sectionExamListBean);
        arguments.putInt(KEY_SUB_POSITION, subPosition);
        arguments.putString(KEY_ACCOUNT, accountNo);
        arguments.putString(KEY_NAME,name);
        arguments.putString(KEY_TASK_ID, taskId);
        arguments.putInt(KEY_SPOSITION, sPosition);
        makeExamAfterFragment.setArguments(arguments);

        return makeExamAfterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults; the view code below assumes the exam
        // bean was supplied.
        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            accountNo = getArguments().getString(KEY_ACCOUNT);
            taskId = getArguments().getString(KEY_TASK_ID);
            mSPoition = getArguments().getInt(KEY_SPOSITION);
            name = getArguments().getString(KEY_NAME);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_make_exam_after, container, false);
        // ButterKnife fills the @BindView fields from this view, so binding has to happen before
        // any of them is used; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);
        // The title always comes from getExamQuestion(), even for a sub-question, which adds its
        // own title to mLlWebSub further down.
        mLlWebContent.removeAllViews();
        mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), getContext()));

        // The answer web view and the picture grid are filled only when the student answer is
        // non-empty; otherwise mIv stays empty and ngv is left unset.
        if (mSubPos >= 0) {
            mIv.removeAllViews();
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo()
                    .getStudentAnswer())) {
                // Image tags are stripped from the answer HTML so its web view shows only text;
                // the same images are listed separately in the grid below.
                mIv.addView(HtmlStyle.getWebView(
                        replaceImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo()
                                .getStudentAnswer()), getContext()));
                //九宫格
                final ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                // HtmlStyle.getImg extracts the image addresses from the raw answer. Each address
                // becomes an ImageInfo whose thumbnail and large image share that address, tagged
                // with the student's name and account.
                List<String> imgs = HtmlStyle.getImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos)
                        .getGroupExamInfo().getStudentAnswer());
                if (imgs != null) {
                    for (String img : imgs) {
                        ImageInfo photo1Info = new ImageInfo();
                        photo1Info.setThumbnailUrl(img);
                        photo1Info.setBigImageUrl(img);
                        photo1Info.setAnnotation(true);
                        photo1Info.setAppend(false);
                        photo1Info.setType("S02");
                        photo1Info.setName(name);
                        photo1Info.setTime("");
                        photo1Info.setIconUrl("");
                        photo1Info.setStudentAccountID(accountNo);
                        imageInfos.add(photo1Info);
                    }

                }
                // Role code A02 opens PicPreviewActivity and also passes mSPoition; any other role
                // opens PicJustPreviewActivity without it.
                if (CommonDatas.getRoleType().equals("A02")) {
                    ngv.setCallback(new MessagePicturesLayout.Callback() {
                        @Override
                        public void onThumbPictureClick(int i, ArrayList<ImageInfo> imageInfo) {
                            // The clicked picture is found in imageInfos by comparing large-image
                            // addresses. If nothing matches, the index stays 0, and if addresses
                            // repeat, the last match wins; clicking the second of three distinct
                            // images gives 1.
                            int mCurrentPosition = 0;
                            for (int j = 0; j < imageInfos.size(); j++) {
                                if (imageInfos.get(j).getBigImageUrl().equals(
                                        imageInfo.get(i).getBigImageUrl())) {
                                    mCurrentPosition = j;
                                }
                            }
                            // The full list is handed over through the static
                            // Constants.allImageInfo rather than the intent, so it has to be
                            // assigned before startActivity for the preview screen to find it.
                            Constants.allImageInfo = imageInfos;
                            Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("EXTRA_CURRENT_POSITION", mCurrentPosition);
                            bundle.putInt("mIndex", 0);
                            bundle.putString("mTaskId", "");
                            bundle.putInt("mSPoition", mSPoition);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    ngv.set(imageInfos);
                } else {
                    ngv.setCallback(new MessagePicturesLayout.Callback() {
                        @Override
                        public void onThumbPictureClick(int i, ArrayList<ImageInfo> imageInfo) {
                            int mCurrentPosition = 0;
                            for (int j = 0; j < imageInfos.size(); j++) {
                                if (imageInfos.get(j).getBigImageUrl().equals(
                                        imageInfo.get(i).getBigImageUrl())) {
                                    mCurrentPosition = j;
                                }
                            }
                            Constants.allImageInfo = imageInfos;
                            Intent intent = new Intent(getContext(), PicJustPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("EXTRA_CURRENT_POSITION", mCurrentPosition);
                            bundle.putInt("mIndex", 0);
                            bundle.putString("mTaskId", "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    ngv.set(imageInfos);
                }
            }
        } else {
            mIv.removeAllViews();
            // Same steps as the sub-question branch, but the answer is read from
            // getExamQuestion().
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
                mIv.addView(HtmlStyle
                        .getWebView(replaceImg(mSectionExamListBean.getExamQuestion().getStudentAnswer()), getContext()));
                final ArrayList<ImageInfo> imageInfos = new ArrayList<>();
                List<String> imgs = HtmlStyle.getImg(mSectionExamListBean.getExamQuestion().getStudentAnswer());
                if (imgs != null) {
                    for (String img : imgs) {
                        ImageInfo photo1Info = new ImageInfo();
                        photo1Info.setThumbnailUrl(img);
                        photo1Info.setBigImageUrl(img);
                        photo1Info.setAnnotation(true);
                        photo1Info.setAppend(false);
                        photo1Info.setType("S02");
                        photo1Info.setName(name);
                        photo1Info.setTime("");
                        photo1Info.setIconUrl("");
                        photo1Info.setStudentAccountID(accountNo);
                        imageInfos.add(photo1Info);
                    }
                }
                if (CommonDatas.getRoleType().equals("A02")) {
                    ngv.setCallback(new MessagePicturesLayout.Callback() {
                        @Override
                        public void onThumbPictureClick(int i, ArrayList<ImageInfo> imageInfo) {
                            int mCurrentPosition = 0;
                            for (int j = 0; j < imageInfos.size(); j++) {
                                if (imageInfos.get(j).getBigImageUrl().equals(
                                        imageInfo.get(i).getBigImageUrl())) {
                                    mCurrentPosition = j;
                                }
                            }
                            Constants.allImageInfo = imageInfos;
                            Intent intent = new Intent(getActivity(), PicPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("EXTRA_CURRENT_POSITION", mCurrentPosition);
                            bundle.putInt("mIndex", 0);
                            bundle.putString("mTaskId", "");
                            bundle.putInt("mSPoition", mSPoition);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    ngv.set(imageInfos);
                } else {
                    ngv.setCallback(new MessagePicturesLayout.Callback() {
                        @Override
                        public void onThumbPictureClick(int i, ArrayList<ImageInfo> imageInfo) {
                            int mCurrentPosition = 0;
                            for (int j = 0; j < imageInfos.size(); j++) {
                                if (imageInfos.get(j).getBigImageUrl().equals(
                                        imageInfo.get(i).getBigImageUrl())) {
                                    mCurrentPosition = j;
                                }
                            }
                            Constants.allImageInfo = imageInfos;
                            Intent intent = new Intent(getContext(), PicJustPreviewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("EXTRA_CURRENT_POSITION", mCurrentPosition);
                            bundle.putInt("mIndex", 0);
                            bundle.putString("mTaskId", "");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    ngv.set(imageInfos);
                }
            }
        }
        // The pattern '#.#' keeps at most one decimal, so 8.0 is shown as 8 and 7.5 as 7.5,
        // followed by the 分 suffix.
        DecimalFormat df = new DecimalFormat("#.#");
        // The percent format multiplies by 100, and with no fraction digits 0.256 is shown as 26%.
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);

        // The score label is filled only when the mark flag equals I01; an empty or different flag
        // clears it.
        if (mSubPos >= 0) {
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo()
                    .getIsMark())) {
                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark()
                        .equals("I01")) {
                    String s = "" + df.format(
                            mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getScore());
                    score.setText(s + "分");
                } else {
                    score.setText("");
                }
            } else {
                score.setText("");
            }
        } else {
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark())) {
                if (mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                    String s = "" + df.format(mSectionExamListBean.getExamQuestion().getScore());
                    score.setText(s + "分");
                } else {
                    score.setText("");
                }
            } else {
                score.setText("");
            }
        }
        // A null error rate shows -- in color_333333. A rate of 0.5 or more is red and a lower one
        // uses menu_color, so 0.5 turns red and 0.49 does not.
        if (mSubPos >= 0) {
            if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent()
                        .floatValue() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("(错误率 " + nt.format(
                        mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent()) + " )");
            }
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle
                    .getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle(),
                            getContext()));
            // The reference answer goes into mTvAnswer as rich text and the explanation into its
            // own web view; tv_correct and tv_explain later toggle their visibility.
            RichText.fromHtml(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswer())
                    .autoFix(false)
                    .into(mTvAnswer);
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(
                    mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamExplain(),
                    getContext()));
        } else {
            if (mSectionExamListBean.getExamQuestion().getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                if (mSectionExamListBean.getExamQuestion().getPercent().floatValue() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("( 错误率 " + nt.format(mSectionExamListBean.getExamQuestion().getPercent()) + " )");
            }
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(
                    HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getExamExplain(), getContext()));
            RichText.fromHtml(mSectionExamListBean.getExamQuestion().getAnswer()).autoFix(false).into(mTvAnswer);
        }
        // Both calls run once the views are bound: getData loads the comment asynchronously and
        // getScores builds the scoring spinner.
        getData();
        getScores();
        return view;
    }

    /**
     * The spinner is shown only when the auto-scoring flag is exactly "0". Otherwise it is made
     * INVISIBLE rather than GONE, so its space in the layout remains.
     */
    private void getScores() {
        float scores = 0.0f;
        if (mSubPos >= 0) {
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup()
                    .get(mSubPos).getGroupExamInfo().getAutoScoring())) {
                if (mSectionExamListBean.getTestPaperExamGroup()
                        .get(mSubPos).getGroupExamInfo().getAutoScoring().equals("0")) {
                    spinner_score.setVisibility(View.VISIBLE);
                } else {
                    spinner_score.setVisibility(View.INVISIBLE);
                }
            } else {
                spinner_score.setVisibility(View.INVISIBLE);
            }
            // The maximum score sets the spinner's range: a sub-question uses its group entry's
            // getExamScore(), and a whole question uses getSectionExamInfo().
            scores = mSectionExamListBean.getTestPaperExamGroup()
                    .get(mSubPos).getTestPaperExamGroupInfo().getExamScore();
        } else {
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())) {
                if (mSectionExamListBean.getExamQuestion().getAutoScoring().equals("0")) {
                    spinner_score.setVisibility(View.VISIBLE);
                } else {
                    spinner_score.setVisibility(View.INVISIBLE);
                }
            } else {
                spinner_score.setVisibility(View.INVISIBLE);
            }
            scores = mSectionExamListBean.getSectionExamInfo().getExamScore();
        }
        // Row 0 is the placeholder 评分, row 1 is 0分, and then there is one row per half point. For
        // a maximum of 2 the loop runs i = 0..3 and adds 0.5分, 1.0分, 1.5分 and 2.0分; concatenating
        // the double keeps the .0.
        dataTotalScore = new ArrayList<String>();
        dataTotalScore.add("评分");
        dataTotalScore.add("0分");
        double a = 0;
        for (int i = 0; i < scores * 2; i++) {
            a = a + 0.5;
            dataTotalScore.add((a) + "分");
        }

        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.simple_spinner_item, dataTotalScore);
        //绑定 Adapter到控件
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_score.setAdapter(adapter);
        // Starting on the placeholder row means the first selection sends no score, because the
        // listener skips that label.
        spinner_score.setSelection(0, true);
        spinner_score.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any real row passes its label, for example 1.5分, straight to setExamResultScroe,
                // which sends it at once without a confirm step.
                if (position < dataTotalScore.size()) {
                    if (!dataTotalScore.get(position).equals("评分")) {
                        setExamResultScroe(dataTotalScore.get(position));
                    }
                }
            }

            //没有选中时的处理
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The commented object is the sub-question's getObjectId() or the question's, the same id
     * onViewClicked uses when a comment is saved.
     */
    private void getData() {
        int objectId;
        if (mSubPos >= 0) {
            objectId = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getObjectId();
        } else {
            objectId = mSectionExamListBean.getExamQuestion().getObjectId();
        }
        // Requests the comment list with the account and school from CommonDatas and the type code
        // A05, the same code commnetAppraise uses when saving.
        new ApiGetComment().getComment(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "A05", objectId,
                100, 1, new ApiCallback<AppraiseListResponse>() {
                    @Override
                    public void onSuccess(@android.support.annotation.NonNull AppraiseListResponse response) {
                        // The response may arrive after the fragment has been detached; returning
                        // early keeps it from updating views in that case.
                        if (!isAdded()) {
                            return;
                        }
                        // Only the first data entry is read, and the last item of its appraisal
                        // list is shown as the teacher comment; an empty list clears the text.
                        if (response.getData().get(0).getAppraiseListInfo().size() != 0) {
                            student_comment.setText("【老师评语】\n  " + response.getData().get(0)
                                    .getAppraiseListInfo().get(response.getData().get(0)
                                            .getAppraiseListInfo().size() - 1).getAppraiseContent());
                        } else {
                            student_comment.setText("");
                        }
                    }

                    @Override
                    public void onError(@android.support.annotation.NonNull String result) {
                        // Server errors appear as a toast, and onFailure leaves the current
                        // comment text as it is.
                        ToastUtils.showShortToast(result);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    @OnClick({R.id.tv_correct,
            R.id.tv_explain, R.id.btn_comment})
    public void onViewClicked(View view) {
        // tv_correct and tv_explain toggle the answer text and the explanation between VISIBLE and
        // GONE. A view that is INVISIBLE counts as not GONE, so a tap hides it.
        switch (view.getId()) {
            case R.id.tv_correct:
                if (mTvAnswer.getVisibility() == View.GONE) {
                    mTvAnswer.setVisibility(View.VISIBLE);
                } else {
                    mTvAnswer.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_explain:
                if (mLlWebExplain.getVisibility() == View.GONE) {
                    mLlWebExplain.setVisibility(View.VISIBLE);
                } else {
                    mLlWebExplain.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_comment:
                // The id is worked out again on each tap from mSubPos and stored in seqId for the
                // dialog listener.
                if (mSubPos >= 0) {
                    seqId = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getObjectId();
                } else {
                    seqId = mSectionExamListBean.getExamQuestion().getObjectId();
                }
                final CommentDialog dialog2 = new CommentDialog(getContext());
                dialog2.setTitle("点评").setPositive("确定").setNegtive("关闭").setOnClickBottomListener(new
                CommentDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        // The dialog text is sent as the comment for this student's account, and
                        // the dialog closes without waiting for the request to finish.
                        commnetAppraise(dialog2.getName(), accountNo, seqId);
                        dialog2.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog2.dismiss();
                    }
                }).show();
                break;
        }
    }

    /**
     * Saves a comment on object seqId for the student accountNo, with the current account from
     * CommonDatas as both operator and author. On success it reloads the comments through getData
     * so the new one appears.
     */
    private void commnetAppraise(String comment, String accountNo, int seqId) {
        new ApiAddCommnetAppraise().ApiAddCommnetAppraise(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(),
                "A05", comment, CommonDatas.getAccountId(),
                seqId, accountNo, new ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(@android.support.annotation.NonNull BaseResponse response) {
                        ToastUtils.showShortToast("操作成功！");
                        // Event code 5001 carries the question position and sub-position, so
                        // EventBus subscribers can update once the comment is stored.
                        EventBus.getDefault()
                                .post(new StudentAnswerEvent(5001, mSPoition,
                                        mSubPos, ""));
                        getData();
                    }

                    @Override
                    public void onError(@android.support.annotation.NonNull String result) {
                        ToastUtils.showShortToast(result);
                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * Sends the chosen score for this student and task. The ids and maximum score come from the
     * sub-question's group entry when mSubPos >= 0, and otherwise from the question and its
     * section info.
     */
    private void setExamResultScroe(String studentScore) {
        int examId = 0;
        float examScore = 0;
        int groupId = 0;
        String titleType = "";
        if (mSubPos >= 0) {
            examId = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamGroupId();
            groupId = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getGroupId();
            titleType = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitleType();
            examScore = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getTestPaperExamGroupInfo().getExamScore();
        } else {
            examId = mSectionExamListBean.getExamQuestion().getExamId();
            groupId = mSectionExamListBean.getExamQuestion().getGroupId();
            titleType = mSectionExamListBean.getExamQuestion().getTitleType();
            examScore = mSectionExamListBean.getSectionExamInfo().getExamScore();
        }
        // The unit suffix is removed so the score is sent as a plain numeric string; for example,
        // 1.5分 becomes 1.5.
        String s = studentScore.replace("分","");
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", CommonDatas.getAccountId());
            object.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            object.put("taskId", taskId);
            object.put("accountNo", accountNo);
            object.put("examId", examId);
            object.put("examScore", examScore);
            object.put("studentScore", s);
            object.put("groupId", groupId);
            object.put("titleType", titleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is serialised before the password key is removed, so the request still carries
        // it while the logged copy does not.
        String requestBody = object.toString();
        // keep the interface password out of the log
        object.remove("interPwd");
        LogUtils.i("主观题评分请求参数:"+object.toString());
        new ApiExamResultScroe().examResultScroe(requestBody, new ApiCallback<ExamResultScroeResponse>() {
            @Override
            public void onSuccess(@android.support.annotation.NonNull ExamResultScroeResponse response) {
                Log.i("题号位置", "" + mSPoition);
                // Event code 4009 carries the question position and sub-position, so subscribers
                // can refresh once the score is saved.
                EventBus.getDefault().post(new StudentAnswerEvent(4009, mSPoition, mSubPos, ""));
            }

            @Override
            public void onError(@android.support.annotation.NonNull String result) {
                ToastUtils.showShortToast(result);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the view fields must not be used after this point.
        unbinder.unbind();
    }

    /**
     * 删除img标签，只解析文字
     */
    private String replaceImg(String html) {
        // Null or empty input yields an empty string rather than null, so the caller never passes
        // null on to getWebView.
        if (StringUtil.isEmpty(html)) {
            return "";
        }
        // Matches an img tag only when whitespace follows img, so <img src=x> is removed but a
        // bare <img> is kept; a<img src=x>b becomes ab.
        Pattern p_img = Pattern.compile("<img\\s[^>]*>");
        Matcher matcher = p_img.matcher(html);
        // Each found tag is replaced throughout the string, so identical tags all disappear at
        // their first match, while matching continues over the original text.
        while (matcher.find()) {
            html = html.replace(matcher.group(), "");
        }
        return html;
    }
}
