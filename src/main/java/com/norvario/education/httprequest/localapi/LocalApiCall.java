/*
 * Posts a roll-call request carrying userId and userName to teacher/rollcall and returns the reply
 * to the caller's ApiCallback through YQHApiCallback.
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
 * 点名接口
 */

public class LocalApiCall {

    /**
     * Created with the object and reused for every RollCall call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //点名
    public void RollCall(String userId, String userName, ApiCallback<BaseResponse> apiCallback) {
        // Both values are Strings bound by position, so the argument order must match Register. A
        // null value leaves that field out of the form.
        mApiStore.Register(userId,userName).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //点名接口地址
    private interface ApiStore{
        @FormUrlEncoded
        @POST("teacher/rollcall")
        Call<BaseResponse> Register(
                @Field("userId") String userId,
                @Field("userName") String userName);
    }
}
