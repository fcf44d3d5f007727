/*
 * Callback contract delivering person score lists, group score lists, or an error message flagged
 * as network or not.
 */
package com.norvario.education.student.performance;

import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;

import java.util.List;

public interface OnPerformanceListener {
    void onPersonData(List<IntegralData> data);
    void onGroupData(List<GroupIntegralData> data);
    void onError(String msg, boolean isNetWorkError);
}
