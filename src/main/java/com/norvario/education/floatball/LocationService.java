/*
 * Contract to start with a Context, receive new x/y positions, and return a restored position as
 * an int array.
 */
package com.norvario.education.floatball;

import android.content.Context;

/**
 * 位置服务
 */
public interface LocationService {
    void start(Context context);

    void onLocationChanged(int x, int y);

    int[] onRestoreLocation();
}
