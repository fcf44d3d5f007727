/*
 * Binds the PreviewAnswerPaperActivity layout to the activity's fields and sends clicks on four
 * views to its one onViewClicked method. The constructor finds each view by id under a root, casts
 * it to the field type and attaches a debouncing listener where needed. unbind clears the fields
 * and then removes those listeners. The binding must be built after the content view exists and
 * released at most once.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.student.course.PagerAudioView;
import com.norvario.education.view.RoundTextView;

/**
 * A null target means unbind has already run. The four View fields keep the clickable views
 * reachable so their listeners can be removed.
 */
public class PreviewAnswerPaperActivity_ViewBinding implements Unbinder {
  private PreviewAnswerPaperActivity target;

  private View tvBackView;

  private View tvCommitView;

  private View tvAnswerView;

  private View tvPaperTitleView;

  /**
   * Searches the whole window from its decor view, so the layout must already be set or the first
   * lookup throws.
   */
  @UiThread
  public PreviewAnswerPaperActivity_ViewBinding(PreviewAnswerPaperActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stops with an exception at the first id that is missing or of the wrong class. The quoted
   * strings are only used in those messages.
   */
  @UiThread
  public PreviewAnswerPaperActivity_ViewBinding(final PreviewAnswerPaperActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onViewClicked'");
    target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", TextView.class);
    tvBackView = view;
    // Like every listener here, this one debounces repeat clicks and forwards to onViewClicked, so
    // the activity tells sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chronometer_down = Utils.findRequiredViewAsType(source, R.id.chronometer_down, "field 'chronometer_down'", TextView.class);
    target.tvPaperName = Utils.findRequiredViewAsType(source, R.id.tv_paper_name, "field 'tvPaperName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", RoundTextView.class);
    tvCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // The custom PagerAudioView is looked up at id ll_paper_title, so the layout must declare that
    // class at that id for the cast to pass.
    target.pagerAudioView = Utils.findRequiredViewAsType(source, R.id.ll_paper_title, "field 'pagerAudioView'", PagerAudioView.class);
    target.frameLayoutDemo = Utils.findRequiredViewAsType(source, R.id.framelayoutdemo, "field 'frameLayoutDemo'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_answer, "field 'tv_answer' and method 'onViewClicked'");
    target.tv_answer = Utils.castView(view, R.id.tv_answer, "field 'tv_answer'", RoundTextView.class);
    tvAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_index = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tv_index'", TextView.class);
    target.tv_total = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tv_total'", TextView.class);
    target.tv_error = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tv_error'", TextView.class);
    target.timeDown = Utils.findRequiredViewAsType(source, R.id.time_down, "field 'timeDown'", TextView.class);
    // tv_paper_title is bound only for its click and has no activity field, so the stored View is
    // the only handle unbind has to it.
    view = Utils.findRequiredView(source, R.id.tv_paper_title, "method 'onViewClicked'");
    tvPaperTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws if called twice. Otherwise it nulls target, clears the thirteen activity fields, and
   * then detaches the four listeners through the stored Views so they no longer hold the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    PreviewAnswerPaperActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_back = null;
    target.chronometer_down = null;
    target.tvPaperName = null;
    target.tvCommit = null;
    target.rl = null;
    target.mRv = null;
    target.pagerAudioView = null;
    target.frameLayoutDemo = null;
    target.tv_answer = null;
    target.tv_index = null;
    target.tv_total = null;
    target.tv_error = null;
    target.timeDown = null;

    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    tvAnswerView.setOnClickListener(null);
    tvAnswerView = null;
    tvPaperTitleView.setOnClickListener(null);
    tvPaperTitleView = null;
  }
}
