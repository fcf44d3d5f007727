/*
 * Receives award results as string-keyed maps of person or group data, or an error message with a
 * reset flag.
 */
package com.norvario.education.callback;

import com.norvario.education.entity.GroupIntegralData;
import com.norvario.education.entity.IntegralData;

import java.util.Map;

public interface OnAwardPerformanceListener {

    void onPersonData(Map<String, IntegralData> personData);

    void onGroupData(Map<String, GroupIntegralData> groupData);

    void onError(String msg, boolean isReset);


}
