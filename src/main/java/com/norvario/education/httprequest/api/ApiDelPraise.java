/*
 * Removes a praise entry with a GET to public/delPraise. The credentials, operating account,
 * school and praiseId are passed as URL query parameters, and the BaseResponse is returned
 * asynchronously via YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDelPraise {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Unlike the JSON-based calls, each value here is its own query parameter, and Retrofit omits
     * any whose String value is null.
     */
    public void DelPraise(String operateAccountNo, String belongSchoolId, String praiseId, ApiCallback<BaseResponse> apiCallback) {
        mApiStore.delPraise("runLfb", InterfaceParameters.interPwd, operateAccountNo, belongSchoolId, praiseId).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("public/delPraise")
        Call<BaseResponse> delPraise(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                     @Query("operateAccountNo") String operateAccountNo, @Query("belongSchoolId") String belongSchoolId, @Query("praiseId") String praiseId);

    }

}
