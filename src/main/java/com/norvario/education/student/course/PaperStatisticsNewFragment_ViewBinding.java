/*
 * Connects PaperStatisticsNewFragment to its inflated layout. The constructor looks up each
 * required view by resource id and stores it in the matching fragment field. It also attaches
 * click handlers to the task view and the back view, and both handlers call the fragment's single
 * onViewClicked method. unbind reverses all of this by clearing the view fields and detaching both
 * listeners, and it may run only once per binding. Construction must happen on the UI thread,
 * after the layout that holds all of these ids has been inflated.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bin.david.form.core.SmartTable;
import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;

public class PaperStatisticsNewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private PaperStatisticsNewFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the tv_task view.
   */
  private View view7f0907d5;

  /**
   * The tv_back view has no fragment field, so this reference is the only handle unbind has to
   * reach its listener.
   */
  private View view7f0906c5;

  @UiThread
  public PaperStatisticsNewFragment_ViewBinding(final PaperStatisticsNewFragment target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field if the id is missing
    // or the view has another type, so a layout without any of these ids fails here rather than
    // later.
    target.mPie = Utils.findRequiredViewAsType(source, R.id.pie, "field 'mPie'", PieChart.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", TextView.class);
    target.mRbClass = Utils.findRequiredViewAsType(source, R.id.rb_class, "field 'mRbClass'", RadioButton.class);
    target.mRbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'mRbGroup'", RadioButton.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.mLlPaperStatistics = Utils.findRequiredViewAsType(source, R.id.ll_paper_statistics, "field 'mLlPaperStatistics'", LinearLayout.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
    target.bomRv = Utils.findRequiredViewAsType(source, R.id.bomrv, "field 'bomRv'", RecyclerView.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    // tv_task is both a field and a click source, so it is looked up once as a plain View, then
    // cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.tv_task, "field 'tv_task' and method 'onViewClicked'");
    target.tv_task = Utils.castView(view, R.id.tv_task, "field 'tv_task'", TextView.class);
    view7f0907d5 = view;
    // The listener is debounced, so rapid repeated clicks are dropped before they reach
    // onViewClicked. That method must branch on the view id, since tv_back calls it too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.table = Utils.findRequiredViewAsType(source, R.id.table, "field 'table'", SmartTable.class);
    target.tableGroup = Utils.findRequiredViewAsType(source, R.id.tableGroup, "field 'tableGroup'", SmartTable.class);
    target.flTitleContent = Utils.findRequiredViewAsType(source, R.id.fl_title_content, "field 'flTitleContent'", FrameLayout.class);
    target.rvTaskPersonStatus = Utils.findRequiredViewAsType(source, R.id.rv_task_person_status, "field 'rvTaskPersonStatus'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view7f0906c5 = view;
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
    PaperStatisticsNewFragment target = this.target;
    // A null target means unbind already ran, so a repeat call throws instead of touching stale
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPie = null;
    target.mRv = null;
    target.mTvTest = null;
    target.mRbClass = null;
    target.mRbGroup = null;
    target.mRg = null;
    target.mLlPaperStatistics = null;
    target.mSw = null;
    target.bomRv = null;
    target.ll_bottom = null;
    target.ll_top = null;
    target.scrollview = null;
    target.tv_task = null;
    target.table = null;
    target.tableGroup = null;
    target.flTitleContent = null;
    target.rvTaskPersonStatus = null;

    // The listeners are cleared after the fields, so the anonymous handlers, which capture the
    // fragment, no longer keep it reachable from the views.
    view7f0907d5.setOnClickListener(null);
    view7f0907d5 = null;
    view7f0906c5.setOnClickListener(null);
    view7f0906c5 = null;
  }
}
