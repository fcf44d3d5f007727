package com.norvario.education.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Grid of the board and vote lists that sit inside scrolling pages: it does not scroll itself.
 */
public class MyGridLayoutManger extends GridLayoutManager {

    public MyGridLayoutManger(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManger(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
