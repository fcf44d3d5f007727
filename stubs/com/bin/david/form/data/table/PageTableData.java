// Stand-in for SmartTable (com.bin.david.form, not served): table data with blocks of merged cells.
package com.bin.david.form.data.table;

import com.bin.david.form.data.CellRange;
import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.List;

public class PageTableData<T> extends TableData<T> {
    private List<CellRange> userCellRange = new ArrayList<>();

    public PageTableData(String tableName, List<T> t, List<Column> columns) {
        super(tableName, t, columns);
    }

    public void setUserCellRange(List<CellRange> userCellRange) {
        this.userCellRange = userCellRange;
    }

    public List<CellRange> getUserCellRange() {
        return userCellRange;
    }
}
