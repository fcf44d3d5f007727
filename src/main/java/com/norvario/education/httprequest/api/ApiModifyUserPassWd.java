/*
 * Changes a user's password by POSTing a form-encoded body to user/modifyUserPassWd, with each
 * value in its own form field rather than in one JSON string. modify supplies interUser and
 * interPwd itself and forwards the rest. The call is enqueued asynchronously, and the BaseResponse
 * reaches the caller through a YQHApiCallback wrapper.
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

public class ApiModifyUserPassWd {
    private ApiStore mApiStore;

    public ApiModifyUserPassWd(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void modify(String oldPasswordNo,String newPasswordNo,String phoneNo,String accountNo,ApiCallback<BaseResponse> callback) {
        // The arguments are positional, so their order must match the @Field order in
        // ApiStore.modify: old password, new password, phone, then account.
        mApiStore.modify("runLfb", InterfaceParameters.interPwd,oldPasswordNo,newPasswordNo,phoneNo,accountNo).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("user/modifyUserPassWd")
        Call<BaseResponse> modify(@Field("interUser") String interUser,@Field("interPwd") String interPwd,@Field("oldPasswordNo") String oldPasswordNo,@Field("newPasswordNo") String newPasswordNo,@Field("phoneNo") String phoneNo, @Field("accountNo") String accountNo);
    }

}
