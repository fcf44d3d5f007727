/*
 * Shows a student's stored answer to one exam question, or to one sub-question of a question
 * group, next to the standard answer, the explanation, the score, an error rate and the last
 * teacher comment. newInstance packs the question, a Result object, two positions, a flag and a
 * uuid into the arguments. onCreate reads them back and registers with EventBus; initView then
 * picks the data source from mSubPos, fills the answer widget that matches the answer type and
 * calls getData for comments. onFragmentVisibleChange rebuilds the question title each time the
 * page is shown, posts StudentAnswerEvent messages and may start audio. The two EventBus handlers
 * show or hide the answer, explanation and score panels.
 */
package com.norvario.education.student.course;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norvario.education.R;
import com.norvario.education.base.BaseFragmentNew;
import com.norvario.education.entity.Result;
import com.norvario.education.entity.SectionExam;
import com.norvario.education.entity.StopLayerMsg;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.entity.StudentAnswerEvent;
import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.previewapi.ApiGetComment;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.utils.CommonDatas;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.LogUtils;
import com.norvario.education.utils.StringUtil;
import com.norvario.education.utils.ToastUtils;
import com.norvario.education.utils.Utils;
import com.zzhoujay.richtext.RichText;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * View fields marked with BindView are filled by ButterKnife from the layout returned by
 * provideContentViewId. Every method that touches them, including the two EventBus handlers, needs
 * that binding to have run and the view to still exist.
 */
public class AfterAnswerFragment extends BaseFragmentNew {
    /**
     * Receives the standard answer in initView, rendered from HTML by RichText with auto-fix
     * turned off.
     */
    @BindView(R.id.tv_answer)
    TextView mTvAnswer;
    /**
     * Judge buttons for the A03 path: mRbRight is checked for a stored answer of exactly <p>Y</p>,
     * and mRbFalse for exactly <p>N</p>.
     */
    @BindView(R.id.rb_right)
    RadioButton mRbRight;
    @BindView(R.id.rb_false)
    RadioButton mRbFalse;
    /**
     * Radio buttons A to H inside mRgSelect. The A01 path makes the first optionCount of them
     * visible and checks at most one of them from the stored answer.
     */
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
     * Holds either the marked score or the waiting placeholder text. It starts hidden in initView,
     * and in the shown code only an I01 message in one of the EventBus handlers makes it visible.
     */
    @BindView(R.id.score)
    TextView score;
    /**
     * Argument keys that newInstance writes and onCreate reads. Both must use the same constants,
     * or onCreate gets the Bundle defaults: null for objects and strings, 0 for ints and false for
     * booleans.
     */
    private static final String EXAM_BEAN = "exam_bean";
    /**
     * newInstance stores the Result object under this key, not a position.
     */
    private static final String KEY_SUB_RESULT_POSITION = "key_sub_result_pos";
    private static final String KEY_POSITION = "key_pos";
    private static final String KEY_IS_FINISH = "isFinish";
    private static final String KEY_SUB_POSITION = "key_sub_pos";
    private static final String KEY_UUID = "KEY_UUID";
    /**
     * Audio player bound to ll_paper_title. Clicking it toggles playback, and setMusicPlay shows
     * it and starts a source. Hiding the page or destroying the view pauses it.
     */
    @BindView(R.id.ll_paper_title)
    PagerAudioView pagerAudioView;
    /**
     * Standard-answer and explanation panels. Both start hidden in initView, and the EventBus
     * handlers toggle them together with score.
     */
    @BindView(R.id.ll_standar_answer)
    LinearLayout mLlAnswer;
    @BindView(R.id.ll_explain)
    LinearLayout mLlExplain;
    @BindView(R.id.tv_my_answer)
    TextView tv_my_answer;


    /**
     * The question this page shows, read from the arguments in onCreate. Every render path reads
     * from it, so it must be set before initView and onFragmentVisibleChange run.
     */
    private SectionExam mSectionExamListBean;

