/*
 * Requests statistics for a task in a class. getStat builds a JSON object with the credentials,
 * operating account, school, taskId and classId and sends it as the requestJson query of a GET to
 * teach/statTaskStat. It keeps the resulting Call in mCall, so getmCall can hand it out.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.StatTaskStatEvaluationResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiEvaluationStatTaskStat {
    /**
     * Holds the Call from the latest getStat; it is null before the first call and replaced by
     * each later one.
     */
    private Call mCall;
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public Call getmCall() {
        return mCall;
    }

    public void getStat(String operateAccountNo, String belongSchoolId, String taskId, String classId, ApiCallback<StatTaskStatEvaluationResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Call is stored before enqueue, so it is already set by the time getStat returns.
        mCall = mApiStore.getCourseResDetail(jsonObject.toString());
        mCall.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("teach/statTaskStat")
        Call<StatTaskStatEvaluationResponse> getCourseResDetail(@Query("requestJson") String requestJson);
    }

}
