// Stand-in for PhotoView's OnPhotoTapListener (not served): a tap on the photo, at x and y given as
// fractions (0..1) of the shown picture.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
