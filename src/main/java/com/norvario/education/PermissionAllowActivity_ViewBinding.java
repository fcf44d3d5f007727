/*
 * Connects PermissionAllowActivity's four view fields to views found in the given source and
 * routes taps on tv_agreement to onViewClicked through a DebouncingOnClickListener. The
 * one-argument constructor uses the window's decor view as the source. unbind nulls the fields and
 * detaches the listener; a second call throws IllegalStateException.
 */
package com.norvario.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionAllowActivity_ViewBinding implements Unbinder {
  private PermissionAllowActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View view2131297980;

  @UiThread
  public PermissionAllowActivity_ViewBinding(PermissionAllowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermissionAllowActivity_ViewBinding(final PermissionAllowActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception naming the field if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    view2131297980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'cbAgree'", CheckBox.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.llProtocol = Utils.findRequiredViewAsType(source, R.id.ll_protocol, "field 'llProtocol'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionAllowActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAgreement = null;
    target.cbAgree = null;
    target.tvProtocol = null;
    target.llProtocol = null;

    view2131297980.setOnClickListener(null);
    view2131297980 = null;
  }
}
