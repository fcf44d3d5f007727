/*
 * Shows one listening-exam question in read-only review form: the question title, the student's
 * recorded answer and, when visible, the answer text, explanation and score. newInstance packs the
 * question bean, the student's result, two positions and a finish flag into the arguments bundle.
 * onCreate unpacks them and registers with the default EventBus, and onCreateView inflates the
 * layout, binds views with ButterKnife and fills them. The answer type, read from the sub-question
 * at mSubPos or from the top-level question, picks radio buttons, a two-button judge group, check
 * boxes or an HTML answer with an image grid. submitPaper later shows or hides the answer,
 * explanation and score blocks on StopMsg events, and onDestroy unbinds the views and unregisters.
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
import com.norvario.education.entity.ListeningResult;
import com.norvario.education.entity.StopMsg;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;
import com.norvario.education.ninegrid.ImageInfo;
import com.norvario.education.ninegrid.NineGridView;
import com.norvario.education.ninegrid.preview.NineGridViewClickAdapter;
import com.norvario.education.utils.HtmlStyle;
import com.norvario.education.utils.StringUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Meant to be created through newInstance so that every input travels in the arguments bundle. The
 * non-view fields are set in onCreate and not reassigned afterwards; only view contents and
 * visibility change, in onCreateView and submitPaper.
 */
public class ListeningAfterAnswerFragment extends Fragment {

  /**
   * Argument keys shared by newInstance and onCreate. Each put must use the same key as its
   * matching get, or the value comes back as null, false or 0 depending on the getter.
   */
  private static final String EXAM_BEAN = "exam_bean";
  private static final String KEY_SUB_POSITION = "key_sub_pos";
  private static final String KEY_POSITION = "key_pos";
  /**
   * The key stores the serialized ListeningResult passed to newInstance, not an int.
   */
  private static final String KEY_SUB_RESULT_POSITION = "key_sub_result_pos";
  private static final String KEY_IS_FINISH = "isFinish";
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
  @BindView(R.id.rg_select)
  RadioGroup mRgSelect;
  @BindView(R.id.ll_select_multi)
  LinearLayout mLlSelectMulti;
  @BindView(R.id.rb_g)
  RadioButton mRbG;
  @BindView(R.id.rb_h)
  RadioButton mRbH;
  @BindView(R.id.rb_right)
  RadioButton mRbRight;
  @BindView(R.id.rb_false)
  RadioButton mRbFalse;
  @BindView(R.id.rg_select_judge)
  RadioGroup mRgSelectJudge;
  @BindView(R.id.ll_web_content)
  LinearLayout mLlWebContent;
  @BindView(R.id.iv)
  LinearLayout mIv;
  @BindView(R.id.ll_web_sub)
  LinearLayout mLlWebSub;
  @BindView(R.id.tv_answer)
  TextView mTvAnswer;
  @BindView(R.id.ll_standar_answer)
  LinearLayout mLlAnswer;
  @BindView(R.id.ll_web_explain)
  LinearLayout mLlWebExplain;
  @BindView(R.id.ll_explain)
  LinearLayout mLlExplain;
  /**
   * The question under review. When mSubPos is zero or more and its group list is non-null, most
   * displayed values come from the group entry at mSubPos. The option count, though, is always
   * read from this top-level bean.
   */
  private ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean mSectionExamListBean;
  /**
   * Only getCommit is read from it. When getCommit is false, onCreateView starts the answer,
   * explanation and score blocks hidden.
   */
  private ListeningResult studentResult;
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
  @BindView(R.id.score)
  TextView score;
  @BindView(R.id.tv_my_answer)
  TextView tv_my_answer;
  @BindView(R.id.ngv)
  NineGridView ngv;
  private boolean mIsFinish = false;
  @BindView(R.id.ll_right_answer)
  LinearLayout ll_right_answer;
  /**
   * Index into the group list, or negative when the top-level question's own fields are to be
   * shown. If the argument is missing, getInt yields 0, which selects the first group entry
   * whenever a group list exists.
   */
  private int mSubPos;
  /**
   * Assigned by ButterKnife.bind in onCreateView and used in onDestroy to release the bound view
   * references.
   */
  private Unbinder unbinder;

