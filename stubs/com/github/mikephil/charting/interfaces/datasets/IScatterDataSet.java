// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): a data set of Entrys.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IScatterDataSet extends IDataSet<Entry> {
}
