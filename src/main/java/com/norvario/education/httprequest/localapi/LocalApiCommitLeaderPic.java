/*
 * Posts type, studentIds and teacherId to teacher/stopCommitByList as a form-encoded POST and
 * passes the reply to the ApiCallback through YQHApiCallback.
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

/**
 * 按学生列表停止提交接口类
 */
public class LocalApiCommitLeaderPic {

    /**
     * Created with the object and reused by each SendPic call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore{
        @FormUrlEncoded
        @POST("teacher/stopCommitByList")
        Call<BaseResponse> SendPic(
                @Field("type") String type,
                @Field("studentIds") String studentIds,
                @Field("teacherId") String teacherId);
    }

    /**
     * studentIds is one form string, so any list of several students must be joined by the caller
     * beforehand.
     */
    public void SendPic(String type, String studentIds,String teacherId, ApiCallback<BaseResponse> apiCallback) {
        // The arguments are passed straight through in interface order, then the call is queued.
        // The method returns before the server replies.
        mApiStore.SendPic(type,studentIds,teacherId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }
}
