/*
 * Looks up the activity's views by id, stores them in its fields, and routes taps on the back,
 * record, customer-service and commit views to onViewClicked through Butter Knife's debouncing
 * listener. Each lookup throws if the view is missing or has the wrong type, and the error names
 * the quoted field. The four clickable views are kept so that unbind can detach their listeners
 * after clearing every bound field. unbind can run only once.
 */
package com.norvario.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.view.LimitedEditText;

public class FeedBackNewActivity_ViewBinding implements Unbinder {
  private FeedBackNewActivity target;

  private View tvBackView;

  private View tvRecordView;

  private View tvCustomerServiceView;

  private View btnCommitView;

  @UiThread
  public FeedBackNewActivity_ViewBinding(FeedBackNewActivity target) {
    // Uses the window's decor view as the root, so the lookup spans the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackNewActivity_ViewBinding(final FeedBackNewActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method, so an error for a missing view shows what needed
    // it.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops a tap that follows another too closely, so it never reaches
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
    target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
    tvRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_customer_service, "field 'tvCustomerService' and method 'onViewClicked'");
    target.tvCustomerService = Utils.castView(view, R.id.tv_customer_service, "field 'tvCustomerService'", TextView.class);
    tvCustomerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler need no stored reference here, so finding and casting happen
    // in one call.
    target.spProblem = Utils.findRequiredViewAsType(source, R.id.sp_problem, "field 'spProblem'", Spinner.class);
    target.rcvImg = Utils.findRequiredViewAsType(source, R.id.rcv_img, "field 'rcvImg'", RecyclerView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", LimitedEditText.class);
    target.etAdvice = Utils.findRequiredViewAsType(source, R.id.et_advice, "field 'etAdvice'", LimitedEditText.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = Utils.castView(view, R.id.bt_commit, "field 'btnCommit'", Button.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFeedback = Utils.findRequiredViewAsType(source, R.id.rv_feedback, "field 'rvFeedback'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackNewActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the activity's references to its views.
    target.tv_back = null;
    target.tvRecord = null;
    target.tvCustomerService = null;
    target.spProblem = null;
    target.rcvImg = null;
    target.etTitle = null;
    target.etAdvice = null;
    target.etTel = null;
    target.btnCommit = null;
    target.rvFeedback = null;

    // Listeners are removed so these views no longer call back into the activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvRecordView.setOnClickListener(null);
    tvRecordView = null;
    tvCustomerServiceView.setOnClickListener(null);
    tvCustomerServiceView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
  }
}
