/*
 * Connects LockScreenActivity's rlLockScreen field to its view. The one-argument constructor
 * searches the window's decor view, and findRequiredViewAsType looks up rl_lock_screen and casts
 * it to RelativeLayout.
 */
package com.norvario.education.pushscreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;

public class LockScreenActivity_ViewBinding implements Unbinder {
  private LockScreenActivity target;

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenActivity_ViewBinding(LockScreenActivity target, View source) {
    this.target = target;

    target.rlLockScreen = Utils.findRequiredViewAsType(source, R.id.rl_lock_screen, "field 'rlLockScreen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenActivity target = this.target;
    // unbind clears the field and the target, so calling it a second time throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLockScreen = null;
  }
}
