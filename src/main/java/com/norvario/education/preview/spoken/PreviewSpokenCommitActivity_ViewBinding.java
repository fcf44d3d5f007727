/*
 * Wires a PreviewSpokenCommitActivity to its layout. The constructor looks up each required view
 * by id and stores it in the activity's fields, then attaches debounced click listeners to the
 * submit and back views, and both route to the activity's onViewClicked. unbind reverses this by
 * clearing the fields and detaching the listeners, and it can run only once per binding.
 */
package com.norvario.education.preview.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.MyViewPager;

public class PreviewSpokenCommitActivity_ViewBinding implements Unbinder {
  private PreviewSpokenCommitActivity target;

  /**
   * Kept apart from the activity's fields so that unbind can still detach the listeners after
   * those fields are nulled.
   */
  private View tvSubmitView;
  private View tvBackView;

  @UiThread
  public PreviewSpokenCommitActivity_ViewBinding(PreviewSpokenCommitActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewSpokenCommitActivity_ViewBinding(final PreviewSpokenCommitActivity target,
      View source) {
    this.target = target;

    View view;
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", MyViewPager.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // Fetched as a plain View because the same view serves as both the field and the click source;
    // a missing id throws, and this description appears in the message.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onViewClicked'");
    target.tv_submit = Utils.castView(view, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.chronometer_down = Utils.findRequiredViewAsType(source, R.id.chronometer_down, "field 'chronometer_down'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewSpokenCommitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVp = null;
    target.mRv = null;
    target.tv_submit = null;
    target.tvBack = null;
    target.chronometer_down = null;

    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
