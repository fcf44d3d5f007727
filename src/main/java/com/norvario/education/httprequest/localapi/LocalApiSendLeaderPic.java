/*
 * Posts picture details with a studentIds field to teacher/sendPictureByList and returns the
 * BaseResponse asynchronously. The constructor obtains the ApiStore implementation, and SendPic
 * rearranges its arguments into the interface's order and enqueues one Call per invocation.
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

public class LocalApiSendLeaderPic {
    private ApiStore mApiStore;

    public LocalApiSendLeaderPic() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teacher/sendPictureByList")
        Call<BaseResponse> SendPic(
                @Field("sendType") String sendType,
                @Field("teacherId") String teacherId,
                @Field("fromName") String fromName,
                @Field("imgUrl") String imgUrl,
                @Field("studentIds") String studentIds
        );
    }

    /**
     * studentIds is one string, so several ids must already be combined into it by the caller.
     * imgUrl comes second here yet is sent fourth.
     */
    public void SendPic(String sendType, String imgUrl, String teacherId, String fromName, String studentIds,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        mApiStore.SendPic(
                sendType,
                teacherId,
                fromName,
                imgUrl,
                studentIds
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
