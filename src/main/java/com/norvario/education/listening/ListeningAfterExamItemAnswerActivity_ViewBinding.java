/*
 * Binds views in the per-item answer activity, which pages with a ViewPager, to the activity's
 * fields, and wires four clickable views to its onViewClicked handlers. The binding runs in the
 * constructor against a root view. unbind reverses it in two passes: first it clears the
 * activity's fields, then it removes the listeners from the views kept here. A second unbind on
 * the same instance throws.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class ListeningAfterExamItemAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind, which sets this field to null and uses that null as its
   * already-cleared check.
   */
  private ListeningAfterExamItemAnswerActivity target;

  /**
   * These fields exist so that unbind can still reach the views after the activity's own fields
   * are cleared.
   */
  private View tvBackView;
  private View btnPreView;
  private View btnNextView;
  private View tvRefreshView;

  /**
   * Starts the search from the decor view, so setContentView must come first or the required
   * lookups fail.
   */
  @UiThread
  public ListeningAfterExamItemAnswerActivity_ViewBinding(
      ListeningAfterExamItemAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListeningAfterExamItemAnswerActivity_ViewBinding(
      final ListeningAfterExamItemAnswerActivity target, View source) {
    this.target = target;

    // Missing ids or mismatched view classes raise an exception whose message includes the quoted
    // field description.
    target.mTvPaperName = Utils.findRequiredViewAsType(source, R.id.tv_paper_name, "field 'mTvPaperName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener holds back rapid repeat clicks and passes the rest to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Back uses the parameterless onViewClicked, while previous, next and refresh pass the
        // clicked view to tell themselves apart.
        target.onViewClicked();
      }
    });
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'mBtnPre' and method 'onViewClicked'");
    target.mBtnPre = Utils.castView(view, R.id.btn_pre, "field 'mBtnPre'", Button.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onViewClicked'");
    target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLl = Utils.findRequiredViewAsType(source, R.id.ll, "field 'mLl'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mActivityAnswerPaper = Utils.findRequiredViewAsType(source, R.id.activity_answer_paper, "field 'mActivityAnswerPaper'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tv_refresh' and method 'onViewClicked'");
    target.tv_refresh = Utils.castView(view, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first so that the field can be nulled before the views are
    // released.
    ListeningAfterExamItemAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPaperName = null;
    target.mTvBack = null;
    target.mRl = null;
    target.mVp = null;
    target.mBtnPre = null;
    target.mBtnNext = null;
    target.mLl = null;
    target.mRv = null;
    target.mActivityAnswerPaper = null;
    target.tv_refresh = null;

    // Detaching the listeners releases the references that the anonymous listeners keep to the
    // activity.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
