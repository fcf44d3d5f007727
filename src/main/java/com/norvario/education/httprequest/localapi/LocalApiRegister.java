/*
 * Posts a user id and password as form fields to teacher/register and reports the BaseResponse
 * asynchronously. The constructor obtains the ApiStore implementation once, and Register builds
 * and enqueues a fresh Call on each invocation.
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

public class LocalApiRegister {
    private ApiStore mApiStore;

    public LocalApiRegister() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/register")
        Call<BaseResponse> Register(
                @Field("userId") String userId,
                @Field("passWord") String passWord
        );
    }

    public void Register(
            String userId,
            String passWord,
        ApiCallback<BaseResponse> apiCallback
        ) {
        // Both values are form-encoded as given, with no local checks, and a null one is omitted
        // from the body.
        mApiStore.Register(
                userId,
                passWord
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
