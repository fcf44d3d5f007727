/*
 * Submits a comment through a GET to public/addAppraise. The shared credentials and each argument
 * go as separate query parameters, not as one JSON blob. The BaseResponse reply is routed through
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

/**
 * @des 发表评论
 */
public class ApiAddCommnetAppraise {

    private ApiStore mApiStore;

    public ApiAddCommnetAppraise() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Shares the class name but has a void return, so it is an ordinary method, not a constructor,
     * and must be called on an instance.
     */
    public void ApiAddCommnetAppraise(String operateAccountNo, String belongSchoolId
            , String objectTypeCd, String appraiseContent, String accountNo, int objectId, String appraisedAccountNo
            , ApiCallback<BaseResponse> callback) {

        // Arguments are forwarded positionally after the two credentials. All but objectId are
        // Strings, so swapping two of them would still compile.
        mApiStore.AddAppraise(InterfaceParameters.interUser,
                InterfaceParameters.interPwd, operateAccountNo, belongSchoolId
                , objectTypeCd, appraiseContent, accountNo, objectId, appraisedAccountNo
        ).enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        @GET("public/addAppraise")
        Call<BaseResponse> AddAppraise(@Query("interUser") String interUser,
                                       @Query("interPwd") String interPwd, @Query("operateAccountNo") String operateAccountNo,
                                       @Query("belongSchoolId") String belongSchoolId,
                                       @Query("objectTypeCd") String objectTypeCd,
                                       @Query("appraiseContent") String appraiseContent,
                                       @Query("accountNo") String accountNo,
                                       @Query("objectId") int objectId,
                                       @Query("appraisedAccountNo") String appraisedAccountNo);
    }

}
