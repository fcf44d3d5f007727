/*
 * Posts a teacher id to teacher/responder as a single form field and delivers the BaseResponse
 * asynchronously. The ApiStore implementation is obtained once in the constructor and reused by
 * every Responder call.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class LocalApiResponder {
    private ApiStore mApiStore;

    public LocalApiResponder() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/responder")
        Call<BaseResponse> Register(
                @Field("teacherId") String teacherId
        );
    }

    public void Responder(
            String teacherId,
            ApiCallback<BaseResponse> apiCallback
    ) {
        // A null teacherId leaves the form with no fields, because Retrofit skips null field
        // values.
        mApiStore.Register(
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
