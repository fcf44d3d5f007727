/*
 * Connects StudentBoardFragment to its layout. It stores the grid, the back button and the retry
 * container in the fragment's fields, and routes back-button clicks, debounced, to onViewClicked.
 * unbind clears those fields and the listener, and it throws if called a second time.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.ShadowLayout;

public class StudentBoardFragment_ViewBinding implements Unbinder {
  private StudentBoardFragment target;

  /**
   * The tv_black view, kept so that unbind can detach its listener.
   */
  private View view7f0906c6;

  @UiThread
  public StudentBoardFragment_ViewBinding(final StudentBoardFragment target, View source) {
    this.target = target;

    View view;
    target.mRvNext = Utils.findRequiredViewAsType(source, R.id.rv_next, "field 'mRvNext'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_black, "field 'tv_black' and method 'onViewClicked'");
    target.tv_black = Utils.castView(view, R.id.tv_black, "field 'tv_black'", ShadowLayout.class);
    view7f0906c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_retry = Utils.findRequiredViewAsType(source, R.id.ll_retry, "field 'll_retry'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentBoardFragment target = this.target;
    // A null target marks a binding that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvNext = null;
    target.tv_black = null;
    target.ll_retry = null;

    view7f0906c6.setOnClickListener(null);
    view7f0906c6 = null;
  }
}
