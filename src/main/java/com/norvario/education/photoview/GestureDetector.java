/*
 * Touch gesture detector contract: it takes motion events, reports whether a scale is in progress
 * and notifies a listener.
 */
package com.norvario.education.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
