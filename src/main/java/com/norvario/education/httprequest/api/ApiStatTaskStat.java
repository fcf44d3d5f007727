/*
 * Fetches task statistics for one class from teach/statTaskStat as a GET with the JSON payload in
 * requestJson. getStat combines the operator account, school, task and class ids with the
 * interface credentials. It serialises them and enqueues the call, and the StatTaskStat result
 * reaches the caller through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.StatTaskStat;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiStatTaskStat {
    private ApiStore mApiStore;

    public ApiStatTaskStat() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }


    public void getStat(String operateAccountNo,String belongSchoolId,String taskId,String classId,
                        ApiCallback<StatTaskStat> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("classId", classId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // enqueue returns at once, and the callback runs later when either a response or a failure
        // arrives.
        mApiStore.getCourseResDetail(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/statTaskStat")
        Call<StatTaskStat> getCourseResDetail(@Query("requestJson") String requestJson);
    }
}
