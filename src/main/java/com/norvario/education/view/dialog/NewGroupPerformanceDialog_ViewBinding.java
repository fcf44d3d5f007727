/*
 * Connects the dialog's five annotated view fields to the views in its layout and clears them
 * again. Each lookup through Utils.findRequiredViewAsType demands a view of the given id and type.
 * A missing or mistyped view therefore fails construction with an exception naming the field. One
 * instance binds one target, and unbind may run only once.
 */
package com.norvario.education.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class NewGroupPerformanceDialog_ViewBinding implements Unbinder {
    private NewGroupPerformanceDialog target;

    @UiThread
    public NewGroupPerformanceDialog_ViewBinding(NewGroupPerformanceDialog target) {
        // Without an explicit root, views are searched under the dialog window's decor view, so
        // the content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewGroupPerformanceDialog_ViewBinding(NewGroupPerformanceDialog target, View source) {
        this.target = target;

        target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGroupPerformanceDialog target = this.target;
        // A second unbind finds target null and throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRank = null;
        target.tvName = null;
        target.tvScore = null;
        target.rvList = null;
        target.ivClose = null;
    }
}
