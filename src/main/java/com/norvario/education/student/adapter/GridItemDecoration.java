/*
 * Spaces RecyclerView grid items: horizontal gaps are split evenly across columns, first-row items
 * get a top offset, and every item gets a fixed bottom gap.
 */
package com.norvario.education.student.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int space ;
    protected int mTop;
    protected int spanCount;

    public GridItemDecoration(int space, int spanCount) {
        // The two-argument form uses 100 as the first-row top offset.
        this(space, 100, spanCount);
    }

    public GridItemDecoration(int space, int top, int spanCount) {
        this.space = space;
        this.mTop = top;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount; // item column

        // Adjacent cells sum to space. With space 30 and 3 columns, left/right are 30/10, 20/20
        // and 10/30.
        outRect.left = space - column * space / spanCount; //space - column * ((1f / spanCount) * space)
        outRect.right = (column + 1) * space / spanCount; //(column + 1) * ((1f / spanCount) * space)


        // Only first-row items get mTop. Other rows leave top as RecyclerView passed it in.
        if (position != RecyclerView.NO_POSITION && position < spanCount) { // top edge
            outRect.top = mTop;
        }

        // Every item gets a fixed bottom gap of 120 px, independent of space.
        outRect.bottom = 120;
    }

}
