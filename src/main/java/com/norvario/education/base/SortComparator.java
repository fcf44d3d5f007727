/*
 * Base comparator whose sort helper turns two int keys into a result for the chosen direction; for
 * example, keys 3 and 5 give -2 ascending and 2 descending.
 */
package com.norvario.education.base;

import java.util.Comparator;

public abstract class SortComparator<T> implements Comparator<T> {

    protected final boolean isAscend;/// 是否为正序排序；false为倒序排序

    public SortComparator(boolean isAsc) {
        isAscend = isAsc;
    }

    protected int sort(int ret1, int ret2) {
        if (isAscend) {
            return ret1 - ret2;
        } else {
            return ret2 - ret1;
        }
    }

    public boolean isAscend() {
        return isAscend;
    }
}
