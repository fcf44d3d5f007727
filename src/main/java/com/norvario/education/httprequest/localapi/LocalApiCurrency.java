/*
 * Hands a message to openFire/sendMessage as a form-encoded POST, with its type, body, send mode,
 * sender and recipient ids. The reply goes back to the caller's ApiCallback through
 * YQHApiCallback.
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

/**
 * 通用类：
 * 只给webSocket通讯做转发用
 */

public class LocalApiCurrency {

    /**
     * Created when the object is constructed and reused by each Currency call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //针对webSocket做通用转发
    public void Currency(String type, String message, String sendMode,
                         String fromUserId, String toUserIds, ApiCallback<BaseResponse> apiCallback) {
        // All five values are Strings placed by position, so the order must follow Register: type,
        // message, sendMode, fromUserId, toUserIds. toUserIds is one form value, so several
        // recipients must be joined into it by the caller. A null value leaves that field out.
        mApiStore.Register(type, message, sendMode, fromUserId, toUserIds).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("openFire/sendMessage")
        Call<BaseResponse> Register(
                @Field("type") String type,
                @Field("message") String message,
                @Field("sendMode") String sendMode,
                @Field("fromUserId") String fromUserId,
                @Field("toUserIds") String toUserIds);
    }
}
