/*
 * Posts a picture addressed to one student as form fields to teacher/sendPicToStu and returns the
 * BaseResponse asynchronously. The constructor obtains the ApiStore implementation, and SendPic
 * moves imgUrl into its place among the fields before enqueueing one Call per invocation.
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

public class LocalApiSendPicToStudent {
    private ApiStore mApiStore;

    public LocalApiSendPicToStudent() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/sendPicToStu")
        Call<BaseResponse> SendPic(
                @Field("sendType") String sendType,
                @Field("studentId") String studentId,
                @Field("fromId") String fromId,
                @Field("fromName") String fromName,
                @Field("imgUrl") String imgUrl,
                @Field("tchCourseId") String tchCourseId
        );
    }

    /**
     * The arguments arrive as sendType, imgUrl, studentId, fromId, fromName, tchCourseId, while
     * the form sends imgUrl fifth, after fromName. Swapped string arguments still compile, so
     * match them by name.
     */
    public void SendPic(String sendType, String imgUrl, String studentId, String fromId, String fromName,
                        String tchCourseId,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.SendPic(
                sendType,
                studentId,
                fromId,
                fromName,
                imgUrl,
                tchCourseId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
