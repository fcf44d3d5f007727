/*
 * Connects the layout's views to the fields of PushExampleAwardActivity after inflation, and
 * releases them later. A constructor looks up each id under a root view, casts it to the field's
 * declared type and stores it on the activity. unbind then clears the same ten fields and the link
 * to the activity. The activity's content must be set before construction, and unbind may run only
 * once per binding.
 */
package com.norvario.education;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.photoview.PhotoView;
import com.norvario.education.view.DrawingView;

public class PushExampleAwardActivity_ViewBinding implements Unbinder {
  private PushExampleAwardActivity target;

  @UiThread
  public PushExampleAwardActivity_ViewBinding(PushExampleAwardActivity target) {
    // Uses the window's decor view as the search root, so every id in the activity's content can
    // be reached; the required lookups below fail if the content view is not set yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PushExampleAwardActivity_ViewBinding(PushExampleAwardActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws at bind time, and
    // the message names the quoted field, instead of leaving a null field for later.
    target.ivExample = Utils.findRequiredViewAsType(source, R.id.ivExample, "field 'ivExample'", PhotoView.class);
    target.ll_success = Utils.findRequiredViewAsType(source, R.id.ll_success, "field 'll_success'", LinearLayout.class);
    target.btn_award = Utils.findRequiredViewAsType(source, R.id.btn_award, "field 'btn_award'", Button.class);
    target.btn_black = Utils.findRequiredViewAsType(source, R.id.btn_black, "field 'btn_black'", Button.class);
    target.img_screenshot = Utils.findRequiredViewAsType(source, R.id.img_screenshot, "field 'img_screenshot'", DrawingView.class);
    target.btn_tuya = Utils.findRequiredViewAsType(source, R.id.btn_tuya, "field 'btn_tuya'", Button.class);
    target.paint_bar = Utils.findRequiredViewAsType(source, R.id.paint_bar, "field 'paint_bar'", LinearLayout.class);
    target.brush = Utils.findRequiredViewAsType(source, R.id.brush, "field 'brush'", ImageButton.class);
    target.undo = Utils.findRequiredViewAsType(source, R.id.undo, "field 'undo'", ImageButton.class);
    target.quxiao = Utils.findRequiredViewAsType(source, R.id.quxiao, "field 'quxiao'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushExampleAwardActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here and a double release
    // shows up at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExample = null;
    target.ll_success = null;
    target.btn_award = null;
    target.btn_black = null;
    target.img_screenshot = null;
    target.btn_tuya = null;
    target.paint_bar = null;
    target.brush = null;
    target.undo = null;
    target.quxiao = null;
  }
}
