/*
 * Binds the views of MainActivityForPreview's layout into that activity's fields and sends clicks
 * from seven menu rows to its single onViewClicked handler. The constructor looks up each view by
 * id under a root view and casts it to the field's widget type. It also keeps every clickable row
 * in a private field so that unbind can detach its listener later. unbind nulls all of the
 * target's view fields and drops the listeners, and it may run only once per binding: a second
 * call throws.
 */
package com.norvario.education.preview;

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

public class MainActivityForPreview_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null here means the bindings have been cleared, which is what the
   * guard in unbind tests.
   */
  private MainActivityForPreview target;

  /**
   * Each of these fields keeps the raw row view that received a click listener, so unbind can
   * still reach it after the matching field on the target has been nulled.
   */
  private View studentClickView;

  private View llMissionClickView;

  private View llCourseClickView;

  private View llMistakesClickView;

  private View llTeachingStatisticsClickView;

  private View llMoreClickView;

  private View llMicroClassClickView;

  /**
   * Uses the window's decor view as the root, so ids are searched across the whole activity
   * window; the content view must already be set, or the required lookups fail.
   */
  @UiThread
  public MainActivityForPreview_ViewBinding(MainActivityForPreview target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityForPreview_ViewBinding(final MainActivityForPreview target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view is not of the given class; the
    // quoted description is used only in that error message.
    target.ivStuPic = Utils.findRequiredViewAsType(source, R.id.iv_stu_pic, "field 'ivStuPic'", ImageView.class);
    target.tvStuName = Utils.findRequiredViewAsType(source, R.id.tv_stu_name, "field 'tvStuName'", TextView.class);
    // Clickable rows are fetched untyped first so that one instance can be cast into the field,
    // remembered for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.student, "field 'student' and method 'onViewClicked'");
    target.student = Utils.castView(view, R.id.student, "field 'student'", LinearLayout.class);
    studentClickView = view;
    // The debouncing listener drops further clicks until the main thread has run a posted
    // re-enable, so a quick double tap reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row shares this one handler; onViewClicked tells them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    target.ivMission = Utils.findRequiredViewAsType(source, R.id.iv_mission, "field 'ivMission'", ImageView.class);
    target.tvMission = Utils.findRequiredViewAsType(source, R.id.tv_mission, "field 'tvMission'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mission, "field 'llMission' and method 'onViewClicked'");
    target.llMission = Utils.castView(view, R.id.ll_mission, "field 'llMission'", LinearLayout.class);
    llMissionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivCourse = Utils.findRequiredViewAsType(source, R.id.iv_course, "field 'ivCourse'", ImageView.class);
    target.tvCourse = Utils.findRequiredViewAsType(source, R.id.tv_course, "field 'tvCourse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_course, "field 'llCourse' and method 'onViewClicked'");
    target.llCourse = Utils.castView(view, R.id.ll_course, "field 'llCourse'", LinearLayout.class);
    llCourseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMistakes = Utils.findRequiredViewAsType(source, R.id.iv_mistakes, "field 'ivMistakes'", ImageView.class);
    target.tvMistakes = Utils.findRequiredViewAsType(source, R.id.tv_mistakes, "field 'tvMistakes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mistakes, "field 'llMistakes' and method 'onViewClicked'");
    target.llMistakes = Utils.castView(view, R.id.ll_mistakes, "field 'llMistakes'", LinearLayout.class);
    llMistakesClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTeachingStatistics = Utils.findRequiredViewAsType(source, R.id.iv_teaching_statistics, "field 'ivTeachingStatistics'", ImageView.class);
    target.tvTeachingStatistics = Utils.findRequiredViewAsType(source, R.id.tv_teaching_statistics, "field 'tvTeachingStatistics'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_teaching_statistics, "field 'llTeachingStatistics' and method 'onViewClicked'");
    target.llTeachingStatistics = Utils.castView(view, R.id.ll_teaching_statistics, "field 'llTeachingStatistics'", LinearLayout.class);
    llTeachingStatisticsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Menu, toolbar and content containers are bound for layout use only and get no listener.
    target.llMenu = Utils.findRequiredViewAsType(source, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", LinearLayout.class);
    target.toolBarPreview = Utils.findRequiredViewAsType(source, R.id.tool_bar_preview, "field 'toolBarPreview'", RelativeLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", FrameLayout.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_more, "field 'llMore' and method 'onViewClicked'");
    target.llMore = Utils.castView(view, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    llMoreClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAppOnline = Utils.findRequiredViewAsType(source, R.id.iv_app_online, "field 'ivAppOnline'", ImageView.class);
    // Each lookup is independent of the others, so the micro-class row being bound before its own
    // icon and label makes no difference.
    view = Utils.findRequiredView(source, R.id.ll_micro_class, "field 'llMicroClass' and method 'onViewClicked'");
    target.llMicroClass = Utils.castView(view, R.id.ll_micro_class, "field 'llMicroClass'", LinearLayout.class);
    llMicroClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMicroClass = Utils.findRequiredViewAsType(source, R.id.iv_micro_class, "field 'ivMicroClass'", ImageView.class);
    target.tvMicroClass = Utils.findRequiredViewAsType(source, R.id.tv_micro_class, "field 'tvMicroClass'", TextView.class);
    target.student_vip = Utils.findRequiredViewAsType(source, R.id.student_vip, "field 'student_vip'", ImageView.class);
  }

  /**
   * Detaches the activity from its views; call it when the views go away so the target no longer
   * holds them.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivityForPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other work, so a repeated call hits the exception above
    // instead of nulling fields twice.
    this.target = null;

    target.ivStuPic = null;
    target.tvStuName = null;
    target.student = null;
    target.ivMission = null;
    target.tvMission = null;
    target.llMission = null;
    target.ivCourse = null;
    target.tvCourse = null;
    target.llCourse = null;
    target.ivMistakes = null;
    target.tvMistakes = null;
    target.llMistakes = null;
    target.ivTeachingStatistics = null;
    target.tvTeachingStatistics = null;
    target.llTeachingStatistics = null;
    target.llMenu = null;
    target.menu = null;
    target.toolBarPreview = null;
    target.llContent = null;
    target.ivMore = null;
    target.tvMore = null;
    target.llMore = null;
    target.ivAppOnline = null;
    target.llMicroClass = null;
    target.ivMicroClass = null;
    target.tvMicroClass = null;
    target.student_vip = null;

    // The anonymous listeners capture the target; removing them stops these views from calling
    // onViewClicked on an activity that has been unbound.
    studentClickView.setOnClickListener(null);
    studentClickView = null;
    llMissionClickView.setOnClickListener(null);
    llMissionClickView = null;
    llCourseClickView.setOnClickListener(null);
    llCourseClickView = null;
    llMistakesClickView.setOnClickListener(null);
    llMistakesClickView = null;
    llTeachingStatisticsClickView.setOnClickListener(null);
    llTeachingStatisticsClickView = null;
    llMoreClickView.setOnClickListener(null);
    llMoreClickView = null;
    llMicroClassClickView.setOnClickListener(null);
    llMicroClassClickView = null;
  }
}
