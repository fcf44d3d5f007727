/*
 * Binds views under the given source view to fields of an ObjectiveExamStaticFragment, wires two
 * clickable views to its onViewClicked, and undoes all of it in unbind. The constructor runs on
 * the UI thread after the layout is inflated. Every lookup is a required one, so it fails at once
 * when an id is absent or holds the wrong type. The fragment and the two listened views are held
 * here only so unbind can clear the fields and detach the listeners, and unbind may be called only
 * once.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.norvario.education.R;
import com.norvario.education.view.SegmentTabLayout;

public class ObjectiveExamStaticFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared first thing in unbind; a null here is what makes a second
     * unbind throw.
     */
    private ObjectiveExamStaticFragment target;

    /**
     * Kept only so unbind can remove the click listener from the tv_paper_title view; the next
     * field holds the ll_back view the same way.
     */
    private View view2131298164;
    private View view2131297125;

    @UiThread
    public ObjectiveExamStaticFragment_ViewBinding(final ObjectiveExamStaticFragment target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType throws IllegalStateException, quoting the description
        // string, if the id is not under source or the view is not of the given class. A layout
        // change that drops or retypes one of these ids therefore fails here at bind time rather
        // than later.
        target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
        target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'", BarChart.class);
        target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
        target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'", LinearLayout.class);
        target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'", LinearLayout.class);
        target.ll_web_title = Utils.findRequiredViewAsType(source, R.id.ll_web_title, "field 'll_web_title'", LinearLayout.class);
        // Field and click share one lookup: the raw View is found once, castView checks it is an
        // ImageView for the field, and the same View gets the listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_paper_title, "field 'tv_paper_title' and method 'onViewClicked'");
        target.tv_paper_title = Utils.castView(view, R.id.tv_paper_title, "field 'tv_paper_title'", ImageView.class);
        view2131298164 = view;
        // The debouncing listener drops a click that arrives while an earlier one is still being
        // handled, then forwards the clicked view so onViewClicked can tell its sources apart by
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tabAnswer = Utils.findRequiredViewAsType(source, R.id.tab_answer, "field 'tabAnswer'", TabLayout.class);
        target.rvAnswer = Utils.findRequiredViewAsType(source, R.id.rv_answer, "field 'rvAnswer'", RecyclerView.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
        // paperRoot and statisticRoot are taken as plain View with no cast, so any view type under
        // these ids is accepted.
        target.paperRoot = Utils.findRequiredView(source, R.id.paper_root, "field 'paperRoot'");
        target.statisticRoot = Utils.findRequiredView(source, R.id.statistic_root, "field 'statisticRoot'");
        target.tvStatisticAnswer = Utils.findRequiredViewAsType(source, R.id.tv_statistic_answer, "field 'tvStatisticAnswer'", TextView.class);
        target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
        target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
        // ll_back is bound for its click only; no fragment field refers to it.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
        view2131297125 = view;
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
        ObjectiveExamStaticFragment target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAnswer = null;
        target.mTvRight = null;
        target.mTvAvg = null;
        target.mBarChart = null;
        target.mSw = null;
        target.mLlWebContent = null;
        target.mLlWebExplain = null;
        target.ll_web_title = null;
        target.tv_paper_title = null;
        target.tv_content = null;
        target.tabAnswer = null;
        target.rvAnswer = null;
        target.tabLayout = null;
        target.paperRoot = null;
        target.statisticRoot = null;
        target.tvStatisticAnswer = null;
        target.tvCourseName = null;
        target.tvTotalScore = null;

        // Removing the listeners drops the anonymous classes that capture the fragment, so these
        // views no longer keep it reachable.
        view2131298164.setOnClickListener(null);
        view2131298164 = null;
        view2131297125.setOnClickListener(null);
        view2131297125 = null;
    }
}
