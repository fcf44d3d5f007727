/*
 * Posts six task, course, paper and teacher values as form fields to teacher/pushTopic and returns
 * the BaseResponse asynchronously. The constructor obtains the ApiStore implementation once, and
 * PushTopic forwards its arguments unchanged into one enqueued Call per invocation.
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

public class LocalApiPushTopic {
    private ApiStore mApiStore;

    public LocalApiPushTopic() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/pushTopic")
        Call<BaseResponse> Register(
                @Field("taskId") String taskId,
                @Field("taskType") String taskType,
                @Field("duration") String duration,
                @Field("courseId") String courseId,
                @Field("paperId") String paperId,
                @Field("teacherId") String teacherId
        );
    }

    /**
     * Here courseId comes before paperId, the reverse of LocalApiPushPaper. The interface uses the
     * same order, so arguments pass straight through.
     */
    public void PushTopic(String taskId,
                          String taskType,
                          String duration,
                          String courseId,
                          String paperId,
                          String teacherId,
                          ApiCallback<BaseResponse> apiCallback
    ) {
        // Nothing is validated locally, and a null value simply drops that field from the form
        // body.
        mApiStore.Register(
                taskId,
                taskType,
                duration,
                courseId,
                paperId,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
