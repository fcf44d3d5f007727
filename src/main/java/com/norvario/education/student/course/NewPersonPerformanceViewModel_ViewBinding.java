/*
 * Connects NewPersonPerformanceViewModel's four view fields to views found by id under a source
 * view, and clears them again on unbind.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class NewPersonPerformanceViewModel_ViewBinding implements Unbinder {
  private NewPersonPerformanceViewModel target;

  @UiThread
  public NewPersonPerformanceViewModel_ViewBinding(NewPersonPerformanceViewModel target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing view, or one of the wrong type, raises an exception
    // naming the field instead of leaving it null.
    target.refreshPerson = Utils.findRequiredViewAsType(source, R.id.refresh_person, "field 'refreshPerson'", SwipeRefreshLayout.class);
    target.rvPerson = Utils.findRequiredViewAsType(source, R.id.rv_person, "field 'rvPerson'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_person_empty, "field 'llEmpty'", RelativeLayout.class);
    target.tvReload = Utils.findRequiredViewAsType(source, R.id.tv_reload, "field 'tvReload'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewPersonPerformanceViewModel target = this.target;
    // The target reference is dropped before the fields are cleared, so a second unbind call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshPerson = null;
    target.rvPerson = null;
    target.llEmpty = null;
    target.tvReload = null;
  }
}
