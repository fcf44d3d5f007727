// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): a set of scatter points and their
// shape settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.charts.ScatterChart;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

import java.util.List;

public class ScatterDataSet extends DataSet<Entry> implements IScatterDataSet {
    private ScatterChart.ScatterShape shape = ScatterChart.ScatterShape.SQUARE;
    private float shapeSize = 15f;
    private int holeColor;
    private float holeRadius;

    public ScatterDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public void setScatterShape(ScatterChart.ScatterShape shape) {
        this.shape = shape;
    }

    public void setScatterShapeSize(float shapeSize) {
        this.shapeSize = shapeSize;
    }

    public void setScatterShapeHoleColor(int holeColor) {
        this.holeColor = holeColor;
    }

    public void setScatterShapeHoleRadius(float holeRadius) {
        this.holeRadius = holeRadius;
    }
}
