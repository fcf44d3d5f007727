/*
 * Queries sysModuleVersion/getLatestModuleVerionUserLevel for a given account, school and class,
 * as a GET with the JSON payload in requestJson. UpdateAPP adds the interface credentials and a
 * fixed moduleType code, then enqueues the call. The UpdateAPPResponse is delivered through
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.UpdateAPPResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiUpdateAPP {
    private ApiStore mApiStore;

    public ApiUpdateAPP() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void UpdateAPP(String accountNo, String schoolId, String classId,
                          ApiCallback<UpdateAPPResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            // moduleType is fixed, so every request sends the same module type and only the
            // account, school and class vary.
            object.put("moduleType", "T01");
            object.put("accountNo", accountNo);
            object.put("schoolId", schoolId);
            object.put("classId", classId);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The request runs asynchronously, so the method returns before any version information is
        // available.
        mApiStore.update(object.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("sysModuleVersion/getLatestModuleVerionUserLevel")
        Call<UpdateAPPResponse> update(@Query("requestJson") String requestJson);
    }

}
