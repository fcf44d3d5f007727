/*
 * Callback told that a wheel's value changed, receiving both the old and new values.
 */
package com.norvario.education.view.wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
