/*
 * Records a like through a GET to public/addPraise. The credentials and six caller strings go as
 * separate query parameters, and the AddPraiseResponse is delivered through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.AddPraiseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @des 点赞
 */
public class ApiAddPraise {

    private ApiStore mApiStore;

    public ApiAddPraise() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void addPraise(String objectTypeCd, String objectId, String accountNo,
                          String operateAccountNo,String roleType,String belongSchoolId, ApiCallback<AddPraiseResponse> callback) {

        // The values are forwarded in the order they arrive, after the two credentials. All are
        // Strings, so position is the only thing tying each value to its parameter.
        mApiStore.addPraise(InterfaceParameters.interUser, InterfaceParameters.interPwd, objectTypeCd, objectId,
                accountNo,operateAccountNo,roleType,belongSchoolId).enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        /**
         * Retrofit URL-encodes each value, and a null argument omits that parameter entirely.
         */
        @GET("public/addPraise")
        Call<AddPraiseResponse> addPraise(@Query("interUser") String interUser, @Query("interPwd") String interPwd, @Query("objectTypeCd") String objectTypeCd,
                                          @Query("objectId") String objectId, @Query("accountNo") String accountNo,
                                          @Query("operateAccountNo") String operateAccountNo, @Query("roleType") String roleType, @Query("belongSchoolId") String belongSchoolId
        );
    }

}
