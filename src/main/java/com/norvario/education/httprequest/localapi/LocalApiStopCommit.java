/*
 * Posts a type, a studentIds string and a teacher id as form fields to teacher/stopCommit and
 * returns the BaseResponse asynchronously. StopCommit forwards the three values unchanged into the
 * interface method and enqueues one Call per invocation, with the callback wrapped in
 * YQHApiCallback.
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

public class LocalApiStopCommit {
    private ApiStore mApiStore;

    public LocalApiStopCommit() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/stopCommit")
        Call<BaseResponse> Register(
                @Field("type") String type,
                @Field("studentIds") String studentIds,
                @Field("teacherId") String teacherId
        );
    }

    /**
     * studentIds is sent as one field, so several ids must already be combined into that string by
     * the caller.
     */
    public void StopCommit(
            String type,
            String studentIds,
            String teacherId,
            ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.Register(
                type,
                studentIds,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
