/*
 * Deletes an appraisal with a GET to public/delAppraise, sending the credentials, appraiseId,
 * operating account, role type and school as query parameters. The BaseResponse comes back to the
 * caller's ApiCallback through YQHApiCallback.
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

public class ApiDeleteAppraise {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Takes the same four identifiers, in the same order, as the set-top and untop calls, so one
     * set of values can drive all three. A null String is left out of the URL.
     */
    public void deleteAppraise(String appraiseId, String operateAccountNo, String roleType, String belongSchoolId, ApiCallback<BaseResponse> apiCallback) {
        mApiStore.deleteAppraise("runLfb", InterfaceParameters.interPwd, appraiseId, operateAccountNo, roleType, belongSchoolId).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("public/delAppraise")
        Call<BaseResponse> deleteAppraise(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                          @Query("appraiseId") String appraiseId, @Query("operateAccountNo") String operateAccountNo, @Query("roleType") String roleType,
                                          @Query("belongSchoolId") String belongSchoolId);
    }

}
