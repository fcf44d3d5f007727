/*
 * Finds the fragment's views in an inflated layout, stores them in the fragment's fields, and
 * routes clicks on the back text and the paper-title image to the fragment's onViewClicked. The
 * constructor does all lookups and wiring at once. unbind later clears those fields and detaches
 * both listeners, and may run only once per binding.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.view.MaxRecyclerView;

public class SubjectivityExamStaticFragment_ViewBinding implements Unbinder {
  private SubjectivityExamStaticFragment target;

  /**
   * Kept only so unbind can remove the click listener set on the back view.
   */
  private View view2131297989;

  private View view2131298164;

  /**
   * Every id must exist in source with the stated type, or the lookup throws; the quoted
   * description is used in that error message.
   */
  @UiThread
  public SubjectivityExamStaticFragment_ViewBinding(final SubjectivityExamStaticFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvMarks = Utils.findRequiredViewAsType(source, R.id.tv_marks, "field 'mTvMarks'", TextView.class);
    target.mTvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'mTvLow'", TextView.class);
    target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
    // One lookup serves both the field and the click listener, and castView checks that the view
    // really is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    view2131297989 = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so onViewClicked is not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both click targets call the same method, so onViewClicked must tell them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", MaxRecyclerView.class);
    target.unfinshflb = Utils.findRequiredViewAsType(source, R.id.unfinshflb, "field 'unfinshflb'", FlexboxLayout.class);
    target.llUnfinsh = Utils.findRequiredViewAsType(source, R.id.ll_unfinsh, "field 'llUnfinsh'", LinearLayout.class);
    target.mRvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", RecyclerView.class);
    target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
    target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
    // Bound as a LinearLayout despite its name, so the field must be declared with a compatible
    // type.
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", LinearLayout.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
    target.explain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explain'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    // Cast to ImageView, so the layout element with this id must be an image view.
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    view2131298164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectivityExamStaticFragment target = this.target;
    // A null target means unbind already ran; clearing it before the views makes any second call
    // fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the fragment keeping its old views alive after they are discarded.
    target.mTvMarks = null;
    target.mTvLow = null;
    target.mTvAvg = null;
    target.mSw = null;
    target.mLlWebContent = null;
    target.mTvBack = null;
    target.mRv = null;
    target.unfinshflb = null;
    target.llUnfinsh = null;
    target.mRvTitle = null;
    target.mLlAnswer = null;
    target.mLlWebExplain = null;
    target.mTvAnswer = null;
    target.answer = null;
    target.explain = null;
    target.tv_paper_title = null;
    target.tv_content = null;

    // The listeners hold target, so removing them stops the views keeping the fragment alive.
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
    view2131298164.setOnClickListener(null);
    view2131298164 = null;
  }
}
