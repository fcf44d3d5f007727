// Stand-in for SmartTable (com.bin.david.form, not served): makes table data from row objects.
// Their fields become the columns, in declaration order, titled by field name.
package com.bin.david.form.core;

import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.table.PageTableData;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class AnnotationParser<T> {

    public AnnotationParser(int dp10) {
    }

    public PageTableData<T> parse(List<T> dataList) {
        List<Column> columns = new ArrayList<>();
        if (dataList == null || dataList.isEmpty()) {
            return new PageTableData<>("", dataList, columns);
        }
        Class<?> type = dataList.get(0).getClass();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                columns.add(new Column<>(field.getName(), field.getName()));
            }
        }
        return new PageTableData<>(type.getSimpleName(), dataList, columns);
    }
}
