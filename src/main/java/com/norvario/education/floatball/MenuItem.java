/*
 * Base for menu entries that holds a public Drawable given at construction and leaves action() to
 * subclasses.
 */
package com.norvario.education.floatball;

import android.graphics.drawable.Drawable;

public abstract class MenuItem {
    public Drawable mDrawable;

    public MenuItem(Drawable drawable) {
        mDrawable = drawable;
    }
    public abstract void action();
}
