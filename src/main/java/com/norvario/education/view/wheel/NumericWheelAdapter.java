package com.norvario.education.view.wheel;

/**
 * The whole numbers from minValue to maxValue, shown with two digits.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.format("%02d", minValue + index);
    }

    @Override
    public int getMaximumLength() {
        return Math.max(String.valueOf(maxValue).length(), String.valueOf(minValue).length());
    }
}
