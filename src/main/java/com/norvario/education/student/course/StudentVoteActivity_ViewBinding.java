/*
 * Ties the views of StudentVoteActivity's layout to that activity's fields and routes clicks on
 * the send, black and vote views to its onViewClicked method. The constructor looks up each view
 * by resource id, stores it on the target and attaches click listeners. unbind undoes all of this
 * exactly once. The activity's layout must already be in place when the binding is built, and
 * unbind must not be called twice.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.RoundTextView;

public class StudentVoteActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity until unbind runs; a null value marks the bindings as already cleared.
     */
    private StudentVoteActivity target;

    /**
     * The raw clicked views are kept here so unbind can detach their listeners without going
     * through the activity's fields, which it has already nulled by then.
     */
    private View tvSendView;

    private View tvBlackView;

    private View tvVoteView;

    /**
     * Uses the window's decor view as the search root, so the activity's content view must be set
     * before this runs or the required lookups will fail.
     */
    @UiThread
    public StudentVoteActivity_ViewBinding(StudentVoteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentVoteActivity_ViewBinding(final StudentVoteActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted description names the field in that error.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mRbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'mRbA'", Button.class);
        target.mRbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'mRbB'", Button.class);
        target.mRbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'mRbC'", Button.class);
        target.mRbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'mRbD'", Button.class);
        target.mRbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'mRbE'", Button.class);
        target.mRbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'mRbF'", Button.class);
        target.mRbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'mRbG'", Button.class);
        target.mRbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'mRbH'", Button.class);
        target.mRbI = Utils.findRequiredViewAsType(source, R.id.rb_i, "field 'mRbI'", Button.class);
        // Reused for each of the three clickable views so the same instance can be cast, stored
        // and given a listener.
        View view;
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap on send
        // triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All three clickable views share this one handler, so onViewClicked must tell
                // them apart by the clicked view's id.
                target.onViewClicked(clicked);
            }
        });
        target.ll_ball_vote = Utils.findRequiredViewAsType(source, R.id.ll_ball_vote, "field 'll_ball_vote'", LinearLayout.class);
        target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_black, "field 'tv_black' and method 'onViewClicked'");
        target.tv_black = Utils.castView(view, R.id.tv_black, "field 'tv_black'", TextView.class);
        tvBlackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_vote, "field 'tvVote' and method 'onViewClicked'");
        target.tvVote = Utils.castView(view, R.id.tv_vote, "field 'tvVote'", RoundTextView.class);
        tvVoteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentVoteActivity target = this.target;
        // The target is cleared before the fields, so a second unbind hits this check and throws
        // instead of touching views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding onto its views after unbinding.
        target.recyclerView = null;
        target.mRbA = null;
        target.mRbB = null;
        target.mRbC = null;
        target.mRbD = null;
        target.mRbE = null;
        target.mRbF = null;
        target.mRbG = null;
        target.mRbH = null;
        target.mRbI = null;
        target.tvSend = null;
        target.ll_ball_vote = null;
        target.ll_vote = null;
        target.tv_black = null;
        target.llRoot = null;
        target.tvVote = null;

        // The anonymous listeners capture the target, so leaving them attached would keep the
        // activity reachable from its views.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        tvBlackView.setOnClickListener(null);
        tvBlackView = null;
        tvVoteView.setOnClickListener(null);
        tvVoteView = null;
    }
}
