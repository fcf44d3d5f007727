/*
 * Supplies a wheel's item count, the item text at an index, and the maximum item length.
 */
package com.norvario.education.view.wheel;

public interface WheelAdapter {
	
	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
