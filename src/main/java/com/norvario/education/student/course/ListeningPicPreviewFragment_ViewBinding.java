/*
 * Binds the target fragment's mPhotoView to the required view with id photo_view under the given
 * root, and unbind clears that field again.
 */
package com.norvario.education.student.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvario.education.R;
import com.norvario.education.photoview.PhotoView;

/**
 * 图片预览
 */
public class ListeningPicPreviewFragment_ViewBinding implements Unbinder {
  private ListeningPicPreviewFragment target;

  @UiThread
  public ListeningPicPreviewFragment_ViewBinding(ListeningPicPreviewFragment target, View source) {
    this.target = target;

    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'mPhotoView'", PhotoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListeningPicPreviewFragment target = this.target;
    // The binding keeps its target only until the first unbind, so a second unbind throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhotoView = null;
  }
}
