/*
 * Sets grid item offsets that keep the parent decoration's spacing but replace each item's top and
 * bottom. Items in the first row can get their own top gap, all others get the regular top, and
 * bottom is always zero.
 */
package com.norvario.education.student.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopGridDecoration extends GridItemDecoration {

    /**
     * Stays 0 with the two shorter constructors, which turns off the first-row case.
     */
    private int firstTop;
    public TopGridDecoration(int spanCount, int top) {
        super(spanCount, top);
    }

    public TopGridDecoration(int spanCount, int top, int left) {
        super(spanCount, top, left);
    }

    public TopGridDecoration(int spanCount, int firstTop, int top, int left) {
        super(spanCount, top, left);
        this.firstTop = firstTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        // The first row is worked out from the adapter position and the span count: with spanCount
        // 4, positions 0 to 3 divide to 0 and use firstTop. A view without an adapter position
        // falls through to the regular gap.
        if (firstTop > 0&&itemPosition != RecyclerView.NO_POSITION&&itemPosition/spanCount==0) {
             //第一行
            outRect.top = firstTop;
            outRect.bottom = 0;
        } else {
            outRect.top = mTop;
            outRect.bottom = 0;
        }

    }
}
