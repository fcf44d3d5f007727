/*
 * Implements the Unbinder for AwardCommonFailDialog: it finds the name and score TextViews by id
 * and stores them in the dialog's fields. unbind clears those fields and allows only one call.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardCommonFailDialog_ViewBinding implements Unbinder {
  private AwardCommonFailDialog target;

  @UiThread
  public AwardCommonFailDialog_ViewBinding(AwardCommonFailDialog target) {
    // Searches the dialog's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardCommonFailDialog_ViewBinding(AwardCommonFailDialog target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or has another type; the message names the field.
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardCommonFailDialog target = this.target;
    // A second call to unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameText = null;
    target.tvAwardScore = null;
  }
}
