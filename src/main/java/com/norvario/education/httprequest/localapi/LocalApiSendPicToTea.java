/*
 * Posts a teacher id and an image URL as form fields to student/sendPicToTea and delivers the
 * BaseResponse asynchronously. The constructor obtains the ApiStore implementation once, and
 * SendPic enqueues a new Call each time.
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

public class LocalApiSendPicToTea {
    private ApiStore mApiStore;

    public LocalApiSendPicToTea() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("student/sendPicToTea")
        Call<BaseResponse> SendPic(
                @Field("teacherId") String teacherId,
                @Field("imgUrl") String imgUrl
        );
    }

    public void SendPic(String teacherId, String imgUrl,
                        ApiCallback<BaseResponse> apiCallback
    ) {
        // Both values pass through unchanged and in the same order, and a null one is left out of
        // the body.
        mApiStore.SendPic(
                teacherId,
                imgUrl
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
