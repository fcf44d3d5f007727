/*
 * Fills the four view fields of PaperItemFragment from the inflated layout by id, and nulls them
 * again on unbind. Each lookup is required, so a missing id or a view of another type fails when
 * binding rather than on first use.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PaperItemFragment_ViewBinding implements Unbinder {
  private PaperItemFragment target;

  @UiThread
  public PaperItemFragment_ViewBinding(PaperItemFragment target, View source) {
    this.target = target;

    target.llPaperContainer = Utils.findRequiredViewAsType(source, R.id.ll_paper_container, "field 'llPaperContainer'", LinearLayout.class);
    target.llBottomContainer = Utils.findRequiredViewAsType(source, R.id.ll_bottom_container, "field 'llBottomContainer'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.nsvContent = Utils.findRequiredViewAsType(source, R.id.nsv_content, "field 'nsvContent'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PaperItemFragment target = this.target;
    // unbind works once; target is cleared first, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llPaperContainer = null;
    target.llBottomContainer = null;
    target.llContent = null;
    target.nsvContent = null;
  }
}
