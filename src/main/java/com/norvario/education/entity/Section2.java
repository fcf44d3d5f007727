/*
 * Uses the same sectioned-list wrapper pattern around a WhiteBoardResult item or a header string,
 * with its own check and isMore flags.
 */
package com.norvario.education.entity;

import com.chad.library.adapter.base.entity.SectionEntity;

public class Section2 extends SectionEntity<WhiteBoardResult> {
    private boolean isCheck=false;
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isMore;

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    /**
     * Item rows keep isMore false, because only the header constructor assigns it.
     */
    public Section2(WhiteBoardResult whiteBoardResult) {
        super(whiteBoardResult);
    }

    public Section2(boolean isHeader, String header, boolean isMore) {
        super(isHeader, header);
        this.isMore = isMore;
    }
}
