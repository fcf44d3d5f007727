/*
 * Fills the nested RecyclerView, the CheckBox and the five TextViews of
 * EvaluationStudentExamAdapter.ParamHolderView from a row layout, and nulls them again on unbind.
 * Every lookup is required and type-checked. The row layout must contain rv, cb, tv_name, tv_time,
 * tv_complete_time, tv_duration and tv_total with matching classes, or holder creation throws. No
 * listeners or layout managers are set here; the adapter does that on each bind.
 */
package com.norvario.education.student.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class EvaluationStudentExamAdapter$ParamHolderView_ViewBinding implements Unbinder {
  private EvaluationStudentExamAdapter.ParamHolderView target;

  @UiThread
  public EvaluationStudentExamAdapter$ParamHolderView_ViewBinding(EvaluationStudentExamAdapter.ParamHolderView target,
      View source) {
    this.target = target;

    // Bound as a plain RecyclerView, because its horizontal layout manager and answer adapter are
    // supplied each time the row is bound.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'recyclerView'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_complete_time = Utils.findRequiredViewAsType(source, R.id.tv_complete_time, "field 'tv_complete_time'", TextView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationStudentExamAdapter.ParamHolderView target = this.target;
    // target is cleared first, so a second unbind throws rather than nulling the holder's fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.checkBox = null;
    target.tv_name = null;
    target.tv_time = null;
    target.tv_complete_time = null;
    target.tv_duration = null;
    target.tv_total = null;
  }
}
