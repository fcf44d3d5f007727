// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): the data of a pie chart.
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) {
        super(dataSet);
    }
}
