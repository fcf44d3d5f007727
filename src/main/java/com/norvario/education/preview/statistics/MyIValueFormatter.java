/*
 * Formats chart value labels as whole numbers by truncating toward zero, so 3.9 shows as "3" and
 * -2.7 as "-2".
 */
package com.norvario.education.preview.statistics;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class MyIValueFormatter implements IValueFormatter {

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return (int)value+"";
    }
}
