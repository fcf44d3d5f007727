/*
 * Binds views under the given source view to fields of a PaperStatisticsFragment, wires eight of
 * them to its single onViewClicked, and clears all of it in unbind. Every lookup is required, so
 * the constructor throws IllegalStateException when the layout lacks an id or holds a view of
 * another type than the field expects. The fragment and the eight clicked views are kept here only
 * so unbind can null the fields and detach the listeners. The constructor runs once on the UI
 * thread after inflation, and unbind may run once after it.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.norvario.education.R;

/**
 * Implements Unbinder so the fragment can release all of its views with one call; unbind is marked
 * CallSuper, so a subclass overriding it must call this version.
 */
public class PaperStatisticsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private PaperStatisticsFragment target;

    /**
     * Each of these fields holds one view that got a click listener, kept so unbind can remove it;
     * they are filled in the same order as the listeners are attached.
     */
    private View view2131298281;
    private View view2131298279;
    private View view2131296490;
    private View view2131296459;
    private View view2131296506;
    private View view2131296534;
    private View view2131298261;
    private View view2131298099;

    @UiThread
    public PaperStatisticsFragment_ViewBinding(final PaperStatisticsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType looks the id up under source and casts it. It throws
        // IllegalStateException quoting the field description when the view is absent or of
        // another class, so renaming or retyping any of these ids in the layout fails here.
        target.mPie = Utils.findRequiredViewAsType(source, R.id.pie, "field 'mPie'", PieChart.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mTvTest = Utils.findRequiredViewAsType(source, R.id.tv_test, "field 'mTvTest'", TextView.class);
        target.mRbClass = Utils.findRequiredViewAsType(source, R.id.rb_class, "field 'mRbClass'", RadioButton.class);
        target.mRbGroup = Utils.findRequiredViewAsType(source, R.id.rb_group, "field 'mRbGroup'", RadioButton.class);
        target.mRg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'mRg'", RadioGroup.class);
        target.rg_score = Utils.findRequiredViewAsType(source, R.id.rg_score, "field 'rg_score'", RadioGroup.class);
        target.mHsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'mHsv'", HorizontalScrollView.class);
        target.mLlTable = Utils.findRequiredViewAsType(source, R.id.ll_table, "field 'mLlTable'", LinearLayout.class);
        target.mLlHeadTable = Utils.findRequiredViewAsType(source, R.id.ll_head_table, "field 'mLlHeadTable'", LinearLayout.class);
        target.mRvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'mRvStudent'", RecyclerView.class);
        target.mLlPaperStatistics = Utils.findRequiredViewAsType(source, R.id.ll_paper_statistics, "field 'mLlPaperStatistics'", LinearLayout.class);
        target.mTvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'mTvFinish'", TextView.class);
        target.mTvNotFinish = Utils.findRequiredViewAsType(source, R.id.tv_not_finish, "field 'mTvNotFinish'", TextView.class);
        target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'", SwipeRefreshLayout.class);
        target.mTvCompleteStatus = Utils.findRequiredViewAsType(source, R.id.tv_complete_status, "field 'mTvCompleteStatus'", TextView.class);
        target.mLlIndex = Utils.findRequiredViewAsType(source, R.id.ll_index, "field 'mLlIndex'", LinearLayout.class);
        // Views that are both fields and click sources are looked up once: findRequiredView
        // fetches the raw View, castView checks its class for the field, and that same View gets
        // the listener and is stored for unbind.
        view = Utils.findRequiredView(source, R.id.tv_title_time, "field 'tv_title_time' and method 'onViewClicked'");
        target.tv_title_time = Utils.castView(view, R.id.tv_title_time, "field 'tv_title_time'", TextView.class);
        view2131298281 = view;
        // The debouncing listener ignores a click that arrives before an earlier one has been
        // handled. Every listener here forwards the clicked view, so onViewClicked must branch on
        // its id to tell the eight sources apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // view_title_time and view_title_score are fetched as plain View with no cast, so any view
        // type under these ids is accepted.
        target.view_title_time = Utils.findRequiredView(source, R.id.view_title_time, "field 'view_title_time'");
        view = Utils.findRequiredView(source, R.id.tv_title_score, "field 'tv_title_score' and method 'onViewClicked'");
        target.tv_title_score = Utils.castView(view, R.id.tv_title_score, "field 'tv_title_score'", TextView.class);
        view2131298279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.view_title_score = Utils.findRequiredView(source, R.id.view_title_score, "field 'view_title_score'");
        target.groupingStudent = Utils.findRequiredViewAsType(source, R.id.grouping_student, "field 'groupingStudent'", RecyclerView.class);
        // checkBox is bound from id cb and must be a CheckBox there.
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, "field 'checkBox'", CheckBox.class);
        // The buttons btn_fullmarks, btn_add, btn_punctuation and btn_unfinished follow the same
        // find, cast, store and listen pattern, each ending in the same onViewClicked.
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
        view = Utils.findRequiredView(source, R.id.btn_unfinished, "field 'btn_unfinished' and method 'onViewClicked'");
        target.btn_unfinished = Utils.castView(view, R.id.btn_unfinished, "field 'btn_unfinished'", Button.class);
        view2131296534 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // cb_one_score is checked as a RadioButton, so the element under this id must be a
        // RadioButton or a subclass of it.
        target.cb_one_score = Utils.findRequiredViewAsType(source, R.id.cb_one_score, "field 'cb_one_score'", RadioButton.class);
        target.tv_video_time = Utils.findRequiredViewAsType(source, R.id.tv_video_time, "field 'tv_video_time'", TextView.class);
        target.tv_pager_time = Utils.findRequiredViewAsType(source, R.id.tv_pager_time, "field 'tv_pager_time'", TextView.class);
        // bomRv is read from id bomrv; the id is all lower case while the field is not.
        target.bomRv = Utils.findRequiredViewAsType(source, R.id.bomrv, "field 'bomRv'", RecyclerView.class);
        target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_no_num = Utils.findRequiredViewAsType(source, R.id.tv_no_num, "field 'tv_no_num'", TextView.class);
        target.tv_running_num = Utils.findRequiredViewAsType(source, R.id.tv_running_num, "field 'tv_running_num'", TextView.class);
        target.tv_finish_num = Utils.findRequiredViewAsType(source, R.id.tv_finish_num, "field 'tv_finish_num'", TextView.class);
        // tv_task and tv_keguan are TextViews that also take clicks, like the two title views
        // above.
        view = Utils.findRequiredView(source, R.id.tv_task, "field 'tv_task' and method 'onViewClicked'");
        target.tv_task = Utils.castView(view, R.id.tv_task, "field 'tv_task'", TextView.class);
        view2131298261 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_keguan, "field 'tv_keguan' and method 'onViewClicked'");
        target.tv_keguan = Utils.castView(view, R.id.tv_keguan, "field 'tv_keguan'", TextView.class);
        view2131298099 = view;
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
        PaperStatisticsFragment target = this.target;
        // Taking the fragment into a local and clearing the field first means a second unbind
        // throws IllegalStateException instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the fragment drop its view references; fragment code that runs
        // after unbind must expect null in all of them.
        target.mPie = null;
        target.mRv = null;
        target.mTvTest = null;
        target.mRbClass = null;
        target.mRbGroup = null;
        target.mRg = null;
        target.rg_score = null;
        target.mHsv = null;
        target.mLlTable = null;
        target.mLlHeadTable = null;
        target.mRvStudent = null;
        target.mLlPaperStatistics = null;
        target.mTvFinish = null;
        target.mTvNotFinish = null;
        target.mSw = null;
        target.mTvCompleteStatus = null;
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
        target.btn_unfinished = null;
        target.cb_one_score = null;
        target.tv_video_time = null;
        target.tv_pager_time = null;
        target.bomRv = null;
        target.ll_bottom = null;
        target.ll_top = null;
        target.scrollview = null;
        target.tv_name = null;
        target.tv_no_num = null;
        target.tv_running_num = null;
        target.tv_finish_num = null;
        target.tv_task = null;
        target.tv_keguan = null;

        // Removing each listener releases the anonymous class that holds the fragment, so the
        // views no longer keep it reachable; the stored view fields are then nulled as well.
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
        view2131298261.setOnClickListener(null);
        view2131298261 = null;
        view2131298099.setOnClickListener(null);
        view2131298099 = null;
    }
}
