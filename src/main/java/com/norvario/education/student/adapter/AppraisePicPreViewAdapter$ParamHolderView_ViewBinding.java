/*
 * Fills the four row views of AppraisePicPreViewAdapter.ParamHolderView from a row layout and
 * nulls them again on unbind. Each lookup is required and type-checked, so a row without name,
 * icon, tv_index or ll of the right class throws when the holder is created. No listeners are
 * attached here, because the adapter sets the row click itself.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AppraisePicPreViewAdapter$ParamHolderView_ViewBinding implements Unbinder {
  private AppraisePicPreViewAdapter.ParamHolderView target;

  @UiThread
  public AppraisePicPreViewAdapter$ParamHolderView_ViewBinding(AppraisePicPreViewAdapter.ParamHolderView target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppraisePicPreViewAdapter.ParamHolderView target = this.target;
    // target is cleared first, so a repeat call throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
    target.tvIndex = null;
    target.ll = null;
  }
}
