/*
 * Binds the views of a study screen onto a fragment's fields and wires one clickable view to the
 * fragment's onViewClicked handler. The constructor looks up each view under the given root by
 * resource id and stores it in the fragment. unbind later nulls those same fields and detaches the
 * listener. unbind can run only once, because it clears the target it checks.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridView;

public class PreviewStudyAfterAnswerFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, and that null is the marker that the
   * bindings were already cleared.
   */
  private PreviewStudyAfterAnswerFragment target;

  /**
   * Raw view that holds the click listener. It is kept here so unbind can still detach the
   * listener after the fragment's own field for it is nulled.
   */
  private View tvPaperTitleClick;

  @UiThread
  public PreviewStudyAfterAnswerFragment_ViewBinding(PreviewStudyAfterAnswerFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field if the id is absent from source or
    // the view has another type. A layout change therefore fails here rather than as a later
    // NullPointerException.
    target.llWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'llWebContent'", LinearLayout.class);
    target.llWebSub = Utils.findRequiredViewAsType(source, R.id.ll_web_sub, "field 'llWebSub'", LinearLayout.class);
    target.llMyAnswer = Utils.findRequiredViewAsType(source, R.id.ll_my_answer, "field 'llMyAnswer'", LinearLayout.class);
    target.llAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'llAnswer'", LinearLayout.class);
    target.llExplain = Utils.findRequiredViewAsType(source, R.id.ll_explain, "field 'llExplain'", LinearLayout.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", NineGridView.class);
    target.tv_usage_count = Utils.findRequiredViewAsType(source, R.id.tv_usage_count, "field 'tv_usage_count'", TextView.class);
    target.spinner_score = Utils.findRequiredViewAsType(source, R.id.spinner_score, "field 'spinner_score'", Spinner.class);
    target.iv_autonomic = Utils.findRequiredViewAsType(source, R.id.iv_autonomic, "field 'iv_autonomic'", ImageView.class);
    target.btErrorCorrection = Utils.findRequiredViewAsType(source, R.id.bt_error_correction, "field 'btErrorCorrection'", TextView.class);
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    // Found as a plain View first, because the same object is both cast into the field and given
    // the listener.
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
    target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
    tvPaperTitleClick = view;
    // The debouncing listener drops repeat clicks that arrive before the main thread has run
    // again, so a double tap calls the handler once.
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
    PreviewStudyAfterAnswerFragment target = this.target;
    // A second call fails fast instead of silently nulling an already cleared fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llWebContent = null;
    target.llWebSub = null;
    target.llMyAnswer = null;
    target.llAnswer = null;
    target.llExplain = null;
    target.score = null;
    target.tv_content = null;
    target.ngv = null;
    target.tv_usage_count = null;
    target.spinner_score = null;
    target.iv_autonomic = null;
    target.btErrorCorrection = null;
    target.tv_percent = null;
    target.tv_paper_title = null;

    // The anonymous listener holds the fragment, so removing it stops the view from keeping the
    // fragment reachable.
    tvPaperTitleClick.setOnClickListener(null);
    tvPaperTitleClick = null;
  }
}
