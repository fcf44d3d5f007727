/*
 * Assigns and clears the three view fields of GroupPerformanceViewModel for ButterKnife: the
 * constructor looks up each view by id in the source view, and unbind sets them back to null.
 */
package com.norvario.education.student.performance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class GroupPerformanceViewModel_ViewBinding implements Unbinder {
    private GroupPerformanceViewModel target;

    @UiThread
    public GroupPerformanceViewModel_ViewBinding(GroupPerformanceViewModel target, View source) {
        this.target = target;

        // Each lookup throws an exception when the id is missing or the view has a different type.
        target.rvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rvGroup'", RecyclerView.class);
        target.refreshGroup = Utils.findRequiredViewAsType(source, R.id.refresh_group, "field 'refreshGroup'", SwipeRefreshLayout.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_group_empty, "field 'llEmpty'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupPerformanceViewModel target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvGroup = null;
        target.refreshGroup = null;
        target.llEmpty = null;
    }
}
