/*
 * Wraps a CommentEntiy as one row of a sectioned list. There is either an item row built from the
 * bean or a header row built from a title. isMore, isCheck and total are kept only on this
 * wrapper.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class CommentSection extends SectionEntity<CommentEntiy> {

    private boolean isMore;

    private boolean isCheck = false;

    private int total;

    public CommentSection(CommentEntiy bean) {
        super(bean);
    }

    /**
     * Header row: only the title is passed, so total stays 0 and isMore stays false until their
     * setters are called.
     */
    public CommentSection(boolean isHeader, String header) {
        super(isHeader, header);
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
