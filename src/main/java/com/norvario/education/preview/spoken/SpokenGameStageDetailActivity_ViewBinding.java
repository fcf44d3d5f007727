/*
 * Connects SpokenGameStageDetailActivity's title, grid and level text to its layout. It routes
 * debounced taps on the return and intro frames to onViewClicked, which finishes the activity or
 * shows the tip dialog. unbind clears the fields and listeners, and a second call throws.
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

public class SpokenGameStageDetailActivity_ViewBinding implements Unbinder {
  private SpokenGameStageDetailActivity target;

  private View flReturnClickedView;

  private View flIntroClickedView;

  @UiThread
  public SpokenGameStageDetailActivity_ViewBinding(SpokenGameStageDetailActivity target) {
    // The decor view is the root, so this must run after setContentView, as the activity's
    // ButterKnife.bind call does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpokenGameStageDetailActivity_ViewBinding(final SpokenGameStageDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not the expected class.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_return, "method 'onViewClicked'");
    // Kept only so unbind can detach the listener; the activity has no field for this frame.
    flReturnClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_intro, "method 'onViewClicked'");
    flIntroClickedView = view;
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
    SpokenGameStageDetailActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.mRv = null;
    target.tv_level = null;

    // Detaching the listeners drops the frames' hold on the activity through the listener.
    flReturnClickedView.setOnClickListener(null);
    flReturnClickedView = null;
    flIntroClickedView.setOnClickListener(null);
    flIntroClickedView = null;
  }
}
