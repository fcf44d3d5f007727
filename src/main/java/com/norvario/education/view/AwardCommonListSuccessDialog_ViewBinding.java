/*
 * Binds AwardCommonListSuccessDialog: the constructor assigns its four view fields from the given
 * root and routes taps on the cancel icon to the dialog's onClick through a debouncing listener.
 * unbind clears those fields and the click listener and may be called only once per binding.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardCommonListSuccessDialog_ViewBinding implements Unbinder {
  private AwardCommonListSuccessDialog target;

  private View view2131296969;

  @UiThread
  public AwardCommonListSuccessDialog_ViewBinding(AwardCommonListSuccessDialog target) {
    // Searches from the window's decor view, which holds the layout once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardCommonListSuccessDialog_ViewBinding(final AwardCommonListSuccessDialog target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is missing or the view is not the
    // expected type.
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", RelativeLayout.class);
    target.tvAwardText = Utils.findRequiredViewAsType(source, R.id.tv_award_text, "field 'tvAwardText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    // Kept so unbind can remove the listener and drop the reference to the view.
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardCommonListSuccessDialog target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bg = null;
    target.tvAwardText = null;
    target.tvAwardScore = null;
    target.rvStudentList = null;

    view2131296969.setOnClickListener(null);
    view2131296969 = null;
  }
}