  /**
   * Builds the fragment with all inputs stored in its arguments. The framework restores arguments
   * when it recreates a fragment through the no-argument constructor, so the inputs survive that
   * recreation. Both bean and studentResult go through putSerializable, so their runtime classes
   * must be Serializable. Pass a negative subPosition to show the top-level question rather than a
   * group entry.
   */
  public static ListeningAfterAnswerFragment newInstance(ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean bean,
      ListeningResult studentResult,
      int position,
      int subPosition, boolean isFinish) {
    ListeningAfterAnswerFragment fragment = new ListeningAfterAnswerFragment();
    Bundle args = new Bundle();
    args.putSerializable(EXAM_BEAN, bean);
    args.putSerializable(KEY_SUB_RESULT_POSITION, studentResult);
    args.putBoolean(KEY_IS_FINISH, isFinish);
    args.putInt(KEY_POSITION, position);
    args.putInt(KEY_SUB_POSITION, subPosition);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering here, paired with the unregister in onDestroy, makes this fragment a subscriber
    // of the default bus for its whole life. Any StopMsg posted during that time reaches
    // submitPaper.
    EventBus.getDefault().register(this);
    if (getArguments() != null) {
      mSectionExamListBean =
          (ListeningPaperResultResponse.DataBean.ExamQuestionInfoBean) getArguments().getSerializable(
              EXAM_BEAN);
      studentResult = (ListeningResult) getArguments().getSerializable(KEY_SUB_RESULT_POSITION);
      // A fresh instance has mIsFinish false, so this branch runs and copies the argument value. A
      // value that is already true is left as it is.
      if (!mIsFinish) {
        mIsFinish = getArguments().getBoolean(KEY_IS_FINISH);
      }
      mSubPos = getArguments().getInt(KEY_SUB_POSITION);
    }
  }

