/*
 * Binds the views of a statistics fragment to its fields and wires two click targets to the
 * fragment's onViewClicked handler, then undoes both on unbind. The constructor must run on the UI
 * thread with a view tree that already holds every listed id. unbind releases the fragment's view
 * references and listeners and may run only once per binding.
 */
package com.norvario.education.student;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;
import com.norvario.education.view.MaxRecyclerView;
import com.norvario.education.view.SegmentTabLayout;

public class SubjectivityCorrectStaticFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first in unbind; a null value is how a second unbind is
     * detected.
     */
    private SubjectivityCorrectStaticFragment target;

    /**
     * Kept only so unbind can remove the click listeners from the paper title and back views.
     */
    private View view2131298164;
    private View view2131297125;

    /**
     * Each required lookup throws an exception naming the field when the id is missing from source
     * or the view has another type, so a layout that lacks any of these ids cannot be bound at
     * all.
     */
    @UiThread
    public SubjectivityCorrectStaticFragment_ViewBinding(final SubjectivityCorrectStaticFragment target, View source) {
        this.target = target;

        View view;
        target.mTvMarks = Utils.findRequiredViewAsType(source, R.id.tv_marks, "field 'mTvMarks'", TextView.class);
        target.mTvLow = Utils.findRequiredViewAsType(source, R.id.tv_low, "field 'mTvLow'", TextView.class);
        target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
        target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
        target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", MaxRecyclerView.class);
        target.mRvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", RecyclerView.class);
        target.mLlAnswer = Utils.findRequiredViewAsType(source, R.id.ll_answer, "field 'mLlAnswer'", LinearLayout.class);
        target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
        target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", LinearLayout.class);
        target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", TextView.class);
        target.explain = Utils.findRequiredViewAsType(source, R.id.explain, "field 'explain'", TextView.class);
        // The paper title view is fetched untyped once, because it is both a field and a click
        // source, and is then cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
        target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
        view2131298164 = view;
        // Both click sources call the same onViewClicked, so the fragment tells them apart by the
        // clicked view's id. The debouncing base ignores further clicks on any debounced view
        // until the main thread runs the re-enable step posted by the first click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.chartAnswer = Utils.findRequiredViewAsType(source, R.id.chart_answer, "field 'chartAnswer'", PieChart.class);
        target.chartCorrect = Utils.findRequiredViewAsType(source, R.id.chart_correct, "field 'chartCorrect'", PieChart.class);
        // These two roots are kept as plain View, so no type is checked for them.
        target.paperRoot = Utils.findRequiredView(source, R.id.paper_root, "field 'paperRoot'");
        target.statisticRoot = Utils.findRequiredView(source, R.id.statistic_root, "field 'statisticRoot'");
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
        // The back view only gets a listener; no fragment field holds it.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131297125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * The fragment is detached before its fields are cleared, so a repeated call fails at the null
     * check instead of clearing again.
     */
    @CallSuper
    @Override
    public void unbind() {
        SubjectivityCorrectStaticFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvMarks = null;
        target.mTvLow = null;
        target.mTvAvg = null;
        target.mSw = null;
        target.mLlWebContent = null;
        target.mRv = null;
        target.mRvTitle = null;
        target.mLlAnswer = null;
        target.mLlWebExplain = null;
        target.mTvAnswer = null;
        target.answer = null;
        target.explain = null;
        target.tv_paper_title = null;
        target.tv_content = null;
        target.chartAnswer = null;
        target.chartCorrect = null;
        target.paperRoot = null;
        target.statisticRoot = null;
        target.tabLayout = null;
        target.tvCourseName = null;
        target.score = null;

        // Removing the listeners drops the anonymous classes that hold the fragment, so these
        // views no longer keep it reachable.
        view2131298164.setOnClickListener(null);
        view2131298164 = null;
        view2131297125.setOnClickListener(null);
        view2131297125 = null;
    }
}
