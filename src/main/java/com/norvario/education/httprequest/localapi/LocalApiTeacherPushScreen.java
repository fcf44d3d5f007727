/*
 * Posts a teacher id and a type as form fields to teacher/screenSharing and delivers the
 * BaseResponse asynchronously. The constructor obtains the ApiStore implementation once, and
 * PushScreen forwards both strings unchanged into one enqueued Call per invocation.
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

public class LocalApiTeacherPushScreen {
    private ApiStore mApiStore;

    public LocalApiTeacherPushScreen() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/screenSharing")
        Call<BaseResponse> PushScreen(
                @Field("teacherId") String teacherId,
                @Field("type") String type
        );
    }

    public void PushScreen(
            String teacherId,
            String type,
            ApiCallback<BaseResponse> apiCallback
    ) {
        // type is sent as given with no local check, and a null one drops the field from the body.
        mApiStore.PushScreen(
                teacherId,
                type
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
