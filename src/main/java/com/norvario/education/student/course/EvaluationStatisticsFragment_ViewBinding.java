/*
 * Binds the views of the fragment's inflated layout into the fragment's fields and sends taps on
 * seven of those views to the fragment's single onViewClicked method. The constructor runs once
 * against the layout root. unbind must run once afterwards, and a second call throws. Each lookup
 * is required, so if the layout lacks any of these ids, construction fails instead of leaving a
 * field null. The seven view2131… fields keep the clickable views so that unbind can detach their
 * listeners, including tv_back, which has no field on the fragment.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;

public class EvaluationStatisticsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private EvaluationStatisticsFragment target;

  /**
   * This field and the six like it hold the views that received click listeners. unbind needs them
   * because tv_back is reachable through no fragment field.
   */
  private View view2131298281;

  private View view2131298279;

  private View view2131296490;

  private View view2131296459;

  private View view2131296506;

  private View view2131296534;

  private View view2131297989;

  /**
   * source must be the root that contains every id used below. ButterKnife's findRequired* helpers
   * throw when an id is absent or the view has the wrong type, and the quoted text names the field
   * in that error.
   */
  @UiThread
  public EvaluationStatisticsFragment_ViewBinding(final EvaluationStatisticsFragment target,
      View source) {
    this.target = target;

    // A scratch reference, reused for each view that needs both a field assignment and a listener.
    View view;
    target.mPie = Utils.findRequiredViewAsType(source, R.id.pie, "field 'mPie'", PieChart.class);
    target.mRbClass = Utils.findRequiredViewAsType(source, R.id.rb_class, "field 'mRbClass'", RadioButton.class);
    target.mRbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'mRbGroup'", RadioButton.class);
    target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
    target.rg_score = Utils.findRequiredViewAsType(source, R.id.rg_score, "field 'rg_score'", RadioGroup.class);
    target.mHsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'mHsv'", HorizontalScrollView.class);
    target.mLlTable = Utils.findRequiredViewAsType(source, R.id.ll_table, "field 'mLlTable'", LinearLayout.class);
    target.mLlHeadTable = Utils.findRequiredViewAsType(source, R.id.ll_head_table, "field 'mLlHeadTable'", LinearLayout.class);
    target.mRvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'mRvStudent'", RecyclerView.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
    target.mLlIndex = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'mLlIndex'", LinearLayout.class);
    // Lookup and cast are split into two steps because this view both fills a field and gets a
    // listener. Despite its name, tv_title_time is cast to LinearLayout, not TextView.
    view = Utils.findRequiredView(source, R.id.tv_title_time, "field 'tv_title_time' and method 'onViewClicked'");
    target.tv_title_time = Utils.castView(view, R.id.tv_title_time, "field 'tv_title_time'", LinearLayout.class);
    view2131298281 = view;
    // DebouncingOnClickListener drops a tap that comes before the previous tap's handling has
    // finished. A quick double tap therefore calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same method with the tapped view. The fragment must tell
        // them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type in the layout is accepted.
    target.view_title_time = Utils.findRequiredView(source, R.id.view_title_time, "field 'view_title_time'");
    view = Utils.findRequiredView(source, R.id.tv_title_score, "field 'tv_title_score' and method 'onViewClicked'");
    target.tv_title_score = Utils.castView(view, R.id.tv_title_score, "field 'tv_title_score'", LinearLayout.class);
    view2131298279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.view_title_score = Utils.findRequiredView(source, R.id.view_title_score, "field 'view_title_score'");
    target.groupingStudent = Utils.findRequiredViewAsType(source, R.id.grouping_student, "field 'groupingStudent'", RecyclerView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
    // The field and id names differ in case (btnFullMarks vs btn_fullmarks). Only the R.id
    // constant matters for the lookup.
    view = Utils.findRequiredView(source, R.id.btn_fullmarks, "field 'btnFullMarks' and method 'onViewClicked'");
    target.btnFullMarks = Utils.castView(view, R.id.btn_fullmarks, "field 'btnFullMarks'", Button.class);
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_punctuation, "field 'btnPunctuation' and method 'onViewClicked'");
    target.btnPunctuation = Utils.castView(view, R.id.btn_punctuation, "field 'btnPunctuation'", Button.class);
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTaskScore = Utils.findRequiredViewAsType(source, R.id.tv_task_score, "field 'tvTaskScore'", TextView.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'llScore'", LinearLayout.class);
    target.iv_title_time = Utils.findRequiredViewAsType(source, R.id.iv_title_time, "field 'iv_title_time'", ImageView.class);
    target.iv_score = Utils.findRequiredViewAsType(source, R.id.iv_score, "field 'iv_score'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_unfinished, "field 'btn_unfinished' and method 'onViewClicked'");
    target.btn_unfinished = Utils.castView(view, R.id.btn_unfinished, "field 'btn_unfinished'", Button.class);
    view2131296534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cb_one_score = Utils.findRequiredViewAsType(source, R.id.cb_one_score, "field 'cb_one_score'", RadioButton.class);
    target.flTitleContent = Utils.findRequiredViewAsType(source, R.id.fl_title_content, "field 'flTitleContent'", FrameLayout.class);
    target.rvTaskPersonStatus = Utils.findRequiredViewAsType(source, R.id.rv_task_person_status, "field 'rvTaskPersonStatus'", RecyclerView.class);
    // tv_back gets a listener but no fragment field. view2131297989 is the only reference kept to
    // it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    view2131297989 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Reading target and setting it to null before clearing fields makes a second call hit the null
   * check and throw, instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    EvaluationStatisticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the fragment instance outlive its destroyed view without
    // holding on to the old views.
    target.mPie = null;
    target.mRbClass = null;
    target.mRbGroup = null;
    target.mRg = null;
    target.rg_score = null;
    target.mHsv = null;
    target.mLlTable = null;
    target.mLlHeadTable = null;
    target.mRvStudent = null;
    target.mSw = null;
    target.mLlIndex = null;
    target.tv_title_time = null;
    target.view_title_time = null;
    target.tv_title_score = null;
    target.view_title_score = null;
    target.groupingStudent = null;
    target.checkBox = null;
    target.btnFullMarks = null;
    target.btnAdd = null;
    target.btnPunctuation = null;
    target.tvTaskScore = null;
    target.llScore = null;
    target.iv_title_time = null;
    target.iv_score = null;
    target.btn_unfinished = null;
    target.cb_one_score = null;
    target.flTitleContent = null;
    target.rvTaskPersonStatus = null;

    // The anonymous listeners capture target. Removing them means the old views no longer
    // reference the fragment.
    view2131298281.setOnClickListener(null);
    view2131298281 = null;
    view2131298279.setOnClickListener(null);
    view2131298279 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296534.setOnClickListener(null);
    view2131296534 = null;
    view2131297989.setOnClickListener(null);
    view2131297989 = null;
  }
}
