/*
 * Asks user/genCode for a code for one phone number and passes the reply asynchronously to an
 * ApiCallback; it sends interUser, interPwd and phoneNo as URL query parameters of a POST.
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

/**
 * 生成验证码 接口
 */
public class ApiGenCode {

    private interface ApiStore {

        @POST("user/genCode")
        Call<BaseResponse> genCode(@Query("interUser") String interUser,
                                   @Query("interPwd") String interPwd,
                                   @Query("phoneNo") String phoneNo);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void genCode(String phoneNo, ApiCallback<BaseResponse> callback) {
        Call<BaseResponse> call = mApiStore.genCode("runLfb", InterfaceParameters.interPwd, phoneNo);
        // The call runs asynchronously; genCode returns at once and the result reaches callback
        // via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
