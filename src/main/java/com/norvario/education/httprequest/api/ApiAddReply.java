/*
 * Posts a reply to a comment through a GET to public/addReply. The credentials and seven caller
 * strings go as separate query parameters, and the BaseResponse reply goes through YQHApiCallback.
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
 * @des 回复评论
 */
public class ApiAddReply {

    private ApiStore mApiStore;

    public ApiAddReply() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * All seven values are Strings, appraiseId included, so a numeric id must be passed as its
     * text.
     */
    public void addReply(String appraiseId, String operateAccountNo, String roleType , String belongSchoolId,
                         String replyContent,String parentReplyId,String accountNo,ApiCallback<BaseResponse> callback) {

        // Forwarded positionally in the same order as the parameters above, which must stay
        // aligned with the ApiStore signature.
        mApiStore.addReply(InterfaceParameters.interUser, InterfaceParameters.interPwd, appraiseId, operateAccountNo,
                roleType, belongSchoolId,replyContent,parentReplyId,accountNo)
                .enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        /**
         * A null argument, for example parentReplyId, drops that query parameter rather than
         * sending an empty one.
         */
        @GET("public/addReply")
        Call<BaseResponse> addReply(@Query("interUser") String interUser, @Query("interPwd") String interPwd,
                                    @Query("appraiseId") String appraiseId, @Query("operateAccountNo") String operateAccountNo,
                                    @Query("roleType") String roleType, @Query("belongSchoolId") String belongSchoolId,
                                    @Query("replyContent") String replyContent,@Query("parentReplyId") String parentReplyId,
                                    @Query("accountNo") String accountNo
        );
    }

}
