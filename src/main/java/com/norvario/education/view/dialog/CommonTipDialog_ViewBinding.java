/*
 * Connects CommonTipDialog's annotated fields and its click handler to the views. It finds each
 * required view by id under a root view, casts it into the dialog's field, and routes the close
 * icon and both buttons to the dialog's onClick through debouncing listeners. unbind clears the
 * fields and listeners and can be called only once.
 */
package com.norvario.education.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.view.RoundTextView;

public class CommonTipDialog_ViewBinding implements Unbinder {
  private CommonTipDialog target;

  private View ivCancelView;
  private View tvBtnCancelView;
  private View tvBtnOkView;

  @UiThread
  public CommonTipDialog_ViewBinding(CommonTipDialog target) {
    // The default root is the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonTipDialog_ViewBinding(final CommonTipDialog target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming the field if the id is missing or has the wrong view
    // type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onClick'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    // DebouncingOnClickListener drops a rapid repeat click, so a double tap cannot run onClick
    // twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_btn_cancel, "field 'tvBtnCancel' and method 'onClick'");
    target.tvBtnCancel = Utils.castView(view, R.id.tv_btn_cancel, "field 'tvBtnCancel'", RoundTextView.class);
    tvBtnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_ok, "field 'tvBtnOk' and method 'onClick'");
    target.tvBtnOk = Utils.castView(view, R.id.tv_btn_ok, "field 'tvBtnOk'", RoundTextView.class);
    tvBtnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonTipDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivCancel = null;
    target.tvContent = null;
    target.tvBtnCancel = null;
    target.tvBtnOk = null;

    // Each click listener is cleared before the view reference is dropped, so the views no longer
    // point back to the dialog.
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    tvBtnCancelView.setOnClickListener(null);
    tvBtnCancelView = null;
    tvBtnOkView.setOnClickListener(null);
    tvBtnOkView = null;
  }
}
