/*
 * Sends a POST to teacher/submitPaper that carries no caller data and reports the BaseResponse
 * asynchronously. SubmitPaper takes only the callback and enqueues one Call per invocation.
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

/**
 * 推送试题最终确定
 */
public class LocalApiSubmitPaper {
    private ApiStore mApiStore;

    public LocalApiSubmitPaper() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/submitPaper")
        Call<BaseResponse> Register(
                @Field("") String empty
        );
    }

    public void SubmitPaper(
            ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.Register(
                ""
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
