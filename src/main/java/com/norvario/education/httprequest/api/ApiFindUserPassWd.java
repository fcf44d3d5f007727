/*
 * Requests password recovery with a POST to user/findUserPassWd. The credentials, an operate
 * value, the login name, phone number and verification code go out as URL query parameters rather
 * than a form body, and a BaseResponse is returned through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ApiFindUserPassWd {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void findUserPassWd(String operate, String userName, String mobile, String validateCode, ApiCallback<BaseResponse> apiCallback) {
        // userName is sent as loginName and mobile as phoneNo; Retrofit leaves out any null
        // String.
        mApiStore.findUserPassWd("runLfb", InterfaceParameters.interPwd, operate, userName, mobile, validateCode).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @POST("user/findUserPassWd")
        Call<BaseResponse> findUserPassWd(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                          @Query("operate") String operate, @Query("loginName") String userName, @Query("phoneNo") String mobile,
                                          @Query("validateCode") String validateCode);
    }

}
