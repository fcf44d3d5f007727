/*
 * Wires the activity's annotated view fields and its click handler to views found under a root
 * view, and clears them again on unbind. The one-argument constructor uses the window's decor view
 * as that root, so the layout must already be set. Each required lookup throws an exception naming
 * the field when the id is missing or the view has a different type. The three clickable views are
 * kept in fields so unbind can remove their listeners.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.photoview.PreviewViewPager;

public class ListeningPicPreviewActivity_ViewBinding implements Unbinder {
  private ListeningPicPreviewActivity target;

  /**
   * Kept so unbind can detach the right arrow's listener.
   */
  private View view2131298183;

  /**
   * Kept so unbind can detach the left arrow's listener.
   */
  private View view2131298180;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131297125;

  @UiThread
  public ListeningPicPreviewActivity_ViewBinding(ListeningPicPreviewActivity target) {
    // Must run after setContentView, as the activity's onCreate does, or the lookups below find
    // nothing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListeningPicPreviewActivity_ViewBinding(final ListeningPicPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    target.tv_photo_preview_title = Utils.findRequiredViewAsType(source, R.id.tv_photo_preview_title, "field 'tv_photo_preview_title'", TextView.class);
    target.pic_preview_content = Utils.findRequiredViewAsType(source, R.id.pic_preview_content, "field 'pic_preview_content'", PreviewViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_photo_preview_right, "field 'tv_photo_preview_right' and method 'onViewClicked'");
    target.tv_photo_preview_right = Utils.castView(view, R.id.tv_photo_preview_right, "field 'tv_photo_preview_right'", TextView.class);
    view2131298183 = view;
    // Debouncing listeners drop clicks that come too close together; all three route to
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_photo_preview_left, "field 'tv_photo_preview_left' and method 'onViewClicked'");
    target.tv_photo_preview_left = Utils.castView(view, R.id.tv_photo_preview_left, "field 'tv_photo_preview_left'", TextView.class);
    view2131298180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_photo_preview_account = Utils.findRequiredViewAsType(source, R.id.tv_photo_preview_account, "field 'tv_photo_preview_account'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    view2131297125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so no type check is made.
    target.view_view = Utils.findRequiredView(source, R.id.view_view, "field 'view_view'");
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListeningPicPreviewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_title = null;
    target.tv_photo_preview_title = null;
    target.pic_preview_content = null;
    target.tv_photo_preview_right = null;
    target.tv_photo_preview_left = null;
    target.tv_photo_preview_account = null;
    target.ll_back = null;
    target.view_view = null;
    target.mRv = null;

    // Removing the listeners drops their references to the activity.
    view2131298183.setOnClickListener(null);
    view2131298183 = null;
    view2131298180.setOnClickListener(null);
    view2131298180 = null;
    view2131297125.setOnClickListener(null);
    view2131297125 = null;
  }
}
