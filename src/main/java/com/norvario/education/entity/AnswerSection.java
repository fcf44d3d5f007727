/*
 * Wraps a Result as one row of a sectioned list. The bean constructor makes an item row that
 * carries the Result. The other constructor makes a header row with a title and an isMore flag.
 * isCheck starts false and changes only through setCheck.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class AnswerSection extends SectionEntity<Result> {

    private boolean isMore;

    private boolean isCheck = false;

    /**
     * Item row: the superclass keeps the bean and marks the row as not a header, and isMore keeps
     * its default of false.
     */
    public AnswerSection(Result bean) {
        super(bean);
    }

    public AnswerSection(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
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
