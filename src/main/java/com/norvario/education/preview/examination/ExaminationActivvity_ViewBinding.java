/*
 * Connects ExaminationActivvity's list and its three text buttons to their fields, sends each
 * button's clicks to onViewClicked, and releases everything in unbind. The one-argument
 * constructor searches the activity's decor view, and the two-argument one searches any root it is
 * given. Each button view is also kept in a field here, so unbind can remove its listener after
 * the activity's fields are set to null.
 */
package com.norvario.education.preview.examination;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class ExaminationActivvity_ViewBinding implements Unbinder {
  private ExaminationActivvity target;

  private View view2131298083;

  private View view2131298084;

  private View view2131297989;

  @UiThread
  public ExaminationActivvity_ViewBinding(ExaminationActivvity target) {
    // The decor view covers the whole window, so every id in the content layout can be found from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminationActivvity_ViewBinding(final ExaminationActivvity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is absent or the view has the wrong type.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_help, "field 'tvHelp' and method 'onViewClicked'");
    target.tvHelp = Utils.castView(view, R.id.tv_help, "field 'tvHelp'", TextView.class);
    view2131298083 = view;
    // The debouncing listener filters rapid repeated clicks. All three buttons share
    // onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_history, "field 'tvHistory' and method 'onViewClicked'");
    target.tvHistory = Utils.castView(view, R.id.tv_history, "field 'tvHistory'", TextView.class);
    view2131298084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    view2131297989 = view;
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
    ExaminationActivvity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.tvHelp = null;
    target.tvHistory = null;
    target.tvBack = null;

    // Removing the listeners drops the references that the anonymous listeners hold to the
    // activity.
    view2131298083.setOnClickListener(null);
    view2131298083 = null;
    view2131298084.setOnClickListener(null);
    view2131298084 = null;
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
  }
}
