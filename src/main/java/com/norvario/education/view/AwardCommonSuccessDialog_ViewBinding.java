/*
 * Binds two TextViews of an AwardCommonSuccessDialog by id, either from a given root view or from
 * the dialog window's decor view, and nulls them again in unbind.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardCommonSuccessDialog_ViewBinding implements Unbinder {
  private AwardCommonSuccessDialog target;

  @UiThread
  public AwardCommonSuccessDialog_ViewBinding(AwardCommonSuccessDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardCommonSuccessDialog_ViewBinding(AwardCommonSuccessDialog target, View source) {
    this.target = target;

    // Throws if the id is missing from the root or the view is not a TextView.
    target.tvNameText = Utils.findRequiredViewAsType(source, R.id.tv_name_text, "field 'tvNameText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardCommonSuccessDialog target = this.target;
    // Guards against unbinding twice: the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNameText = null;
    target.tvAwardScore = null;
  }
}
