// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): a data set of BarEntrys.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
