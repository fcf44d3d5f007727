/*
 * Removes the topped mark from an appraisal with a GET to public/untopAppraise, carrying the
 * credentials and identifiers as query parameters. A BaseResponse is delivered asynchronously to
 * the caller's ApiCallback through YQHApiCallback.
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

public class ApiAppraiseUnTop {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Takes the same values as the set-top call plus classId. Because classId is a primitive int
     * it is always sent, while Retrofit leaves out any String query parameter whose value is null.
     */
    public void unTop(String appraiseId, String operateAccountNo, String roleType, String belongSchoolId, int classId, ApiCallback<BaseResponse> apiCallback) {
        mApiStore.unTop("runLfb", InterfaceParameters.interPwd, appraiseId, operateAccountNo, roleType, belongSchoolId, classId).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("public/untopAppraise")
        Call<BaseResponse> unTop(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                 @Query("appraiseId") String appraiseId, @Query("operateAccountNo") String operateAccountNo, @Query("roleType") String roleType,
                                 @Query("belongSchoolId") String belongSchoolId, @Query("classId") int classId);

    }

}
