/*
 * Sends reply content for an appraisal with a GET to public/updateAppraise. The query parameters
 * carry the credentials, account and school, appraisal, reply text, class and parent reply. The
 * UpdateAppraiseResponse is delivered asynchronously via YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.UpdateAppraiseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiClassUpdateAppraise {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * All nine values are passed by position, so the argument order here must match the parameter
     * order of UpdateAppraise. Retrofit URL-encodes replyContent as a query value, and any null
     * String, for example a null parentReplyId, is omitted from the URL.
     */
    public void Update(String operateAccountNo, String belongSchoolId, String accountNo, String appraiseId, String replyContent, String classId, String parentReplyId, ApiCallback<UpdateAppraiseResponse> apiCallback) {
        mApiStore.UpdateAppraise("runLfb", InterfaceParameters.interPwd, operateAccountNo, belongSchoolId, accountNo, appraiseId, replyContent, classId, parentReplyId).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("public/updateAppraise")
        Call<UpdateAppraiseResponse> UpdateAppraise(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                                    @Query("operateAccountNo") String operateAccountNo, @Query("belongSchoolId") String belongSchoolId, @Query("accountNo") String accountNo,
                                                    @Query("appraiseId") String appraiseId, @Query("replyContent") String replyContent, @Query("classId") String classId,
                                                    @Query("parentReplyId") String parentReplyId
        );
    }

}
