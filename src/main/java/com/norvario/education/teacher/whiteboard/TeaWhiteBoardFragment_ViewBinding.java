/*
 * Binds the white-board fragment's views from a root view into the fragment's fields, and routes
 * clicks on twelve of them to the fragment's single onViewClicked method. The constructor looks up
 * every view by id under source, casts it to the declared field type, and stores it on target. For
 * each clickable view it also keeps the view in a private field of its own. unbind is meant to run
 * once after the constructor: it nulls every bound field on the fragment, then uses those private
 * fields to detach the click listeners. A second call throws.
 */
package com.norvario.education.teacher.whiteboard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;

public class TeaWhiteBoardFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment, non-null from the constructor until unbind. Its null value is also the
     * marker that unbind has already run.
     */
    private TeaWhiteBoardFragment target;

    /**
     * These twelve fields hold exactly the views that received click listeners. They are kept
     * apart from the fragment's fields because unbind nulls the fragment's fields before it
     * removes the listeners, so it needs its own references to reach the views.
     */
    private View view2131297832;
    private View view2131296627;
    private View view2131297336;
    private View view2131296639;
    private View view2131296528;
    private View view2131296473;
    private View view2131296497;
    private View view2131298361;
    private View view2131297764;
    private View view2131296392;
    private View view2131296498;
    private View view2131296735;

    /**
     * Must run on the UI thread, and source must be the inflated root that contains every id
     * below. Lookups run in order. If any view is missing or has the wrong type, the constructor
     * throws partway through, and the fields bound before that point stay set.
     */
    @UiThread
    public TeaWhiteBoardFragment_ViewBinding(final TeaWhiteBoardFragment target, View source) {
        this.target = target;

        // The quoted description is what the library puts into its error message when this
        // required view is absent or not a LinearLayout.
        target.fl_main = Utils.findRequiredViewAsType(source, R.id.fl_main, "field 'fl_main'", LinearLayout.class);
        target.mStatistics = Utils.findRequiredViewAsType(source, R.id.mStatistics, "field 'mStatistics'", LinearLayout.class);
        target.rl_answer = Utils.findRequiredViewAsType(source, R.id.rl_answer, "field 'rl_answer'", RelativeLayout.class);
        // Scratch variable reused for each clickable view: it is found as a plain View, cast for
        // the fragment field, kept in its private field, and then given the listener.
        View view;
        view = Utils.findRequiredView(source, R.id.team_sort, "field 'team_sort' and method 'onViewClicked'");
        target.team_sort = Utils.castView(view, R.id.team_sort, "field 'team_sort'", TextView.class);
        view2131297832 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier click from any
        // such listener is still being handled on the main thread. A fast double tap, even across
        // two of these views, therefore reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All twelve listeners call the same method with the clicked view. The fragment
                // must tell the sources apart from that View argument alone.
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.class_sort, "field 'class_sort' and method 'onViewClicked'");
        target.class_sort = Utils.castView(view, R.id.class_sort, "field 'class_sort'", TextView.class);
        view2131296627 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.look_topic, "field 'look_topic' and method 'onViewClicked'");
        target.look_topic = Utils.castView(view, R.id.look_topic, "field 'look_topic'", TextView.class);
        view2131297336 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.commit_statistics, "field 'commit_statistics' and method 'onViewClicked'");
        target.commit_statistics = Utils.castView(view, R.id.commit_statistics, "field 'commit_statistics'", TextView.class);
        view2131296639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These three text views are bound without listeners, so clicks on them never reach
        // onViewClicked.
        target.commit_num = Utils.findRequiredViewAsType(source, R.id.commit_num, "field 'commit_num'", TextView.class);
        target.commit_student_names = Utils.findRequiredViewAsType(source, R.id.commit_student_names, "field 'commit_student_names'", TextView.class);
        target.not_commit_student_names = Utils.findRequiredViewAsType(source, R.id.not_commit_student_names, "field 'not_commit_student_names'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", TextView.class);
        view2131296528 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_correct, "field 'btn_correct' and method 'onViewClicked'");
        target.btn_correct = Utils.castView(view, R.id.btn_correct, "field 'btn_correct'", TextView.class);
        view2131296473 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mPieChart = Utils.findRequiredViewAsType(source, R.id.mPieChart, "field 'mPieChart'", PieChart.class);
        view = Utils.findRequiredView(source, R.id.btn_over_mission, "field 'btn_over_mission' and method 'onViewClicked'");
        target.btn_over_mission = Utils.castView(view, R.id.btn_over_mission, "field 'btn_over_mission'", TextView.class);
        view2131296497 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_statistics, "field 'vote_statistics' and method 'onViewClicked'");
        target.vote_statistics = Utils.castView(view, R.id.vote_statistics, "field 'vote_statistics'", TextView.class);
        view2131298361 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.ll_vote = Utils.findRequiredViewAsType(source, R.id.ll_vote, "field 'll_vote'", LinearLayout.class);
        target.ll_piechart = Utils.findRequiredViewAsType(source, R.id.ll_piechart, "field 'll_piechart'", LinearLayout.class);
        // The id here is mRecyclerViewClass and the type is GridView, so the layout must hold a
        // GridView under that id for the cast to succeed.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewClass, "field 'mRecyclerView'", GridView.class);
        target.mRecyclerViewTeam = Utils.findRequiredViewAsType(source, R.id.mRecyclerViewTeam, "field 'mRecyclerViewTeam'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.student_example, "field 'student_example' and method 'onViewClicked'");
        target.student_example = Utils.castView(view, R.id.student_example, "field 'student_example'", TextView.class);
        view2131297764 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.awdra, "field 'awdra' and method 'onViewClicked'");
        target.awdra = Utils.castView(view, R.id.awdra, "field 'awdra'", TextView.class);
        view2131296392 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_over_vote, "field 'btn_over_vote' and method 'onViewClicked'");
        target.btn_over_vote = Utils.castView(view, R.id.btn_over_vote, "field 'btn_over_vote'", TextView.class);
        view2131296498 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // Bound from the all-lowercase id mpiechart_vote. The field name and the id spelling
        // differ.
        target.mPieChartVote = Utils.findRequiredViewAsType(source, R.id.mpiechart_vote, "field 'mPieChartVote'", PieChart.class);
        target.ll_piechart_static = Utils.findRequiredViewAsType(source, R.id.ll_piechart_static, "field 'll_piechart_static'", LinearLayout.class);
        target.mPieChart_static = Utils.findRequiredViewAsType(source, R.id.mPieChart_static, "field 'mPieChart_static'", PieChart.class);
        // All nine row layouts and, below, all nine answer text views are required lookups. The
        // layout must contain every one of them, whatever number of options is in use.
        target.ll_one = Utils.findRequiredViewAsType(source, R.id.ll_one, "field 'll_one'", LinearLayout.class);
        target.ll_two = Utils.findRequiredViewAsType(source, R.id.ll_two, "field 'll_two'", LinearLayout.class);
        target.ll_three = Utils.findRequiredViewAsType(source, R.id.ll_three, "field 'll_three'", LinearLayout.class);
        target.ll_four = Utils.findRequiredViewAsType(source, R.id.ll_four, "field 'll_four'", LinearLayout.class);
        target.ll_five = Utils.findRequiredViewAsType(source, R.id.ll_five, "field 'll_five'", LinearLayout.class);
        target.ll_six = Utils.findRequiredViewAsType(source, R.id.ll_six, "field 'll_six'", LinearLayout.class);
        target.ll_seven = Utils.findRequiredViewAsType(source, R.id.ll_seven, "field 'll_seven'", LinearLayout.class);
        target.ll_eight = Utils.findRequiredViewAsType(source, R.id.ll_eight, "field 'll_eight'", LinearLayout.class);
        target.ll_nine = Utils.findRequiredViewAsType(source, R.id.ll_nine, "field 'll_nine'", LinearLayout.class);
        target.vote_answe_one = Utils.findRequiredViewAsType(source, R.id.vote_answe_one, "field 'vote_answe_one'", TextView.class);
        target.vote_answe_two = Utils.findRequiredViewAsType(source, R.id.vote_answe_two, "field 'vote_answe_two'", TextView.class);
        target.vote_answe_three = Utils.findRequiredViewAsType(source, R.id.vote_answe_three, "field 'vote_answe_three'", TextView.class);
        target.vote_answe_four = Utils.findRequiredViewAsType(source, R.id.vote_answe_four, "field 'vote_answe_four'", TextView.class);
        target.vote_answe_five = Utils.findRequiredViewAsType(source, R.id.vote_answe_five, "field 'vote_answe_five'", TextView.class);
        target.vote_answe_six = Utils.findRequiredViewAsType(source, R.id.vote_answe_six, "field 'vote_answe_six'", TextView.class);
        target.vote_answe_seven = Utils.findRequiredViewAsType(source, R.id.vote_answe_seven, "field 'vote_answe_seven'", TextView.class);
        target.vote_answe_eight = Utils.findRequiredViewAsType(source, R.id.vote_answe_eight, "field 'vote_answe_eight'", TextView.class);
        target.vote_answe_nine = Utils.findRequiredViewAsType(source, R.id.vote_answe_nine, "field 'vote_answe_nine'", TextView.class);
        target.ll_example = Utils.findRequiredViewAsType(source, R.id.ll_example, "field 'll_example'", LinearLayout.class);
        target.ngv = Utils.findRequiredViewAsType(source, R.id.ngv, "field 'ngv'", RecyclerView.class);
        target.tv_vote_subject = Utils.findRequiredViewAsType(source, R.id.tv_vote_subject, "field 'tv_vote_subject'", TextView.class);
        // The field tvNocommit is bound from the id tv_nocommit.
        target.tvNocommit = Utils.findRequiredViewAsType(source, R.id.tv_nocommit, "field 'tvNocommit'", TextView.class);
        // Unlike the other clickable views, this one is cast to SwitchView, yet its clicks go to
        // the same onViewClicked.
        view = Utils.findRequiredView(source, R.id.example_function, "field 'example_function' and method 'onViewClicked'");
        target.example_function = Utils.castView(view, R.id.example_function, "field 'example_function'", SwitchView.class);
        view2131296735 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.example_rv = Utils.findRequiredViewAsType(source, R.id.example_rv, "field 'example_rv'", RecyclerView.class);
        target.ll_not_commit = Utils.findRequiredViewAsType(source, R.id.ll_not_commit, "field 'll_not_commit'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local once, so the null check and the clearing below act on
        // the same reference.
        TeaWhiteBoardFragment target = this.target;
        // A second unbind, or one made after a failed clear, throws here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields so that a later call sees null and stops at the
        // check above.
        this.target = null;

        // Nulling the fragment's view fields drops its references to the old hierarchy. The views
        // can then be collected while the fragment object itself lives on.
        target.fl_main = null;
        target.mStatistics = null;
        target.rl_answer = null;
        target.team_sort = null;
        target.class_sort = null;
        target.look_topic = null;
        target.commit_statistics = null;
        target.commit_num = null;
        target.commit_student_names = null;
        target.not_commit_student_names = null;
        target.btn_submit = null;
        target.btn_correct = null;
        target.mPieChart = null;
        target.btn_over_mission = null;
        target.vote_statistics = null;
        target.ll_vote = null;
        target.ll_piechart = null;
        target.mRecyclerView = null;
        target.mRecyclerViewTeam = null;
        target.student_example = null;
        target.awdra = null;
        target.btn_over_vote = null;
        target.mPieChartVote = null;
        target.ll_piechart_static = null;
        target.mPieChart_static = null;
        target.ll_one = null;
        target.ll_two = null;
        target.ll_three = null;
        target.ll_four = null;
        target.ll_five = null;
        target.ll_six = null;
        target.ll_seven = null;
        target.ll_eight = null;
        target.ll_nine = null;
        target.vote_answe_one = null;
        target.vote_answe_two = null;
        target.vote_answe_three = null;
        target.vote_answe_four = null;
        target.vote_answe_five = null;
        target.vote_answe_six = null;
        target.vote_answe_seven = null;
        target.vote_answe_eight = null;
        target.vote_answe_nine = null;
        target.ll_example = null;
        target.ngv = null;
        target.tv_vote_subject = null;
        target.tvNocommit = null;
        target.example_function = null;
        target.example_rv = null;
        target.ll_not_commit = null;

        // Each listener is removed through the privately kept reference, because the matching
        // fragment field is already null. The reference is then dropped as well.
        view2131297832.setOnClickListener(null);
        view2131297832 = null;
        view2131296627.setOnClickListener(null);
        view2131296627 = null;
        view2131297336.setOnClickListener(null);
        view2131297336 = null;
        view2131296639.setOnClickListener(null);
        view2131296639 = null;
        view2131296528.setOnClickListener(null);
        view2131296528 = null;
        view2131296473.setOnClickListener(null);
        view2131296473 = null;
        view2131296497.setOnClickListener(null);
        view2131296497 = null;
        view2131298361.setOnClickListener(null);
        view2131298361 = null;
        view2131297764.setOnClickListener(null);
        view2131297764 = null;
        view2131296392.setOnClickListener(null);
        view2131296392 = null;
        view2131296498.setOnClickListener(null);
        view2131296498 = null;
        view2131296735.setOnClickListener(null);
        view2131296735 = null;
    }
}
