/*
 * Connects an exam statistics fragment to the views of its inflated layout and clears those links
 * again. The constructor looks up each view by id under the given root, stores it in a field of
 * the fragment, and attaches click handlers to four of them, all of which call the fragment's
 * onViewClicked. The constructor must run before the fragment touches any bound field, and unbind
 * must run at most once, after which those fields are null again.
 */
package com.norvario.education.teacher.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.flexbox.FlexboxLayout;
import com.norvario.education.R;
import com.norvario.education.ninegrid.NineGridViewStu;

public class ExamStaticFragment_ViewBinding implements Unbinder {

  /**
   * Held until unbind; a null value here means the bindings were already cleared.
   */
  private ExamStaticFragment target;

  /**
   * The raw clickable views are kept here as well, so unbind can remove their listeners after the
   * fragment's own fields are nulled.
   */
  private View tvBackView;

  private View btnFinishCommentView;

  private View btnFinishPointsView;

  private View btnFinishPunctuationView;

  /**
   * Must run on the UI thread. The required lookups throw if an id is absent under source or the
   * view has the wrong type, and the quoted field description is used in that error message.
   */
  @UiThread
  public ExamStaticFragment_ViewBinding(final ExamStaticFragment target, View source) {
    this.target = target;

    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'",
        TextView.class);
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'",
        TextView.class);
    target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'",
        TextView.class);
    target.mBarChart = Utils.findRequiredViewAsType(source, R.id.bar_chart, "field 'mBarChart'",
        BarChart.class);
    target.mLlSelectDetail = Utils.findRequiredViewAsType(source, R.id.ll_select_detail, "field 'mLlSelectDetail'",
        LinearLayout.class);
    target.mSw = Utils.findRequiredViewAsType(source, R.id.sw, "field 'mSw'",
        SwipeRefreshLayout.class);
    target.mLlAutoScoring = Utils.findRequiredViewAsType(source, R.id.ll_auto_scoring, "field 'mLlAutoScoring'",
        LinearLayout.class);
    target.mLlWebContent = Utils.findRequiredViewAsType(source, R.id.ll_web_content, "field 'mLlWebContent'",
        LinearLayout.class);
    target.mLlWebExplain = Utils.findRequiredViewAsType(source, R.id.ll_web_explain, "field 'mLlWebExplain'",
        LinearLayout.class);
    // Reused for the four clickable views: the lookup and the cast are separate steps so the
    // uncast View can be stored for unbind.
    View view;
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops rapid repeat clicks, then forwards the clicked view to the
    // fragment's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFlb = Utils.findRequiredViewAsType(source, R.id.flb, "field 'mFlb'",
        FlexboxLayout.class);
    target.mLlStudentAnswer = Utils.findRequiredViewAsType(source, R.id.ll_student_answer, "field 'mLlStudentAnswer'",
        LinearLayout.class);
    target.ivStudentText = Utils.findRequiredViewAsType(source, R.id.iv_student_text, "field 'ivStudentText'",
        LinearLayout.class);
    target.ivStudentNgv = Utils.findRequiredViewAsType(source, R.id.iv_student_ngv, "field 'ivStudentNgv'",
        NineGridViewStu.class);
    target.tvUnfinshTip = Utils.findRequiredViewAsType(source, R.id.tvUnfinshTip, "field 'tvUnfinshTip'",
        TextView.class);
    target.tvFinishTip = Utils.findRequiredViewAsType(source, R.id.tvFinishTip, "field 'tvFinishTip'",
        TextView.class);
    target.ll_finishtip = Utils.findRequiredViewAsType(source, R.id.ll_finishtip, "field 'll_finishtip'",
        LinearLayout.class);
    // Same pattern as the back button: bind the field, keep the raw view, and route clicks to
    // onViewClicked, which receives the view that was clicked.
    view = Utils.findRequiredView(source, R.id.btn_finish_comment, "field 'btn_finish_comment' and method 'onViewClicked'");
    target.btn_finish_comment = Utils.castView(view, R.id.btn_finish_comment, "field 'btn_finish_comment'",
        Button.class);
    btnFinishCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Also routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_finish_points, "field 'btn_finish_points' and method 'onViewClicked'");
    target.btn_finish_points = Utils.castView(view, R.id.btn_finish_points, "field 'btn_finish_points'",
        Button.class);
    btnFinishPointsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The last of the four clickable views, also routed to onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_finish_punctuation, "field 'btn_finish_punctuation' and method 'onViewClicked'");
    target.btn_finish_punctuation = Utils.castView(view, R.id.btn_finish_punctuation, "field 'btn_finish_punctuation'",
        Button.class);
    btnFinishPunctuationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_student_comment = Utils.findRequiredViewAsType(source, R.id.iv_student_comment, "field 'iv_student_comment'",
        TextView.class);
    target.tv_exam_score = Utils.findRequiredViewAsType(source, R.id.tv_exam_score, "field 'tv_exam_score'",
        TextView.class);
    target.unfinshflb = Utils.findRequiredViewAsType(source, R.id.unfinshflb, "field 'unfinshflb'",
        FlexboxLayout.class);
    target.spinner_finish = Utils.findRequiredViewAsType(source, R.id.spinner_finish, "field 'spinner_finish'",
        Spinner.class);
    target.ll_finish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'll_finish'",
        LinearLayout.class);
    target.ll_web_title = Utils.findRequiredViewAsType(source, R.id.ll_web_title, "field 'll_web_title'",
        LinearLayout.class);
  }

  /**
   * Subclasses that override this must call it because of the CallSuper annotation. A second call
   * throws instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExamStaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and the field is cleared first, so any later call fails the
    // null check above.
    this.target = null;

    // Nulling every bound field drops the fragment's references to this layout's views, so the
    // fragment may outlive its view hierarchy without keeping it reachable.
    target.mTvAnswer = null;
    target.mTvRight = null;
    target.mTvAvg = null;
    target.mBarChart = null;
    target.mLlSelectDetail = null;
    target.mSw = null;
    target.mLlAutoScoring = null;
    target.mLlWebContent = null;
    target.mLlWebExplain = null;
    target.mTvBack = null;
    target.mFlb = null;
    target.mLlStudentAnswer = null;
    target.ivStudentText = null;
    target.ivStudentNgv = null;
    target.tvUnfinshTip = null;
    target.tvFinishTip = null;
    target.ll_finishtip = null;
    target.btn_finish_comment = null;
    target.btn_finish_points = null;
    target.btn_finish_punctuation = null;
    target.iv_student_comment = null;
    target.tv_exam_score = null;
    target.unfinshflb = null;
    target.spinner_finish = null;
    target.ll_finish = null;
    target.ll_web_title = null;

    // Each anonymous listener captures the fragment. Clearing the listeners removes the path from
    // these views back to the fragment, and the stored view references are then dropped too.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    btnFinishCommentView.setOnClickListener(null);
    btnFinishCommentView = null;
    btnFinishPointsView.setOnClickListener(null);
    btnFinishPointsView = null;
    btnFinishPunctuationView.setOnClickListener(null);
    btnFinishPunctuationView = null;
  }
}
