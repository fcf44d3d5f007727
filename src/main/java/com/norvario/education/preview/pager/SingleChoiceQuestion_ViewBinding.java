/*
 * Connects a SingleChoiceQuestion to its inflated layout through ButterKnife. The constructor
 * looks up each radio button, the group and the scroll view by id and stores them in the target's
 * fields. unbind clears those fields and drops the target.
 */
package com.norvario.education.preview.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class SingleChoiceQuestion_ViewBinding implements Unbinder {
  private SingleChoiceQuestion target;

  @UiThread
  public SingleChoiceQuestion_ViewBinding(SingleChoiceQuestion target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails at once if the id is missing from the layout or the view
    // has another type, so a layout that lacks one of these ids cannot be bound.
    target.rbA = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'rbA'", RadioButton.class);
    target.rbB = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'rbB'", RadioButton.class);
    target.rbC = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'rbC'", RadioButton.class);
    target.rbD = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'rbD'", RadioButton.class);
    target.rbE = Utils.findRequiredViewAsType(source, R.id.rb_e, "field 'rbE'", RadioButton.class);
    target.rbF = Utils.findRequiredViewAsType(source, R.id.rb_f, "field 'rbF'", RadioButton.class);
    target.rbG = Utils.findRequiredViewAsType(source, R.id.rb_g, "field 'rbG'", RadioButton.class);
    target.rbH = Utils.findRequiredViewAsType(source, R.id.rb_h, "field 'rbH'", RadioButton.class);
    target.rgSelect = Utils.findRequiredViewAsType(source, R.id.rg_select, "field 'rgSelect'", RadioGroup.class);
    target.hsSelect = Utils.findRequiredViewAsType(source, R.id.hs_select, "field 'hsSelect'", HorizontalScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceQuestion target = this.target;
    // The target reference is used as the bound marker, so a second unbind throws instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the annotated fields are cleared; the target's singleSelectList is left as it is.
    target.rbA = null;
    target.rbB = null;
    target.rbC = null;
    target.rbD = null;
    target.rbE = null;
    target.rbF = null;
    target.rbG = null;
    target.rbH = null;
    target.rgSelect = null;
    target.hsSelect = null;
  }
}
