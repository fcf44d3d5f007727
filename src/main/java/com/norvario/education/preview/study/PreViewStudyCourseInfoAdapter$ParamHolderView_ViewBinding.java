/*
 * Looks up the course row holder's checkbox, node name text and row layout inside one inflated row
 * and stores them in the holder's fields. unbind clears those fields again. Each lookup throws if
 * the id is missing or the view has another type, and unbind may run only once.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewStudyCourseInfoAdapter$ParamHolderView_ViewBinding implements Unbinder {
  private PreViewStudyCourseInfoAdapter.ParamHolderView target;

  @UiThread
  public PreViewStudyCourseInfoAdapter$ParamHolderView_ViewBinding(PreViewStudyCourseInfoAdapter.ParamHolderView target,
      View source) {
    this.target = target;

    // The quoted field names appear only in the error raised when a lookup fails.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.tv_node_name = Utils.findRequiredViewAsType(source, R.id.tv_node_name, "field 'tv_node_name'", TextView.class);
    target.ll_course = Utils.findRequiredViewAsType(source, R.id.ll_course, "field 'll_course'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewStudyCourseInfoAdapter.ParamHolderView target = this.target;
    // A second unbind fails here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call is caught by the null check above.
    this.target = null;

    target.checkBox = null;
    target.tv_node_name = null;
    target.ll_course = null;
  }
}
