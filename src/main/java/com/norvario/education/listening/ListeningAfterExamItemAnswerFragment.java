/*
 * Shows one finished exam question, or one sub-question of a question group: its title, the
 * student's answer rebuilt in read-only choice controls or as HTML with an image grid, the score,
 * the standard answer and the explanation. newInstance packs the question bean, finish flag and
 * sub-position into the argument bundle, onCreate copies them into fields, and onCreateView reads
 * only those fields to fill the layout, so the arguments must be set before the fragment is
 * created. A sub-position of zero or more selects an entry of the group list, and -1 selects the
 * question itself. While the fragment exists it listens on the default EventBus for StopMsg
 * events, which show or hide the answer, explanation and score.
 */
package com.norvario.education.listening;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.norvario.education.R;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ListeningAfterExamItemAnswerFragment extends Fragment {

    /**
     * Bundle key for the serialized question bean read back in onCreate.
     */
    private static final String EXAM_BEAN = "exam_bean";

    /**
     * Bundle key for the finish flag; onCreate uses it only while mIsFinish is still false.
     */
    private static final String KEY_IS_FINISH = "isFinish";

    /**
     * Bundle key for the sub-question index; -1 means the whole question.
     */
    private static final String KEY_SUB_POSITION = "key_sub_pos";

    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;

    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;

    @BindView(R.id.cb_A)
    CheckBox mCbA;
    @BindView(R.id.cb_B)
    CheckBox mCbB;
    @BindView(R.id.cb_C)
    CheckBox mCbC;
    @BindView(R.id.cb_D)
    CheckBox mCbD;
    @BindView(R.id.cb_E)
    CheckBox mCbE;
    @BindView(R.id.cb_F)
    CheckBox mCbF;
    @BindView(R.id.cb_G)
    CheckBox mCbG;
    @BindView(R.id.cb_H)
    CheckBox mCbH;
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.rb_a)
    RadioButton mRbA;
    @BindView(R.id.rb_b)
    RadioButton mRbB;
    @BindView(R.id.rb_c)
    RadioButton mRbC;
    @BindView(R.id.rb_d)
    RadioButton mRbD;
    @BindView(R.id.rb_e)
    RadioButton mRbE;
    @BindView(R.id.rb_f)
    RadioButton mRbF;
    @BindView(R.id.rb_g)
    RadioButton mRbG;
    @BindView(R.id.rb_h)
    RadioButton mRbH;
    /**
     * Container hidden for the three choice types, so the student's answer shows only through the
     * controls checked below.
     */
    @BindView(R.id.lll_my_answer)
    LinearLayout lll_my_answer;
    /**
     * A LinearLayout despite its name; it holds the web view with the student's HTML answer after
     * img tags are stripped.
     */
    @BindView(R.id.tv_my_answer)
    LinearLayout mTvMyAnswer;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    @BindView(R.id.score)
    TextView score;

    /**
     * Grid of the images taken from the student's HTML answer; it is filled only for types other
     * than T01, T02 and T03.
     */
    @BindView(R.id.ngv)
    NineGridView ngv;

    /**
     * Question data read from the arguments in onCreate; every section of onCreateView reads it,
     * or its group list entry at mSubPos.
     */
    private ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean mExamQuestionInfo;
    /**
     * Once true it stays true: onCreate reads the argument only while this is false, so
     * setIsFinish(true) before onCreate wins over a false argument.
     */
    private boolean mIsFinish = false;

    /**
     * Index into getGroupExamList(); when it is zero or more, the sub-question title, answer,
     * explanation, score and student answer come from that entry rather than from the question
     * itself.
     */
    private int mSubPos;


    /**
     * Delegates with subPos -1, so the fragment shows the top-level question and never reads the
     * group list.
     */
    public static ListeningAfterExamItemAnswerFragment newInstance(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int pos, boolean isFinish) {
        return newInstance(bean, pos, -1, isFinish);
    }

    /**
     * Each call stores all three values in a new Bundle. The bean goes in through putSerializable,
     * so its type must be Serializable.
     */
    public static ListeningAfterExamItemAnswerFragment newInstance(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean, int pos, int subPos, boolean isFinish) {
        ListeningAfterExamItemAnswerFragment fragment = new ListeningAfterExamItemAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, bean);
        bundle.putBoolean(KEY_IS_FINISH, isFinish);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Changes only the field. onCreateView reads it once, so a call made after the view exists
     * changes nothing until the view is built again.
     */
    public void setIsFinish(boolean isFinish) {
        mIsFinish = isFinish;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are delivered for the whole
        // fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        LogUtils.d("create");
        if (getArguments() != null) {
            mExamQuestionInfo = (ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean) getArguments().getSerializable(EXAM_BEAN);
            // The argument can only raise the flag from false to true; a true value set earlier
            // through setIsFinish is kept.
            if (!mIsFinish) {
                mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
            }
            // newInstance always stores this key, with -1 for the three-argument overload.
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
        }
    }

    /**
     * Runs on the main thread because it changes view visibility. A message of type "I01" reveals
     * the answer, explanation and score, and any other type hides them. getType() must not be
     * null, since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg stopMsg) {
        if (stopMsg.getType().equals("I01")) {
            mLlAnswer.setVisibility(View.VISIBLE);
            mLlExplain.setVisibility(View.VISIBLE);
            score.setVisibility(View.VISIBLE);
        } else {
            mLlAnswer.setVisibility(View.GONE);
            mLlExplain.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
        }
    }

    //绑定控件
    Unbinder unbinder1;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder1 is null when the view was never created.
        if (unbinder1 != null) {
            unbinder1.unbind();
        }
        // Pairs with the register call in onCreate; without it the default bus would keep a
        // reference to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the FragmentManager adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_after_exam_item_answer, container, false);
        // Binds the @BindView fields, so every field access below depends on this call coming
        // first.
        unbinder1 = ButterKnife.bind(this, view);

        mLlWebContent.removeAllViews();
        // The question title is HTML rendered through HtmlStyle in a web view; clearing the
        // container first leaves exactly one view in it.
        mLlWebContent.addView(HtmlStyle.getWebView(mExamQuestionInfo.getTitle(), getContext()));

        // Only hides; when finished, these views keep the visibility from the layout until a
        // StopMsg changes them.
        if (!mIsFinish) {
            mLlAnswer.setVisibility(View.GONE);
            mLlExplain.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
        }

        // All three answer widgets start hidden and at most one is shown again to match the title
        // type, so any other type leaves all three gone.
        mRgSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        mLlSelectMulti.setVisibility(View.GONE);
        // Single choice. The option count reveals the first N radio buttons, A to N, and a count
        // outside 1 to 8 reveals none. The student answer must match an option in the exact form
        // "<p>X</p>" for its button to be checked; any other string leaves all unchecked. For
        // example, count 4 with "<p>C</p>" shows A to D and checks C. getStudentAnswer() must not
        // be null here, because a switch on a null String throws NullPointerException.
        if ("T01".equals(mExamQuestionInfo.getTitleType())) {
            mRgSelect.setVisibility(View.VISIBLE);
            lll_my_answer.setVisibility(View.GONE);

            switch (mExamQuestionInfo.getOptionCount()) {
                //  TODO   重新找思路消除魔鬼数字 = =
                case 1:
                    mRbA.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                    }
                    break;
                case 2:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                    }

                    break;
                case 3:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                    }
                    break;
                case 4:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                        case "<p>D</p>":
                            mRbD.setChecked(true);
                            break;
                    }
                    break;
                case 5:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                        case "<p>D</p>":
                            mRbD.setChecked(true);
                            break;
                        case "<p>E</p>":
                            mRbE.setChecked(true);
                            break;
                    }
                    break;
                case 6:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                        case "<p>D</p>":
                            mRbD.setChecked(true);
                            break;
                        case "<p>E</p>":
                            mRbE.setChecked(true);
                            break;
                        case "<p>F</p>":
                            mRbF.setChecked(true);
                            break;
                    }
                    break;
                case 7:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    mRbG.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                        case "<p>D</p>":
                            mRbD.setChecked(true);
                            break;
                        case "<p>E</p>":
                            mRbE.setChecked(true);
                            break;
                        case "<p>F</p>":
                            mRbF.setChecked(true);
                            break;
                        case "<p>G</p>":
                            mRbG.setChecked(true);
                            break;
                    }
                    break;
                case 8:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    mRbG.setVisibility(View.VISIBLE);
                    mRbH.setVisibility(View.VISIBLE);
                    switch (mExamQuestionInfo.getStudentAnswer()) {
                        case "<p>A</p>":
                            mRbA.setChecked(true);
                            break;
                        case "<p>B</p>":
                            mRbB.setChecked(true);
                            break;
                        case "<p>C</p>":
                            mRbC.setChecked(true);
                            break;
                        case "<p>D</p>":
                            mRbD.setChecked(true);
                            break;
                        case "<p>E</p>":
                            mRbE.setChecked(true);
                            break;
                        case "<p>F</p>":
                            mRbF.setChecked(true);
                            break;
                        case "<p>G</p>":
                            mRbG.setChecked(true);
                            break;
                        case "<p>H</p>":
                            mRbH.setChecked(true);
                            break;
                    }
                    break;
            }
        } else if ("T02".equals(mExamQuestionInfo.getTitleType())) {
            lll_my_answer.setVisibility(View.GONE);

            mLlSelectMulti.setVisibility(View.VISIBLE);
            switch (mExamQuestionInfo.getOptionCount()) {
                case 1:
                    mCbA.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    mCbD.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    mCbD.setVisibility(View.VISIBLE);
                    mCbE.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    mCbD.setVisibility(View.VISIBLE);
                    mCbE.setVisibility(View.VISIBLE);
                    mCbF.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    mCbD.setVisibility(View.VISIBLE);
                    mCbE.setVisibility(View.VISIBLE);
                    mCbF.setVisibility(View.VISIBLE);
                    mCbG.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    mCbA.setVisibility(View.VISIBLE);
                    mCbB.setVisibility(View.VISIBLE);
                    mCbC.setVisibility(View.VISIBLE);
                    mCbD.setVisibility(View.VISIBLE);
                    mCbE.setVisibility(View.VISIBLE);
                    mCbF.setVisibility(View.VISIBLE);
                    mCbG.setVisibility(View.VISIBLE);
                    mCbH.setVisibility(View.VISIBLE);
                    break;
            }
            // Each letter is checked on its own with contains, so "<p>ACD</p>" checks A, C and D.
            // The string must not be null.
            String studentAnswer = mExamQuestionInfo.getStudentAnswer();
            if (studentAnswer.contains("A")) {
                mCbA.setChecked(true);
            }
            if (studentAnswer.contains("B")) {
                mCbB.setChecked(true);
            }
            if (studentAnswer.contains("C")) {
                mCbC.setChecked(true);
            }
            if (studentAnswer.contains("D")) {
                mCbD.setChecked(true);
            }
            if (studentAnswer.contains("E")) {
                mCbE.setChecked(true);
            }
            if (studentAnswer.contains("F")) {
                mCbF.setChecked(true);
            }
            if (studentAnswer.contains("G")) {
                mCbG.setChecked(true);
            }
            if (studentAnswer.contains("H")) {
                mCbH.setChecked(true);
            }
        } else if ("T03".equals(mExamQuestionInfo.getTitleType())) {
            lll_my_answer.setVisibility(View.GONE);

            mRgSelectJudge.setVisibility(View.VISIBLE);
            switch (mExamQuestionInfo.getStudentAnswer()) {
                case "<p>Y</p>":
                    mRbRight.setChecked(true);
                    break;
                case "<p>N</p>":
                    mRbFalse.setChecked(true);
                    break;
            }
        } else {
            //可能需要区分一下选择判断题和大题的我的答案
            if (mSubPos >= 0) {
                // An empty or missing answer leaves the answer container and image grid untouched.
                // Otherwise the text is shown with its img tags stripped, and the images from the
                // same HTML go to the grid, so each image appears once, in the grid.
                if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                    mTvMyAnswer.removeAllViews();
                    mTvMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer()), getContext()));

                    // Each extracted URL serves as both thumbnail and full image. A null list from
                    // getImg gives an empty grid.
                    ArrayList<ImageInfo> imageList = new ArrayList<>();
                    List<String> img = HtmlStyle.getImg(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer());
                    if (img != null) {
                        for (String url : img) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(url);
                            info.setBigImageUrl(url);
                            imageList.add(info);
                        }
                    }
                    ngv.setAdapter(new NineGridViewClickAdapter(getContext(), imageList));
                }
            } else {
                // Same as the sub-question branch, but it reads the top-level student answer.
                if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getStudentAnswer())) {
                    mTvMyAnswer.removeAllViews();
                    mTvMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mExamQuestionInfo.getStudentAnswer()), getContext()));

                    ArrayList<ImageInfo> imageList = new ArrayList<>();
                    List<String> img = HtmlStyle.getImg(mExamQuestionInfo.getStudentAnswer());
                    if (img != null) {
                        for (String url : img) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(url);
                            info.setBigImageUrl(url);
                            imageList.add(info);
                        }
                    }
                    ngv.setAdapter(new NineGridViewClickAdapter(getContext(), imageList));

                }
            }
        }

        //分数部分
        if (mSubPos >= 0) {
            // The score is shown only when the sub-question's isMark is "I01". The text is the
            // score's string form plus "分", so a score printing as 5 gives "5分". An empty or
            // different isMark blanks the text.
            if (StringUtil.isNotEmpty(mExamQuestionInfo.getGroupExamList().get(mSubPos).getIsMark())) {
                if (mExamQuestionInfo.getGroupExamList().get(mSubPos).getIsMark().equals("I01")) {
                    String scoreSub = mExamQuestionInfo.getGroupExamList().get(mSubPos).getScore() + "";
                    score.setText(scoreSub + "分");
                } else {
                    score.setText("");
                }
            } else {
                score.setText("");
            }
        } else {
            // Same rule for the whole question: the score text appears only when isMark equals
            // "I01".
            if (StringUtil.isNotEmpty(mExamQuestionInfo.getIsMark())) {
                if (mExamQuestionInfo.getIsMark().equals("I01")) {
                    String scoreSub = mExamQuestionInfo.getScore() + "";
                    score.setText(scoreSub + "分");
                } else {
                    score.setText("");
                }
            } else {
                score.setText("");
            }
        }

        //解析部分
        if (mSubPos >= 0) {
            // For a sub-question, its own title fills mLlWebSub under the group title shown at the
            // top. Its answer and explanation replace the question-level ones.
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mExamQuestionInfo.getGroupExamList().get(mSubPos).getTitle(), getContext()));
            // The standard answer is HTML rendered by RichText into the TextView, while the
            // explanation goes into a web view.
            RichText.fromHtml(mExamQuestionInfo.getGroupExamList().get(mSubPos).getAnswer())
                    .autoFix(false)
                    .into(mTvAnswer);

            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(mExamQuestionInfo.getGroupExamList().get(mSubPos).getExamExplain(), getContext()));
        } else {
            // Without a sub-position, mLlWebSub is left as the layout has it, and the explanation
            // and answer come from the question itself.
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(mExamQuestionInfo.getExamExplain(), getContext()));

            RichText.fromHtml(mExamQuestionInfo.getAnswer())
                    .autoFix(false)
                    .into(mTvAnswer);
        }

        return view;
    }

    /**
     * 去掉<img/>图片标签
     */
    private String replaceImg(String s) {
        // Removes only self-closing tags that have whitespace after "img", such as "<img
        // src=\"u\"/>"; a tag ending in ">" without a slash is kept. For example, "<p>x<img
        // src=\"u\"/></p>" becomes "<p>x</p>".
        Pattern p_image;
        Matcher m_image;
        String regEx_img = "<img\\s[^>]+/>";
        p_image = Pattern.compile(regEx_img);
        m_image = p_image.matcher(s);
        // The matcher keeps scanning the original text, because reassigning s does not change its
        // input.
        while (m_image.find()) {
            String img = m_image.group();
            // String.replace removes every copy of the matched tag at once, so later matches of
            // the same tag change nothing.
            s = s.replace(img, "");
        }
        return s;
    }


}
