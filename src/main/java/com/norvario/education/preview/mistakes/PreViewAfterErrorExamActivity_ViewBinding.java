/*
 * Connects the activity's views to its fields and routes clicks on the back and redo views to
 * onViewClicked, then undoes all of it in unbind. The constructor looks up each view by id, either
 * in the decor view or in a given root. The two click views are kept so unbind can detach their
 * listeners. unbind may run only once; it nulls the activity's fields and listeners so the views
 * stop referencing the activity.
 */
package com.norvario.education.preview.mistakes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class PreViewAfterErrorExamActivity_ViewBinding implements Unbinder {
  private PreViewAfterErrorExamActivity target;

  private View tvBackView;
  private View tvDoitOverView;

  @UiThread
  public PreViewAfterErrorExamActivity_ViewBinding(PreViewAfterErrorExamActivity target) {
    // Uses the window's decor view, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreViewAfterErrorExamActivity_ViewBinding(final PreViewAfterErrorExamActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is absent; the description string names the field and method in the error
    // message.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // ButterKnife's debouncing listener wraps the shared handler, which then switches on the view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_doit_over, "field 'tv_doit_over' and method 'onViewClicked'");
    target.tv_doit_over = Utils.castView(view, R.id.tv_doit_over, "field 'tv_doit_over'", TextView.class);
    tvDoitOverView = view;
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
    PreViewAfterErrorExamActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.mRv = null;
    target.tv_doit_over = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvDoitOverView.setOnClickListener(null);
    tvDoitOverView = null;
  }
}
