/*
 * Binds the award screen's views into an AwardFragment's fields and wires four of them to its
 * onViewClicked handler, using ButterKnife's lookup utilities. The constructor finds each view by
 * id in the source view, checks its type and stores it in the fragment. unbind reverses this by
 * nulling the same fields and detaching the four listeners. The binding keeps the fragment and the
 * four clickable views so unbind can reach them, and unbind may run only once per binding.
 */
package com.norvario.education.teacher.award;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, and a null value marks the bindings as already
   * released.
   */
  private AwardFragment target;

  /**
   * The four views that receive click listeners are held here apart from the fragment's fields, so
   * unbind can still remove their listeners after it has nulled the fragment's references.
   */
  private View ivActionAwardView;
  private View ivCancelView;
  private View btnAwardView;
  private View ivActionSubtractionView;

  @UiThread
  public AwardFragment_ViewBinding(final AwardFragment target, View source) {
    this.target = target;

    target.tvClassName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'tvClassName'", TextView.class);
    View view;
    // Clickable views are found and cast in two steps, so the uncast View can be stored for unbind
    // and also given a listener.
    view = Utils.findRequiredView(source, R.id.iv_action_award, "field 'ivActionAward' and method 'onViewClicked'");
    target.ivActionAward = Utils.castView(view, R.id.iv_action_award, "field 'ivActionAward'", Button.class);
    ivActionAwardView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it after
    // the previous one, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same handler with the clicked view, so the handler must tell
        // the views apart from that argument.
        target.onViewClicked(p0);
      }
    });
    target.ivActionClose = Utils.findRequiredViewAsType(source, R.id.iv_action_close, "field 'ivActionClose'", Button.class);
    target.cbFiveScore = Utils.findRequiredViewAsType(source, R.id.cb_five_score, "field 'cbFiveScore'", CheckBox.class);
    target.cbFourScore = Utils.findRequiredViewAsType(source, R.id.cb_four_score, "field 'cbFourScore'", CheckBox.class);
    target.cbThrScore = Utils.findRequiredViewAsType(source, R.id.cb_thr_score, "field 'cbThrScore'", CheckBox.class);
    target.cbTwoScore = Utils.findRequiredViewAsType(source, R.id.cb_two_score, "field 'cbTwoScore'", CheckBox.class);
    target.cbOneScore = Utils.findRequiredViewAsType(source, R.id.cb_one_score, "field 'cbOneScore'", CheckBox.class);
    target.llTopInfo = Utils.findRequiredViewAsType(source, R.id.ll_top_info, "field 'llTopInfo'", LinearLayout.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_award, "field 'btnAward' and method 'onViewClicked'");
    target.btnAward = Utils.castView(view, R.id.btn_award, "field 'btnAward'", Button.class);
    btnAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.awardConfirm = Utils.findRequiredViewAsType(source, R.id.award_confirm, "field 'awardConfirm'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The description names the field iv_action_subtraction exactly as the fragment declares it,
    // and that name appears in any missing-view error.
    view = Utils.findRequiredView(source, R.id.iv_action_subtraction, "field 'iv_action_subtraction' and method 'onViewClicked'");
    target.iv_action_subtraction = Utils.castView(view, R.id.iv_action_subtraction, "field 'iv_action_subtraction'", Button.class);
    ivActionSubtractionView = view;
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
    AwardFragment target = this.target;
    // The target is copied into a local and the field is nulled first, so a second call throws
    // IllegalStateException instead of touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to these views, so they are not
    // held through the fragment after unbind.
    target.tvClassName = null;
    target.ivActionAward = null;
    target.ivActionClose = null;
    target.cbFiveScore = null;
    target.cbFourScore = null;
    target.cbThrScore = null;
    target.cbTwoScore = null;
    target.cbOneScore = null;
    target.llTopInfo = null;
    target.tvTotalScore = null;
    target.ivCancel = null;
    target.totalScore = null;
    target.tvScore = null;
    target.rlNum = null;
    target.mRecyclerView = null;
    target.btnAward = null;
    target.awardConfirm = null;
    target.recyclerView = null;
    target.iv_action_subtraction = null;

    // Listeners are removed before the stored references are cleared, so the anonymous listeners,
    // which capture the fragment, no longer tie it to these views.
    ivActionAwardView.setOnClickListener(null);
    ivActionAwardView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    btnAwardView.setOnClickListener(null);
    btnAwardView = null;
    ivActionSubtractionView.setOnClickListener(null);
    ivActionSubtractionView = null;
  }
}
