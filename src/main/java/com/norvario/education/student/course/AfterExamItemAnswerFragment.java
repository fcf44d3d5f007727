/*
 * Renders one exam question after the exam in read-only form: the question title, the student's
 * recorded answer, the correct answer and explanation, the score or marking status, the error rate
 * and the teacher's latest comment. newInstance packs the question, finish flag, sub-position and
 * uuid into the fragment arguments, onCreate unpacks them and registers with EventBus, and
 * onCreateView draws everything from those fields before calling getData to fetch comments. A
 * sub-position of zero or more makes the fragment show that entry of the question's group list
 * instead of the question itself. Two event handlers later show or hide the answer, explanation
 * and score panels.
 */
package com.norvario.education.student.course;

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
import com.norvario.education.entity.ExamQuestionInfo;
import com.norvario.education.entity.GroupExamInfo;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetComment;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.zzhoujay.richtext.RichText;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AfterExamItemAnswerFragment extends Fragment {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * changing one side without the other loses the value.
     */
    private static final String EXAM_BEAN = "exam_bean";
    private static final String KEY_POSITION = "key_pos";
    private static final String KEY_SUB_POSITION = "key_sub_pos";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_UUID = "KEY_UUID";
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
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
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
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    @BindView(R.id.ll_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.tv_my_answer)
    LinearLayout mTvMyAnswer;
    /**
     * Holds the ButterKnife binding made in onCreateView so onDestroy can release it.
     */
    Unbinder unbinder;
    @BindView(R.id.ngv)
    NineGridView ngv;
    /**
     * The question taken from the arguments; every branch of onCreateView and getData reads it, so
     * it must be present before the view is created.
     */
    private ExamQuestionInfo mExamQuestionInfo;
    /**
     * Starts false and is set from the arguments or setIsFinish; it is read only in onCreateView,
     * so a later setIsFinish changes nothing until the view is built again.
     */
    private boolean mIsFinish = false;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    @BindView(R.id.student_comment)
    TextView student_comment;
    /**
     * -1 when built through the four-argument newInstance; when zero or more it indexes
     * getGroupExamList() in onCreateView and getData, so it must be below that list's size.
     */
    private int mSubPos;
    /**
     * Compared with StopLayerMsg.getUuid so that only events for this fragment's uuid are handled;
     * while it is empty, submitLayerPaper ignores every event.
     */
    private String uuid;
    @BindView(R.id.lll_my_answer)
    LinearLayout lll_my_answer;

    /**
     * Fragment recreation calls this no-argument constructor and then restores the arguments,
     * which is why all inputs travel through the Bundle and not through constructor parameters.
     */
    public AfterExamItemAnswerFragment() {
        // Required empty public constructor
    }

    /**
     * Passes -1 as the sub-position, so the fragment shows the whole question and not a group
     * entry.
     */
    public static AfterExamItemAnswerFragment newInstance(ExamQuestionInfo examQuestionInfo, int pos, boolean isFinish, String uuid) {
        return newInstance(examQuestionInfo, pos, -1, isFinish, uuid);
    }

    /**
     * Storing the inputs with setArguments keeps them across fragment recreation; the question
     * goes in with putSerializable, so ExamQuestionInfo has to be Serializable.
     */
    public static AfterExamItemAnswerFragment newInstance(ExamQuestionInfo examQuestionInfo, int pos, int subPos, boolean isFinish, String uuid) {
        AfterExamItemAnswerFragment answerFragment = new AfterExamItemAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, examQuestionInfo);
        bundle.putBoolean(KEY_IS_FINISH, isFinish);
        bundle.putInt(KEY_POSITION, pos);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        bundle.putString(KEY_UUID, uuid);
        answerFragment.setArguments(bundle);
        return answerFragment;
    }

    /**
     * Only takes effect if it is called before onCreateView, the one place the flag is read.
     */
    public void setIsFinish(boolean mIsFinish) {
        this.mIsFinish = mIsFinish;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; from this point submitPaper and
        // submitLayerPaper can receive events.
        EventBus.getDefault().register(this);
        LogUtils.d("create");
        // Without arguments the fields keep their defaults: a null question, a false flag, null
        // uuid and mSubPos 0 rather than -1.
        if (getArguments() != null) {
            mExamQuestionInfo = (ExamQuestionInfo) getArguments().getSerializable(EXAM_BEAN);
            mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
            // getInt falls back to 0 when the key is absent, which would select the first group
            // entry; newInstance always writes the key, -1 included.
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            uuid = getArguments().getString(KEY_UUID);
        }
    }

    /**
     * Only events whose type is "submitPaper" are handled; a message of "I01" shows the answer,
     * explanation and score panels and any other message hides all three. It runs on the main
     * thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg event) {
        if (event.getType().equals("submitPaper")) {
            if (event.getMessage().equals("I01")) {
                mLlAnswer.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.VISIBLE);
                score.setVisibility(View.VISIBLE);
            } else {
                mLlAnswer.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same show-or-hide toggle as submitPaper, but only to events carrying this
     * fragment's uuid, and here "I01" is read from the event type rather than the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitLayerPaper(StopLayerMsg event) {
        if (StringUtil.isNotEmpty(uuid) && event.getUuid().equals(uuid)) {
            if (event.getType().equals("I01")) {
                mLlAnswer.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.VISIBLE);
                score.setVisibility(View.VISIBLE);
            } else {
                mLlAnswer.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Undoes the two set-up steps: unbind releases the views bound in onCreateView and unregister
     * stops event delivery begun in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_after_exam_item_answer,
                container, false);
        unbinder = ButterKnife.bind(this, rootView);
        //显示title
        mLlWebContent.removeAllViews();
        // The title HTML becomes a web view built by HtmlStyle; the container is emptied just
        // before, so a rebuilt view holds a single copy.
        mLlWebContent.addView(HtmlStyle.getWebView(mExamQuestionInfo.getTitle(),getContext()));
        // Before the paper is finished the answer, explanation and score stay hidden; once
        // finished they keep their layout visibility, and the event handlers can change it later.
        if (!mIsFinish) {
            mLlAnswer.setVisibility(View.GONE);
            mLlExplain.setVisibility(View.GONE);
            score.setVisibility(View.GONE);
        }
        // All three answer layouts start hidden and at most one is shown by title type; any other
        // title type shows none of them and takes the written-answer branch at the end.
        mRgSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        mLlSelectMulti.setVisibility(View.GONE);
        // For T01 the option count decides how many radio buttons show, from A up to that letter,
        // and the recorded answer checks one of them. For example, a count of 4 with the answer
        // "<p>C</p>" shows A to D and checks C, while "C" or "<p>c</p>" checks nothing. Counts
        // outside 1 to 8 show no buttons.
        if (("T01").equals(mExamQuestionInfo.getTitleType())) {
            //答案
            mRgSelect.setVisibility(View.VISIBLE);
            // The written-answer area is hidden for every choice type; only the last branch fills
            // it.
            lll_my_answer.setVisibility(View.GONE);
            // Switching on a null String throws a NullPointerException, which is why null is
            // replaced before the switches.
            String studentAnswer = mExamQuestionInfo.getStudentAnswer() == null ? "" : mExamQuestionInfo.getStudentAnswer();
            switch (mExamQuestionInfo.getOptionCount()) {
                case 1:
                    mRbA.setVisibility(View.VISIBLE);
                    // Unlike the other cases, this one calls equals directly on the answer. A
                    // missing answer is read as an empty string here and in the switches below.
                    if (studentAnswer.equals("<p>A</p>")) {
                        mRbA.setChecked(true);
                    }
                    break;
                case 2:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    switch (studentAnswer) {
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
                    switch (studentAnswer) {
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
                    // Only letters within the option count have a case, so with 4 options an
                    // answer of "<p>E</p>" checks nothing.
                    switch (studentAnswer) {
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
                    switch (studentAnswer) {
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
                    switch (studentAnswer) {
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
                    switch (studentAnswer) {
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
                    switch (studentAnswer) {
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
            // Each checkbox is checked when its uppercase letter appears anywhere in the answer
            // text, so the letters may be in any order or wrapped in markup. For example,
            // "<p>A,C</p>" checks A and C. The test is case-sensitive, so a lowercase letter
            // checks nothing.
            String answerMulti = mExamQuestionInfo.getStudentAnswer();
            if (answerMulti == null) {
                answerMulti = "";
            }
            if (answerMulti.contains("A")) {
                mCbA.setChecked(true);
            }
            if (answerMulti.contains("B")) {
                mCbB.setChecked(true);
            }
            if (answerMulti.contains("C")) {
                mCbC.setChecked(true);
            }
            if (answerMulti.contains("D")) {
                mCbD.setChecked(true);
            }
            if (answerMulti.contains("E")) {
                mCbE.setChecked(true);
            }
            if (answerMulti.contains("F")) {
                mCbF.setChecked(true);
            }
            if (answerMulti.contains("G")) {
                mCbG.setChecked(true);
            }
            if (answerMulti.contains("H")) {
                mCbH.setChecked(true);
            }
        } else if ("T03".equals(mExamQuestionInfo.getTitleType())) {
            lll_my_answer.setVisibility(View.GONE);
            mRgSelectJudge.setVisibility(View.VISIBLE);
            // True/false answers are matched only in the exact forms "<p>Y</p>" and "<p>N</p>".
            // Anything else, or a missing answer, leaves both buttons unchecked.
            switch (mExamQuestionInfo.getStudentAnswer() == null ? "" : mExamQuestionInfo.getStudentAnswer()) {
                case "<p>Y</p>":
                    mRbRight.setChecked(true);
                    break;
                case "<p>N</p>":
                    mRbFalse.setChecked(true);
                    break;
            }
        } else {
            // Every other title type is treated as a written answer. The answer HTML is shown in a
            // web view with its img tags removed by replaceImg, and the same HTML's image URLs,
            // taken out by HtmlStyle.getImg, go into the nine-grid. With a sub-position the group
            // entry's answer is used in place of the question's.
            if (mSubPos >= 0) {
                if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer())) {
                    mTvMyAnswer.removeAllViews();
                    mTvMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer()),getContext()));
                    ArrayList<ImageInfo> mNineGridBeanList = new ArrayList<>();
                    List<String> list = HtmlStyle.getImg(mExamQuestionInfo.getGroupExamList().get(mSubPos).getStudentAnswer());
                    // A null image list leaves the grid list empty, and the adapter is still set.
                    if (list != null) {
                        for (String item : list) {
                            ImageInfo imageInfo = new ImageInfo();
                            // The one URL serves as both the thumbnail and the large image, so
                            // tapping shows the same file at full size.
                            imageInfo.setThumbnailUrl(item);
                            imageInfo.setBigImageUrl(item);
                            mNineGridBeanList.add(imageInfo);
                        }
                    }
                    NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), mNineGridBeanList);
                    ngv.setAdapter(mNineGridViewClickAdapter);
                }
            } else {
                // When the answer is empty neither the web view nor the grid adapter is set, and
                // both keep whatever the layout holds.
                if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getStudentAnswer())) {
                    mTvMyAnswer.removeAllViews();
                    mTvMyAnswer.addView(HtmlStyle.getWebView(replaceImg(mExamQuestionInfo.getStudentAnswer()),getContext()));
                    ArrayList<ImageInfo> mNineGridBeanList = new ArrayList<>();
                    List<String> list = HtmlStyle.getImg(mExamQuestionInfo.getStudentAnswer());
                    if (list != null) {
                        for (String item : list) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setThumbnailUrl(item);
                            imageInfo.setBigImageUrl(item);
                            mNineGridBeanList.add(imageInfo);
                        }
                    }
                    NineGridViewClickAdapter mNineGridViewClickAdapter = new NineGridViewClickAdapter(getContext(), mNineGridBeanList);
                    ngv.setAdapter(mNineGridViewClickAdapter);
                }
            }
        }
        // The score shows only when the mark flag is "I01"; an empty flag or any other value shows
        // the pending-marking text. Appending the score to an empty string turns it into text, so
        // a score of 8 is shown as "8分".
        if (mSubPos >= 0) {
            if (StringUtil.isNotEmpty(mExamQuestionInfo.getGroupExamList().get(mSubPos).getIsMark())) {
                if (mExamQuestionInfo.getGroupExamList().get(mSubPos).getIsMark().equals("I01")) {
                    String sub_score = "";
                    sub_score = sub_score + mExamQuestionInfo.getGroupExamList().get(mSubPos).getScore();
                    score.setText(sub_score + "分");
                } else {
                    score.setText("等待老师批改");
                }
            } else {
                score.setText("等待老师批改");
            }
        } else {
            if (StringUtil.isNotEmpty(mExamQuestionInfo.getIsMark())) {
                if (mExamQuestionInfo.getIsMark().equals("I01")) {
                    String sub_score = "";
                    sub_score = sub_score + mExamQuestionInfo.getScore();
                    score.setText(sub_score + "分");
                } else {
                    score.setText("等待老师批改");
                }
            } else {
                score.setText("等待老师批改");
            }
        }
        // The percent format multiplies by 100 and adds the percent sign, so 0.25 is shown as
        // "25%".
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        //设置保留的小数点
        percentFormat.setMinimumFractionDigits(0);
        // A null error rate shows "--" in the neutral color. At 0.5 or above the text turns red
        // and below that it uses menu_color, so 0.5 is shown red as "50%" and 0.49 in menu_color.
        // getPercent returns a boxed value, which is why it can be checked against null before the
        // comparison unboxes it.
        if (mSubPos >= 0) {
            if (mExamQuestionInfo.getGroupExamList().get(mSubPos).getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                if (mExamQuestionInfo.getGroupExamList().get(mSubPos).getPercent() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("(错误率 " + percentFormat.format(mExamQuestionInfo.getGroupExamList().get(mSubPos).getPercent()) + " )");
            }
            // A group entry gets its own title in mLlWebSub, below the parent title already placed
            // in mLlWebContent.
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mExamQuestionInfo.getGroupExamList().get(mSubPos).getTitle(),getContext()));
            // The correct answer is drawn into mTvAnswer as rich text. On this path it is drawn
            // without an emptiness check, unlike the whole-question path below.
            RichText.fromHtml(mExamQuestionInfo.getGroupExamList().get(mSubPos).getAnswer()).autoFix(false).into(mTvAnswer);
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(mExamQuestionInfo.getGroupExamList().get(mSubPos).getExamExplain(),getContext()));
        } else {
            if (mExamQuestionInfo.getPercent() == null) {
                tv_percent.setText("( 错误率 -- )");
                tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            } else {
                if (mExamQuestionInfo.getPercent() >= 0.5) {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
                } else {
                    tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
                }
                tv_percent.setText("(错误率 " + percentFormat.format(mExamQuestionInfo.getPercent()) + " )");
            }
            // The explanation is always placed in its own web view, even when it is empty.
            mLlWebExplain.removeAllViews();
            mLlWebExplain.addView(HtmlStyle.getWebView(mExamQuestionInfo.getExamExplain(),getContext()));
            if (EmptyUtils.isNotEmpty(mExamQuestionInfo.getAnswer())) {
                RichText.fromHtml(mExamQuestionInfo.getAnswer()).autoFix(false).into(mTvAnswer);
            }
        }
        // Called after every view is bound and filled, because the request callback writes into
        // student_comment.
        getData();
        return rootView;
    }

    /**
     * Loads teacher comments for the shown item, using the group entry's object id when a
     * sub-position is set and the question's own id otherwise, and passes the fixed "A05", 100 and
     * 1 as the other request arguments. On success it shows the last entry of the first result's
     * comment list under a teacher-comment label, and it clears the text when that list is empty.
     * Request errors are shown as a short toast.
     */
    private void getData() {
        int belongId;
        if (mSubPos >= 0) {
            belongId = mExamQuestionInfo.getGroupExamList().get(mSubPos).getObjectId();
        } else {
            belongId = mExamQuestionInfo.getObjectId();
        }
        new ApiGetComment().getComment(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "A05", belongId, 100, 1, new ApiCallback<AppraiseListResponse>() {

            @Override
            public void onSuccess(AppraiseListResponse model) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps it from writing to views that are no longer shown.
                if (!isAdded()) {
                    return;
                }
                String commentContent;
                // Only the first element of getData() is read, and from its comment list only the
                // last entry is shown: with three entries the one at index 2, placed after a
                // newline and two spaces of indent.
                if (model.getData().get(0).getAppraiseListInfo().size() != 0) {
                    commentContent = "【老师评语】\n" + "  " + model.getData().get(0).getAppraiseListInfo().get(model.getData().get(0).getAppraiseListInfo().size() - 1).getAppraiseContent();
                    student_comment.setText(commentContent);
                } else {
                    student_comment.setText("");
                }
            }

            @Override
            public void onError(String msg) {
                // The server message is shown as is; the comment text keeps its previous value.
                ToastUtils.showShortToast(msg);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Removes the self-closing img tags from HTML so the answer text can be shown apart from its
     * images, which the grid displays. The pattern needs "<img", whitespace, then characters up to
     * "/>". For example '<p>x<img src="a.png" /></p>' becomes "<p>x</p>", while a tag ending in a
     * plain ">" is kept. The matcher scans the original input while the removals build up in html,
     * and replace drops every copy of the matched tag, so a repeated tag found later has nothing
     * left to remove.
     */
    private String replaceImg(String source) {
        String html = source;
        Pattern p = Pattern.compile("<img\\s[^>]+/>");
        Matcher m = p.matcher(html);
        while (m.find()) {
            html = html.replace(m.group(), "");

        }
        return html;
    }
}
