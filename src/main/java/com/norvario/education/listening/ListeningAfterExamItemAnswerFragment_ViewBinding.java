/*
 * Binds the views of a post-exam answer fragment's layout to the fragment's fields and clears them
 * again. The constructor looks up each required view by resource id and assigns it straight into
 * the fragment's fields, so binding must happen after that layout is inflated. unbind() later sets
 * every one of those fields back to null. The two calls are meant to be paired once per binding,
 * and the target field tracks whether binding is still live.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridView;

public class ListeningAfterExamItemAnswerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(), so a null value means this
   * binding has already been released.
   */
  private ListeningAfterExamItemAnswerFragment target;

  /**
   * Must run on the UI thread with source as the root of the inflated fragment layout; each lookup
   * throws if its id is absent or the view is not of the stated class, and the quoted text names
   * the field in that error.
   */
  @UiThread
  public ListeningAfterExamItemAnswerFragment_ViewBinding(
      ListeningAfterExamItemAnswerFragment target, View source) {
    this.target = target;

    // Fields are written directly on the target, which is why they must not be private in the
    // fragment.
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mLlExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
    target.mTvMyAnswer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'mTvMyAnswer'", LinearLayout.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.lll_my_answer = Utils.findRequiredViewAsType(source, R.id.lll_my_answer, "field 'lll_my_answer'", LinearLayout.class);
    // Eight radio buttons followed by their group, eight check boxes followed by their container,
    // then the two-button group, all bound the same way.
    target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", RadioButton.class);
    target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", RadioButton.class);
    target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", RadioButton.class);
    target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", RadioButton.class);
    target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", RadioButton.class);
    target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", RadioButton.class);
    target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", RadioButton.class);
    target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", RadioButton.class);
    target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
    target.mCbA = Utils.findRequiredViewAsType(source, R.id.cb_A, "field 'mCbA'", CheckBox.class);
    target.mCbB = Utils.findRequiredViewAsType(source, R.id.cb_B, "field 'mCbB'", CheckBox.class);
    target.mCbC = Utils.findRequiredViewAsType(source, R.id.cb_C, "field 'mCbC'", CheckBox.class);
    target.mCbD = Utils.findRequiredViewAsType(source, R.id.cb_D, "field 'mCbD'", CheckBox.class);
    target.mCbE = Utils.findRequiredViewAsType(source, R.id.cb_E, "field 'mCbE'", CheckBox.class);
    target.mCbF = Utils.findRequiredViewAsType(source, R.id.cb_F, "field 'mCbF'", CheckBox.class);
    target.mCbG = Utils.findRequiredViewAsType(source, R.id.cb_G, "field 'mCbG'", CheckBox.class);
    target.mCbH = Utils.findRequiredViewAsType(source, R.id.cb_H, "field 'mCbH'", CheckBox.class);
    target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
    target.mRbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'mRbRight'", RadioButton.class);
    target.mRbFalse = Utils.findRequiredViewAsType(source, R.id.rb_false, "field 'mRbFalse'", RadioButton.class);
    target.mRgSelectJudge = Utils.findRequiredViewAsType(source, R.id.rg_select_judge, "field 'mRgSelectJudge'", RadioGroup.class);
  }

  /**
   * Releases the view references so the fragment does not keep views alive after its view is gone;
   * subclasses overriding this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListeningAfterExamItemAnswerFragment target = this.target;
    // A second unbind() call fails here instead of silently doing nothing, which catches
    // double-release bugs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding is marked released even while the nulling below is
    // still in progress.
    this.target = null;

    // Every field assigned in the constructor is nulled here; a field added there needs a matching
    // line in this list.
    target.mTvAnswer = null;
    target.mLlAnswer = null;
    target.mLlExplain = null;
    target.mTvMyAnswer = null;
    target.mLlWebContent = null;
    target.mLlWebSub = null;
    target.mLlWebExplain = null;
    target.ngv = null;
    target.score = null;
    target.lll_my_answer = null;
    target.mRbA = null;
    target.mRbB = null;
    target.mRbC = null;
    target.mRbD = null;
    target.mRbE = null;
    target.mRbF = null;
    target.mRbG = null;
    target.mRbH = null;
    target.mRgSelect = null;
    target.mCbA = null;
    target.mCbB = null;
    target.mCbC = null;
    target.mCbD = null;
    target.mCbE = null;
    target.mCbF = null;
    target.mCbG = null;
    target.mCbH = null;
    target.mLlSelectMulti = null;
    target.mRbRight = null;
    target.mRbFalse = null;
    target.mRgSelectJudge = null;
  }
}
