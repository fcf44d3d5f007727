/*
 * Binding for NewGroupPerformanceViewModel: the constructor looks up the list, the swipe-refresh
 * container and the empty layout by id and stores them on the target, and unbind sets those three
 * fields back to null.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

/**
 * 班级排名
 */
public class NewGroupPerformanceViewModel_ViewBinding implements Unbinder {
  private NewGroupPerformanceViewModel target;

  @UiThread
  public NewGroupPerformanceViewModel_ViewBinding(NewGroupPerformanceViewModel target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing view or one of the wrong type makes binding throw.
    target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
    target.refreshGroup = Utils.findRequiredViewAsType(source, R.id.refresh_group, "field 'refreshGroup'", SwipeRefreshLayout.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_group_empty, "field 'llEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewGroupPerformanceViewModel target = this.target;
    // The target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroup = null;
    target.refreshGroup = null;
    target.llEmpty = null;
  }
}