  /**
   * EventBus delivers each posted StopMsg here on the main thread, so the views can be changed
   * directly. A type equal to "I01" shows the answer, explanation and score blocks. Any other
   * type, including null, hides them. The result replaces whatever visibility onCreateView set
   * from studentResult.getCommit.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void submitPaper(StopMsg stopMsg) {
    if ("I01".equals(stopMsg.getType())) {
       mLlAnswer.setVisibility(View.VISIBLE);
       mLlExplain.setVisibility(View.VISIBLE);
       score.setVisibility(View.VISIBLE);

    } else {
      mLlAnswer.setVisibility(View.GONE);
      mLlExplain.setVisibility(View.GONE);
      score.setVisibility(View.GONE);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // unbinder is assigned only in onCreateView, so it is null when the view was never created.
    if (unbinder != null) {
      unbinder.unbind();
    }
    // Without this the default EventBus would keep a reference to the destroyed fragment and keep
    // calling submitPaper.
    EventBus.getDefault().unregister(this);

  }

  /**
   * Fills the layout from mSectionExamListBean in a fixed order: title, answer widget chosen by
   * answer type, score, then sub-title, answer text and explanation. Each container that receives
   * a WebView is cleared with removeAllViews first, so it holds only the view built here.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View inflate = inflater.inflate(R.layout.fragment_after_answer, container, false);
    // The bound fields are null until this call returns, so the binding must come before any of
    // them is touched.
    unbinder = ButterKnife.bind(this,inflate);
    mLlWebContent.removeAllViews();
    // HtmlStyle.getWebView turns the title HTML into a view, which is added to the content
    // container.
    mLlWebContent.addView(HtmlStyle.getWebView(
        mSectionExamListBean.getTitle(), getContext()));
    // When the result is not committed, the answer, explanation and score start hidden. When it is
    // committed, they keep the visibility from the layout. Either way, a later StopMsg can
    // override this through submitPaper.
    if (!studentResult.getCommit()){
      mLlAnswer.setVisibility(View.GONE);
      mLlExplain.setVisibility(View.GONE);
      score.setVisibility(View.GONE);
    }
    // All three choice widgets start hidden, so only the one matching answerType is revealed
    // below. For any type other than A01, A02 or A03, all three stay hidden.
    mRgSelect.setVisibility(View.GONE);
    mRgSelectJudge.setVisibility(View.GONE);
    mLlSelectMulti.setVisibility(View.GONE);
    String answerType ="";
    // A negative mSubPos reads the top-level question's type. Otherwise the group entry at mSubPos
    // supplies it.
    if (mSubPos < 0) {
      answerType = mSectionExamListBean.getAnswerType();
    } else {
      // When the group list is null, the parent's fields are used even though mSubPos is not
      // negative. The free-answer, score and title branches below make the same check.
      if(mSectionExamListBean.getGroupExamList()!=null){
        answerType = mSectionExamListBean.getGroupExamList().get(mSubPos).getAnswerType();
      }else {
        answerType = mSectionExamListBean.getAnswerType();
      }
    }
    // Type A01 uses the radio group: one button per option, with the button matching the student's
    // answer checked. The right-answer row is hidden for all three choice types.
    if ("A01".equals(answerType)) {
      mRgSelect.setVisibility(View.VISIBLE);
       ll_right_answer.setVisibility(View.GONE);
      // Counts 1 to 8 reveal that many buttons, from A upward. Any other count falls to default,
      // which reveals and checks nothing, even if the answer names a valid letter.
      switch (mSectionExamListBean.getOptionCount()) {
        case 1:
          mRbA.setVisibility(View.VISIBLE);
          if (mSubPos < 0) {
            // The answer must equal the exact HTML string. For example, "<p>B</p>" checks B, while
            // "B" or "<p> B</p>" checks nothing. A letter beyond the count, such as "<p>C</p>"
            // with count 2, has no case here and also checks nothing.
            switch (mSectionExamListBean.getStudentAnswer()) {
              case "<p>A</p>":
                mRbA.setChecked(true);
                break;
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              // Same exact matching, applied to the answer of the group entry at mSubPos.
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;

                default:
                  break;
              }
            }else {
              // With no group list, the top-level answer is matched, just as when mSubPos is
              // negative.
              switch (mSectionExamListBean.getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;
                default:
                  break;
              }
            }
          }
          break;
        case 2:
          mRbA.setVisibility(View.VISIBLE);
          mRbB.setVisibility(View.VISIBLE);
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
              case "<p>A</p>":
                mRbA.setChecked(true);
                break;
              case "<p>B</p>":
                mRbB.setChecked(true);
                break;
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;
                case "<p>B</p>":
                  mRbB.setChecked(true);
                  break;
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;
                case "<p>B</p>":
                  mRbB.setChecked(true);
                  break;
                default:
                  break;
              }
            }
          }
          break;
        case 3:
          mRbA.setVisibility(View.VISIBLE);
          mRbB.setVisibility(View.VISIBLE);
          mRbC.setVisibility(View.VISIBLE);
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
              case "<p>A</p>":
                mRbA.setChecked(true);
                break;
              case "<p>B</p>":
                mRbB.setChecked(true);
                break;
              case "<p>C</p>":
                mRbC.setChecked(true);
                break;
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;
                case "<p>B</p>":
                  mRbB.setChecked(true);
                  break;
                case "<p>C</p>":
                  mRbC.setChecked(true);
                  break;
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
                case "<p>A</p>":
                  mRbA.setChecked(true);
                  break;
                case "<p>B</p>":
                  mRbB.setChecked(true);
                  break;
                case "<p>C</p>":
                  mRbC.setChecked(true);
                  break;
                default:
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
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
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
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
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
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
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
                default:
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
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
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
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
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
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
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
                default:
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
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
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
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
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
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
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
                default:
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
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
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
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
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
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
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
                default:
                  break;
              }
            }
          }
          break;
        // Eight is the largest count handled. Both the radio buttons and the check boxes stop at
        // H.
        case 8:
          mRbA.setVisibility(View.VISIBLE);
          mRbB.setVisibility(View.VISIBLE);
          mRbC.setVisibility(View.VISIBLE);
          mRbD.setVisibility(View.VISIBLE);
          mRbE.setVisibility(View.VISIBLE);
          mRbF.setVisibility(View.VISIBLE);
          mRbG.setVisibility(View.VISIBLE);
          mRbH.setVisibility(View.VISIBLE);
          if (mSubPos < 0) {
            switch (mSectionExamListBean.getStudentAnswer()) {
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
              default:
                break;
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              switch (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()) {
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
                default:
                  break;
              }
            }else {
              switch (mSectionExamListBean.getStudentAnswer()) {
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
                default:
                  break;
              }
            }
          }
          break;
        default:
          break;
      }
    } else if ("A03".equals(answerType)) {
       ll_right_answer.setVisibility(View.GONE);
      mRgSelectJudge.setVisibility(View.VISIBLE);
      // The outer switch reads the sub-question's answer when mSubPos points into a group, and the
      // top-level answer otherwise. A null answer is switched as "null" and matches no case.
      switch (String.valueOf(mSubPos >= 0 && mSectionExamListBean.getGroupExamList() != null
          ? mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()
          : mSectionExamListBean.getStudentAnswer())) {
        case "<p>Y</p>":
          if (mSubPos < 0) {
            // The inner checks read the same answer that the outer switch matched, because they
            // choose their source by the same mSubPos and group-list tests. So inside a matched
            // case the button is always set.
            if (mSectionExamListBean.getStudentAnswer().equals("<p>Y</p>")) {
              mRbRight.setChecked(true);
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              if (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer().equals("<p>Y</p>")) {
                mRbRight.setChecked(true);
              }
            }else {
              if (mSectionExamListBean.getStudentAnswer().equals("<p>Y</p>")) {
                mRbRight.setChecked(true);
              }
            }

          }
          break;
        case "<p>N</p>":
          if (mSubPos < 0) {
            if (mSectionExamListBean.getStudentAnswer().equals("<p>N</p>")) {
              mRbFalse.setChecked(true);
            }
          } else {
            if(mSectionExamListBean.getGroupExamList()!=null){
              if (mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer().equals("<p>N</p>")) {
                mRbFalse.setChecked(true);
              }
            }else {
              if (mSectionExamListBean.getStudentAnswer().equals("<p>N</p>")) {
                mRbFalse.setChecked(true);
              }
            }

          }
          break;
        default:
          break;
      }
    } else if ("A02".equals(answerType)) {
       ll_right_answer.setVisibility(View.GONE);
      mLlSelectMulti.setVisibility(View.VISIBLE);
      // The count comes from the top-level bean here too; counts outside 1 to 8 reveal no box.
      switch (mSectionExamListBean.getOptionCount()) {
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
        default:
          break;
      }
      if (mSubPos < 0) {
        String studentAnswer = mSectionExamListBean.getStudentAnswer();
        // Matching is by substring, so order and separators do not matter. For example,
        // "<p>AC</p>" checks A and C, and "<p>C,A</p>" does the same. The lowercase letters of the
        // p tags match no box, since only capitals A to H are tested. Each test runs on its own,
        // so several boxes can be checked at once.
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
      } else {
        // Same substring tests on the group entry's answer, or on the top-level answer when the
        // group list is null.
        if(mSectionExamListBean.getGroupExamList()!=null){
          String studentAnswer = mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer();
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
        }else {
          String studentAnswer = mSectionExamListBean.getStudentAnswer();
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

      }
    }else {
      // Every other answer type, including an empty one, is shown as an HTML answer. A copy with
      // its self-closing img tags removed goes into a WebView in mIv, and the image URLs go into
      // the nine-grid view through NineGridViewClickAdapter.
      if (mSubPos >=0 && mSectionExamListBean.getGroupExamList() != null){
        // Cleared first so that mIv holds only the WebView built for this answer.
        mIv.removeAllViews();
        // When StringUtil.isNotEmpty rejects the answer, mIv stays empty and no adapter is set on
        // the grid.
        if (StringUtil.isNotEmpty(mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer())) {
          // replaceImg strips the image tags from the WebView copy only; the grid built next shows
          // those images instead.
          mIv.addView(HtmlStyle.getWebView(
              replaceImg(mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer()), getContext()));
          ArrayList<ImageInfo> mImageInfo2 = new ArrayList<>();
          // The unstripped answer is scanned for image sources. Each URL is used as both the
          // thumbnail and the big image. A null list gives the adapter an empty list.
          List<String> imgs = HtmlStyle.getImg(mSectionExamListBean.getGroupExamList().get(mSubPos).getStudentAnswer());
          if (imgs !=null){
            for (String url:imgs) {
              ImageInfo imageInfo = new ImageInfo();
              imageInfo.setThumbnailUrl(url);
              imageInfo.setBigImageUrl(url);
              mImageInfo2.add(imageInfo);
            }
          }
          ngv.setAdapter(new NineGridViewClickAdapter(getContext(), mImageInfo2));
        }
      } else {
        mIv.removeAllViews();
        if (StringUtil.isNotEmpty(mSectionExamListBean.getStudentAnswer())) {
          mIv.addView(HtmlStyle.getWebView(
              replaceImg(mSectionExamListBean.getStudentAnswer()), getContext()));
          ArrayList<ImageInfo> mImageInfo2 = new ArrayList<>();
          List<String> imgs = HtmlStyle.getImg(mSectionExamListBean.getStudentAnswer());
          if (imgs !=null){
            for (String url:imgs) {
              ImageInfo imageInfo = new ImageInfo();
              imageInfo.setThumbnailUrl(url);
              imageInfo.setBigImageUrl(url);
              mImageInfo2.add(imageInfo);
            }
          }
          ngv.setAdapter(new NineGridViewClickAdapter(getContext(), mImageInfo2));
        }
      }
    }
    // The score uses the same source choice as the answer: the group entry when mSubPos is zero or
    // more and the list exists, else the top-level bean. Only an isMark equal to "I01" shows a
    // score. An empty or different isMark sets empty text.
    if (mSubPos >=0 && mSectionExamListBean.getGroupExamList() != null){
      if(StringUtil.isNotEmpty(mSectionExamListBean.getGroupExamList().get(mSubPos).getIsMark())){
        if (mSectionExamListBean.getGroupExamList().get(mSubPos).getIsMark().equals("I01")) {
          // The score is turned into text by concatenation, so whatever getScore returns appears
          // in its default string form. For example, a score printing as 5 becomes "5分".
          String s = mSectionExamListBean.getGroupExamList().get(mSubPos).getScore() + "";
          score.setText(s + "分");
        } else {
          score.setText("");
        }
      }else {
        score.setText("");
      }

    }else {
      if(StringUtil.isNotEmpty(mSectionExamListBean.getIsMark())){
        if (mSectionExamListBean.getIsMark().equals("I01")) {
          String s = mSectionExamListBean.getScore() + "";
          score.setText(s + "分");
        } else {
          score.setText("");
        }
      }else {
        score.setText("");
      }

    }

    // With a group entry, its title fills mLlWebSub, and its answer and explanation are shown.
    // Otherwise mLlWebSub is not filled here, the top-level title already sits in mLlWebContent,
    // and the top-level answer and explanation are used.
    if (mSubPos >= 0 && mSectionExamListBean.getGroupExamList() != null) {
      mLlWebSub.removeAllViews();
      mLlWebSub.addView(HtmlStyle.getWebView(
          mSectionExamListBean.getGroupExamList().get(mSubPos).getTitle(), getContext()));
      // The answer is rendered by RichText straight into the TextView, while the title and
      // explanation are WebViews added to containers.
      RichText.fromHtml(mSectionExamListBean.getGroupExamList().get(mSubPos).getAnswer()).autoFix(false).into(mTvAnswer);
      mLlWebExplain.removeAllViews();
      mLlWebExplain.addView(HtmlStyle.getWebView(
          mSectionExamListBean.getGroupExamList().get(mSubPos).getExamExplain(), getContext()));
    } else {
      mLlWebExplain.removeAllViews();
      mLlWebExplain.addView(HtmlStyle.getWebView(
          mSectionExamListBean.getExamExplain(), getContext()));
      RichText.fromHtml(mSectionExamListBean.getAnswer()).autoFix(false).into(mTvAnswer);
    }
    return inflate;
  }

  /**
   * Removes every self-closing img tag from the HTML and returns the rest. The pattern needs
   * whitespace after "img" and a closing "/>". So "<p>x<img src=\"a\"/></p>" becomes "<p>x</p>",
   * while "<img src=\"a\">" without the slash is kept.
   */
  private String replaceImg(String sourceHTML){
    Pattern pattern = Pattern.compile("<img\\s[^>]+/>"); //识别自闭合的 <img .../> 标签
    Matcher matcher = pattern.matcher(sourceHTML); //开始识别
    while(matcher.find()){
      String indexStr = matcher.group(); //如果有相应的标签被识别到
      // String.replace deletes every copy of the matched tag text at once. The matcher keeps
      // scanning the original string, so a later find of an already removed copy simply replaces
      // nothing and match positions never shift.
      sourceHTML = sourceHTML.replace(indexStr,""); //移除该标签
    }
    // Text with no matching tag comes back unchanged.
    return sourceHTML;
  }
}
