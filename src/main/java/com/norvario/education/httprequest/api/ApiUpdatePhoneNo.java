/*
 * Changes an account's phone number using a validation code. updatePhoneNo passes the fixed
 * interface user, the password from InterfaceParameters, the account, the new number and the code
 * straight to ApiStore. ApiStore sends them as separate query parameters of a POST to
 * user/updatePhoneNo.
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
 * 修改手机号
 */
public class ApiUpdatePhoneNo {
    private ApiStore mApiStore;

    public ApiUpdatePhoneNo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void updatePhoneNo(String accountNo,String newPhoneNo,String validateCode,ApiCallback<BaseResponse> callback){
        // Nothing is packed into JSON here, and Retrofit leaves out any query parameter whose
        // argument is null.
        mApiStore.updatePhoneNo("runLfb",InterfaceParameters.interPwd,accountNo,newPhoneNo,validateCode).enqueue(new
                YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @POST("user/updatePhoneNo")
        Call<BaseResponse> updatePhoneNo(@Query("interUser") String interUser,@Query("interPwd") String
                interPwd,@Query("accountNo") String accountNo,@Query("newPhoneNo") String newPhoneNo,@Query("validateCode")
                        String validateCode);
    }
}
