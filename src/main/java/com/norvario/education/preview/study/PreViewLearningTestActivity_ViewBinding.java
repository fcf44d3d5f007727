/*
 * Wires PreViewLearningTestActivity's spinners, two lists and two text buttons to its layout.
 * Clicks on start, select-all and back all go to the same onViewClicked, which must tell them
 * apart by view id. The back view gets a listener but no field on the activity. Each clicked view
 * is also held here so unbind can strip its listener. unbind nulls the target first and throws if
 * it is called again.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewLearningTestActivity_ViewBinding implements Unbinder {
    private PreViewLearningTestActivity target;

    private View startView;
    private View selectAllView;
    private View backView;

    @UiThread
    public PreViewLearningTestActivity_ViewBinding(PreViewLearningTestActivity target) {
        // Searches the window's decor view, so it must run after the activity's content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreViewLearningTestActivity_ViewBinding(final PreViewLearningTestActivity target, View source) {
        this.target = target;

        target.spinnerParagraph = Utils.findRequiredViewAsType(source, R.id.spinner_paragraph, "field 'spinnerParagraph'", Spinner.class);
        target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
        target.spinner_material = Utils.findRequiredViewAsType(source, R.id.spinner_material, "field 'spinner_material'", Spinner.class);
        target.mRvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'mRvLeft'", RecyclerView.class);
        target.mRvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'mRvRight'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_start, "field 'tv_start' and method 'onViewClicked'");
        target.tv_start = Utils.castView(view, R.id.tv_start, "field 'tv_start'", TextView.class);
        startView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'tv_select_all' and method 'onViewClicked'");
        target.tv_select_all = Utils.castView(view, R.id.tv_select_all, "field 'tv_select_all'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The lookup message names only the method because ll_back is not assigned to any activity
        // field here; backView is the only reference used later to detach its listener.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        backView = view;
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
        PreViewLearningTestActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerParagraph = null;
        target.spinnerSubject = null;
        target.spinner_material = null;
        target.mRvLeft = null;
        target.mRvRight = null;
        target.tv_start = null;
        target.tv_select_all = null;

        // Listeners are removed through the views kept in this binding, since the activity's own
        // references are already null at this point.
        startView.setOnClickListener(null);
        startView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
