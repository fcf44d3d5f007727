package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of small name tabs of a group's members.
 */
public class GroupTabLinearLayout extends LinearLayout {

    public GroupTabLinearLayout(Context context) {
        this(context, null);
    }

    public GroupTabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addTab(String name) {
        TextView tab = new TextView(getContext());
        tab.setText(name);
        tab.setTextSize(12);
        tab.setTextColor(0xff666666);
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        tab.setPadding(padding, 0, padding, 0);
        addView(tab);
    }
}
