/*
 * Connects NetworkActivity to its layout: each bound field is looked up by id in a source view and
 * assigned, and the start and back views get click listeners that forward to onViewClicked. unbind
 * reverses this by nulling every field and removing both listeners, and it may run only once per
 * binding. The fields needed for unbinding are kept on this object.
 */
package com.norvario.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class NetworkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it to detect a second call.
   */
  private NetworkActivity target;

  /**
   * Kept so unbind can detach the click listeners from the same view objects they were set on.
   */
  private View btnStartView;
  private View llBackView;

  @UiThread
  public NetworkActivity_ViewBinding(NetworkActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkActivity_ViewBinding(final NetworkActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has the wrong type, so the
    // layout must contain all of these views.
    target.tvIp = Utils.findRequiredViewAsType(source, R.id.tv_ip, "field 'tvIp'", TextView.class);
    target.tvPubquanlang = Utils.findRequiredViewAsType(source, R.id.tv_pubquanlang, "field 'tvPubquanlang'", TextView.class);
    target.tvQuanlang = Utils.findRequiredViewAsType(source, R.id.tv_quanlang, "field 'tvQuanlang'", TextView.class);
    target.tvGfy = Utils.findRequiredViewAsType(source, R.id.tv_gfy, "field 'tvGfy'", TextView.class);
    target.tvPubquanlang2 = Utils.findRequiredViewAsType(source, R.id.tv_pubquanlang2, "field 'tvPubquanlang2'", TextView.class);
    target.tvQuanlang2 = Utils.findRequiredViewAsType(source, R.id.tv_quanlang2, "field 'tvQuanlang2'", TextView.class);
    target.tv_ping = Utils.findRequiredViewAsType(source, R.id.tv_ping, "field 'tv_ping'", TextView.class);
    target.tv_ping2 = Utils.findRequiredViewAsType(source, R.id.tv_ping2, "field 'tv_ping2'", TextView.class);
    target.tv_ping3 = Utils.findRequiredViewAsType(source, R.id.tv_ping3, "field 'tv_ping3'", TextView.class);
    target.tv_ping4 = Utils.findRequiredViewAsType(source, R.id.tv_ping4, "field 'tv_ping4'", TextView.class);
    target.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    // The view is found once and used both for the typed field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'btn_start' and method 'onViewClicked'");
    target.btn_start = Utils.castView(view, R.id.btn_start, "field 'btn_start'", Button.class);
    btnStartView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding to onViewClicked,
    // which then branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_details = Utils.findRequiredViewAsType(source, R.id.tv_details, "field 'tv_details'", TextView.class);
    target.tv_wangguan = Utils.findRequiredViewAsType(source, R.id.tv_wangguan, "field 'tv_wangguan'", TextView.class);
    target.tv_dns = Utils.findRequiredViewAsType(source, R.id.tv_dns, "field 'tv_dns'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'll_back' and method 'onViewClicked'");
    target.ll_back = Utils.castView(view, R.id.ll_back, "field 'll_back'", LinearLayout.class);
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetworkActivity target = this.target;
    // A second unbind throws instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIp = null;
    target.tvPubquanlang = null;
    target.tvQuanlang = null;
    target.tvGfy = null;
    target.tvPubquanlang2 = null;
    target.tvQuanlang2 = null;
    target.tv_ping = null;
    target.tv_ping2 = null;
    target.tv_ping3 = null;
    target.tv_ping4 = null;
    target.tv_state = null;
    target.btn_start = null;
    target.tv_details = null;
    target.tv_wangguan = null;
    target.tv_dns = null;
    target.ll_back = null;

    // Removing the listeners drops their references to the activity held through the views.
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
  }
}
