/*
 * Connects PreViewLearningStudyActivity's view fields to the views in its layout and routes
 * back-button clicks to the activity's onViewClicked. The constructor looks up every view by id,
 * casts it to the field's type and stores it, failing at once if a required view is missing.
 * unbind later clears those fields and the one click listener so the views are not held after
 * teardown. The binding keeps only the target and the back view as state, and unbind may run only
 * once.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewLearningStudyActivity_ViewBinding implements Unbinder {
    private PreViewLearningStudyActivity target;

    private View backView;

    @UiThread
    public PreViewLearningStudyActivity_ViewBinding(PreViewLearningStudyActivity target) {
        // Uses the window's decor view as the search root, so this constructor works only after
        // the activity has set its content view; otherwise the required lookups find nothing and
        // throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PreViewLearningStudyActivity_ViewBinding(final PreViewLearningStudyActivity target, View source) {
        this.target = target;

        target.spinnerParagraph = Utils.findRequiredViewAsType(source, R.id.spinner_paragraph, "field 'spinnerParagraph'", Spinner.class);
        target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
        target.spinner_material = Utils.findRequiredViewAsType(source, R.id.spinner_material, "field 'spinner_material'", Spinner.class);
        target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
        target.mRvVideo = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'mRvVideo'", RecyclerView.class);
        target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rg_type'", RadioGroup.class);
        target.cb_lesson = Utils.findRequiredViewAsType(source, R.id.cb_lesson, "field 'cb_lesson'", RadioButton.class);
        target.cb_courseware = Utils.findRequiredViewAsType(source, R.id.cb_courseware, "field 'cb_courseware'", RadioButton.class);
        target.mRvCourseware = Utils.findRequiredViewAsType(source, R.id.rv_courseware, "field 'mRvCourseware'", RecyclerView.class);
        target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
        target.tree_view = Utils.findRequiredViewAsType(source, R.id.tree_view, "field 'tree_view'", RecyclerView.class);
        target.llRetry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'llRetry'", LinearLayout.class);
        View view;
        // The back view is kept in backView as well as in the target field because unbind must
        // detach its listener after the target's fields have been nulled.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
        target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
        backView = view;
        // The debouncing listener ignores repeat clicks that come in quick succession, so a fast
        // double tap on back reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.rg_resourse = Utils.findRequiredViewAsType(source, R.id.rg_resourse, "field 'rg_resourse'", RadioGroup.class);
        target.cb_total = Utils.findRequiredViewAsType(source, R.id.cb_total, "field 'cb_total'", RadioButton.class);
        target.cb_shear = Utils.findRequiredViewAsType(source, R.id.cb_shear, "field 'cb_shear'", RadioButton.class);
        target.cb_xiao = Utils.findRequiredViewAsType(source, R.id.cb_xiao, "field 'cb_xiao'", RadioButton.class);
        target.cb_per = Utils.findRequiredViewAsType(source, R.id.cb_per, "field 'cb_per'", RadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PreViewLearningStudyActivity target = this.target;
        // A null target means unbind already ran, so a second call throws instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerParagraph = null;
        target.spinnerSubject = null;
        target.spinner_material = null;
        target.spinnerTerm = null;
        target.mRvVideo = null;
        target.rg_type = null;
        target.cb_lesson = null;
        target.cb_courseware = null;
        target.mRvCourseware = null;
        target.tv_error = null;
        target.tree_view = null;
        target.llRetry = null;
        target.ll_back = null;
        target.rg_resourse = null;
        target.cb_total = null;
        target.cb_shear = null;
        target.cb_xiao = null;
        target.cb_per = null;

        // Clearing the listener removes the anonymous class's hold on the target, so the activity
        // can be collected even if the view outlives it.
        backView.setOnClickListener(null);
        backView = null;
    }
}
