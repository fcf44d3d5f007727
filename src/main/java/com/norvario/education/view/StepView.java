package com.norvario.education.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Row of numbered steps; the steps up to the current one are marked as reached, all of them once
 * done.
 */
public class StepView extends LinearLayout {
    private int current;
    private boolean done;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSteps(List<String> steps) {
        removeAllViews();
        for (int i = 0; i < steps.size(); i++) {
            TextView step = new TextView(getContext());
            step.setText((i + 1) + " " + steps.get(i));
            step.setGravity(Gravity.CENTER);
            addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        update();
    }

    public void go(int step, boolean animate) {
        current = step;
        update();
    }

    public void done(boolean done) {
        this.done = done;
        update();
    }

    public int getCurrent() {
        return current;
    }

    private void update() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean reached = done || i <= current;
            ((TextView) getChildAt(i)).setTextColor(reached ? 0xff22AD7E : 0xff999999);
        }
    }
}
