/*
 * Binds seven views of an AwardDialog by id from its window or a given root and clears them again
 * in unbind; it sets no click listeners.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardDialog_ViewBinding implements Unbinder {
  private AwardDialog target;

  @UiThread
  public AwardDialog_ViewBinding(AwardDialog target) {
    // The one-argument form relies on the dialog's layout already being set, since the decor view
    // is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardDialog_ViewBinding(AwardDialog target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or wrong view type throws with the field named in the
    // message.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.ivAwardImage = Utils.findRequiredViewAsType(source, R.id.iv_award_image, "field 'ivAwardImage'", ImageView.class);
    target.tvAwardText = Utils.findRequiredViewAsType(source, R.id.tv_award_text, "field 'tvAwardText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
    target.flBg = Utils.findRequiredViewAsType(source, R.id.fl_bg, "field 'flBg'", FrameLayout.class);
    target.flHeadBg = Utils.findRequiredViewAsType(source, R.id.fl_head_bg, "field 'flHeadBg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardDialog target = this.target;
    // Once cleared, target is null, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding cleared before the fields are released.
    this.target = null;

    target.ivHead = null;
    target.tvStudentName = null;
    target.ivAwardImage = null;
    target.tvAwardText = null;
    target.tvAwardScore = null;
    target.flBg = null;
    target.flHeadBg = null;
  }
}
