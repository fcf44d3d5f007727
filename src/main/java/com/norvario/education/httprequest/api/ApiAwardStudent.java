/*
 * Sends a counter adjustment as a GET to counter/adjustUserCounter. The single requestJson query
 * parameter is a JSON string the caller has already built, and the BaseResponse is reported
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

public class ApiAwardStudent {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The string is forwarded unchanged; nothing, not even interUser or interPwd, is added to it
     * here.
     */
    public void AwardStudent(String requestjson,ApiCallback<BaseResponse> apiCallback) {
        mApiStore.getSchoolClass(requestjson).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("counter/adjustUserCounter")
        Call<BaseResponse> getSchoolClass(@Query("requestJson") String requestJson);
    }

}
