/*
 * Posts a single student id as a form field to teacher/look and delivers the BaseResponse
 * asynchronously. The constructor obtains the ApiStore implementation once, and each Look call
 * builds a new Call from it.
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

public class LocalApiLookStudent {
    private ApiStore mApiStore;

    public LocalApiLookStudent() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/look")
        Call<BaseResponse> Register(
                @Field("studentId") String studentId
        );
    }

    public void Look(
            String studentId,
            ApiCallback<BaseResponse> apiCallback
    ) {
        // enqueue returns immediately, and the outcome reaches apiCallback through the
        // YQHApiCallback wrapper, never as a return value.
        mApiStore.Register(
                studentId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
