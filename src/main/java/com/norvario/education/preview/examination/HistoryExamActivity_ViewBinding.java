/*
 * Connects HistoryExamActivity to its layout. The constructor looks up rv, tv_help and tv_back in
 * the given root view, stores them in the activity's fields, and routes clicks on the two text
 * views to onViewClicked through DebouncingOnClickListener. The one-argument constructor uses the
 * window's decor view as that root. unbind undoes every assignment, detaches the listeners, and
 * may run only once.
 */
package com.norvario.education.preview.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class HistoryExamActivity_ViewBinding implements Unbinder {
    private HistoryExamActivity target;

    /**
     * These hold the clickable views so unbind can still remove their listeners after the
     * activity's fields are cleared.
     */
    private View view2131297989;
    private View view2131298083;

    @UiThread
    public HistoryExamActivity_ViewBinding(HistoryExamActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryExamActivity_ViewBinding(final HistoryExamActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with the quoted description if the id is missing from the
        // layout, so rv, tv_help and tv_back must all exist in it.
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
        target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
        view2131298083 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not run
        // onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
        target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
        view2131297989 = view;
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
        HistoryExamActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // views that were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRv = null;
        target.tvHelp = null;
        target.tvBack = null;

        view2131298083.setOnClickListener(null);
        view2131298083 = null;
        view2131297989.setOnClickListener(null);
        view2131297989 = null;
    }
}
