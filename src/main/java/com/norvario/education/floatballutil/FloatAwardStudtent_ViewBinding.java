/*
 * Wires a FloatAwardStudtent's view fields to views found by id under a source view, and routes
 * clicks on four of them to its onViewClicked. The constructor fills every field and attaches the
 * listeners, and it also keeps its own reference to each clickable view. unbind() later nulls the
 * target's fields and uses those kept references to detach the listeners. Each instance supports a
 * single unbind.
 */
package com.norvario.education.floatballutil;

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

@SuppressWarnings("all")
public class FloatAwardStudtent_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind() sets it to null, and that null is what marks the
   * bindings as cleared.
   */
  private FloatAwardStudtent target;

  /**
   * Kept apart from target.ivActionAward so unbind() can still reach the view after the target's
   * field has been nulled.
   */
  private View ivActionAwardView;

  private View ivActionCloseView;

  private View ivCancelView;

  private View btnAwardView;

  /**
   * Must run on the UI thread. Every id looked up below must exist under source, or the Butter
   * Knife lookup throws and names the field from its description string.
   */
  @UiThread
  public FloatAwardStudtent_ViewBinding(FloatAwardStudtent target, View source) {
    this.target = target;

    target.TVclassName = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'TVclassName'", TextView.class);
    View view;
    // The view is fetched untyped first, so the same reference can be cast into the target field
    // and kept here for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_action_award, "field 'ivActionAward' and method 'onViewClicked'");
    target.ivActionAward = Utils.castView(view, R.id.iv_action_award, "field 'ivActionAward'", Button.class);
    ivActionAwardView = view;
    // A DebouncingOnClickListener drops any click that arrives before its re-enable post has run
    // on the main thread. The flag is shared by all such listeners, so a rapid tap on a second
    // button is also ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views call this same method, so onViewClicked must tell them apart by
        // the clicked view's id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_close, "field 'ivActionClose' and method 'onViewClicked'");
    target.ivActionClose = Utils.castView(view, R.id.iv_action_close, "field 'ivActionClose'", Button.class);
    ivActionCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The five score checkboxes get no listener here, so any reaction to their checked state has
    // to be wired by the target itself.
    target.cbFiveScore = Utils.findRequiredViewAsType(source, R.id.cb_five_score, "field 'cbFiveScore'", CheckBox.class);
    target.cbFourScore = Utils.findRequiredViewAsType(source, R.id.cb_four_score, "field 'cbFourScore'", CheckBox.class);
    target.cbThrScore = Utils.findRequiredViewAsType(source, R.id.cb_thr_score, "field 'cbThrScore'", CheckBox.class);
    target.cbTwoScore = Utils.findRequiredViewAsType(source, R.id.cb_two_score, "field 'cbTwoScore'", CheckBox.class);
    target.cbOneScore = Utils.findRequiredViewAsType(source, R.id.cb_one_score, "field 'cbOneScore'", CheckBox.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.llTopInfo = Utils.findRequiredViewAsType(source, R.id.ll_top_info, "field 'llTopInfo'", LinearLayout.class);
    // recyclerView and mRecyclerView are separate ids and both must be present in the layout.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'onViewClicked'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    ivCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.totalScore = Utils.findRequiredViewAsType(source, R.id.total_score, "field 'totalScore'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.rlNum = Utils.findRequiredViewAsType(source, R.id.rl_num, "field 'rlNum'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_award, "field 'btnAward' and method 'onViewClicked'");
    target.btnAward = Utils.castView(view, R.id.btn_award, "field 'btnAward'", Button.class);
    btnAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.awardConfirm = Utils.findRequiredViewAsType(source, R.id.award_confirm, "field 'awardConfirm'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatAwardStudtent target = this.target;
    // A second unbind() fails fast here instead of calling setOnClickListener on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a failure further down still leaves the binding marked as
    // cleared.
    this.target = null;

    target.TVclassName = null;
    target.ivActionAward = null;
    target.ivActionClose = null;
    target.cbFiveScore = null;
    target.cbFourScore = null;
    target.cbThrScore = null;
    target.cbTwoScore = null;
    target.cbOneScore = null;
    target.tvTotalScore = null;
    target.llTopInfo = null;
    target.recyclerView = null;
    target.ivCancel = null;
    target.totalScore = null;
    target.tvScore = null;
    target.rlNum = null;
    target.btnAward = null;
    target.mRecyclerView = null;
    target.awardConfirm = null;

    // Listeners are removed through the references kept in this class, because the target's
    // matching fields were nulled just above.
    ivActionAwardView.setOnClickListener(null);
    ivActionAwardView = null;
    ivActionCloseView.setOnClickListener(null);
    ivActionCloseView = null;
    ivCancelView.setOnClickListener(null);
    ivCancelView = null;
    btnAwardView.setOnClickListener(null);
    btnAwardView = null;
  }
}
