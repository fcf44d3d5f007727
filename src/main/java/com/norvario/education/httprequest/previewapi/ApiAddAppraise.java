/*
 * Adds an appraisal by posting form-encoded fields to public/addAppraise. AddAppraise passes its
 * arguments straight through and delivers an AddAppraiseResponse to the callback asynchronously.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiAddAppraise
{
    private ApiStore mApiStore;


    public ApiAddAppraise() {
        // Creates the Retrofit proxy for the private ApiStore interface from the shared request
        // instance.
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * 添加评价
     */
    public void AddAppraise( String objectTypeCd, String objectId, String operateAccountNo, String accountNo,String roleType,
                             String belongSchoolId, String classId, String appraiseContent,ApiCallback<AddAppraiseResponse> callback) {
        // Unlike the JSON-based calls, each value is sent as its own form field. interUser and
        // interPwd are filled in here, and appraisedAccountNo is always the empty string, so
        // callers cannot set it.
        mApiStore.AddAppraise("runLfb", InterfaceParameters.interPwd  , objectTypeCd,
                 objectId, operateAccountNo, accountNo, roleType, belongSchoolId,
                 classId, appraiseContent, "").enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        /**
         * The argument order must match the call above exactly. All eleven parameters are strings,
         * so a swap would still compile but send values under the wrong field names.
         */
        @FormUrlEncoded
        @POST("public/addAppraise")
        Call<AddAppraiseResponse> AddAppraise(
                @Field("interUser") String interUser,
                @Field("interPwd") String interPwd,
                @Field("objectTypeCd") String objectTypeCd,
                @Field("objectId") String objectId,
                @Field("operateAccountNo") String operateAccountNo,
                @Field("accountNo") String accountNo,
                @Field("roleType") String roleType,
                @Field("belongSchoolId") String belongSchoolId,
                @Field("classId") String classId,
                @Field("appraiseContent") String appraiseContent,
                @Field("appraisedAccountNo") String appraisedAccountNo
        );
    }
}
