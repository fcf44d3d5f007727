/*
 * Marks a comment as featured by calling public/essAppraise with the credentials, operator,
 * school, the int appraiseId and classId. Although the method is POST, every value travels in the
 * URL query, and the reply goes through YQHApiCallback.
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

/**
 * @des 评论加精
 */
public class ApiAddEssence {

    private ApiStore mApiStore;

    public ApiAddEssence() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void addEssence(String operateAccountNo, String belongSchoolId, int appraiseId, String classId,
                           ApiCallback<BaseResponse> callback) {

        // addPraise here is this class's own ApiStore method, bound to public/essAppraise, not the
        // ApiAddPraise endpoint. Arguments are forwarded in declaration order.
        mApiStore.addPraise(InterfaceParameters.interUser, InterfaceParameters.interPwd, operateAccountNo, belongSchoolId,
                appraiseId,classId)
                .enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        /**
         * The int appraiseId is written as decimal text, and a null String argument leaves its
         * parameter out.
         */
        @POST("public/essAppraise")
        Call<BaseResponse> addPraise(@Query("interUser") String interUser, @Query("interPwd") String interPwd, @Query("operateAccountNo") String operateAccountNo,
                                     @Query("belongSchoolId") String belongSchoolId,@Query("appraiseId") int appraiseId,@Query("classId")String classId
        );
    }

}
