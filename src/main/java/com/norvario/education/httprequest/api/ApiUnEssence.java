/*
 * Calls public/unessAppraise for one appraisal in a class, using a POST whose values all travel as
 * URL query parameters, with no body. unEssence supplies interUser and interPwd itself and
 * forwards the operator account, school, numeric appraiseId and classId. It then enqueues the
 * call, and the BaseResponse comes back through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class ApiUnEssence {
    private ApiStore mApiStore;

    public ApiUnEssence() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void unEssence(String operateAccountNo,String belongSchoolId,int appraiseId,String classId,ApiCallback<BaseResponse> callback) {
        // The arguments must follow the parameter order of ApiStore.addPraise, since Retrofit maps
        // them by position.
        mApiStore.addPraise("runLfb", InterfaceParameters.interPwd,operateAccountNo,belongSchoolId,appraiseId,classId).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @POST("public/unessAppraise")
        Call<BaseResponse> addPraise(@Query("interUser") String interUser,@Query("interPwd") String interPwd,@Query("operateAccountNo") String operateAccountNo,@Query("belongSchoolId") String belongSchoolId,@Query("appraiseId") int appraiseId, @Query("classId") String classId);
    }

}
