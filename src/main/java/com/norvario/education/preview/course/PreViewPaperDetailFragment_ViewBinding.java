/*
 * Connects the detail fragment's four view fields to the views in its layout by id, and clears
 * them again on unbind.
 */
package com.norvario.education.preview.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewPaperDetailFragment_ViewBinding implements Unbinder {
  private PreViewPaperDetailFragment target;

  @UiThread
  public PreViewPaperDetailFragment_ViewBinding(PreViewPaperDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted field name
    // is put into that exception's message.
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mTvPaperName = Utils.findRequiredViewAsType(source, R.id.paper_name, "field 'mTvPaperName'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'mTvPush'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreViewPaperDetailFragment target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBack = null;
    target.mTvPaperName = null;
    target.mRv = null;
    target.mTvPush = null;
  }
}
