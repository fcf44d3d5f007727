/*
 * Declares what a floating-ball carrier must supply: a Context, move and done callbacks, and
 * Handler-style posting and removal of Runnables.
 */
package com.norvario.education.floatball;

import android.content.Context;

/**
 * 悬浮球的载体
 */
public interface ICarrier {

    Context getContext();

    void onMove(int newX, int newY, int offsetX, int offsetY);

    void onDone();

    /**
     * @see android.os.Handler#post(Runnable)
     */
    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);

}
