/*
 * Posts a user id, user name and teacher id as form fields to student/responder and reports the
 * BaseResponse asynchronously. This differs from LocalApiResponder, which posts only a teacher id
 * to the teacher path. The constructor prepares the ApiStore implementation that each Responder
 * call reuses.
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

public class LocalApiStudentResponder {
    private ApiStore mApiStore;

    public LocalApiStudentResponder() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("student/responder")
        Call<BaseResponse> Register(
                @Field("userId") String userId,
                @Field("userName") String userName,
                @Field("teacherId") String teacherId
        );
    }

    public void Responder(
            String userId,
            String userName,
            String teacherId,
            ApiCallback<BaseResponse> apiCallback
    ) {
        // Values are sent in argument order, and none is checked before the request is enqueued.
        mApiStore.Register(
                userId,
                userName,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
