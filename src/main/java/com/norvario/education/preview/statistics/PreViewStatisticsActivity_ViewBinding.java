/*
 * Binds the statistics activity's single FrameLayout container by id from the window decor view;
 * unbind clears that field once and throws if it is called again.
 */
package com.norvario.education.preview.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewStatisticsActivity_ViewBinding implements Unbinder {
  private PreViewStatisticsActivity target;

  @UiThread
  public PreViewStatisticsActivity_ViewBinding(PreViewStatisticsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewStatisticsActivity_ViewBinding(PreViewStatisticsActivity target, View source) {
    this.target = target;

    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewStatisticsActivity target = this.target;
    // A second unbind finds target already null and fails at once instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
  }
}
