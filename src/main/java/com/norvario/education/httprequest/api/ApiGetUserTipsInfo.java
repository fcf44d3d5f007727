/*
 * Fetches user tips from operate/getUserTipsInfo as a GET request whose whole payload is one JSON
 * string in the requestJson query parameter. The constructor builds the ApiStore proxy once from
 * the shared YQHApiRequest instance. Each getUserTipsInfo call enqueues an asynchronous request
 * and hands the result to the caller's callback through a YQHApiCallback wrapper.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetUserTipsInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetUserTipsInfo {
    private ApiStore mApiStore;

    public ApiGetUserTipsInfo() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getUserTipsInfo(ApiCallback<GetUserTipsInfoResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The payload holds only interUser, interPwd and the fixed tipsType code, so no
            // per-user value is sent and every call sends the same request.
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("tipsType", "T01");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("operate/getUserTipsInfo")
        Call<GetUserTipsInfoResponse> getData(@Query("requestJson") String requestJson);
    }

}
