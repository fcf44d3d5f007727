/*
 * Wires an activity's layout views into its fields and attaches click handling to five of them.
 * The view is either passed in or taken from the activity's window decor view. The five clickable
 * views are each found, cast, saved in a field of this binding and given a debouncing listener
 * that forwards to the activity's single onViewClicked(View). unbind() must come after
 * construction and only once: it nulls the activity's fields, then detaches the five listeners
 * through the saved references.
 */
package com.norvario.education.listening;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class ListeningInfoActivity_ViewBinding implements Unbinder {
  private ListeningInfoActivity target;

  /**
   * References kept only so unbind() can remove the click listeners; they are independent of the
   * target's own fields, which unbind() nulls first.
   */
  private View teacherView;
  private View courseView;
  private View whiteBoardView;
  private View performanceView;
  private View moreView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public ListeningInfoActivity_ViewBinding(ListeningInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public ListeningInfoActivity_ViewBinding(final ListeningInfoActivity target, View source) {
    this.target = target;

    target.mIvStuPic = Utils.findRequiredViewAsType(source, R.id.iv_stu_pic, "field 'mIvStuPic'", ImageView.class);
    target.mTvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'mTvStuName'", TextView.class);
    // Reused for each clickable view so the raw View can be kept for the listener and later
    // cleanup after casting.
    View view;
    // The lookup is split from the cast so one error message can name both the field and the click
    // method that depend on this id.
    view = Utils.findRequiredView(source, R.id.teacher, "field 'mTeacher' and method 'onViewClicked'");
    target.mTeacher = Utils.castView(view, R.id.teacher, "field 'mTeacher'", RelativeLayout.class);
    teacherView = view;
    // The debouncing wrapper filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same method, so the activity tells them apart by the clicked
        // view's id.
        target.onViewClicked(v);
      }
    });
    target.mIvCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'mIvCourse'", ImageView.class);
    target.mTvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'mTvCourse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_course, "field 'mLlCourse' and method 'onViewClicked'");
    target.mLlCourse = Utils.castView(view, R.id.ll_course, "field 'mLlCourse'", LinearLayout.class);
    courseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvWhiteBoard = Utils.findRequiredViewAsType(source, R.id.iv_white_board, "field 'mIvWhiteBoard'", ImageView.class);
    target.mTvWhiteboard = Utils.findRequiredViewAsType(source, R.id.tv_whiteboard, "field 'mTvWhiteboard'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_white_board, "field 'mLlWhiteBoard' and method 'onViewClicked'");
    target.mLlWhiteBoard = Utils.castView(view, R.id.ll_white_board, "field 'mLlWhiteBoard'", LinearLayout.class);
    whiteBoardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvPerformance = Utils.findRequiredViewAsType(source, R.id.iv_performance, "field 'mIvPerformance'", ImageView.class);
    target.mTvPerformance = Utils.findRequiredViewAsType(source, R.id.tv_performance, "field 'mTvPerformance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_performance, "field 'mLlPerformance' and method 'onViewClicked'");
    target.mLlPerformance = Utils.castView(view, R.id.ll_performance, "field 'mLlPerformance'", LinearLayout.class);
    performanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'mIvMore'", ImageView.class);
    target.mTvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mTvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'mLlMore' and method 'onViewClicked'");
    target.mLlMore = Utils.castView(view, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    moreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views from here on are plain field bindings with no click handling.
    target.mLlMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'mLlMenu'", LinearLayout.class);
    target.mTvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'mTvTeacherName'", TextView.class);
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'mMenu'", LinearLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mToolBar'", LinearLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", FrameLayout.class);
    target.ivAppOnline = Utils.findRequiredViewAsType(source, R.id.iv_app_online, "field 'ivAppOnline'", ImageView.class);
    target.iv_monitor_tab = Utils.findRequiredViewAsType(source, R.id.iv_monitor_tab, "field 'iv_monitor_tab'", ImageView.class);
    target.iv_leader_tab = Utils.findRequiredViewAsType(source, R.id.iv_leader_tab, "field 'iv_leader_tab'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call super so both fields and listeners are released.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListeningInfoActivity target = this.target;
    // Calling unbind() twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled; new bindings need a matching line here.
    target.mIvStuPic = null;
    target.mTvStuName = null;
    target.mTeacher = null;
    target.mIvCourse = null;
    target.mTvCourse = null;
    target.mLlCourse = null;
    target.mIvWhiteBoard = null;
    target.mTvWhiteboard = null;
    target.mLlWhiteBoard = null;
    target.mIvPerformance = null;
    target.mTvPerformance = null;
    target.mLlPerformance = null;
    target.mIvMore = null;
    target.mTvMore = null;
    target.mLlMore = null;
    target.mLlMenu = null;
    target.mTvTeacherName = null;
    target.mMenu = null;
    target.mToolBar = null;
    target.mLlContent = null;
    target.ivAppOnline = null;
    target.iv_monitor_tab = null;
    target.iv_leader_tab = null;

    // Listeners are cleared through this binding's own references, which is why those are kept
    // separately from the target's fields nulled above.
    teacherView.setOnClickListener(null);
    teacherView = null;
    courseView.setOnClickListener(null);
    courseView = null;
    whiteBoardView.setOnClickListener(null);
    whiteBoardView = null;
    performanceView.setOnClickListener(null);
    performanceView = null;
    moreView.setOnClickListener(null);
    moreView = null;
  }
}
