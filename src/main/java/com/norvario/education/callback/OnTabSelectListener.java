/*
 * Both methods receive the index of the tab.
 */
package com.norvario.education.callback;

/**
 * TabLayout选中和再次选中监听
 */

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
