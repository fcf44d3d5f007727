/*
 * Connects SpokenGameStageActivity to its layout. The constructor looks up each required view
 * under a root view and stores it in the activity's fields. It also attaches tap listeners: the
 * six index frames forward to target.onClick, and the return and intro frames forward to
 * target.onViewClicked. unbind undoes all of this by clearing the target, nulling every bound
 * field and detaching every listener, and it can run only once after a successful construction.
 */
package com.norvario.education.preview.spoken;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class SpokenGameStageActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the activity's fields; it becomes null after unbind, and that null
   * marks the binding as cleared.
   */
  private SpokenGameStageActivity target;

  /**
   * Each *ClickedView field remembers a view that got a listener, so unbind can detach it later;
   * the return and intro frames are held only here because the activity has no field for them.
   */
  private View flIndex1ClickedView;

  private View flIndex2ClickedView;

  private View flIndex3ClickedView;

  private View flIndex4ClickedView;

  private View flIndex5ClickedView;

  private View flIndex6ClickedView;

  private View flReturnClickedView;

  private View flIntroClickedView;

  @UiThread
  public SpokenGameStageActivity_ViewBinding(SpokenGameStageActivity target) {
    // Using the window's decor view as root means every lookup searches the whole window, so the
    // content view must already be set, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpokenGameStageActivity_ViewBinding(final SpokenGameStageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has a different class; the
    // quoted text names the field in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tvIndex1 = Utils.findRequiredViewAsType(source, R.id.tv_index_1, "field 'tvIndex1'", TextView.class);
    target.tvLevelName1 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_1, "field 'tvLevelName1'", TextView.class);
    target.ratingbar1 = Utils.findRequiredViewAsType(source, R.id.ratingbar_1, "field 'ratingbar1'", RatingBar.class);
    // Looked up as a plain View first because the same view serves both the field and the
    // listener; castView then checks that it is a FrameLayout before the field is assigned.
    view = Utils.findRequiredView(source, R.id.fl_index_1, "field 'flIndex1' and method 'onClick'");
    target.flIndex1 = Utils.castView(view, R.id.fl_index_1, "field 'flIndex1'", FrameLayout.class);
    flIndex1ClickedView = view;
    // ButterKnife's debouncing listener ignores a second tap that arrives before the first has
    // been handled, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Slots 2 to 6 bind index text, level name, rating bar and clickable frame in the same order
    // as slot 1; all six frames share target.onClick, which receives the tapped view as p0 and can
    // tell the slots apart from its id.
    target.tvIndex2 = Utils.findRequiredViewAsType(source, R.id.tv_index_2, "field 'tvIndex2'", TextView.class);
    target.tvLevelName2 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_2, "field 'tvLevelName2'", TextView.class);
    target.ratingbar2 = Utils.findRequiredViewAsType(source, R.id.ratingbar_2, "field 'ratingbar2'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.fl_index_2, "field 'flIndex2' and method 'onClick'");
    target.flIndex2 = Utils.castView(view, R.id.fl_index_2, "field 'flIndex2'", FrameLayout.class);
    flIndex2ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIndex3 = Utils.findRequiredViewAsType(source, R.id.tv_index_3, "field 'tvIndex3'", TextView.class);
    target.tvLevelName3 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_3, "field 'tvLevelName3'", TextView.class);
    target.ratingbar3 = Utils.findRequiredViewAsType(source, R.id.ratingbar_3, "field 'ratingbar3'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.fl_index_3, "field 'flIndex3' and method 'onClick'");
    target.flIndex3 = Utils.castView(view, R.id.fl_index_3, "field 'flIndex3'", FrameLayout.class);
    flIndex3ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIndex4 = Utils.findRequiredViewAsType(source, R.id.tv_index_4, "field 'tvIndex4'", TextView.class);
    target.tvLevelName4 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_4, "field 'tvLevelName4'", TextView.class);
    target.ratingbar4 = Utils.findRequiredViewAsType(source, R.id.ratingbar_4, "field 'ratingbar4'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.fl_index_4, "field 'flIndex4' and method 'onClick'");
    target.flIndex4 = Utils.castView(view, R.id.fl_index_4, "field 'flIndex4'", FrameLayout.class);
    flIndex4ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIndex5 = Utils.findRequiredViewAsType(source, R.id.tv_index_5, "field 'tvIndex5'", TextView.class);
    target.tvLevelName5 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_5, "field 'tvLevelName5'", TextView.class);
    target.ratingbar5 = Utils.findRequiredViewAsType(source, R.id.ratingbar_5, "field 'ratingbar5'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.fl_index_5, "field 'flIndex5' and method 'onClick'");
    target.flIndex5 = Utils.castView(view, R.id.fl_index_5, "field 'flIndex5'", FrameLayout.class);
    flIndex5ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIndex6 = Utils.findRequiredViewAsType(source, R.id.tv_index_6, "field 'tvIndex6'", TextView.class);
    target.tvLevelName6 = Utils.findRequiredViewAsType(source, R.id.tv_level_name_6, "field 'tvLevelName6'", TextView.class);
    target.ratingbar6 = Utils.findRequiredViewAsType(source, R.id.ratingbar_6, "field 'ratingbar6'", RatingBar.class);
    view = Utils.findRequiredView(source, R.id.fl_index_6, "field 'flIndex6' and method 'onClick'");
    target.flIndex6 = Utils.castView(view, R.id.fl_index_6, "field 'flIndex6'", FrameLayout.class);
    flIndex6ClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The background frame is bound as a field only, with no listener.
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
    // The return frame gets no activity field, only a listener that passes it to onViewClicked;
    // the intro frame below works the same way and shares that handler.
    view = Utils.findRequiredView(source, R.id.fl_return, "method 'onViewClicked'");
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
    SpokenGameStageActivity target = this.target;
    // A second unbind reaches this check and throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view tree, so the activity must
    // not use these views after unbind.
    target.tv_title = null;
    target.mRv = null;
    target.tv_level = null;
    target.tvIndex1 = null;
    target.tvLevelName1 = null;
    target.ratingbar1 = null;
    target.flIndex1 = null;
    target.tvIndex2 = null;
    target.tvLevelName2 = null;
    target.ratingbar2 = null;
    target.flIndex2 = null;
    target.tvIndex3 = null;
    target.tvLevelName3 = null;
    target.ratingbar3 = null;
    target.flIndex3 = null;
    target.tvIndex4 = null;
    target.tvLevelName4 = null;
    target.ratingbar4 = null;
    target.flIndex4 = null;
    target.tvIndex5 = null;
    target.tvLevelName5 = null;
    target.ratingbar5 = null;
    target.flIndex5 = null;
    target.tvIndex6 = null;
    target.tvLevelName6 = null;
    target.ratingbar6 = null;
    target.flIndex6 = null;
    target.flBg = null;

    // Removing each listener breaks the view → listener → activity chain. These fields are never
    // null here, because the constructor either set all of them or threw.
    flIndex1ClickedView.setOnClickListener(null);
    flIndex1ClickedView = null;
    flIndex2ClickedView.setOnClickListener(null);
    flIndex2ClickedView = null;
    flIndex3ClickedView.setOnClickListener(null);
    flIndex3ClickedView = null;
    flIndex4ClickedView.setOnClickListener(null);
    flIndex4ClickedView = null;
    flIndex5ClickedView.setOnClickListener(null);
    flIndex5ClickedView = null;
    flIndex6ClickedView.setOnClickListener(null);
    flIndex6ClickedView = null;
    flReturnClickedView.setOnClickListener(null);
    flReturnClickedView = null;
    flIntroClickedView.setOnClickListener(null);
    flIntroClickedView = null;
  }
}
