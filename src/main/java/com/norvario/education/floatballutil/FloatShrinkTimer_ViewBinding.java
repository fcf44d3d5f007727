/*
 * Connects a FloatShrinkTimer to the views of its inflated layout. The constructor finds each
 * required view by id, assigns it to the target's fields and routes clicks on the container to
 * target.onViewClicked. unbind reverses this by clearing the fields and the listener, and it may
 * be called only once.
 */
package com.norvario.education.floatballutil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class FloatShrinkTimer_ViewBinding implements Unbinder {
  private FloatShrinkTimer target;

  private View llShrinkChronometerView;

  @UiThread
  public FloatShrinkTimer_ViewBinding(final FloatShrinkTimer target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has the wrong type.
    target.shrinkChronometer = Utils.findRequiredViewAsType(source, R.id.shrink_chronometer, "field 'shrinkChronometer'", Chronometer.class);
    target.shrinkChronometerDown = Utils.findRequiredViewAsType(source, R.id.shrink_chronometer_down, "field 'shrinkChronometerDown'", TextView.class);
    // The container view is kept in llShrinkChronometerView so that unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.ll_shrink_chronometer, "field 'llShrinkChronometer' and method 'onViewClicked'");
    target.llShrinkChronometer = Utils.castView(view, R.id.ll_shrink_chronometer, "field 'llShrinkChronometer'", LinearLayout.class);
    llShrinkChronometerView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so rapid taps call
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatShrinkTimer target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shrinkChronometer = null;
    target.shrinkChronometerDown = null;
    target.llShrinkChronometer = null;

    // Removing the listener stops the view from holding a reference to the target after unbinding.
    llShrinkChronometerView.setOnClickListener(null);
    llShrinkChronometerView = null;
  }
}
