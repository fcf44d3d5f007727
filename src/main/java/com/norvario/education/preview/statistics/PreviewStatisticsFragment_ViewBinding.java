/*
 * Connects a PreviewStatisticsFragment to the views of a hierarchy the caller passes in, which for
 * a fragment is its inflated root, since there is no window-based constructor. The constructor
 * assigns every required view (spinners, charts, lists, text and layout containers) to the
 * fragment's fields. It also hooks six clickable text views to one onViewClicked handler through
 * debounced listeners, so the fragment must tell the clicks apart by the clicked view's id. unbind
 * nulls all fields and removes the listeners, and it can run only once.
 */
package com.norvario.education.preview.statistics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.charts.ScatterChart;
import com.norvario.education.R;

public class PreviewStatisticsFragment_ViewBinding implements Unbinder {
  private PreviewStatisticsFragment target;

  /**
   * These hold the six clickable views apart from the fragment's fields, so unbind can still reach
   * them to remove their listeners.
   */
  private View knowledgePersonalView;
  private View knowledgeClassView;
  private View tvStartTimeView;
  private View tvEndTimeView;
  private View tvQueryView;
  private View tvBackView;

  @UiThread
  public PreviewStatisticsFragment_ViewBinding(final PreviewStatisticsFragment target, View source) {
    this.target = target;

    View view;
    target.spinnerGrade = Utils.findRequiredViewAsType(source, R.id.spinner_grade, "field 'spinnerGrade'", Spinner.class);
    target.spinnerTerm = Utils.findRequiredViewAsType(source, R.id.spinner_term, "field 'spinnerTerm'", Spinner.class);
    target.spinnerSubject = Utils.findRequiredViewAsType(source, R.id.spinner_subject, "field 'spinnerSubject'", Spinner.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.llSection = Utils.findRequiredViewAsType(source, R.id.ll_section, "field 'llSection'", LinearLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
    target.tvPrecent = Utils.findRequiredViewAsType(source, R.id.tv_precent, "field 'tvPrecent'", TextView.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.mBarChart, "field 'mBarChart'", HorizontalBarChart.class);
    // The field name differs from the id here: mRecyclerView is looked up as R.id.mTable, so
    // renaming either side must keep this pairing.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mTable, "field 'mRecyclerView'", RecyclerView.class);
    target.llPointTable = Utils.findRequiredViewAsType(source, R.id.ll_point_table, "field 'llPointTable'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.mScrollView, "field 'mScrollView'", ScrollView.class);
    target.llChart = Utils.findRequiredViewAsType(source, R.id.llChart, "field 'llChart'", LinearLayout.class);
    target.radarChart = Utils.findRequiredViewAsType(source, R.id.radarChart, "field 'radarChart'", RadarChart.class);
    target.tv_sss = Utils.findRequiredViewAsType(source, R.id.tv_sss, "field 'tv_sss'", TextView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    // Looked up once as a plain View, then cast to TextView for the field and reused as the click
    // source, so the field and the listener refer to the same object.
    view = Utils.findRequiredView(source, R.id.knowledge_personal, "field 'knowledge_personal' and method 'onViewClicked'");
    target.knowledge_personal = Utils.castView(view, R.id.knowledge_personal, "field 'knowledge_personal'", TextView.class);
    knowledgePersonalView = view;
    // The debouncing listener ignores clicks that arrive before the previous click has been fully
    // handled on the main thread, so a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures the final target, which is why unbind must remove it
        // from the view.
        target.onViewClicked(clicked);
      }
    });
    // knowledge_class is wired exactly like knowledge_personal and reaches the same handler, so
    // which one was tapped is known only from the clicked view.
    view = Utils.findRequiredView(source, R.id.knowledge_class, "field 'knowledge_class' and method 'onViewClicked'");
    target.knowledge_class = Utils.castView(view, R.id.knowledge_class, "field 'knowledge_class'", TextView.class);
    knowledgeClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ll_achievement = Utils.findRequiredViewAsType(source, R.id.ll_achievement, "field 'll_achievement'", LinearLayout.class);
    // The start and end time views share the handler with the tabs and the query view, so
    // onViewClicked has to branch on the view's id for each of them.
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_query, "field 'tvQuery' and method 'onViewClicked'");
    target.tvQuery = Utils.castView(view, R.id.tv_query, "field 'tvQuery'", TextView.class);
    tvQueryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // scatterchart, ll_query and ll_empty_achievement get no listeners; only the six views kept in
    // the fields above receive clicks.
    target.scatterchart = Utils.findRequiredViewAsType(source, R.id.scatterchart, "field 'scatterchart'", ScatterChart.class);
    target.ll_query = Utils.findRequiredViewAsType(source, R.id.ll_query, "field 'll_query'", LinearLayout.class);
    target.ll_empty_achievement = Utils.findRequiredViewAsType(source, R.id.ll_empty_achievement, "field 'll_empty_achievement'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.rvImprove = Utils.findRequiredViewAsType(source, R.id.rv_improve, "field 'rvImprove'", RecyclerView.class);
    target.rvAllChapter = Utils.findRequiredViewAsType(source, R.id.rv_all_chapter, "field 'rvAllChapter'", RecyclerView.class);
    target.tvPerformanceTotal = Utils.findRequiredViewAsType(source, R.id.tv_performance_total, "field 'tvPerformanceTotal'", TextView.class);
    target.tvPerformanceName = Utils.findRequiredViewAsType(source, R.id.tv_performance_name, "field 'tvPerformanceName'", TextView.class);
    target.tvPerformanceRank = Utils.findRequiredViewAsType(source, R.id.tv_performance_rank, "field 'tvPerformanceRank'", TextView.class);
    target.ivPerformanceAvatar = Utils.findRequiredViewAsType(source, R.id.iv_performance_avatar, "field 'ivPerformanceAvatar'", ImageView.class);
    // Required like the others, so any layout this fragment is inflated from must include tv_back.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_score, "field 'tvMyScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewStatisticsFragment target = this.target;
    // Checks and clears target first, so a repeated unbind throws before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference the fragment holds so the detached hierarchy can be collected;
    // the fragment must not read these fields after unbind.
    target.spinnerGrade = null;
    target.spinnerTerm = null;
    target.spinnerSubject = null;
    target.llTop = null;
    target.llSection = null;
    target.tvTotal = null;
    target.tvFinish = null;
    target.tvPrecent = null;
    target.llTab = null;
    target.mBarChart = null;
    target.mRecyclerView = null;
    target.llPointTable = null;
    target.mScrollView = null;
    target.llChart = null;
    target.radarChart = null;
    target.tv_sss = null;
    target.llEmpty = null;
    target.knowledge_personal = null;
    target.knowledge_class = null;
    target.ll_achievement = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvQuery = null;
    target.scatterchart = null;
    target.ll_query = null;
    target.ll_empty_achievement = null;
    target.tabLayout = null;
    target.rvImprove = null;
    target.rvAllChapter = null;
    target.tvPerformanceTotal = null;
    target.tvPerformanceName = null;
    target.tvPerformanceRank = null;
    target.ivPerformanceAvatar = null;
    target.tvBack = null;
    target.tvMyScore = null;

    // Detaching each listener breaks the view-to-fragment link held by the anonymous listeners;
    // the holder fields are nulled only afterwards, so these calls still see valid references.
    knowledgePersonalView.setOnClickListener(null);
    knowledgePersonalView = null;
    knowledgeClassView.setOnClickListener(null);
    knowledgeClassView = null;
    tvStartTimeView.setOnClickListener(null);
    tvStartTimeView = null;
    tvEndTimeView.setOnClickListener(null);
    tvEndTimeView = null;
    tvQueryView.setOnClickListener(null);
    tvQueryView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
