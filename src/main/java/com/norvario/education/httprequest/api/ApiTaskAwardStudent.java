/*
 * Saves reward scores through teach/saveRewardScore, a GET whose requestJson the caller supplies
 * ready-made; nothing is added or checked here. The BaseResponse is delivered asynchronously
 * through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiTaskAwardStudent {
    private ApiStore mApiStore;

    public ApiTaskAwardStudent() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void TaskAwardStudent(String requestJson,ApiCallback<BaseResponse> callback) {
        // The caller's string is used as-is for the query parameter, so any credentials must
        // already be inside it.
        mApiStore.getTaskAward(requestJson).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/saveRewardScore")
        Call<BaseResponse> getTaskAward(@Query("requestJson") String requestJson);
    }

}
