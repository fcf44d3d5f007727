// Stand-in for SmartTable (com.bin.david.form, not served): what a table shows and its cell padding.
package com.bin.david.form.core;

public class TableConfig {
    public int dp10;
    boolean showTableTitle = true;
    boolean showColumnTitle = true;
    int horizontalPadding = 10;
    int verticalPadding = 10;

    public TableConfig setShowXSequence(boolean showXSequence) {
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        return this;
    }

    public TableConfig setFixedXSequence(boolean fixedXSequence) {
        return this;
    }

    public TableConfig setFixedYSequence(boolean fixedYSequence) {
        return this;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public TableConfig setShowColumnTitle(boolean showColumnTitle) {
        this.showColumnTitle = showColumnTitle;
        return this;
    }

    public TableConfig setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }
}
