/*
 * Posts a string of student ids and a teacher id, form-encoded, to teacher/responderByList and
 * hands the reply to a callback. As with the unlock request, the service is created once in the
 * constructor from YQHLocalApiRequest's instance.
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
 * Description : 本地api接口
 */

public class LocalLeaderApiResponder {
    private ApiStore mApiStore;

    public LocalLeaderApiResponder() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }


    public void Responder(String studentIds, String teacherId, ApiCallback<BaseResponse> apiCallback) {
        // studentIds is sent as a single string in the form field studentIds. The arguments must
        // follow Register's parameter order, students first and then the teacher, since both are
        // Strings and a swap would still compile.
        Call<BaseResponse> call = mApiStore.Register(studentIds,teacherId);
        call.enqueue(new YQHApiCallback<>(apiCallback));

    }

    private interface ApiStore {
        /**
         * 按学生列表抢答接口
         */
        @FormUrlEncoded
        @POST("teacher/responderByList")
        Call<BaseResponse> Register(@Field("studentIds") String studentIds, @Field("teacherId") String teacherId);
    }
}
