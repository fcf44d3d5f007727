/*
 * Binds a PreViewStudyActivity to its layout. The constructor looks up four spinners, a
 * RecyclerView and three LinearLayouts by id and stores them in the activity's fields. It also
 * gives the three layouts debounced click listeners that all forward to the activity's
 * onViewClicked. The clicked views are kept here as well, so unbind can later detach their
 * listeners and release the activity's fields; unbind may run only once.
 */
package com.norvario.education.preview.study;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewStudyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and the null check there uses this to detect a repeated call.
   */
  private PreViewStudyActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity field holds the cast view.
   */
  private View backClickView;
  private View learningTeseClickView;
  private View learningStudyClickView;

  @UiThread
  public PreViewStudyActivity_ViewBinding(PreViewStudyActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewStudyActivity_ViewBinding(final PreViewStudyActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // string names the field in that error.
    target.spinnerParagraph = Utils.findRequiredViewAsType(source, R.id.spinner_paragraph, "field 'spinnerParagraph'", Spinner.class);
    target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade, "field 'spinnerGrade'", Spinner.class);
    target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
    target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    View view;
    // The view is looked up once, untyped, so the same instance can be cast into the field,
    // remembered for unbind and given the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    backClickView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current click has been
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three layouts call the same onViewClicked and pass the clicked view as the argument.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_learning_tese, "field 'll_learning_tese' and method 'onViewClicked'");
    target.llLearningTese = Utils.castView(view, R.id.ll_learning_tese, "field 'll_learning_tese'", LinearLayout.class);
    learningTeseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_learning_study, "field 'll_learning_study' and method 'onViewClicked'");
    target.llLearningStudy = Utils.castView(view, R.id.ll_learning_study, "field 'll_learning_study'", LinearLayout.class);
    learningStudyClickView = view;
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
    PreViewStudyActivity target = this.target;
    // A second unbind fails here instead of dereferencing fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerParagraph = null;
    target.spinnerGrade = null;
    target.spinnerSubject = null;
    target.spinnerTerm = null;
    target.mRv = null;
    target.ll_back = null;
    target.llLearningTese = null;
    target.llLearningStudy = null;

    // Removing the listeners drops the anonymous classes' references to the activity, so the bound
    // views no longer keep it reachable.
    backClickView.setOnClickListener(null);
    backClickView = null;
    learningTeseClickView.setOnClickListener(null);
    learningTeseClickView = null;
    learningStudyClickView.setOnClickListener(null);
    learningStudyClickView = null;
  }
}
