/*
 * Posts six task, paper, course and teacher values as form fields to teacher/pushPaper and returns
 * the BaseResponse asynchronously. The constructor obtains the ApiStore implementation, and
 * PushPaper maps its arguments one to one onto the fields and enqueues the call.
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

public class LocalApiPushPaper {
    private ApiStore mApiStore;

    public LocalApiPushPaper() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/pushPaper")
        Call<BaseResponse> Register(
                @Field("taskId") String taskId,
                @Field("taskType") String taskType,
                @Field("duration") String duration,
                @Field("paperId") String paperId,
                @Field("courseId") String courseId,
                @Field("teacherId") String teacherId
        );
    }

    /**
     * duration travels as text, so callers format any number themselves; for example, 300 must be
     * passed as "300". Null arguments are left out of the form.
     */
    public void PushPaper(String taskId,
                          String taskType,
                          String duration,
                          String paperId,
                          String courseId,
                          String teacherId,
                          ApiCallback<BaseResponse> apiCallback
    ) {
        // Order here matches the interface, with paperId before courseId.
        mApiStore.Register(
                taskId,
                taskType,
                duration,
                paperId,
                courseId,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
