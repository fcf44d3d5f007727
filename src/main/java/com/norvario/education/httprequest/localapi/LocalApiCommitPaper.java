/*
 * Posts teacherId and accountId to student/commitPaper and hands the reply to the caller's
 * ApiCallback through YQHApiCallback.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

//学生提交试卷接口
public class LocalApiCommitPaper {

    /**
     * Built once per instance and reused for every CommitPaper call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //提交试卷
    private interface ApiStore{
        @FormUrlEncoded
        @POST("student/commitPaper")
        Call<BaseResponse> CommitPaper(
                @Field("teacherId") String teacherId,
                @Field("accountId") String accountId);
    }

    /**
     * Both arguments are Strings bound by position, so swapping teacherId and accountId would
     * still compile.
     */
    public void CommitPaper(String teacherId, String accountId, ApiCallback<BaseResponse> apiCallback) {
        // The call is queued, not run on the calling thread, so the result is only seen through
        // apiCallback.
        mApiStore.CommitPaper(teacherId,accountId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }
}
