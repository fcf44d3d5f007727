/*
 * Wraps a CumulationEntiy as one row of a sectioned list. A header row can also carry its own
 * total and isMore flag. isCheck starts false on both kinds of row.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CumulationSection extends SectionEntity<CumulationEntiy> {

    private boolean isMore;

    private boolean isCheck = false;

    /**
     * Separate from the wrapped entity's own total; only the header constructor or setTotal
     * assigns it.
     */
    private int total;

    /**
     * Item row: the superclass keeps the bean, while total stays 0 and isMore stays false.
     */
    public CumulationSection(CumulationEntiy bean) {
        super(bean);
    }

    public CumulationSection(boolean isHeader, String header, int total,boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
        this.total = total;
    }


    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
