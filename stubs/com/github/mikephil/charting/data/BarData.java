// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): the data of a bar chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float barWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Places the i-th bar of every set side by side in group i, the groups laid out from fromX on. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int groups = 0;
        for (IBarDataSet set : dataSets) {
            groups = Math.max(groups, set.getValues().size());
        }
        float start = fromX;
        for (int i = 0; i < groups; i++) {
            start += groupSpace / 2f;
            for (IBarDataSet set : dataSets) {
                start += barSpace / 2f;
                if (i < set.getValues().size()) {
                    set.getValues().get(i).setX(start + barWidth / 2f);
                }
                start += barWidth + barSpace / 2f;
            }
            start += groupSpace / 2f;
        }
    }
}
