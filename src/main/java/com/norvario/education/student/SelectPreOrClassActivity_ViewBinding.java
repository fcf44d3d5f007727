/*
 * Binds SelectPreOrClassActivity's two choice TextViews and its root layout, and sends clicks on
 * both choices to the activity's onViewClicked. Views are looked up under the decor view unless
 * another source view is given. The two clickable views are kept here so unbind can remove their
 * listeners after it has nulled the activity's fields.
 */
package com.norvario.education.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class SelectPreOrClassActivity_ViewBinding implements Unbinder {
  private SelectPreOrClassActivity target;

  private View tvGotoPreView;

  private View tvGotoClassView;

  @UiThread
  public SelectPreOrClassActivity_ViewBinding(SelectPreOrClassActivity target) {
    // All three ids are required and looked up under the decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPreOrClassActivity_ViewBinding(final SelectPreOrClassActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_goto_pre, "field 'mTvGotoPre' and method 'onViewClicked'");
    target.mTvGotoPre = Utils.castView(view, R.id.tv_goto_pre, "field 'mTvGotoPre'", TextView.class);
    tvGotoPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both choices share this handler, so onViewClicked has to branch on the id of p0 to know
        // which one was tapped.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_class, "field 'mTvGotoClass' and method 'onViewClicked'");
    target.mTvGotoClass = Utils.castView(view, R.id.tv_goto_class, "field 'mTvGotoClass'", TextView.class);
    tvGotoClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The root layout gets no click listener, but it is still a required lookup: if it is missing
    // or of the wrong type, construction throws.
    target.mActivitySelectPreOrClass = Utils.findRequiredViewAsType(source, R.id.activity_select_pre_or_class, "field 'mActivitySelectPreOrClass'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPreOrClassActivity target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGotoPre = null;
    target.mTvGotoClass = null;
    target.mActivitySelectPreOrClass = null;

    tvGotoPreView.setOnClickListener(null);
    tvGotoPreView = null;
    tvGotoClassView.setOnClickListener(null);
    tvGotoClassView = null;
  }
}
