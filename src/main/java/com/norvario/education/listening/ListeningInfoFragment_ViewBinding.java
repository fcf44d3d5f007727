/*
 * Binds the listening info fragment's list, count text and back view to its fields under a source
 * view supplied by the caller, and sends back clicks to the fragment's onViewClicked. unbind
 * clears those fields and the back view's listener, and it throws if it is called twice.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class ListeningInfoFragment_ViewBinding implements Unbinder {
  private ListeningInfoFragment target;

  /**
   * Kept so that unbind can remove the back listener after the fragment's back field is nulled.
   */
  private View backView;

  /**
   * The fragment has no window to search, so the caller must pass the root view that contains
   * these ids.
   */
  @UiThread
  public ListeningInfoFragment_ViewBinding(final ListeningInfoFragment target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.tv_listener_num = Utils.findRequiredViewAsType(source, R.id.tv_listener_num, "field 'tv_listener_num'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListeningInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.tv_listener_num = null;
    target.back = null;

    // Clearing the listener releases the listener's captured reference to the fragment.
    backView.setOnClickListener(null);
    backView = null;
  }
}
