/*
 * Posts a user id and user name as form fields to teacher/remind and returns the BaseResponse
 * asynchronously. Remind forwards both strings unchanged into the interface method, which keeps
 * the name Register, and enqueues one Call per invocation.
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

public class LocalApiRemind {
    private ApiStore mApiStore;

    public LocalApiRemind() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/remind")
        Call<BaseResponse> Register(
                @Field("userId") String userId,
                @Field("userName") String userName
        );
    }

    public void Remind(
            String userId,
            String userName,
            ApiCallback<BaseResponse> apiCallback
    ) {
        // The callback is wrapped, not called here, and success or failure arrives later from the
        // enqueued request.
        mApiStore.Register(
                userId,
                userName
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
