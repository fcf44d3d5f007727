/*
 * Section-list item for the SectionEntity adapter library, holding either a Class item or a header
 * string, plus a "more" flag and a checked flag.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<Class> {
    /**
     * Content row: only the item is passed, so isMore stays false.
     */
    public MySection(Class t) {
        super(t);
    }
    public MySection(boolean isHeader, String header, boolean more) {
        super(isHeader, header);
        isMore = more;
    }
    private boolean isMore;
    /**
     * Every instance starts unchecked, whichever constructor built it.
     */
    private boolean isCheck=false;//是否选中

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
