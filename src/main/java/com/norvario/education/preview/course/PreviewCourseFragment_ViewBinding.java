/*
 * Binds and releases the view fields of PreviewCourseFragment. The constructor looks up each view
 * by id under the given root and assigns it to the target, and unbind clears them all.
 */
package com.norvario.education.preview.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreviewCourseFragment_ViewBinding implements Unbinder {
    private PreviewCourseFragment target;

    @UiThread
    public PreviewCourseFragment_ViewBinding(PreviewCourseFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing under source or the view is not of
        // the stated type, and the quoted field name appears in that error.
        target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade,
                "field 'spinnerGrade'", Spinner.class);
        target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term,
                "field 'spinnerTerm'", Spinner.class);
        target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject,
                "field 'spinnerSubject'", Spinner.class);
        target.spinnerState = Utils.findRequiredViewAsType(source, R.id.spinner_state,
                "field 'spinnerState'", Spinner.class);
        target.courseRecyclerView = Utils.findRequiredViewAsType(source, R.id.courseRecyclerView,
                "field 'courseRecyclerView'", RecyclerView.class);
        target.mSw = Utils.findRequiredViewAsType(source, R.id.sw,
                "field 'mSw'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreviewCourseFragment target = this.target;
        // target doubles as the bound flag: it is nulled before the fields are cleared, so a
        // second unbind call throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the fragment's references to the old view hierarchy.
        target.spinnerGrade = null;
        target.spinnerTerm = null;
        target.spinnerSubject = null;
        target.spinnerState = null;
        target.courseRecyclerView = null;
        target.mSw = null;
    }
}
