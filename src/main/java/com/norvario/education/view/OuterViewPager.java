package com.norvario.education.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Outer pager of the slide screens; each page holds a pager of its own.
 */
public class OuterViewPager extends ViewPager {

    public OuterViewPager(Context context) {
        super(context);
    }

    public OuterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
