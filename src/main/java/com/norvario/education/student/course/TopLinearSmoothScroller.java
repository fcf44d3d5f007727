/*
 * Smooth scroller that finishes with the target item aligned to the start edge, both vertically
 * and horizontally, instead of the nearest visible edge.
 */
package com.norvario.education.student.course;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {

    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    protected int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    protected int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
