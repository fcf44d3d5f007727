/*
 * Turns a chart axis value into a label by truncating it to an int and wrapping it around the
 * label array, e.g. 7.6 with five labels gives index 2. With no labels the text is empty.
 */
package com.norvario.education.preview.statistics;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * 自定义X轴头信息
 */
public class MyIAxisValueFormatter implements IAxisValueFormatter {

    private String[] labels = null;

    public MyIAxisValueFormatter(String[] labels) {
        super();
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        if (labels == null || labels.length == 0) {
            return "";
        }
        return labels[(int) value % labels.length];
    }

}
