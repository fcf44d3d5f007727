/*
 * Binds the order-detail screen's views into fields of an OrderDetailActivity and sends clicks on
 * three of them to the activity's single onViewClicked handler. The constructor finds each
 * required view by resource id under a source view, casts it to the stated class and stores it in
 * the activity. For each clickable view it also keeps its own reference, so unbind can detach the
 * listener later. unbind may be called only once; afterwards the activity's fields are null and
 * the clickable views no longer call back.
 */
package com.norvario.education.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  /**
   * Held apart from target.negtive so unbind can still clear the listener after it has nulled the
   * activity's field.
   */
  private View negtiveView;

  private View llBackView;

  private View tvCancelView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The window's decor view is the root for every lookup, so the activity's content view must
    // already be set before this runs; otherwise each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, and
    // the quoted string names the field in that error.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tvGoodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goods_count, "field 'tvGoodsCount'", TextView.class);
    target.tvGoods_Name = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoods_Name'", TextView.class);
    target.tv_convert_date = Utils.findRequiredViewAsType(source, R.id.tv_convert_date, "field 'tv_convert_date'", TextView.class);
    target.tvOperateDate = Utils.findRequiredViewAsType(source, R.id.tv_operate_date, "field 'tvOperateDate'", TextView.class);
    target.tv_consume_integral = Utils.findRequiredViewAsType(source, R.id.tv_consume_integral, "field 'tv_consume_integral'", TextView.class);
    target.tv_orgin_integral = Utils.findRequiredViewAsType(source, R.id.tv_orgin_integral, "field 'tv_orgin_integral'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // The clickable view is fetched untyped first, so the same View object can be cast into the
    // field and also kept here for removing its listener.
    view = Utils.findRequiredView(source, R.id.negtive, "field 'negtive' and method 'onViewClicked'");
    target.negtive = Utils.castView(view, R.id.negtive, "field 'negtive'", TextView.class);
    negtiveView = view;
    // DebouncingOnClickListener drops clicks that follow in quick succession, so a double tap
    // reaches onViewClicked once. All three clickable views share that handler, which must tell
    // them apart by the id of the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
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
    OrderDetailActivity target = this.target;
    // target is cleared before any field, so a second unbind call throws here instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tvGoodsCount = null;
    target.tvGoods_Name = null;
    target.tv_convert_date = null;
    target.tvOperateDate = null;
    target.tv_consume_integral = null;
    target.tv_orgin_integral = null;
    target.tv_status = null;
    target.negtive = null;
    target.ll_back = null;
    target.tv_price = null;
    target.tvCancel = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // references the activity.
    negtiveView.setOnClickListener(null);
    negtiveView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
