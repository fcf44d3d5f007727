/*
 * Connects a PreviewAfterAnswerFragment to the views of its inflated layout and later disconnects
 * it, following ButterKnife's Unbinder contract. The constructor looks up each required view by id
 * in the source view, checks its type and stores it in the matching fragment field. Four of those
 * views also get a debouncing click listener that forwards the click to the fragment's single
 * onViewClicked method. Those four raw views are kept in this object's own fields so that unbind,
 * which must be called once and on the same instance, can null every fragment field and detach the
 * listeners.
 */
package com.norvario.education.preview.action;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridViewStu;

public class PreviewAfterAnswerFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind; a null value afterwards is what lets
   * unbind detect that it has already run.
   */
  private PreviewAfterAnswerFragment target;

  /**
   * These four fields retain the views that received click listeners, so unbind can still reach
   * them after the fragment's own fields have been nulled.
   */
  private View tvPaperTitleView;
  private View btnPreView;
  private View btnNextView;
  private View llBigView;

  @UiThread
  public PreviewAfterAnswerFragment_ViewBinding(final PreviewAfterAnswerFragment target,
      View source) {
    // Stored before any lookup so unbind always has the fragment to clear, even though a failed
    // lookup below aborts the constructor by throwing.
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an IllegalStateException built from the quoted
    // description if the id is absent from the layout or the view is not of the given class, so
    // every id listed here must exist in the layout. mIv is bound as a LinearLayout, and that is
    // the type its field must accept.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", LinearLayout.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridViewStu.class);
    target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", RadioButton.class);
    target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", RadioButton.class);
    target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", RadioButton.class);
    target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", RadioButton.class);
    target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", RadioButton.class);
    target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", RadioButton.class);
    target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", RadioButton.class);
    target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", RadioButton.class);
    target.mRgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'mRgSelect'", RadioGroup.class);
    target.hs_select = Utils.findRequiredViewAsType(source, R.id.hs_select, "field 'hs_select'", HorizontalScrollView.class);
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
    target.hs_select_multi = Utils.findRequiredViewAsType(source, R.id.hs_select_multi, "field 'hs_select_multi'", HorizontalScrollView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.ll_right_answer = Utils.findRequiredViewAsType(source, R.id.ll_right_answer, "field 'll_right_answer'", LinearLayout.class);
    target.student_comment = Utils.findRequiredViewAsType(source, R.id.student_comment, "field 'student_comment'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tvTaskEnd = Utils.findRequiredViewAsType(source, R.id.tv_task_end, "field 'tvTaskEnd'", TextView.class);
    // Lookup and cast are split here because the uncast view is needed twice more: it is kept in
    // tvPaperTitleView and receives the listener. tv_paper_title is cast to ImageView.
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    tvPaperTitleView = view;
    // The anonymous listener captures the final target parameter. DebouncingOnClickListener drops
    // clicks that arrive before the main thread has run its re-enable step, so a rapid double tap
    // on any of the four views reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All four listeners call the same method and pass the clicked view, so onViewClicked
        // tells btn_pre, btn_next, tv_paper_title and ll_big apart by that view.
        target.onViewClicked(clicked);
      }
    });
    // Same split as tv_paper_title: the Button is bound to btn_pre and the raw view is kept in
    // btnPreView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btn_pre' and method 'onViewClicked'");
    target.btn_pre = Utils.castView(view, R.id.btn_pre, "field 'btn_pre'", Button.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // btn_next follows the same pattern, with its raw view held in btnNextView.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onViewClicked'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tv_end = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tv_end'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.totalTime, "field 'totalTime'", TextView.class);
    target.ll_paper_title = Utils.findRequiredViewAsType(source, R.id.ll_paper_title, "field 'll_paper_title'", LinearLayout.class);
    // ll_big is a LinearLayout that is made clickable as a whole, and its clicks go to the same
    // onViewClicked as the buttons.
    view = Utils.findRequiredView(source, R.id.ll_big, "field 'll_big' and method 'onViewClicked'");
    target.ll_big = Utils.castView(view, R.id.ll_big, "field 'll_big'", LinearLayout.class);
    llBigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rv_audio is bound last and receives no listener here; any adapter or layout manager has to
    // be set by the fragment after this constructor returns.
    target.rv_audio = Utils.findRequiredViewAsType(source, R.id.rv_audio, "field 'rv_audio'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the fields can still be cleared after this.target is set to null.
    PreviewAfterAnswerFragment target = this.target;
    // A second call, or a call on an instance that was already unbound, fails here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks this instance as spent before any other work is done.
    this.target = null;

    // From here on, every bound field of the fragment is null, so fragment code that runs after
    // unbind must not dereference any of them.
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
    target.hs_select = null;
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
    target.hs_select_multi = null;
    target.mTvAnswer = null;
    target.ll_right_answer = null;
    target.student_comment = null;
    target.tv_content = null;
    target.tvTaskEnd = null;
    target.tv_paper_title = null;
    target.btn_pre = null;
    target.btn_next = null;
    target.tv_end = null;
    target.seekBar = null;
    target.totalTime = null;
    target.ll_paper_title = null;
    target.ll_big = null;
    target.rv_audio = null;

    // The listeners capture the fragment, so they are removed to stop the views from keeping it
    // reachable. This step relies on the constructor having completed, because only then are all
    // four fields non-null.
    tvPaperTitleView.setOnClickListener(null);
    tvPaperTitleView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    llBigView.setOnClickListener(null);
    llBigView = null;
  }
}
