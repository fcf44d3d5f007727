/*
 * Fetches praise data for an object by passing each value as its own query parameter of a GET
 * rather than as one JSON string. GetPraise fills in the fixed interface user and
 * InterfaceParameters.interPwd itself. It then enqueues the call, so the reply reaches the caller
 * through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetPraiseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetPraise {


    private interface ApiStore {
        @GET("public/getPraise")
        Call<GetPraiseResponse> getPraise(@Query("interUser") String interUser,
                                          @Query("interPwd") String interPwd,
                                          @Query("operateAccountNo") String operateAccountNo,
                                          @Query("belongSchoolId") String belongSchoolId,
                                          @Query("objectTypeCd") String objectTypeCd,
                                          @Query("objectId") String objectId
        );
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void GetPraise(String operateAccountNo, String belongSchoolId,
                          String objectTypeCd, String objectId,ApiCallback<GetPraiseResponse> callback){
        // Arguments bind by position to the annotated parameters. Retrofit URL-encodes each one
        // and omits any that is null, so a null objectId simply drops that key from the URL.
        Call<GetPraiseResponse> responseCall = mApiStore.getPraise("runLfb", InterfaceParameters.interPwd, operateAccountNo, belongSchoolId, objectTypeCd, objectId);
        responseCall.enqueue(new YQHApiCallback<GetPraiseResponse>(callback));
    }
}
