/*
 * Posts picture details, target student ids and a course id as form fields to teacher/sendPicture
 * and reports the BaseResponse asynchronously. The constructor obtains the ApiStore implementation
 * once, and SendPic maps its arguments into the interface's order and enqueues the call.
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

public class LocalApiSendPic {
    private ApiStore mApiStore;

    public LocalApiSendPic() {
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
                @Field("studentIds") String studentIds,
                @Field("tchCourseId") String tchCourseId
        );
    }

    /**
     * imgUrl is the second argument but the fourth field, and the other values keep their relative
     * order. The wire order is therefore sendType, teacherId, fromName, imgUrl, studentIds,
     * tchCourseId.
     */
    public void SendPic(String sendType, String imgUrl, String teacherId, String fromName, String studentIds,
                        String tchCourseId,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.SendPic(
                sendType,
                teacherId,
                fromName,
                imgUrl,
                studentIds,
                tchCourseId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
