/*
 * Submits a student's vote to layer/commitLayerTask as a form-encoded POST. It sends pollValue
 * along with the operator, teacher, classroom, uuid and type fields, and passes the reply to the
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

//学生提交图文 投票 接口
public class LocalApiCommitLayerVote {

    /**
     * Built once per instance and shared by all CommitLayerVote calls.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);


    /**
     * The path is the same as the other layer submit requests, and only the field set differs.
     */
    private interface ApiStore{
        @FormUrlEncoded
        @POST("layer/commitLayerTask")
        Call<BaseResponse> CommitLayerVote(
                @Field("operateAccountNo") String operateAccountNo,
                @Field("teacherAccountNo") String teacherAccountNo,
                @Field("appClassroomId") String appClassroomId,
                @Field("uuid") String uuid,
                @Field("pollValue") String pollValue,
                @Field("type") String type);
    }

    //提交投票
    public void CommitLayerVote(String operateAccountNo, String teacherAccountNo, String appClassroomId,
                                String uuid, String pollValue, String type, ApiCallback<BaseResponse> apiCallback) {
        // Six Strings are bound by position, so pollValue must come fifth and type sixth to match
        // the interface. enqueue returns at once, and the outcome arrives on the callback.
        mApiStore.CommitLayerVote(operateAccountNo,teacherAccountNo,appClassroomId,
                uuid, pollValue, type)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }
}
