/*
 * Looks up the fragment's four views in the inflated layout, stores them in its fields, and clears
 * those fields again on unbind.
 */
package com.norvario.education.teacher.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PaperDetailFragment_ViewBinding implements Unbinder {
    private PaperDetailFragment target;

    @UiThread
    public PaperDetailFragment_ViewBinding(PaperDetailFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if a view is missing or of another type, naming the field
        // in its message.
        target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
        target.mTvPaperName = Utils.findRequiredViewAsType(source, R.id.paper_name, "field 'mTvPaperName'", TextView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvPush = Utils.findRequiredViewAsType(source, R.id.tv_push, "field 'mTvPush'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaperDetailFragment target = this.target;
        // target is nulled on the first unbind, so a second call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvBack = null;
        target.mTvPaperName = null;
        target.mRv = null;
        target.mTvPush = null;
    }
}
