// Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served): the base of the chart views. It
// keeps the data and settings it is given; no chart is rendered, it writes each entry as a line of
// text ("label: value") in its data set's colour. Animations only redraw.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private final float[] extraOffsets = new float[4];
    private OnChartValueSelectedListener selectionListener;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        this.highlightPerTapEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        this.dragDecelerationFrictionCoef = coef;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setExtraLeftOffset(float offset) {
        extraOffsets[0] = offset;
    }

    public void highlightValues(Highlight[] highs) {
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.selectionListener = listener;
    }

    /** The value written for an entry. */
    protected float valueOf(IDataSet<? extends Entry> set, Entry entry) {
        return entry.getY();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * density);
        float lineHeight = paint.getFontSpacing();
        float y = getPaddingTop() + lineHeight;
        float x = getPaddingLeft() + extraOffsets[0] * density;
        if (mData == null) {
            paint.setColor(0xFF999999);
            canvas.drawText("暂无数据", x, y, paint);
            return;
        }
        if (description.isEnabled() && !description.getText().isEmpty()) {
            paint.setColor(0xFF000000);
            canvas.drawText(description.getText(), x, y, paint);
            y += lineHeight;
        }
        for (int s = 0; s < mData.getDataSets().size(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSets().get(s);
            for (int i = 0; i < set.getValues().size(); i++) {
                Entry entry = set.getValues().get(i);
                String label;
                if (entry instanceof PieEntry) {
                    label = ((PieEntry) entry).getLabel();
                } else if (xAxis.getValueFormatter() != null) {
                    label = xAxis.getValueFormatter().getFormattedValue(Math.round(entry.getX()), xAxis);
                } else {
                    label = String.valueOf(entry.getX());
                }
                float value = valueOf(set, entry);
                String text = set.getValueFormatter() != null
                        ? set.getValueFormatter().getFormattedValue(value, entry, s, null) : String.valueOf(value);
                paint.setColor(set instanceof DataSet ? ((DataSet<?>) set).getColor(i) : 0xFF000000);
                canvas.drawRect(x, y - lineHeight * 0.7f, x + lineHeight * 0.7f, y, paint);
                paint.setColor(0xFF333333);
                canvas.drawText((label == null ? "" : label + ": ") + (set.isDrawValuesEnabled() ? text : ""), x + lineHeight, y, paint);
                y += lineHeight;
            }
        }
    }
}
