/*
 * Receives group item taps and refresh requests from GroupPerformanceViewModel.
 */
package com.norvario.education.student.performance;

import android.view.View;

public interface OnViewPerformanceListener {
    void onItemClick(View view, int position);

    void onRefresh();
}
