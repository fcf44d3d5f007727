/*
 * Retrieves a page of replies to an appraisal within a class, sending every value as a separate
 * query parameter of a GET. ApiGetReplyInfo adds the fixed interface user and password in front of
 * the caller's values. It then enqueues the call, and the reply comes back through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetReplyResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetReply {
    private interface ApiStore {
        @GET("public/getReply")
        Call<GetReplyResponse> getReply(@Query("interUser") String interUser,
                                        @Query("interPwd") String interPwd,
                                        @Query("operateAccountNo") String operateAccountNo,
                                        @Query("belongSchoolId") String belongSchoolId,
                                        @Query("appraiseId") String appraiseId,
                                        @Query("classId") String classId,
                                        @Query("currPage") String currPage,
                                        @Query("pageSize") String pageSize
        );
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void ApiGetReplyInfo(String operateAccountNo, String belongSchoolId,
                                String appraiseId,String classId,
                                String currPage, String pageSize,
                                ApiCallback<GetReplyResponse> callback) {
        // Order matters here: the eight arguments bind by position to the ApiStore parameters, so
        // swapping appraiseId and classId would send each under the other's name. Paging uses
        // currPage, not the currentPage key used by the JSON-based requests.
        Call<GetReplyResponse> responseCall = mApiStore.getReply("runLfb", InterfaceParameters.interPwd, operateAccountNo, belongSchoolId,
                appraiseId, classId, currPage, pageSize);
        responseCall.enqueue(new YQHApiCallback<GetReplyResponse>(callback));
    }
}
