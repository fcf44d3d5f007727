/*
 * Posts four course and teacher identifiers as form fields to teacher/openCourse and reports the
 * BaseResponse asynchronously. The constructor obtains the ApiStore implementation from the shared
 * YQHLocalApiRequest instance, and OpenCourse builds and enqueues one Call per invocation.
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

public class LocalApiOpenCourse {
    private ApiStore mApiStore;

    public LocalApiOpenCourse() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/openCourse")
        Call<BaseResponse> Register(
                @Field("courseId") String courseId,
                @Field("relationCourseId") String relationCourseId,
                @Field("sysCourseId") String sysCourseId,
                @Field("teacherId") String teacherId
        );
    }

    /**
     * Arguments go onto the wire in the same order they are received. Retrofit omits any field
     * whose value is null instead of sending it blank.
     */
    public void OpenCourse(String courseId, String relationCourseId,
                           String sysCourseId,
                           String teacherId,
                           ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.Register(
                courseId,
                relationCourseId,
                sysCourseId,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
