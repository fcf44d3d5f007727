/*
 * Builds the same statistics request as the teach/statTaskStat client, field for field, but sends
 * it to teachNew/statTaskStat. getStat copies the operator account, school, task and class ids
 * into requestJson alongside the interface credentials. The reply is parsed into the same
 * StatTaskStat type and delivered through YQHApiCallback.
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

public class ApiStatTaskStatNew {
    private ApiStore mApiStore;

    public ApiStatTaskStatNew() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }


    public void getStat(String operateAccountNo, String belongSchoolId, String taskId, String classId,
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
        mApiStore.getCourseResDetail(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        /**
         * The teachNew prefix is the only difference from the sibling statistics client, so any
         * payload change needs to be made in both.
         */
        @GET("teachNew/statTaskStat")
        Call<StatTaskStat> getCourseResDetail(@Query("requestJson") String requestJson);
    }
}
