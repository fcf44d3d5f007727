/*
 * Binds views from a source hierarchy into the fields of a FloatNaming instance and routes clicks
 * on five of them to its single onViewClicked method, then undoes both in unbind. The constructor
 * resolves each resource id in turn and throws on the first view that is missing or of the wrong
 * type, so it never returns a partly built binding. The five clickable views are also kept in this
 * object so unbind can later detach their listeners. Construct it once on the UI thread and call
 * unbind at most once, since a second call throws.
 */
package com.norvario.education.floatballutil;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class FloatNaming_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind. A null value here marks the binding as
     * released, and unbind uses that to reject a second call.
     */
    private FloatNaming target;

    /**
     * Only the clickable views are remembered, and only so unbind can remove the listeners placed
     * on them. Views bound without a listener need no such field.
     */
    private View viewClose;
    private View viewBeginRollcall;
    private View viewCloseRollcall;
    private View viewRollcallNarrow;
    private View viewResponderRetry;

    /**
     * Must run on the UI thread because it reads views and installs listeners. The target
     * parameter is final so the anonymous listeners below can capture it.
     */
    @UiThread
    public FloatNaming_ViewBinding(final FloatNaming target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException with the quoted description when the id is
        // absent from source. A layout without this view therefore fails here, not later through a
        // null field.
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws with the description on a
        // mismatch.
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        // DebouncingOnClickListener drops rapid repeat clicks. All five clickable views share the
        // one handler, onViewClicked, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.begin_rollcall, "field 'begin_rollcall' and method 'onViewClicked'");
        target.begin_rollcall = Utils.castView(view, R.id.begin_rollcall, "field 'begin_rollcall'", TextView.class);
        viewBeginRollcall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // These four views get no listener, so the one-step findRequiredViewAsType, which looks up
        // and casts together, is enough, and no reference is kept here.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.rollcall_dialog = Utils.findRequiredViewAsType(source, R.id.rollcall_dialog, "field 'rollcall_dialog'", RelativeLayout.class);
        target.rollcall_over = Utils.findRequiredViewAsType(source, R.id.rollcall_over, "field 'rollcall_over'", Button.class);
        target.student_name = Utils.findRequiredViewAsType(source, R.id.student_name, "field 'student_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_rollcall, "field 'close_rollcall' and method 'onViewClicked'");
        target.close_rollcall = Utils.castView(view, R.id.close_rollcall, "field 'close_rollcall'", ImageView.class);
        viewCloseRollcall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_rollcall_narrow, "field 'btn_rollcall_narrow' and method 'onViewClicked'");
        target.btn_rollcall_narrow = Utils.castView(view, R.id.btn_rollcall_narrow, "field 'btn_rollcall_narrow'", ImageView.class);
        viewRollcallNarrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ll_responder_retry, "field 'll_responder_retry' and method 'onViewClicked'");
        target.ll_responder_retry = Utils.castView(view, R.id.ll_responder_retry, "field 'll_responder_retry'", LinearLayout.class);
        viewResponderRetry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying to a local lets this.target be cleared first, so a second unbind hits the null
        // check and throws instead of working on stale references.
        FloatNaming target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the target's hold on the view hierarchy; code in the target
        // that reads them afterwards gets null.
        target.close = null;
        target.begin_rollcall = null;
        target.mRecyclerView = null;
        target.rollcall_dialog = null;
        target.rollcall_over = null;
        target.student_name = null;
        target.close_rollcall = null;
        target.btn_rollcall_narrow = null;
        target.ll_responder_retry = null;

        // The listeners capture the target, so removing them stops clicks from reaching
        // onViewClicked after its fields are nulled and drops the views' reference to the target.
        // These fields are non-null here because a constructor that returned set all five.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewBeginRollcall.setOnClickListener(null);
        viewBeginRollcall = null;
        viewCloseRollcall.setOnClickListener(null);
        viewCloseRollcall = null;
        viewRollcallNarrow.setOnClickListener(null);
        viewRollcallNarrow = null;
        viewResponderRetry.setOnClickListener(null);
        viewResponderRetry = null;
    }
}
