/*
 * Requests a page of appraisal records for one object from public/getAppraise with a GET. Each
 * filter is sent as its own URL query parameter, next to the fixed interUser and interPwd values.
 * The public method passes its nine arguments, in the same order, into the Retrofit ApiStore and
 * enqueues the call. Results come back asynchronously through the supplied ApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 查看评论 接口
 */
public class ApiGetAppraise {

    private interface ApiStore {

        /**
         * Every parameter is a separate query key. Retrofit drops a null String from the URL, and
         * isAppendMode is sent as the text true or false. currPage and pageSize travel as strings,
         * so the caller formats them, for example "2" and "20".
         */
        @GET("public/getAppraise")
        Call<GetAppraiseResponse> getAppraise(@Query("interUser") String interUser,
                                              @Query("interPwd") String interPwd,
                                              @Query("objectTypeCd") String objectTypeCd,
                                              @Query("objectId") String objectId,
                                              @Query("currPage") String currPage,
                                              @Query("pageSize") String pageSize,
                                              @Query("operateAccountNo") String operateAccountNo,
                                              @Query("roleType") String roleType,
                                              @Query("belongSchoolId") String belongSchoolId,
                                              @Query("classId") String classId,
                                              @Query("isAppendMode") boolean isAppendMode);
    }

    /**
     * Created once per ApiGetAppraise instance from the shared YQHApiRequest; each GetCourseInfo
     * call reuses it and gets a fresh Call.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The arguments go straight through to getAppraise. Eight of them are Strings, so swapping two
     * still compiles and sends the values under the wrong query keys.
     */
    public void GetCourseInfo(String objectTypeCd,
                              String objectId,
                              String currPage,
                              String pageSize,
                              String operateAccountNo,
                              String roleType,
                              String belongSchoolId,
                              String classId,
                              boolean isAppendMode,
                              ApiCallback<GetAppraiseResponse> callback) {
        Call<GetAppraiseResponse> call = mApiStore.getAppraise(
                "runLfb", InterfaceParameters.interPwd,
                objectTypeCd, objectId, currPage, pageSize,
                operateAccountNo, roleType, belongSchoolId, classId,
                isAppendMode);
        // enqueue returns immediately; the response or failure is delivered later through
        // YQHApiCallback to callback.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