    private Result studentResult;
    /**
     * Page position that is copied, together with mSubPos, into every StudentAnswerEvent posted
     * from onFragmentVisibleChange.
     */
    private int mPosition;
    private boolean mIsFinish = false;
    /**
     * Selects the data source. Below zero it means the top-level question from getExamQuestion.
     * Zero or above means the entry at that index of getTestPaperExamGroup, with several paths
     * falling back to the top-level question when the group list is null. A value of exactly 0
     * also makes onFragmentVisibleChange post the extra 6003 event.
     */
    private int mSubPos;
    /**
     * Compared with the uuid carried by each StopLayerMsg, so only the page whose uuid matches
     * reacts to a layer message. The isNotEmpty check runs before that comparison.
     */
    private String uuid;
    /**
     * Hidden in the A01, A03 and A02 paths of initView. Any other answer type leaves it as the
     * layout sets it.
     */
    @BindView(R.id.ll_right_answer)
    LinearLayout ll_right_answer;
    /**
     * initView makes at most one of these three selectors visible, chosen by the answer type. All
     * three are hidden first, so a type other than A01, A02 or A03 shows none of them.
     */
    @BindView(R.id.rg_select)
    RadioGroup mRgSelect;
    @BindView(R.id.rg_select_judge)
    RadioGroup mRgSelectJudge;
    @BindView(R.id.ll_select_multi)
    LinearLayout mLlSelectMulti;
    /**
     * Checkboxes A to H inside mLlSelectMulti, used by the A02 path. The first optionCount are
     * shown, and each one whose letter occurs anywhere in the stored answer is checked.
     */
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
     * Shows the error rate as a whole percentage. Its colour depends on whether the rate reaches
     * 0.5, and a neutral colour is used when no rate exists.
     */
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    /**
     * Holds the web view of a free-form answer. It is emptied before each fill, so a repeated
     * initView does not stack a second web view.
     */
    @BindView(R.id.iv)
    LinearLayout mIv;
    /**
     * Containers for the web views of the title, the explanation and the sub-question title. Each
     * is emptied with removeAllViews before a new web view is added.
     */
    @BindView(R.id.ll_web_content)
    LinearLayout mLlWebContent;
    @BindView(R.id.ll_web_explain)
    LinearLayout mLlWebExplain;
    @BindView(R.id.ll_web_sub)
    LinearLayout mLlWebSub;
    /**
     * Shows the title as rich text when the title contains audio/mp3. Otherwise it is hidden and
     * mLlWebContent shows the title instead.
     */
    @BindView(R.id.tv_content)
    TextView tv_content;
    /**
     * Grid of the images pulled out of a free-form answer. Each image URL serves as both the
     * thumbnail and the large image.
     */
    @BindView(R.id.ngv)
    NineGridView ngv;
    /**
     * getData's success callback fills this with the last teacher comment, or clears it when the
     * list is empty.
     */
    @BindView(R.id.student_comment)
    TextView student_comment;

