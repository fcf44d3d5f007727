/*
 * Connects PlaybackActivity's fields and click handler to its layout. The constructor finds
 * tv_back and penTrajectoryView under the source view and assigns them to the target. It routes
 * tv_back clicks to onViewClicked through a debouncing listener and keeps that view so unbind can
 * detach the listener and clear the fields.
 */
package com.norvario.education.preview.board;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.renrador.views.widget.PenTrajectoryView;

import com.norvario.education.R;

public class PlaybackActivity_ViewBinding implements Unbinder {
    private PlaybackActivity target;

    private View view2131297989;

    @UiThread
    public PlaybackActivity_ViewBinding(PlaybackActivity target) {
        // Searches from the window's decor view, so the layout must already be set, as
        // PlaybackActivity does before calling ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, and the message names both the field and
        // the click method bound to it.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onViewClicked'");
        target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
        // The view is kept so unbind can remove its click listener later.
        view2131297989 = view;
        // The debouncing listener drops clicks that arrive too close together, so onViewClicked
        // does not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.penTrajectoryView = Utils.findRequiredViewAsType(source, R.id.penTrajectoryView, "field 'penTrajectoryView'", PenTrajectoryView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlaybackActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_back = null;
        target.penTrajectoryView = null;

        // Removing the listener stops the view from calling back into the released activity.
        view2131297989.setOnClickListener(null);
        view2131297989 = null;
    }
}
