// Stand-in for SmartTable (com.bin.david.form, not served): a View that shows its table data as a
// plain grid: optional title, column titles, then one row per object with each column's field value
// (or the column's drawing), cells of merged blocks and equal runs of auto-merge columns left blank.
// No sequence headers, scrolling or zooming.
package com.bin.david.form.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.PageTableData;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmartTable<T> extends View {

    private final TableConfig config = new TableConfig();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TableData<T> tableData;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        config.dp10 = DensityUtils.dp2px(context, 10);
        paint.setTextSize(DensityUtils.dp2px(context, 13));
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    /** Orders the rows by the column's values (descending when isReverse). */
    public void setSortColumn(final Column column, final boolean isReverse) {
        if (tableData == null || tableData.getT() == null) {
            return;
        }
        Collections.sort(tableData.getT(), new Comparator<T>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(T a, T b) {
                Object va = column.valueOf(a);
                Object vb = column.valueOf(b);
                int result;
                if (va == null || vb == null) {
                    result = va == null ? (vb == null ? 0 : -1) : 1;
                } else if (va instanceof Comparable && va.getClass() == vb.getClass()) {
                    result = ((Comparable<Object>) va).compareTo(vb);
                } else {
                    result = va.toString().compareTo(vb.toString());
                }
                return isReverse ? -result : result;
            }
        });
        invalidate();
    }

    private int rowHeight() {
        return (int) paint.getFontSpacing() + 2 * config.verticalPadding;
    }

    private int rowCount() {
        int rows = tableData == null || tableData.getT() == null ? 0 : tableData.getT().size();
        return rows + (config.showColumnTitle ? 1 : 0) + (config.showTableTitle ? 1 : 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(rowCount() * rowHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onDraw(Canvas canvas) {
        if (tableData == null || tableData.getColumns() == null || tableData.getColumns().isEmpty()) {
            return;
        }
        List<Column> columns = tableData.getColumns();
        List<T> rows = tableData.getT();
        List<CellRange> ranges = tableData instanceof PageTableData ? ((PageTableData<T>) tableData).getUserCellRange() : null;
        int rowHeight = rowHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width / columns.size();
        int top = getPaddingTop();
        Rect cell = new Rect();
        if (config.showTableTitle) {
            paint.setColor(0xFF333333);
            canvas.drawText(String.valueOf(tableData.getTableName()), getPaddingLeft() + config.horizontalPadding,
                    top + config.verticalPadding - paint.ascent(), paint);
            top += rowHeight;
        }
        if (config.showColumnTitle) {
            for (int c = 0; c < columns.size(); c++) {
                cell.set(getPaddingLeft() + c * columnWidth, top, getPaddingLeft() + (c + 1) * columnWidth, top + rowHeight);
                drawCell(canvas, cell, columns.get(c).getColumnName());
            }
            top += rowHeight;
        }
        for (int r = 0; rows != null && r < rows.size(); r++) {
            for (int c = 0; c < columns.size(); c++) {
                Column column = columns.get(c);
                Object value = column.valueOf(rows.get(r));
                cell.set(getPaddingLeft() + c * columnWidth, top, getPaddingLeft() + (c + 1) * columnWidth, top + rowHeight);
                boolean hidden = column.isAutoMerge() && r > 0 && value != null && value.equals(column.valueOf(rows.get(r - 1)));
                for (int i = 0; ranges != null && i < ranges.size() && !hidden; i++) {
                    hidden = ranges.get(i).hides(r, c);
                }
                if (hidden) {
                    continue;
                }
                if (column.getDrawFormat() != null) {
                    column.getDrawFormat().draw(canvas, cell, value, value == null ? "" : value.toString(), r, paint);
                } else {
                    drawCell(canvas, cell, value == null ? "" : value.toString());
                }
            }
            top += rowHeight;
        }
    }

    private void drawCell(Canvas canvas, Rect cell, String text) {
        paint.setColor(0xFF333333);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, cell.centerX(), cell.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(cell.left, cell.bottom, cell.right, cell.bottom, paint);
    }
}
