/*
 * Sends a request that marks an appraisal as topped. It is a GET to public/topAppraise, and every
 * value, including the fixed interUser and the shared interPwd, goes out as a URL query parameter.
 * The reply arrives asynchronously as a BaseResponse at the caller's ApiCallback, wrapped in
 * YQHApiCallback.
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

public class ApiAppraiseSetTop {
    /**
     * Built once per instance from the shared YQHApiRequest singleton; the ApiStore interface
     * below supplies the path and the query names.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void setTop(String appraiseId, String operateAccountNo, String roleType, String belongSchoolId, ApiCallback<BaseResponse> apiCallback) {
        mApiStore.setTop("runLfb", InterfaceParameters.interPwd, appraiseId, operateAccountNo, roleType, belongSchoolId).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("public/topAppraise")
        Call<BaseResponse> setTop(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                  @Query("appraiseId") String appraiseId, @Query("operateAccountNo") String operateAccountNo, @Query("roleType") String roleType,
                                  @Query("belongSchoolId") String belongSchoolId);
    }

}
