/*
 * Posts a login name, phone number, validation code and new password to user/findUserPassWd as a
 * form body. The fixed interUser and interPwd values are added to the caller's fields. The request
 * goes through a Retrofit ApiStore built once per instance, and the reply arrives later on the
 * caller's ApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 找回密码 接口
 */
public class ApiFindUserPassWd2 {

    private interface ApiStore {

        @FormUrlEncoded
        @POST("user/findUserPassWd")
        Call<BaseResponse> findUserPassWd(@Field("interUser") String interUser,
                                          @Field("interPwd") String interPwd,
                                          @Field("operate") String operate,
                                          @Field("loginName") String loginName,
                                          @Field("phoneNo") String phoneNo,
                                          @Field("validateCode") String validateCode,
                                          @Field("newPasswordNo") String newPasswordNo);
    }

    /**
     * Built when the wrapper is constructed, from the shared YQHApiRequest instance; every
     * findUserPassWd call on this object reuses it.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void findUserPassWd(String operate, String loginName, String phoneNo, String validateCode, String newPasswordNo, ApiCallback<BaseResponse> callback) {
        // interUser is always the literal runLfb and interPwd comes from InterfaceParameters; only
        // the last five values come from the caller, in the order ApiStore declares them.
        Call<BaseResponse> call = mApiStore.findUserPassWd("runLfb", InterfaceParameters.interPwd,
                operate, loginName, phoneNo, validateCode, newPasswordNo);
        // enqueue runs the request off the calling thread, so this method returns before any
        // result exists; the reply or failure reaches callback through the YQHApiCallback wrapper.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
