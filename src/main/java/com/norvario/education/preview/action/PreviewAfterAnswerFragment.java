/*
 * Shows a student's already-submitted answer to one question, or to one sub-question of a question
 * group, in read-only form. A choice answer is checked on radio buttons or check boxes, a
 * recording answer becomes a list of playable clips, and any other answer is rendered as HTML with
 * its pictures in a grid. The standard answer and explanation appear only when the M02 code is
 * passed in. The question data arrives as Bundle arguments read in onCreate, and initView builds
 * every answer view from it. Two separate MediaPlayer instances are kept: mPlayer for the answer
 * clips and mediaPlayer, driven by a 100 ms ticker, for the question's own title audio. Both are
 * released in onDestroyView, and the fragment talks to its host only through StudentAnswerEvent
 * posts and the one subscription in refreshData.
 */
package com.norvario.education.preview.action;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.AudioBean;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetComment;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridViewStu;
import com.norvario.education.preview.adapter.PreViewAfterAudioAdapter;
import com.norvario.education.preview.pager.WebContentActivity;
import com.norvario.education.preview.ui.PicJustPreviewActivity;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.Constants;
import com.norvario.education.utils.EmptyUtils;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.zzhoujay.richtext.RichText;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Its state splits into answer-clip playback (mPlayer, audioList, audioAdapter) and title-audio
 * playback (mediaPlayer, handler, runnable, mIsPrepared). Each tap handler pauses the other player
 * first, so only one of them sounds at a time.
 */
public class PreviewAfterAnswerFragment extends BaseFragmentNew {

