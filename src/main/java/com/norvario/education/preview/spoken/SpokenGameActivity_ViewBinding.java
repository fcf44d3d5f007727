/*
 * Connects SpokenGameActivity's annotated fields and its back-button handler to views found in the
 * activity's decor view or in a supplied root. unbind later clears those references and the click
 * listener; it can run only once per binding.
 */
package com.norvario.education.preview.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class SpokenGameActivity_ViewBinding implements Unbinder {
  private SpokenGameActivity target;

  /**
   * Keeps the back view so that unbind can remove its click listener.
   */
  private View view2131297989;

  @UiThread
  public SpokenGameActivity_ViewBinding(SpokenGameActivity target) {
    // Uses the window's decor view as the root, so every required id must exist in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpokenGameActivity_ViewBinding(final SpokenGameActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws when the id is missing or has the wrong type; the
    // quoted name appears in that exception.
    target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade, "field 'spinnerGrade'", Spinner.class);
    target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
    target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
    target.courseRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'courseRecyclerView'", RecyclerView.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131297989 = view;
    // The debouncing listener forwards clicks to onViewClicked, which finishes the activity for
    // tv_back.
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
    SpokenGameActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerGrade = null;
    target.spinnerTerm = null;
    target.spinnerSubject = null;
    target.courseRecyclerView = null;
    target.mSw = null;

    // Removing the listener drops the view's reference to the target activity.
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
  }
}
