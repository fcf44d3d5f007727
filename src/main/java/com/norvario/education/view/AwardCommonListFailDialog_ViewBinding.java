/*
 * Wires the views of an AwardCommonListFailDialog to its fields and its cancel icon to its
 * onClick, and undoes that in unbind. The constructor looks up two TextViews and a RecyclerView by
 * id and installs a debouncing click listener on the cancel icon, keeping that view so unbind can
 * detach it. unbind may run once per binding; a second call throws.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardCommonListFailDialog_ViewBinding implements Unbinder {
  private AwardCommonListFailDialog target;

  private View view2131296969;

  @UiThread
  public AwardCommonListFailDialog_ViewBinding(AwardCommonListFailDialog target) {
    // Searches from the dialog window's decor view, so the window must already hold the inflated
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardCommonListFailDialog_ViewBinding(final AwardCommonListFailDialog target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.tvAwardText = Utils.findRequiredViewAsType(source, R.id.tv_award_text, "field 'tvAwardText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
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
    AwardCommonListFailDialog target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAwardText = null;
    target.tvAwardScore = null;
    target.rvStudentList = null;

    view2131296969.setOnClickListener(null);
    view2131296969 = null;
  }
}
