/*
 * Requests score statistics for a class and subject over a date range from
 * counter/getStudentScoreStatistics. The constructor creates an ApiStore through YQHApiRequest.
 * getData fills a JSON object with the caller's values, copies operateAccountNo into accountNo,
 * adds the fixed interUser value and InterfaceParameters.interPwd, and enqueues the serialized
 * text as requestJson.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.StudentScoreStatisticsResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetStudentScoreStatistics {
    private ApiStore mApiStore;

    public ApiGetStudentScoreStatistics() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * eChartsType, startDate and endDate are strings sent unchanged, so they must already be in
     * the format the server expects; nothing is parsed or checked here.
     */
    public void getData(String operateAccountNo, String belongSchoolId, String classId, String subjectType, String eChartsType, String startDate, String endDate,ApiCallback<StudentScoreStatisticsResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("classId", classId);
            mJson.put("accountNo", operateAccountNo);
            mJson.put("subjectType", subjectType);
            mJson.put("eChartsType", eChartsType);
            mJson.put("startDate", startDate);
            mJson.put("endDate", endDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If a put above fails, the partly filled JSON is still sent; the response or error
        // reaches callback through YQHApiCallback.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("counter/getStudentScoreStatistics")
        Call<StudentScoreStatisticsResponse> getData(@Query("requestJson") String requestJson);
    }
}
