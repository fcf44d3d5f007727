/*
 * Submits a student's example work to layer/commitLayerTask as a form-encoded POST. This is the
 * same path used by LocalApiCommitLayerTask and LocalApiCommitLayerVote, but this request carries
 * exampledUrl among its six fields. The reply goes to the ApiCallback through YQHApiCallback.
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
 * 学生 提交 图文任务
 */

public class LocalApiCommitLayerExample {
    /**
     * Created when the object is constructed and reused by each CommitLayerExample call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //发送Json信息
    public void CommitLayerExample(String operateAccountNo, String teacherAccountNo, String appClassroomId,
                              String uuid, String exampledUrl, String type,
                              ApiCallback<BaseResponse> apiCallback) {
        // All six values are Strings bound by position, appClassroomId included, so the order here
        // must follow CommitPaper's parameter list or values will travel under the wrong field
        // names. type is sent with each request, next to the other fields.
        mApiStore.CommitPaper(operateAccountNo, teacherAccountNo, appClassroomId,
                uuid, exampledUrl, type)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("layer/commitLayerTask")
        Call<BaseResponse> CommitPaper(
                @Field("operateAccountNo") String operateAccountNo,
                @Field("teacherAccountNo") String teacherAccountNo,
                @Field("appClassroomId") String appClassroomId,
                @Field("uuid") String uuid,
                @Field("exampledUrl") String exampledUrl,
                @Field("type") String type);
    }
}
