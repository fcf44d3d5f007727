// Stand-in for SmartTable (com.bin.david.form, not served): a block of cells shown as one.
package com.bin.david.form.data;

public class CellRange {
    private final int firstRow;
    private final int lastRow;
    private final int firstCol;
    private final int lastCol;

    public CellRange(int firstRow, int lastRow, int firstCol, int lastCol) {
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstCol = firstCol;
        this.lastCol = lastCol;
    }

    /** Whether the cell is inside the block but not its top left cell. */
    public boolean hides(int row, int col) {
        return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol && (row != firstRow || col != firstCol);
    }
}
