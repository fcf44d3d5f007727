package com.norvario.education.view;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Rounded background of RoundTextView and RoundLinearLayout: fill and stroke colours, each with a
 * pressed variant, redrawn into the view's background whenever one is set.
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int backgroundPressColor = Integer.MAX_VALUE;
    private int strokeColor;
    private int strokePressColor = Integer.MAX_VALUE;
    private final int cornerRadius;
    private final int strokeWidth;

    public RoundViewDelegate(View view) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        cornerRadius = (int) (4 * density);
        strokeWidth = (int) density;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setBackgroundPressColor(int backgroundPressColor) {
        this.backgroundPressColor = backgroundPressColor;
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public void setStrokePressColor(int strokePressColor) {
        this.strokePressColor = strokePressColor;
        setBgSelector();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    private GradientDrawable drawable(int fill, int stroke) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fill);
        gd.setCornerRadius(cornerRadius);
        gd.setStroke(strokeWidth, stroke);
        return gd;
    }

    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        int fillPressed = backgroundPressColor == Integer.MAX_VALUE ? backgroundColor : backgroundPressColor;
        int strokePressed = strokePressColor == Integer.MAX_VALUE ? strokeColor : strokePressColor;
        bg.addState(new int[]{android.R.attr.state_pressed}, drawable(fillPressed, strokePressed));
        bg.addState(new int[]{}, drawable(backgroundColor, strokeColor));
        view.setBackground(bg);
    }
}
