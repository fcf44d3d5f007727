/*
 * Binds the views of an answer-review fragment layout onto that fragment's fields and wires one
 * click handler, then undoes both on unbind. The constructor looks up each required view in the
 * given root by id, casts it to the field's type and stores it on the target. A click on the
 * paper-title text view is forwarded through a debouncing listener to the fragment's
 * onViewClicked. unbind must run once, after the views are no longer used: it clears the stored
 * target, nulls every bound field and detaches the click listener from the remembered view.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridView;

public class AfterAnswerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null so that a second unbind call is
   * detected and rejected.
   */
  private AfterAnswerFragment target;

  /**
   * Kept only so unbind can remove the click listener that the constructor installed on this same
   * view.
   */
  private View view2131298164;

  @UiThread
  public AfterAnswerFragment_ViewBinding(final AfterAnswerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field from the quoted text, if the id is absent from source
    // or the view is not of the given class. A layout that drops one of these ids therefore fails
    // at bind time rather than leaving a null field.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", LinearLayout.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridView.class);
    target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", RadioButton.class);
    target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", RadioButton.class);
    target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", RadioButton.class);
    target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", RadioButton.class);
    target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", RadioButton.class);
    target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", RadioButton.class);
    target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", RadioButton.class);
    target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", RadioButton.class);
    target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_standar_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mLlExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
    target.mCbA = Utils.findRequiredViewAsType(source, R.id.cb_A, "field 'mCbA'", CheckBox.class);
    target.mCbB = Utils.findRequiredViewAsType(source, R.id.cb_B, "field 'mCbB'", CheckBox.class);
    target.mCbC = Utils.findRequiredViewAsType(source, R.id.cb_C, "field 'mCbC'", CheckBox.class);
    target.mCbD = Utils.findRequiredViewAsType(source, R.id.cb_D, "field 'mCbD'", CheckBox.class);
    target.mCbE = Utils.findRequiredViewAsType(source, R.id.cb_E, "field 'mCbE'", CheckBox.class);
    target.mCbF = Utils.findRequiredViewAsType(source, R.id.cb_F, "field 'mCbF'", CheckBox.class);
    target.mCbG = Utils.findRequiredViewAsType(source, R.id.cb_G, "field 'mCbG'", CheckBox.class);
    target.mCbH = Utils.findRequiredViewAsType(source, R.id.cb_H, "field 'mCbH'", CheckBox.class);
    target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.tv_my_answer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tv_my_answer'", TextView.class);
    target.ll_right_answer = Utils.findRequiredViewAsType(source, R.id.ll_right_answer, "field 'll_right_answer'", LinearLayout.class);
    target.student_comment = Utils.findRequiredViewAsType(source, R.id.student_comment, "field 'student_comment'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    // The audio view comes from ll_paper_title, while the click below is attached to
    // tv_paper_title; these are separate ids.
    target.pagerAudioView = Utils.findRequiredViewAsType(source, R.id.ll_paper_title, "field 'pagerAudioView'", PagerAudioView.class);
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "method 'onViewClicked'");
    view2131298164 = view;
    // The debouncing listener drops clicks that arrive while an earlier click is still being
    // handled, so rapid taps reach onViewClicked once. The final target parameter is what lets the
    // anonymous class reach the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterAnswerFragment target = this.target;
    // Copying to a local and clearing the field first makes a repeated call fail here instead of
    // touching an already released fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the view tree. Any field bound in the
    // constructor must also be cleared here, or it outlives its views.
    target.mIv = null;
    target.ngv = null;
    target.mRbA = null;
    target.mRbB = null;
    target.mRbC = null;
    target.mRbD = null;
    target.mRbE = null;
    target.mRbF = null;
    target.mRbG = null;
    target.mRbH = null;
    target.mRgSelect = null;
    target.score = null;
    target.mLlAnswer = null;
    target.mLlExplain = null;
    target.mLlWebContent = null;
    target.mLlWebSub = null;
    target.mLlWebExplain = null;
    target.mRbRight = null;
    target.mRbFalse = null;
    target.mRgSelectJudge = null;
    target.mCbA = null;
    target.mCbB = null;
    target.mCbC = null;
    target.mCbD = null;
    target.mCbE = null;
    target.mCbF = null;
    target.mCbG = null;
    target.mCbH = null;
    target.mLlSelectMulti = null;
    target.mTvAnswer = null;
    target.tv_my_answer = null;
    target.ll_right_answer = null;
    target.student_comment = null;
    target.tv_content = null;
    target.tv_percent = null;
    target.pagerAudioView = null;

    // Removing the listener also releases the anonymous listener's captured reference to the
    // fragment.
    view2131298164.setOnClickListener(null);
    view2131298164 = null;
  }
}