    /**
     * Builds the fragment with all of its inputs in the arguments Bundle, which onCreate reads
     * back. Keeping the data in arguments lets the platform recreate the fragment with the same
     * inputs. The flag goes under KEY_IS_FINISH and the Result object under
     * KEY_SUB_RESULT_POSITION.
     */
    public static AfterAnswerFragment newInstance(SectionExam studentResultListBean, Result studentResult, int position, int subPos, boolean flag, String UUID) {
        AfterAnswerFragment fragment = new AfterAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXAM_BEAN, studentResultListBean);
        bundle.putSerializable(KEY_SUB_RESULT_POSITION, studentResult);
        bundle.putBoolean(KEY_IS_FINISH, flag);
        bundle.putInt(KEY_POSITION, position);
        bundle.putInt(KEY_SUB_POSITION, subPos);
        bundle.putString(KEY_UUID, UUID);

        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Bound only to ll_paper_title, so the switch sees that id. It calls changePlay and then
     * playOrPause on the audio view, in that order.
     */
    @OnClick(R.id.ll_paper_title)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_paper_title:
                pagerAudioView.changePlay();
                pagerAudioView.playOrPause();
                break;
            default:
                break;
        }
    }

    /**
     * Registers with EventBus before reading the arguments, so both handlers can receive messages
     * from creation onward; onDestroyView undoes the registration. If there are no arguments,
     * every field keeps its default value.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            mSectionExamListBean = (SectionExam) getArguments().getSerializable(EXAM_BEAN);
            studentResult = (Result) getArguments().getSerializable(KEY_SUB_RESULT_POSITION);
            mPosition = getArguments().getInt(KEY_POSITION);
            if (!mIsFinish) {
                mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
            }
            mSubPos = getArguments().getInt(KEY_SUB_POSITION);
            uuid = getArguments().getString(KEY_UUID);
        }
    }

    /**
     * Reacts only to a StopMsg of type submitPaper. Message I01 shows the answer panel, the
     * explanation panel and the score, I02 hides all three, and any other message changes nothing.
     * ThreadMode.MAIN delivers on the main thread, which the visibility calls need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitPaper(StopMsg stopMsg) {
        if (stopMsg.getType().equals("submitPaper")) {
            if (stopMsg.getMessage().equals("I01")) {
                mLlAnswer.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.VISIBLE);
                score.setVisibility(View.VISIBLE);
            } else if (stopMsg.getMessage().equals("I02")) {
                mLlAnswer.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the same show and hide rule as submitPaper, but reads I01 or I02 from the message
     * type. It only acts when the message uuid equals this page's uuid. Example: with two pages
     * holding uuids u1 and u2, a message carrying u2 and type I01 reveals the panels only on the
     * u2 page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitLayerPaper(StopLayerMsg stopLayerMsg) {
        if (StringUtil.isNotEmpty(uuid) && stopLayerMsg.getUuid().equals(uuid)) {
            if (stopLayerMsg.getType().equals("I01")) {
                mLlAnswer.setVisibility(View.VISIBLE);
                mLlExplain.setVisibility(View.VISIBLE);
                score.setVisibility(View.VISIBLE);
            } else if (stopLayerMsg.getType().equals("I02")) {
                mLlAnswer.setVisibility(View.GONE);
                mLlExplain.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Layout resource that all the BindView ids refer to.
     */
    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_after_answer;
    }

    /**
     * Pauses audio and unregisters from EventBus when the view is torn down. After this, neither
     * playback nor the visibility handlers act on views that are being released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pagerAudioView.pauseAudio();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Calls quit on the audio view as the last lifecycle step, after onDestroyView has already
     * paused it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAudioView.quit();
    }

    /**
     * Builds the fixed part of the page once the view exists. It hides every panel and selector,
     * reads the answer type and option count, and fills the matching selector from the stored
     * student answer. It then sets the score, error rate, standard answer and explanation, and
     * finally starts the comment request.
     */
    @Override
    public void initView(View contentView) {
        // Everything starts hidden. The answer, explanation and score panels are revealed only by
        // an I01 EventBus message, and each selector only by the type branch below.
        mLlAnswer.setVisibility(View.GONE);
        mLlExplain.setVisibility(View.GONE);
        score.setVisibility(View.GONE);
        mRgSelect.setVisibility(View.GONE);
        mRgSelectJudge.setVisibility(View.GONE);
        mLlSelectMulti.setVisibility(View.GONE);
        String answerType="";
        int  optionCount=0;
        // This is the source rule used throughout the method. A negative mSubPos reads the
        // top-level question. Otherwise the method reads the group entry at mSubPos when the group
        // list exists, and the top-level question when it does not. Example: mSubPos 2 with a
        // group list reads the third entry's answer type and option count.
        if (mSubPos<0){
            answerType = mSectionExamListBean.getExamQuestion().getAnswerType();
            optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
        }else {
            if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                answerType = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswerType();
                optionCount = mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getOptionCount();
            }else {
                answerType =  mSectionExamListBean.getExamQuestion().getAnswerType();
                optionCount = mSectionExamListBean.getExamQuestion().getOptionCount();
            }
        }
        // A01 path, using the radio buttons in mRgSelect. For an optionCount n from 1 to 8, the
        // first n buttons of A to H are made visible. Any other count matches no case, so this
        // code makes no button visible and checks none.
        if ("A01".equals(answerType)) {
            mRgSelect.setVisibility(View.VISIBLE);
            ll_right_answer.setVisibility(View.GONE);
            switch (optionCount) {
                case 1:
                    mRbA.setVisibility(View.VISIBLE);
                    // With one option, only mRbA can be checked.
                    if (mSubPos<0){
                        // The stored answer must equal the letter wrapped in a single paragraph
                        // tag. Anything else, such as a bare letter or added spaces, leaves every
                        // button unchecked. Switching on a String dereferences it, so this path
                        // needs a non-null answer.
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
                            case "<p>A</p>":
                                mRbA.setChecked(true);
                                break;
                        }
                    }else {
                        // With a non-negative mSubPos but no group list, the answer is read from
                        // the top-level question, the same source the type was read from above.
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
                                case "<p>A</p>":
                                    mRbA.setChecked(true);
                                    break;
                            }
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
                                case "<p>A</p>":
                                    mRbA.setChecked(true);
                                    break;
                            }
                        }
                    }

                    break;
                // With two options only <p>A</p> and <p>B</p> are matched. An answer of <p>C</p>
                // shows both buttons with neither checked.
                case 2:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
                            case "<p>A</p>":
                                mRbA.setChecked(true);
                                break;
                            case "<p>B</p>":
                                mRbB.setChecked(true);
                                break;
                        }
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
                                case "<p>A</p>":
                                    mRbA.setChecked(true);
                                    break;
                                case "<p>B</p>":
                                    mRbB.setChecked(true);
                                    break;
                            }
                        }
                        else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
                                case "<p>A</p>":
                                    mRbA.setChecked(true);
                                    break;
                                case "<p>B</p>":
                                    mRbB.setChecked(true);
                                    break;
                            }
                        }
                    }

                    break;
                // Each larger count adds one more visible button and one more matched answer. The
                // three-way source choice is repeated unchanged in every case.
                case 3:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    if (mSubPos<0){

                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }

                    break;
                case 4:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null ){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }

                    break;
                case 5:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null ){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }

                    break;
                case 6:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null ){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null ){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }

                    break;
                // Eight options is the largest count handled, and it uses every radio button from
                // A to H.
                case 8:
                    mRbA.setVisibility(View.VISIBLE);
                    mRbB.setVisibility(View.VISIBLE);
                    mRbC.setVisibility(View.VISIBLE);
                    mRbD.setVisibility(View.VISIBLE);
                    mRbE.setVisibility(View.VISIBLE);
                    mRbF.setVisibility(View.VISIBLE);
                    mRbG.setVisibility(View.VISIBLE);
                    mRbH.setVisibility(View.VISIBLE);
                    if (mSubPos<0){
                        switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null ){
                            switch (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()) {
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
                        }else {
                            switch (mSectionExamListBean.getExamQuestion().getStudentAnswer()) {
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
                    }

                    break;
            }

        } else if ("A03".equals(answerType)) {
            // A03 path, using only the two judge buttons in mRgSelectJudge. mRbRight is checked
            // for <p>Y</p> and mRbFalse for <p>N</p>; any other answer leaves both unchecked.
            ll_right_answer.setVisibility(View.GONE);
            mRgSelectJudge.setVisibility(View.VISIBLE);
            // The sub-question's answer is switched when mSubPos points into a group; a null
            // answer is switched as "null" and matches no case.
            switch (String.valueOf(mSubPos >= 0 && mSectionExamListBean.getTestPaperExamGroup() != null
                    ? mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()
                    : mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
                // Each inner path reads the answer from the same source the switch used and ends
                // in break, so a Y answer never falls through into the N case.
                case "<p>Y</p>":
                    if (mSubPos<0){
                        if (mSectionExamListBean.getExamQuestion().getStudentAnswer().equals("<p>Y</p>")) {
                            mRbRight.setChecked(true);
                        }
                        break;
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                            if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().equals("<p>Y</p>"))
                                mRbRight.setChecked(true);
                            break;
                        }else {
                            if (mSectionExamListBean.getExamQuestion().getStudentAnswer().equals("<p>Y</p>"))
                                mRbRight.setChecked(true);
                            break;
                        }
                    }

                // Mirror of the Y case, checking mRbFalse instead.
                case "<p>N</p>":
                    if (mSubPos<0){
                        if (mSectionExamListBean.getExamQuestion().getStudentAnswer().equals("<p>N</p>")) {
                            mRbFalse.setChecked(true);
                        }
                        break;
                    }else {
                        if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                            if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().equals("<p>N</p>"))
                                mRbFalse.setChecked(true);
                            break;

                        }else {
                            if (mSectionExamListBean.getExamQuestion().getStudentAnswer().equals("<p>N</p>"))
                                mRbFalse.setChecked(true);
                            break;

                        }
                    }
            }
        } else if ("A02".equals(answerType)) {
            // A02 path, using the checkboxes in mLlSelectMulti. The first optionCount letters are
            // shown exactly as in the A01 path, and counts outside 1 to 8 show none.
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
            // Each letter is tested with contains against the whole stored string, so several
            // boxes can be checked at once. Example: <p>ACD</p> checks A, C and D and leaves B, E,
            // F, G and H as they were.
            if (mSubPos<0){
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("A"))
                    mCbA.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("B"))
                    mCbB.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("C"))
                    mCbC.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("D"))
                    mCbD.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("E"))
                    mCbE.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("F"))
                    mCbF.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("G"))
                    mCbG.setChecked(true);
                if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("H"))
                    mCbH.setChecked(true);
            }else {
                // Runs the same letter tests on the group entry's answer. The top-level question
                // is used instead when the group list is null.
                if (mSectionExamListBean.getTestPaperExamGroup()!=null){
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("A"))
                        mCbA.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("B"))
                        mCbB.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("C"))
                        mCbC.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("D"))
                        mCbD.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("E"))
                        mCbE.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("F"))
                        mCbF.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("G"))
                        mCbG.setChecked(true);
                    if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer().contains("H"))
                        mCbH.setChecked(true);
                }else {
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("A"))
                        mCbA.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("B"))
                        mCbB.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("C"))
                        mCbC.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("D"))
                        mCbD.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("E"))
                        mCbE.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("F"))
                        mCbF.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("G"))
                        mCbG.setChecked(true);
                    if (mSectionExamListBean.getExamQuestion().getStudentAnswer().contains("H"))
                        mCbH.setChecked(true);
                }

            }

        }else {
            // Every other answer type shows the answer as a web page in mIv plus an image grid.
            // mIv is emptied first. An empty answer adds nothing and leaves the grid adapter as it
            // was.
            if (mSubPos>=0){
                mIv.removeAllViews();
                if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer())) {
                    // Image tags are stripped before the web view is built. The unstripped answer
                    // is then scanned for image URLs by HtmlStyle.getImg, so images appear in ngv
                    // rather than inline.
                    mIv.addView(HtmlStyle.getWebView(replaceImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer()), Utils.getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    List<String> imgList = HtmlStyle.getImg(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getStudentAnswer());
                    // When getImg returns null, imageInfo stays empty and the grid gets an adapter
                    // with no images.
                    if (imgList != null) {
                        for (String str : imgList) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(str);
                            info.setBigImageUrl(str);
                            imageInfo.add(info);
                        }
                    }
                    ngv.setAdapter(new NineGridViewClickAdapter(Utils.getContext(), imageInfo));
                }
            }else {
                // Top-level version of the same web view and image grid steps.
                mIv.removeAllViews();
                if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getStudentAnswer())) {
                    mIv.addView(HtmlStyle.getWebView(replaceImg(mSectionExamListBean.getExamQuestion().getStudentAnswer()), Utils.getContext()));
                    ArrayList<ImageInfo> imageInfo = new ArrayList<>();
                    List<String> imgList = HtmlStyle.getImg(mSectionExamListBean.getExamQuestion().getStudentAnswer());
                    if (imgList != null) {
                        for (String str : imgList) {
                            ImageInfo info = new ImageInfo();
                            info.setThumbnailUrl(str);
                            info.setBigImageUrl(str);
                            imageInfo.add(info);
                        }
                    }
                    ngv.setAdapter(new NineGridViewClickAdapter(Utils.getContext(), imageInfo));
                }
            }
        }
        // Score text: when isMark is I01, the score is followed by a unit suffix. Any other
        // non-empty isMark, or an empty one, shows the waiting placeholder. Example: isMark I01
        // with score 8 shows 8 and the suffix, while isMark I02 shows the placeholder.
        if (mSubPos>=0){
            if (StringUtil.isNotEmpty(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark())){
                if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getIsMark().equals("I01")){
                    // Prefixing with an empty string turns the score into text whatever its type.
                    String s = "" + mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getScore();
                    score.setText(s + "分");
                }else {
                    score.setText("等待老师批改");
                }
            }else {
                score.setText("等待老师批改");
            }
        }else {
            if (StringUtil.isNotEmpty(mSectionExamListBean.getExamQuestion().getIsMark())) {
                if (mSectionExamListBean.getExamQuestion().getIsMark().equals("I01")) {
                    String s = "" + mSectionExamListBean.getExamQuestion().getScore();
                    score.setText(s + "分");
                } else {
                    score.setText("等待老师批改");
                }
            } else {
                score.setText("等待老师批改");
            }
        }
        // The percent instance multiplies by 100 and, with its default of no fraction digits,
        // rounds to a whole percent. Example: 0.456 shows as 46%, and 0.5 shows as 50%, which also
        // reaches the red threshold.
        NumberFormat percentFormat=NumberFormat.getPercentInstance();
        percentFormat.setMinimumFractionDigits(0);
       if (mSubPos>=0) {
           // A null rate shows a dashed placeholder in the neutral colour. Otherwise, rates of 0.5
           // and above are red and lower rates use menu_color. The null check must come first,
           // because comparing with 0.5 unboxes the value.
           if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent() == null) {
               tv_percent.setText("( 错误率 -- )");
               tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
           } else {
               if (mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent() >= 0.5) {
                   tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
               } else {
                   tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
               }
               tv_percent.setText("(错误率 " + percentFormat.format(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getPercent())+" )");
           }
           // Only the sub-question path fills mLlWebSub with the entry's own title. The top-level
           // path leaves it alone, because onFragmentVisibleChange shows the top-level title.
           mLlWebSub.removeAllViews();
           mLlWebSub.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getTitle(), Utils.getContext()));
           // RichText renders the standard answer's HTML straight into mTvAnswer, while the
           // explanation goes into a web view in mLlWebExplain.
           RichText.fromHtml(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getAnswer()).autoFix(false).into(mTvAnswer);
           mLlWebExplain.removeAllViews();
           mLlWebExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamExplain(), Utils.getContext()));
           LogUtils.i("答题解析"+mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getExamExplain());
        }else {
           // Top-level path: applies the same null check and colour rule to the question's own
           // rate, then fills the explanation and the standard answer.
           if (mSectionExamListBean.getExamQuestion().getPercent()==null){
               tv_percent.setText("( 错误率 -- )");
               tv_percent.setTextColor(getContext().getResources().getColor(R.color.color_333333));
           }else {
               if (mSectionExamListBean.getExamQuestion().getPercent() >= 0.5) {
                   tv_percent.setTextColor(getContext().getResources().getColor(R.color.red));
               }else {
                   tv_percent.setTextColor(getContext().getResources().getColor(R.color.menu_color));
               }
               tv_percent.setText("( 错误率 " + percentFormat.format(mSectionExamListBean.getExamQuestion().getPercent())+" )");
           }
           mLlWebExplain.removeAllViews();
           mLlWebExplain.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getExamExplain(), Utils.getContext()));
           RichText.fromHtml(mSectionExamListBean.getExamQuestion().getAnswer()).autoFix(false).into(mTvAnswer);
       }

        // The comment request starts last, after every view its callback may touch has been set
        // up.
        getData();
    }
    /**
     * Fetches teacher comments for the shown question or sub-question and writes the last one
     * returned to student_comment. The id sent is the group entry's objectId when mSubPos is
     * non-negative, and the top-level question's objectId otherwise. The fixed A05 code and the
     * numbers 100 and 1 are passed as they stand.
     */
    private void getData() {
        int groupInfoId = -1;
        if(mSubPos>=0){
            groupInfoId =mSectionExamListBean.getTestPaperExamGroup().get(mSubPos).getGroupExamInfo().getObjectId();
        }else {
            groupInfoId =mSectionExamListBean.getExamQuestion().getObjectId();
        }
        new ApiGetComment().getComment(CommonDatas.getAccountId(), CommonDatas.getBelongSchoolId(), "A05", groupInfoId, 100, 1, new ApiCallback<AppraiseListResponse>() {
            @Override
            public void onSuccess(AppraiseListResponse model) {
                // The callback can arrive after the fragment has been detached. Returning early
                // stops it from writing to the views of a fragment that is no longer attached.
                if (!isAdded()) {
                    return;
                }
                // Only the first data entry is read, and its last comment is shown under a heading
                // and a line break. Example: with three comments at indexes 0 to 2, the content at
                // index 2 is shown. An empty list clears the text.
                if (model.getData().get(0).getAppraiseListInfo().size()!=0) {
                    student_comment.setText("【老师评语】"+"\n"+"  " +
                            model.getData().get(0).getAppraiseListInfo().get(model.getData().get(0).getAppraiseListInfo().size()-1).getAppraiseContent());
                }else {
                    student_comment.setText("");
                }
            }

            // An error is shown as a short toast and written to the log file, while onFailure does
            // nothing.
            @Override
            public void onError(String msg) {
                ToastUtils.showShortToast(msg);
                LogUtils.files(msg);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    protected void loadData() {

    }

    /**
     * Runs each time the page's visibility changes, so the title is rebuilt on every show.
     * mLlWebContent is cleared first so web views do not pile up. This method reads the top-level
     * question's title and type even when mSubPos selects a group entry.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        if (isVisible) {
            mLlWebContent.removeAllViews();
            // Covers a title containing audio/mp3 with a type other than A07. The title, minus a
            // fixed word, is rendered as rich text, and this branch starts no audio itself. With
            // mSubPos 0, event 6003 is posted first, so only that page sends it. Event 5008 then
            // carries the full unaltered title.
            if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && !mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                String str = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(str))
                    RichText.fromHtml(str).noImage(false).into(tv_content);
                if (mSubPos == 0) {
                    LogUtils.i("title:" + mSectionExamListBean.getExamQuestion().getTitle());
                    EventBus.getDefault().post(new StudentAnswerEvent(6003, mPosition, mSubPos, ""));
                }
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, mSectionExamListBean.getExamQuestion().getTitle()));
                LogUtils.i("有数据");
            } else if (mSectionExamListBean.getExamQuestion().getTitle().contains("audio/mp3") && mSectionExamListBean.getExamQuestion().getAnswerType().equals("A07")) {
                // For A07 with audio, event 5008 carries an empty title. This fragment then plays
                // the audio itself through setMusicPlay, passing it the title with the fixed word
                // removed.
                tv_content.setVisibility(View.VISIBLE);
                mLlWebContent.setVisibility(View.GONE);
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                String str = mSectionExamListBean.getExamQuestion().getTitle().replace("音频", "");
                if (StringUtil.isNotEmpty(str)) {
                    RichText.fromHtml(str).noImage(false).into(tv_content);
                }
                setMusicPlay(str);
            } else {
                // A title without audio/mp3 goes into a fresh web view, and event 5008 is posted
                // with an empty title.
                tv_content.setVisibility(View.GONE);
                mLlWebContent.setVisibility(View.VISIBLE);
                mLlWebContent.addView(HtmlStyle.getWebView(mSectionExamListBean.getExamQuestion().getTitle(), Utils.getContext()));
                EventBus.getDefault().post(new StudentAnswerEvent(5008, mPosition, mSubPos, ""));
                LogUtils.i("空数据");
            }
        } else {
            // Leaving the page hides the player and pauses it, so playback stops whenever the page
            // is hidden.
            pagerAudioView.setVisibility(View.GONE);
            pagerAudioView.pauseAudio();
        }
    }

    /**
     * Shows the player and starts it with the src of the audio element in the given HTML. Jsoup's
     * attr on an Elements list returns the value from the first element that has the attribute, or
     * an empty string when none does, so only the first audio source is played. The same value is
     * logged before playback starts.
     */
    private void setMusicPlay(String titleText) {
        pagerAudioView.setVisibility(View.VISIBLE);
        Document doc = Jsoup.parse(titleText);
        Elements elements = doc.select("audio");
        Log.e("mytag", elements.select("audio").attr("src"));
        String src = elements.select("audio").attr("src");
        pagerAudioView.startAudio(src);
    }
    /**
     * 删除影像(所有)
     */
    private String replaceImg(String description) {
        // Matches self-closed image tags: <img, whitespace, any run of characters other than >,
        // then />. Example: <p>x<img src="a.png" /></p> becomes <p>x</p>. A tag that ends in >
        // without the slash is not matched and stays.
        String regex = "<img\\s[^>]+/>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(description);
        while (m.find()) {
            String img = m.group();
            // String.replace removes every copy of the matched tag at once. The matcher keeps
            // scanning the original text, so a later find of a duplicate that was already removed
            // replaces nothing.
            description = description.replace(img, "");
        }
        return description;
    }
}