    public static String which = "";
    /**
     * Receives the title as rich text when the title contains an mp3 audio tag. Otherwise it is
     * hidden and the title is drawn as a WebView in mLlWebContent.
     */
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.ngv)
    NineGridViewStu ngv;
    @BindView(R.id.totalTime)
    TextView totalTime;
    /**
     * Despite the TextView-like name this is an ImageView used as the title-audio play/pause
     * button. Its background is swapped between the play and pause icons by playOrPause,
     * changePlay, the ticker and the completion listener.
     */
    @BindView(R.id.tv_paper_title)
    ImageView tv_paper_title;
    @BindView(R.id.ll_paper_title)
    LinearLayout ll_paper_title;
    /**
     * Tracks title-audio progress in milliseconds. Its max is set to the clip duration in
     * onPrepared, and a user drag seeks the player through the listener installed by the ticker.
     */
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    /**
     * Container for the WebView that renders a non-choice answer's HTML. It is cleared before each
     * insert so that only one view is ever shown.
     */
    @BindView(R.id.iv)
    LinearLayout mIv;
    @BindView(R.id.rb_a)
    RadioButton mRbA;
    @BindView(R.id.rb_c)
    RadioButton mRbC;
    @BindView(R.id.rb_b)
    RadioButton mRbB;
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
     * The radio buttons for answer type A01 live here inside hs_select. Every button starts hidden
     * and initView reveals only the first optionCount of them.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    /**
     * Holds the two buttons used for answer type A03. Only one of them is checked, depending on
     * whether the stored answer is the Y or the N paragraph.
     */
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.tv_task_end)
    TextView tvTaskEnd;
    @BindView(R.id.tv_end)
    TextView tv_end;
    /**
     * Filled from the answer HTML through RichText, and only when M02 is passed in and the answer
     * is non-empty.
     */
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    @BindView(R.id.ll_standar_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    /**
     * Tapping it opens the full title text in WebContentActivity; see onViewClicked.
     */
    @BindView(R.id.ll_big)
    LinearLayout ll_big;

    /**
     * Receives the sub-question's title WebView when mSubPos is 0 or more. The main question title
     * goes to mLlWebContent instead, through setTitle.
     */
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.hs_select_multi)
    HorizontalScrollView hs_select_multi;
    @BindView(R.id.hs_select)
    HorizontalScrollView hs_select;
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
    /**
     * Lists the recording answers for type A07, one row per AudioBean in audioList. It is made
     * visible only on that branch of initView.
     */
    @BindView(R.id.rv_audio)
    RecyclerView rv_audio;
    @BindView(R.id.btn_pre)
    Button btn_pre;
    @BindView(R.id.btn_next)
    Button btn_next;
    /**
     * Hidden for the A01, A02 and A03 answer types. In every other branch it keeps the visibility
     * set by the layout.
     */
    @BindView(R.id.ll_right_answer)
    LinearLayout ll_right_answer;
    /**
     * Gets the latest teacher comment from getData. The comment is also cleared when the server
     * returns an empty list.
     */
    @BindView(R.id.student_comment)
    TextView student_comment;

    /**
     * Plays one answer clip at a time. A new instance is built whenever a different row is tapped,
     * and the previous one is stopped and released first.
     */
    private MediaPlayer mPlayer;
    private PreViewAfterAudioAdapter audioAdapter;
    /**
     * Formats a millisecond count as minutes and seconds. It works by treating the count as an
     * instant after the epoch, which is why the zone below must be UTC.
     */
    private SimpleDateFormat time = new SimpleDateFormat("mm:ss");
    {
        // With the local zone, an offset that is not a whole number of hours would shift the
        // minutes. Under UTC, 0 ms formats as 00:00.
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Adds an unpadded hour prefix once the time reaches an hour, because "mm:ss" alone wraps
     * every 60 minutes. For example, 75000 gives 01:15, and 3725000 gives 02:05 from the formatter
     * with 1 prepended, which makes 1:02:05.
     */
    private String formatTime(int ms) {
        String mmss = time.format(ms);
        return ms >= 3600000 ? (ms / 3600000) + ":" + mmss : mmss;
    }

    /**
     * Bundle keys written by newInstance and read back in onCreate. The two sides must use the
     * same constants or the values silently fall back to their defaults.
     */
    private static final String EXAM_BEAN = "exam_bean";
    private static final String KEY_POSITION = "key_pos";
    private static final String KEY_SUB_POSITION = "key_sub_pos";
    private static final String KEY_MODITY = "modity";
    private static final String KEY_APPRAISE = "KEY_APPRAISE";
    private static final String KEY_SIZE = "KEY_SIZE";
    private static final String KEY_MPOSITION = "KEY_MPOSITION";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_TIME_END = "KEY_TIME_END";
    /**
     * One AudioBean per recording slot, filled only by the A07 branch of initView. The code
     * changes entries in place and then calls notifyDataSetChanged on audioAdapter. The isPaly
     * flag on each entry marks which row was started last.
     */
    private List<AudioBean> audioList = new ArrayList<>();

    /**
     * The question being shown. When mSubPos is 0 or more, the actual sub-question is
     * getTestPaperExamGroup().get(mSubPos).getGroupExamInfo(), and most fields are read from
     * there.
     */
    private SectionExam mSectionExamListBean;
    /**
     * Comes from the position argument and is passed along in the 6003 and 5008 events together
     * with mSubPos. It is a separate value from currentSelectPostion.
     */
    private int mPosition;
    /**
     * Compared with equals on this field in initView, so it must be non-null. The value M02
     * reveals the answer and explanation, and any other value shows tvTaskEnd instead.
     */
    private String modifyAfterSubmit;
    /**
     * Set to -1 by the shorter newInstance, meaning a standalone question. A value of 0 or more
     * indexes getTestPaperExamGroup().
     */
    private int mSubPos;
    /**
     * getData asks for the teacher comment only when this is false and the question's autoScoring
     * is the string 0.
     */
    private boolean isAppraise;//是否有评语
    /**
     * Number of questions the previous and next buttons may move across. The last valid index is
     * mResultSize - 1.
     */
    private int mResultSize;
    /**
     * Navigation index that starts from the KEY_MPOSITION argument. The previous and next buttons
     * move it by one and post it with event 6008; the fragment does not rebuild itself from it.
     */
    private int currentSelectPostion;
    /**
     * Passes -1 as the sub-position, which makes every later lookup read getExamQuestion directly.
     */
    public static PreviewAfterAnswerFragment newInstance(SectionExam represent, int position,
                                                         String modity, boolean isAppraise,
                                                         int resultSize,int mPosition, boolean isTimeEnd) {
        return newInstance(represent, position, -1, modity,isAppraise,resultSize, mPosition,isTimeEnd);
    }

    /**
     * Stores every argument in the Bundle so the values are still there when the fragment is
     * re-created, and putSerializable requires SectionExam to be Serializable. The parameter named
     * mPosition is saved under KEY_MPOSITION and ends up in currentSelectPostion, while position
     * ends up in the field mPosition.
     */
    public static PreviewAfterAnswerFragment newInstance(SectionExam represent, int position,
                                                         int subPos, String modity, boolean isAppraise, int resultSize,int mPosition,
                                                         boolean isTimeEnd) {
        PreviewAfterAnswerFragment fragment = new PreviewAfterAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, represent);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        bundle.putString(KEY_MODITY, modity);
        bundle.putBoolean(KEY_APPRAISE, isAppraise);
        bundle.putInt(KEY_SIZE, resultSize);
        bundle.putInt(KEY_MPOSITION, mPosition);
        bundle.putBoolean(KEY_TIME_END, isTimeEnd);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_after_answer_preview;
    }

    /**
     * Copies the arguments into fields before any view work. With no arguments every field keeps
     * its Java default, so mSubPos would be 0 rather than -1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            mPosition = getArguments().getInt(KEY_POSITION);
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            modifyAfterSubmit = getArguments().getString(KEY_MODITY);
            isAppraise = getArguments().getBoolean(KEY_APPRAISE,false);
            // The defaults of 0 and false apply only when a key is absent, and newInstance always
            // writes all of them.
            mResultSize=getArguments().getInt(KEY_SIZE,0);
            currentSelectPostion=getArguments().getInt(KEY_MPOSITION,0);
            isTimeEnd=getArguments().getBoolean(KEY_TIME_END,false);
        }
    }

    /**
     * Builds the whole answer area once: it chooses the answer type, shows the matching controls
     * and fills them from the stored student answer. It then shows or hides the explanation,
     * requests the teacher comment and wires clip playback.
     */
    @Override
    public void initView(View view) {
        // Must stay paired with the unregister in onDestroyView. EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);
        // All three choice rows start hidden, and at most one branch below reveals its own row.
        hs_select.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        mLlSelectMulti.setVisibility(View.GONE);
        // The adapter is created with the empty audioList first. The A07 branch fills the list
        // later and notifies the adapter.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        audioAdapter = new PreViewAfterAudioAdapter(getActivity(),audioList);
        rv_audio.setLayoutManager(layoutManager);
        rv_audio.setAdapter(audioAdapter);
        String answerType;
        int optionCount;
        // A sub-question reads its type and option count from its group entry. The code falls back
        // to the parent question when the group list is null.
        if (mSubPos < 0) {
            answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
            optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
        } else {
            if (mSectionExamListBean.getTestPaperExamGroup() != null) {
                answerType = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType();
                optionCount = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
            } else {
                answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
                optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
            }
        }
        // When the group list is empty for a sub-question, studentAnswer keeps its initial empty
        // string, so nothing gets checked.
        if (mSubPos < 0) {
            studentAnswer = mSectionExamListBean.getExamQuestion().getStudentAnswer();
        } else {
            if (EmptyUtils.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup())) {
                studentAnswer = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer();
            }
        }
        // A01 reveals the first optionCount radio buttons, A through H. A button is checked only
        // when the stored answer exactly equals a paragraph holding that one letter. For example,
        // optionCount 3 with "<p>B</p>" shows A, B and C and checks B, and a count outside 1 to 8
        // shows no buttons at all.
        if ("A01".equals(answerType)) {
            hs_select.setVisibility(View.VISIBLE);
            ll_right_answer.setVisibility(View.GONE);
            switch (optionCount) {
                case 1:
                    mRbA.setVisibility(View.VISIBLE);
                    // Any other wording, such as added spaces or a letter beyond the visible
                    // options, matches no case and leaves every button unchecked.
                    if (StringUtil.isNotEmpty(studentAnswer)) {
                        switch (studentAnswer) {
                            case "<p>A</p>":
                                mRbA.setChecked(true);
                                break;
                        }
                    }
                    break;
                case 2:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(studentAnswer)) {
                        switch (studentAnswer) {
                            case "<p>A</p>":
                                mRbA.setChecked(true);
                                break;
                            case "<p>B</p>":
                                mRbB.setChecked(true);
                                break;
                        }
                    }
                    break;
                case 3:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    }
                    break;
                case 4:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    }
                    break;
                case 5:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    }
                    break;
                case 6:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    if (StringUtil.isNotEmpty(studentAnswer)) {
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
                    }
                    break;
            }
        } else if ("A03".equals(answerType)) {
            ll_right_answer.setVisibility(View.GONE);
            mRgSelectJudge.setVisibility(View.VISIBLE);
            if (StringUtil.isNotEmpty(studentAnswer)) {
                switch (studentAnswer) {
                    case "<p>Y</p>":
                        mRbRight.setChecked(true);
                        break;
                    case "<p>N</p>":
                        mRbFalse.setChecked(true);
                        break;
                }
            }
        } else if ("A02".equals(answerType)) {
            ll_right_answer.setVisibility(View.GONE);
            mLlSelectMulti.setVisibility(View.VISIBLE);
            switch (optionCount) {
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
            // These tests run regardless of visibility, so a letter beyond optionCount checks a
            // box that stays hidden. The lowercase p tags never match a capital letter.
            if (StringUtil.isNotEmpty(studentAnswer)) {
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
            }
        }else if("A07".equals(answerType)){
            String request;
            if(mSubPos<0){
                request=mSectionExamListBean.getExamQuestion().getStudentAnswer();
            }else {
                request=mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer();
            }
            // Separators of three bars become commas so that a single split handles both forms.
            // For example, "a.mp3|||b.mp3" becomes two pieces that go to slots 0 and 1.
            String str = request.replace("|||", ",");
            // Every slot starts with empty URLs, so rows without a recording still appear. The
            // number of split pieces must not exceed optionCount, or audioList.get(i) goes out of
            // range.
            for(int i=0;i<optionCount;i++){
                AudioBean bean=new AudioBean();
                bean.setUrl("");
                bean.setHttpUrl("");
                audioList.add(bean);
            }
            List<String> slist2 = new ArrayList<>(Arrays.asList(str.split(",")));
            for(int i=0;i<slist2.size();i++){
                // A piece containing http is treated as HTML and searched for audio sources. A
                // plain piece is used directly as the clip path in the else branch.
                if(slist2.get(i).contains("http")){
                    List<String> list = HtmlStyle.getAudio(slist2.get(i));
                    if (list != null) {
                        for (int k = 0; k < list.size(); k++) {
                            LogUtils.files("录音内容：" + list.get(k));
                            // When one piece yields several sources, each one overwrites the
                            // slot's URL, so the last source wins. Each source still starts its
                            // own duration probe.
                            audioList.get(i).setUrl(list.get(k));
                            // httpUrl gets an audio span only for web sources; a local path leaves
                            // it empty.
                            if(list.get(k).contains("http")){
                                audioList.get(i).setHttpUrl("<span><audio controls=\"controls\" <source=\"\" src=+\"" + list.get(k) + "\"type=\"audio/mp3\">音频</span>");
                            }else {
                                audioList.get(i).setHttpUrl("");
                            }
                            // A short-lived player used only to read the clip length. It is
                            // released in onPrepared, in onError, and in both catch blocks, so
                            // none of them is left holding resources.
                            final MediaPlayer mePlayer = new MediaPlayer();
                            try {
                                // The loop index is copied to a final local because the callback
                                // runs later and needs a fixed slot to update.
                                final int finalI = i;
                                mePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        // Only a known, non-zero duration is shown. Otherwise the
                                        // row's total stays unset.
                                        if (mp.getDuration() != 0) {
                                            audioList.get(finalI).setTotal(TimeUtils.timeParse(mp.getDuration())+"");
                                            audioAdapter.notifyDataSetChanged();
                                        }
                                        mp.release();
                                    }
                                });
                                mePlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                                    @Override
                                    public boolean onError(MediaPlayer mp, int what, int extra) {
                                        // Returning true tells MediaPlayer the error was handled,
                                        // so no completion callback follows.
                                        mp.release();
                                        return true;
                                    }
                                });
                                mePlayer.setDataSource(list.get(k));
                                // prepareAsync returns at once, and the durations fill in later
                                // through onPrepared followed by notifyDataSetChanged.
                                mePlayer.prepareAsync();
                            } catch (IOException e) {
                                e.printStackTrace();
                                mePlayer.release();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                                mePlayer.release();
                            }
                        }
                    }else {
                        // If no audio source is found, the slot stays empty.
                        audioList.get(i).setUrl("");
                        audioList.get(i).setHttpUrl("");
                    }
                }else {
                    // A plain piece becomes the clip URL as is. An empty piece, for example from a
                    // trailing comma, leaves httpUrl at its empty default.
                    audioList.get(i).setUrl(slist2.get(i));
                    if(StringUtil.isNotEmpty(slist2.get(i))){
                        audioList.get(i).setHttpUrl("<span><audio controls=\"controls\" <source=\"\" src=+\"" + slist2.get(i) + "\"type=\"audio/mp3\">音频</span>");
                    }
                }
            }
            // The list is shown and refreshed here with the empty or filled slots. Durations may
            // arrive later from the probes.
            rv_audio.setVisibility(View.VISIBLE);
            audioAdapter.notifyDataSetChanged();
        } else {
            // Every remaining type is shown as HTML. A sub-question also tags each picture with
            // its group finish id, which the standalone branch does not set.
            if (mSubPos >= 0) {
                mIv.removeAllViews();
                // This local shadows the studentAnswer field and reads the sub-question's answer
                // directly.
                String studentAnswer = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer();
                if (StringUtil.isNotEmpty(studentAnswer)) {
                    // Pictures are removed from the HTML by replaceImg so that they appear only
                    // once, in the nine-grid below.
                    mIv.addView(HtmlStyle.getWebView(replaceImg(studentAnswer), Utils.getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    // Images are taken from the unstripped answer, in the order HtmlStyle.getImg
                    // returns them. Each one serves as both the thumbnail and the large image.
                    List<String> list = HtmlStyle.getImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer());
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(list.get(i));
                            info.setBigImageUrl(list.get(i));
                            info.setPaperPenType(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPaperPenType());
                            info.setFinishId(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getFinishId() + "");
                            info.setGroupId(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getGroupFinishId() + "");
                            info.setPaperPen(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().isPaperPen());
                            imageInfo.add(info);
                        }
                    }

                    ngv.setUrls(imageInfo);
                    ngv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                        @Override
                        public void onNineListener(View view, int index, String url) {
                            // The whole list goes to the viewer through a static field, set just
                            // before the activity starts. The extra only says which index to open
                            // first.
                            Constants.allImageInfo = imageInfo;
                            Intent intent = new Intent(getActivity(), PicJustPreviewActivity.class);
                            Bundle args = new Bundle();
                            args.putInt("EXTRA_CURRENT_POSITION", index);
                            intent.putExtras(args);
                            getActivity().startActivity(intent);

                        }
                    });
                }
            } else {
                mIv.removeAllViews();
                if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
                    mIv.addView(HtmlStyle.getWebView(replaceImg(mSectionExamListBean.getExamQuestion().getStudentAnswer()), Utils.getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    List<String> list = HtmlStyle.getImg(mSectionExamListBean.getExamQuestion().getStudentAnswer());
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(list.get(i));
                            info.setBigImageUrl(list.get(i));
                            info.setPaperPenType(mSectionExamListBean.getExamQuestion().getPaperPenType());
                            info.setFinishId(mSectionExamListBean.getExamQuestion().getFinishId() + "");
                            info.setPaperPen(mSectionExamListBean.getExamQuestion().isPaperPen());
                            imageInfo.add(info);
                        }
                    }
                    ngv.setUrls(imageInfo);
                    ngv.setOnNineListener(new NineGridViewStu.OnNineClickListener() {
                        @Override
                        public void onNineListener(View view, int index, String url) {
                            Constants.allImageInfo = imageInfo;
                            Intent intent = new Intent(getActivity(), PicJustPreviewActivity.class);
                            Bundle args = new Bundle();
                            args.putInt("EXTRA_CURRENT_POSITION", index);
                            intent.putExtras(args);
                            getActivity().startActivity(intent);

                        }
                    });
                }
            }


        }

        // A sub-question also shows its own title. The answer and explanation are revealed only
        // when M02 is passed in; otherwise tvTaskEnd shows, and tv_end as well when the time-end
        // flag is set.
        if (mSubPos >= 0) {
            mLlWebSub.removeAllViews();
            mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle(), Utils.getContext()));

            String answer = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswer();
            // Under M02 the explanation WebView replaces any earlier one, and the standard answer
            // is drawn only if it is non-empty.
            if (modifyAfterSubmit.equals("M02")) {
                tvTaskEnd.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.VISIBLE);
                mLlAnswer.setVisibility(View.VISIBLE);
                if (StringUtil.isNotEmpty(answer)) {
                    RichText.fromHtml(answer).autoFix(false).into(mTvAnswer);
                }
                mLlWebExplain.removeAllViews();
                mLlWebExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamExplain(), Utils.getContext()));

            } else {
                tvTaskEnd.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.GONE);
                mLlAnswer.setVisibility(View.GONE);
                if (isTimeEnd) {
                    tv_end.setVisibility(View.VISIBLE);
                }
               
            }
        } else {
            

            // Same rules for a standalone question, with data read from getExamQuestion.
            if (modifyAfterSubmit.equals("M02")) {
                tvTaskEnd.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.VISIBLE);
                mLlAnswer.setVisibility(View.VISIBLE);
                mLlWebExplain.removeAllViews();
                mLlWebExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getExamExplain(), Utils.getContext()));

                String answer = mSectionExamListBean.getExamQuestion().getAnswer();
                if (StringUtil.isNotEmpty(answer)) {
                    RichText.fromHtml(answer).autoFix(false).into(mTvAnswer);
                }
            } else {
                tvTaskEnd.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.GONE);
                mLlAnswer.setVisibility(View.GONE);
                if (isTimeEnd) {
                    tv_end.setVisibility(View.VISIBLE);
                }
            }

        }
        // Runs after the views are set, because its callback writes into student_comment.
        getData();

        // Clip rows call onPlay with their index. The handler either toggles the current clip or
        // replaces the player with the tapped one.
        audioAdapter.setOnClickListener(new PreViewAfterAudioAdapter.OnClickListener() {
            @Override
            public void onPlay(final int position) {
                // Posted before any playback change and carries this question's mPosition and
                // mSubPos.
                EventBus.getDefault().post(new StudentAnswerEvent(6003,mPosition,mSubPos,""));
                // The title audio is paused so that it never plays over a clip.
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                }
                // A flagged row is the clip last loaded into mPlayer, so tapping it again only
                // pauses or resumes it without loading it again.
                if (audioList.get(position).isPaly()) {
                    if (mPlayer != null) {
                        if (mPlayer.isPlaying()) {
                            mPlayer.pause();
                            audioList.get(position).setPaly(false);
                        } else {
                            mPlayer.start();
                            audioList.get(position).setPaly(true);
                        }
                        audioAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Only one row may be flagged at a time, so all flags are cleared before the
                    // tapped row is marked.
                    for (int i = 0; i < audioList.size(); i++) {
                        audioList.get(i).setPaly(false);
                    }
                    audioList.get(position).setPaly(true);
                    // The old player is released before a new one is built, so at most one clip
                    // player exists.
                    if (mPlayer != null) {
                        mPlayer.stop();
                        mPlayer.release();
                        mPlayer = null;
                    }
                    mPlayer = new MediaPlayer();
                    try {
                        mPlayer.setDataSource(audioList.get(position).getUrl());
                        // prepare is synchronous and blocks the main thread until the source is
                        // loaded. Only an IOException from it is caught below.
                        mPlayer.prepare();
                        mPlayer.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                        audioList.get(position).setPaly(false);
                        mPlayer.release();
                        mPlayer = null;
                        audioAdapter.notifyDataSetChanged();
                        ToastUtils.showShortToast("音频加载失败");
                        return;
                    }
                    // When a clip ends, its row flag is cleared. The next tap on that row then
                    // builds a new player instead of resuming.
                    mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audioList.get(position).setPaly(false);
                            audioAdapter.notifyDataSetChanged();
                        }
                    });
                    audioAdapter.notifyDataSetChanged();
                }
            }
        });

    }
    /**
     * Comes from the KEY_TIME_END argument. When it is true, tv_end is shown in the branch that
     * hides the answer.
     */
    private boolean isTimeEnd;

    /**
     * Requests the teacher's comments for this question or sub-question, but only when autoScoring
     * is the string 0 and isAppraise is false. In every other case no request is made and
     * student_comment keeps its layout text.
     */
    private void getData() {
        // A05 is passed as the model id for the comment request.
        String modelId="A05";
        int objectID;
        boolean isVoice;   
        // Only the exact text 0 counts; empty, null or any other autoScoring value means no
        // request. objectID comes from the same source as the answer.
        if(mSubPos<0){
            objectID=mSectionExamListBean.getExamQuestion().getObjectId();
            if(StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getAutoScoring())){
                if(mSectionExamListBean.getExamQuestion().getAutoScoring().equals("0")){
                    isVoice=true;
                }else{
                    isVoice=false;
                }
            }else{
                isVoice=false;
            }

        }else{
            objectID=mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getObjectId();
            if(StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring())){
                if(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAutoScoring().equals("0")){
                    isVoice=true;
                }else{
                    isVoice=false;
                }
            }else{
                isVoice=false;
            }
        }
        if(isVoice){
            if(!isAppraise){

                //老师评语
                ApiGetComment apiGetComment = new ApiGetComment();
                // The arguments are the account id, the school id, the model id and the object id,
                // followed by 100 and 1 passed as given.
                apiGetComment.getComment(
                        CommonDatas.getAccountId(), CommonDatas.getPreviewSchoolId(),modelId,objectID,100,1,
                        new ApiCallback<AppraiseListResponse>() {
                            @Override
                            public void onSuccess(AppraiseListResponse result) {

                                // The reply can arrive after the fragment has been detached.
                                // Returning early avoids writing to views that are no longer
                                // shown.
                                if (!isAdded()) {
                                    return;
                                }
                                // Expects at least one entry in getData() and shows the last
                                // comment in its list. For example, with three comments the one at
                                // index 2 is shown.
                                if (result.getData().get(0).getAppraiseListInfo().size() != 0) {
                                    //评论
                                    student_comment.setText("【老师评语】"+"\n"+"  "+result.getData().get(0).getAppraiseListInfo()
                                            .get(result.getData().get(0).getAppraiseListInfo().size()-1).getAppraiseContent());
                                } else {
                                    student_comment.setText("");
                                }


                            }

                            // A failure changes nothing, so the comment view keeps whatever it
                            // last showed.
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Server errors only show a toast, and the comment view is left as
                                // it was.
                                ToastUtils.showShortToast(errorMsg);
                            }
                        });
            }
        }
    }
    /**
     * The answer player is stopped and released here. quit stops the title player and also
     * removes the progress ticker. Unregistering matches the register call in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mPlayer!=null){
            if(mPlayer.isPlaying()){
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        quit();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Left empty because every view is filled in initView and setTitle.
     */
    @Override
    protected void loadData() {

    }
    
    /**
     * The previous and next buttons only change currentSelectPostion and post it. ll_big opens the
     * full title, and tv_paper_title stops any clip before toggling the title audio.
     */
    @OnClick({R.id.btn_next, R.id.btn_pre, R.id.ll_big,R.id.tv_paper_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // The index is checked against the ends before it changes. For example, with
                // mResultSize 5, pressing next at index 4 only shows a toast, and at index 2 it
                // posts 3.
                if(currentSelectPostion==mResultSize-1){
                    ToastUtils.showShortToast("已经是最后一题了");
                }else{
                    currentSelectPostion++;
                    EventBus.getDefault().post(new StudentAnswerEvent(6008,currentSelectPostion));
                }
                break;
            case R.id.btn_pre:
                if(currentSelectPostion==0){
                    ToastUtils.showShortToast("已经是第一题了");
                }else{
                    currentSelectPostion--;
                    EventBus.getDefault().post(new StudentAnswerEvent(6008, currentSelectPostion));
                }
                
                break;
            case R.id.ll_big:
                // The main question title always comes first. A sub-question's own title is
                // appended, so the viewer shows both.
                String content = mSectionExamListBean.getExamQuestion().getTitle();
                if (mSubPos >= 0) {
                    content += mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle();
                }
                Intent intent=new Intent(getActivity(),WebContentActivity.class);
                intent.putExtra("content",content);
                startActivity(intent);
                break;
            case R.id.tv_paper_title:
                // Stops the answer clip and clears every row flag so that the list shows nothing
                // as playing while the title audio runs.
                if(mPlayer!=null){
                    if(mPlayer.isPlaying()){
                        mPlayer.pause();
                    }
                }
                if(EmptyUtils.isNotEmpty(audioList)){
                    for(int i=0;i<audioList.size();i++){
                        audioList.get(i).setPaly(false);
                    }
                    audioAdapter.notifyDataSetChanged();
                }
                // changePlay sets the icon opposite to the current state, and playOrPause then
                // sets it again after toggling. The second call decides the final icon. Both wait
                // until the title audio is prepared.
                if (mIsPrepared) {
                    changePlay();
                    playOrPause();
                }
                
                break;
        }
    }

    /**
     * Runs on the main thread because it touches views. Only code 7008 is handled: it pauses the
     * answer clip and clears the row flags, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(final StudentAnswerEvent event) {
        switch (event.getAnswerType()) {
            case 7008:
                if(mPlayer!=null){
                    if(mPlayer.isPlaying()){
                        mPlayer.pause();
                    }
                }
                if(EmptyUtils.isNotEmpty(audioList)){
                    for(int i=0;i<audioList.size();i++){
                        audioList.get(i).setPaly(false);
                    }
                    audioAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment. The
     * ticker touches views, so that thread must be the main one.
     */
    public Handler handler = new Handler();
    /**
     * Runs every 100 ms while the title audio is active. It syncs the play icon, the time text and
     * the seek bar. mediaPlayer must already exist; while it is still preparing, the tick only
     * posts the next one.
     */
    public Runnable runnable = new Runnable() {
        public void run() {
            if (!mIsPrepared) {
                handler.postDelayed(this, 100);
                return;
            }
            if(mediaPlayer.isPlaying()){
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_pause));
            }else {
                tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
            }
            // Shows progress over duration. For example, a position of 65000 and a duration of
            // 200000 read 01:05/03:20.
            totalTime.setText(formatTime(mediaPlayer.getCurrentPosition()) + "/" + formatTime(mediaPlayer.getDuration()));
            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            // The listener is set again on each tick. It seeks only when fromUser is true, so the
            // setProgress call above does not move playback.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && mIsPrepared) {
                        mediaPlayer.seekTo(seekBar.getProgress());
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            // The ticker keeps posting itself. Only removeCallbacks in quit stops it.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Starts the ticker and toggles the title player. It needs a non-null mediaPlayer, and its
     * only caller first checks mIsPrepared.
     */
    public void playOrPause() {    
        handler.post(runnable);    
        flag++;    
        if (flag >= 1000) {        
            flag = 2;    
        }   
        which = "pause";   
        // The icon shows the action the next tap will take: play while paused and pause while
        // playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
        } else {           
            mediaPlayer.start();
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_pause));
        }
    }

    private void changePlay() {
        if (mediaPlayer.isPlaying()) {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
        } else {
            tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_pause));
        }
    }

    private int flag = 0;
    private MediaPlayer mediaPlayer;
    /**
     * True once the title audio is prepared; until then play and the ticker wait.
     */
    private boolean mIsPrepared;

    /**
     * Releases the title player and stops the ticker. Once mediaPlayer is null, a later
     * setMusicPlay builds a new one.
     */
    private void quit() {    
        if (mediaPlayer != null) {        
            // Callbacks are removed before the release so that no pending tick runs against the
            // released player.
            if (handler != null) {           
                handler.removeCallbacks(runnable);      
            }        
            mediaPlayer.stop();   
            mediaPlayer.release();  
            mediaPlayer = null;
        }
    }

    /**
     * Starts empty rather than null so that the StringUtil.isNotEmpty checks in initView see no
     * answer when group data is missing.
     */
    private String studentAnswer = "";
    /**
     * Becoming visible rebuilds the title each time. Becoming hidden hides and pauses the title
     * audio and posts event 5008 with empty text.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if(isVisible){
            setTitle();
        }else{
            // Hidden first so that the button cannot be tapped while the page is off screen.
            tv_paper_title.setVisibility(View.GONE);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                tv_paper_title.setBackgroundResource(R.mipmap.iv_play_hearing);
            }
            // Carries an empty text field, unlike the audio-title case in setTitle, which sends
            // the full title.
            EventBus.getDefault().post(new StudentAnswerEvent(5008,mPosition,mSubPos,""));
           
        }
    }

    /**
     * Chooses how to show the main question title. Three cases are handled: an audio title with a
     * non-A07 answer, an audio title with an A07 answer, and a title without audio. The answer
     * type and title are always read from getExamQuestion, even for a sub-question.
     */
    private void setTitle(){
        //富文本
        mLlWebContent.removeAllViews();
        // An mp3 title here is shown as rich text, and the full title HTML is placed in the 5008
        // event. This fragment does not load it into mediaPlayer.
        if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") &&!mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
            tv_content.setVisibility(View.VISIBLE);
            mLlWebContent.setVisibility(View.GONE);
            // Removes the literal label text "音频" from the HTML so that only the remaining content
            // is drawn as text.
            String audioContent = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
            if (StringUtil.isNotEmpty(audioContent)) {
                RichText.fromHtml(audioContent).noImage(false).into(tv_content);
            }
            EventBus.getDefault().post(new StudentAnswerEvent(5008,mPosition,mSubPos,mSectionExamListBean.getExamQuestion().getTitle()));
            LogUtils.i("有数据");
        } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
            tv_content.setVisibility(View.VISIBLE);
            mLlWebContent.setVisibility(View.GONE);
            // For A07 the event gets empty text, and the title audio is played by this fragment's
            // own mediaPlayer through setMusicPlay.
            EventBus.getDefault().post(new StudentAnswerEvent(5008,mPosition,mSubPos,""));
            String audioContent = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
            if (StringUtil.isNotEmpty(audioContent)) {
                RichText.fromHtml(audioContent).noImage(false).into(tv_content);
            }
            // Takes the label-stripped HTML, which still contains the audio tag's src.
            setMusicPlay(audioContent);
        } else {
            // A title without audio is drawn as a WebView. The earlier removeAllViews keeps
            // repeated visibility changes from stacking copies.
            tv_content.setVisibility(View.GONE);
            mLlWebContent.setVisibility(View.VISIBLE);
            mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
            EventBus.getDefault().post(new StudentAnswerEvent(5008,mPosition,mSubPos,""));
            LogUtils.i("空数据");
            LogUtils.i("groupId" + mSectionExamListBean.getExamQuestion().getGroupId());
        }
    }
    
    //设置音频播放的数据
    private void setMusicPlay(String title) {
        // Reveals the title-audio controls, and this method is the only place that does so.
        ll_paper_title.setVisibility(View.VISIBLE);
        try {
            // Jsoup parses the title HTML. attr returns the src of the first matched audio element
            // that has one, so '<audio src="x.mp3">' gives x.mp3, and a title with no audio tag
            // gives an empty string.
            Document document = Jsoup.parse(title);
            Elements audioElements = document.select("audio");
            Log.e("mytag", audioElements.select("audio").attr("src"));
            String audioUrl = audioElements.select("audio").attr("src");
            // Both branches load the URL and call prepareAsync. mIsPrepared is cleared before
            // preparing, so play taps and the ticker wait until onPrepared runs.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                // prepareAsync loads the source off the main thread. The seek bar's max is the
                // duration in milliseconds.
                mediaPlayer.setDataSource(audioUrl);
                mIsPrepared = false;
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
            } else {
                mediaPlayer.setDataSource(audioUrl);
                mIsPrepared = false;
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(false);
            }
            // The player's events arrive on this thread after this call returns, so the listener
            // is in place when preparing ends.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marks the player as ready, sets the seek bar range to the full duration and
                    // shows 00:00 against the total.
                    mIsPrepared = true;
                    seekBar.setProgress(mp.getCurrentPosition());
                    seekBar.setMax(mp.getDuration());
                    totalTime.setText(formatTime(mp.getCurrentPosition()) + "/" + formatTime(mp.getDuration()));
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the clip the icon goes back to play. The ticker also keeps the
                    // icon in step with isPlaying.
                    tv_paper_title.setBackground(getResources().getDrawable(R.mipmap.icon_paper_paly));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes self-closing img tags from the HTML, so 'a<img src="p.png"/>b' becomes "ab". Tags
     * that do not end with "/>" do not match and stay. Null or empty input returns an empty
     * string.
     */
    private String replaceImg(String content) {
        if(StringUtil.isEmpty(content)){
            return "";
        }
        String regEx_img = "<img\\s[^>]+/>";  //img标签正则表达式
        Pattern p_image = Pattern.compile(regEx_img);   //将正则表达式转换为正则对象
        Matcher m_image = p_image.matcher(content);  //匹配（查找）
        // Each match is removed with a plain-text replace on the current string, so every copy of
        // that exact tag disappears at once. The matcher keeps scanning the original input.
        while (m_image.find()) {
            content = content.replace(m_image.group(), "");  //替换为空""  group()表示当前找到的条件
        }
        return content;
    }

}
