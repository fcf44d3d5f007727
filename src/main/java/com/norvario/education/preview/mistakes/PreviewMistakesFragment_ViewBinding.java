/*
 * Connects a PreviewMistakesFragment to the spinners, RecyclerView, SwipeRefreshLayout and
 * LinearLayouts of its layout, looked up by id. No click listeners are installed, so unbind only
 * has to clear the fragment's fields. Binding must come before unbind, and unbind may run once.
 */
package com.norvario.education.preview.mistakes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreviewMistakesFragment_ViewBinding implements Unbinder {
  private PreviewMistakesFragment target;

  /**
   * Must run on the UI thread after inflation. Each lookup throws if its id is missing from source
   * or holds a different view type, and the quoted field name appears in that error.
   */
  @UiThread
  public PreviewMistakesFragment_ViewBinding(PreviewMistakesFragment target, View source) {
    this.target = target;

    target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade, "field 'spinnerGrade'", Spinner.class);
    target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
    target.spinnerHistory = Utils.findRequiredViewAsType(source, R.id.spinner_history, "field 'spinnerHistory'", Spinner.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.llMistakeContent = Utils.findRequiredViewAsType(source, R.id.ll_mistake_content, "field 'llMistakeContent'", LinearLayout.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
    target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
    target.llSubject = Utils.findRequiredViewAsType(source, R.id.ll_subject, "field 'llSubject'", LinearLayout.class);
  }

  /**
   * target is read and nulled before the fields are cleared, so a second unbind fails on the null
   * check with IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreviewMistakesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerGrade = null;
    target.spinnerTerm = null;
    target.spinnerHistory = null;
    target.llTop = null;
    target.mRecyclerView = null;
    target.llMistakeContent = null;
    target.mSw = null;
    target.spinnerSubject = null;
    target.llSubject = null;
  }
}
