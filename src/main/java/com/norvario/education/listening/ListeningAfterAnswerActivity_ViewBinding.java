/*
 * Binds the answer-review activity's views into its fields and routes their clicks to its
 * onViewClicked methods, then undoes both on unbind. The constructor finds each view by id under a
 * root view and stores it in the activity. For the four clickable views it also attaches a
 * debounced listener and keeps the view here, because unbind must detach those listeners after it
 * has nulled the activity's fields. Each instance can be unbound once.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class ListeningAfterAnswerActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, and a null value here makes any later unbind call throw.
   */
  private ListeningAfterAnswerActivity target;

  private View btnPreView;
  private View btnNextView;
  private View tvBackView;
  private View tvRefreshView;

  /**
   * The window's decor view is the search root, so the activity's content view must be set before
   * this runs.
   */
  @UiThread
  public ListeningAfterAnswerActivity_ViewBinding(ListeningAfterAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListeningAfterAnswerActivity_ViewBinding(final ListeningAfterAnswerActivity target,
      View source) {
    this.target = target;

    // A lookup throws if the id is missing under source or the view is not of the given class, and
    // the quoted text names the field in that error.
    target.mTvPaperName = Utils.findRequiredViewAsType(source, R.id.tv_paper_name, "field 'mTvPaperName'", TextView.class);
    target.frameLayout_student = Utils.findRequiredViewAsType(source, R.id.frameLayout_student, "field 'frameLayout_student'", FrameLayout.class);
    target.mRl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'mRl'", RelativeLayout.class);
    View view;
    // Clickable views are found untyped first so that the same instance can be cast for the field
    // and also given a listener.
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
    // Unlike the other three, the back view calls the no-argument onViewClicked, so the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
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
    ListeningAfterAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these keeps the activity from holding views of a layout that may already be gone.
    target.mTvPaperName = null;
    target.frameLayout_student = null;
    target.mRl = null;
    target.mBtnPre = null;
    target.mBtnNext = null;
    target.mLl = null;
    target.mRv = null;
    target.mActivityAnswerPaper = null;
    target.mTvBack = null;
    target.tv_refresh = null;

    // Removing each listener drops the anonymous listener's captured reference to the activity.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
