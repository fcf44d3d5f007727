/*
 * Binds MakeExamSingleAfterFragment's views and its comment-button click to a given root view, and
 * clears them again in unbind. The constructor looks up each view by id, checks it against the
 * field's type and assigns it to the fragment, failing when a required view is missing. It keeps
 * the button as well, so unbind can remove the click listener it set.
 */
package com.norvario.education.teacher.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridView;

public class MakeExamSingleAfterFragment_ViewBinding implements Unbinder {
  private MakeExamSingleAfterFragment target;

  /**
   * Kept only so unbind can detach the click listener from the button.
   */
  private View btnCommentView;

  @UiThread
  public MakeExamSingleAfterFragment_ViewBinding(final MakeExamSingleAfterFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type; the string
    // names the field in that error.
    target.mIv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'mIv'", LinearLayout.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_standar_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mLlExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'mLlExplain'", LinearLayout.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    target.mLlWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'mLlWebSub'", LinearLayout.class);
    target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_comment, "field 'btn_comment' and method 'onViewClicked'");
    target.btn_comment = Utils.castView(view, R.id.btn_comment, "field 'btn_comment'", Button.class);
    btnCommentView = view;
    // DebouncingOnClickListener ignores clicks that follow one another too closely and forwards
    // the rest to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSelectMulti = Utils.findRequiredViewAsType(source, R.id.ll_select_multi, "field 'mLlSelectMulti'", LinearLayout.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.tv_my_answer = Utils.findRequiredViewAsType(source, R.id.tv_my_answer, "field 'tv_my_answer'", TextView.class);
    target.ll_right_answer = Utils.findRequiredViewAsType(source, R.id.ll_right_answer, "field 'll_right_answer'", LinearLayout.class);
    target.student_comment = Utils.findRequiredViewAsType(source, R.id.student_comment, "field 'student_comment'", TextView.class);
    target.spinner_score = Utils.findRequiredViewAsType(source, R.id.spinner_score, "field 'spinner_score'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeExamSingleAfterFragment target = this.target;
    // Clearing target first makes a second unbind fail with IllegalStateException instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIv = null;
    target.ngv = null;
    target.score = null;
    target.mLlAnswer = null;
    target.mLlExplain = null;
    target.mLlWebContent = null;
    target.mLlWebSub = null;
    target.mLlWebExplain = null;
    target.btn_comment = null;
    target.mLlSelectMulti = null;
    target.mTvAnswer = null;
    target.tv_my_answer = null;
    target.ll_right_answer = null;
    target.student_comment = null;
    target.spinner_score = null;

    // Removing the listener drops the anonymous listener's reference to the fragment.
    btnCommentView.setOnClickListener(null);
    btnCommentView = null;
  }
}
