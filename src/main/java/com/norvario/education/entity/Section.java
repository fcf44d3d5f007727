/*
 * Wraps either a Student item or a header string for a sectioned list from
 * BaseRecyclerViewAdapterHelper, adding a check flag and an isMore flag.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class Section extends SectionEntity<Student> {
    private boolean isCheck=false;
    public boolean isCheck() {
        return isCheck;
    }
    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isMore;

    public Section(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    /**
     * Item rows leave isMore false; only the header constructor assigns it.
     */
    public Section(Student student) {
        super(student);
    }

}
