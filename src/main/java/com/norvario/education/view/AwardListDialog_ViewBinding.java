/*
 * Binds AwardListDialog: the constructor looks up seven views by id and sends taps on the cancel
 * icon to the dialog's onClick. unbind reverses this, releasing the views, removing the click
 * listener and marking the binding cleared so it cannot run twice.
 */
package com.norvario.education.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class AwardListDialog_ViewBinding implements Unbinder {
  private AwardListDialog target;

  private View view2131296969;

  @UiThread
  public AwardListDialog_ViewBinding(AwardListDialog target) {
    // Uses the decor view of the dialog's window as root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AwardListDialog_ViewBinding(final AwardListDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not in the layout or the view has another class.
    target.ivAwardImage = Utils.findRequiredViewAsType(source, R.id.iv_award_image, "field 'ivAwardImage'", ImageView.class);
    target.tvAwardText = Utils.findRequiredViewAsType(source, R.id.tv_award_text, "field 'tvAwardText'", TextView.class);
    target.tvAwardScore = Utils.findRequiredViewAsType(source, R.id.tv_award_score, "field 'tvAwardScore'", TextView.class);
    target.rvStudentList = Utils.findRequiredViewAsType(source, R.id.rv_student_list, "field 'rvStudentList'", RecyclerView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivImageAwardBg_1 = Utils.findRequiredViewAsType(source, R.id.iv_image_award_bg_1, "field 'ivImageAwardBg_1'", ImageView.class);
    // The cancel icon only needs to be a View, since nothing but a click listener is set on it.
    view = Utils.findRequiredView(source, R.id.iv_cancel, "method 'onClick'");
    view2131296969 = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAwardImage = null;
    target.tvAwardText = null;
    target.tvAwardScore = null;
    target.rvStudentList = null;
    target.ivHead = null;
    target.ivBg = null;
    target.ivImageAwardBg_1 = null;

    view2131296969.setOnClickListener(null);
    // Dropping the reference lets the view be released along with the dialog.
    view2131296969 = null;
  }
}
