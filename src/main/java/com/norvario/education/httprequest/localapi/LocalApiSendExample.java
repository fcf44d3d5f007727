/*
 * Posts picture details to teacher/sendPicture as form fields and reports the BaseResponse
 * asynchronously. It shares that path with LocalApiSendPic but sends no studentIds field. SendPic
 * reorders its arguments to match the interface before enqueueing the call.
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

public class LocalApiSendExample {
    private ApiStore mApiStore;

    public LocalApiSendExample() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/sendPicture")
        Call<BaseResponse> SendPic(
                @Field("sendType") String sendType,
                @Field("teacherId") String teacherId,
                @Field("fromName") String fromName,
                @Field("imgUrl") String imgUrl,
                @Field("tchCourseId") String tchCourseId
        );
    }

    /**
     * imgUrl is the second argument here but the fourth form field. The body sends sendType,
     * teacherId, fromName, imgUrl and tchCourseId in that order.
     */
    public void SendPic(String sendType, String imgUrl, String teacherId, String fromName, String tchCourseId,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.SendPic(
                sendType,
                teacherId,
                fromName,
                imgUrl,
            tchCourseId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
