/*
 * Fetches one page of appraisals for an object. getComment passes its arguments and fixed
 * interface credentials as separate query parameters of a GET to public/getAppraise, then returns
 * an AppraiseListResponse through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.AppraiseListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetComment {
    private ApiStore mApiStore;

    public ApiGetComment() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getComment(String operateAccountNo, String belongSchoolId, String objectTypeCd,
                           int objectId, int pageSize, int currPage,
                           ApiCallback<AppraiseListResponse> callback) {


        // Values go out as individual query parameters, not as a requestJson string. The int
        // arguments are written as decimal text, so pageSize 10 and currPage 2 become
        // pageSize=10&currPage=2.
        mApiStore.getAppraise("runLfb", InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId, objectTypeCd, objectId,
                pageSize, currPage).enqueue(new YQHApiCallback<AppraiseListResponse>(callback));
    }


    private interface ApiStore {
        /**
         * The paging key here is currPage, and objectId is an int, whereas most of the JSON-based
         * requests send ids as strings. interUser and interPwd appear in the URL query.
         */
        @GET("public/getAppraise")
        Call<AppraiseListResponse> getAppraise(@Query("interUser") String interUser,
                                               @Query("interPwd") String interPwd,
                                               @Query("operateAccountNo") String operateAccountNo,
                                               @Query("belongSchoolId") String belongSchoolId,
                                               @Query("objectTypeCd") String objectTypeCd,
                                               @Query("objectId") int objectId,
                                               @Query("pageSize") int pageSize,
                                               @Query("currPage") int currPage);
    }
}
