/*
 * Posts an image URL, a student id, a sender name and a course id as form fields to
 * student/sendPicToClassmate and returns the BaseResponse asynchronously. The constructor obtains
 * the ApiStore implementation once, and SendPic forwards its arguments in the same order into one
 * enqueued Call.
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

public class LocalApiStudentSendToClassmate {
    private ApiStore mApiStore;

    public LocalApiStudentSendToClassmate() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("student/sendPicToClassmate")
        Call<BaseResponse> SendPic(
                @Field("imgUrl") String imgUrl,
                @Field("studentId") String studentId,
                @Field("fromName") String fromName,
                @Field("tchCourseId") String tchCourseId
        );
    }

    public void SendPic(String imgUrl,
                        String studentId, String fromName, String tchCourseId,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        // Unlike the teacher-side picture wrappers, imgUrl leads both the arguments and the form
        // fields, so no reordering happens.
        mApiStore.SendPic(
                imgUrl,
                studentId,
                fromName,
                tchCourseId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
