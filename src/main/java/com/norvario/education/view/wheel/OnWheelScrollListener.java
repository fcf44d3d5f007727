/*
 * Callback pair notified when scrolling of a wheel starts and when it finishes.
 */
package com.norvario.education.view.wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
