/*
 * Submits a student's board-based layer work to layer/commitLayerTask as a form-encoded POST. The
 * request has nine String fields, covering the operator, teacher, classroom, type, uuid, board
 * URLs, the isBoardScore flag and correctedPerson. The same path is also used by the example and
 * vote requests with other field sets.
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

//学生提交图文作业接口
public class LocalApiCommitLayerTask {

    /**
     * Created with the object and reused for every CommitLayerTask call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * Retrofit sends fields in this declared order. Each field name here is what the server
     * receives, whatever name the Java parameter has.
     */
    private interface ApiStore{
        @FormUrlEncoded
        @POST("layer/commitLayerTask")
        Call<BaseResponse> CommitPaper(
                @Field("operateAccountNo") String operateAccountNo,
                @Field("teacherAccountNo") String teacherAccountNo,
                @Field("appClassroomId") String appClassroomId,
                @Field("type") String type,
                @Field("uuid") String uuid,
                @Field("boardUrl") String boardUrl,
                @Field("eachBoardUrl") String eachBoardUrl,
                @Field("isBoardScore") String isBoardScore,
                @Field("correctedPerson") String correctedPerson);
    }

    //提交图文作业
    public void CommitLayerTask(String operateAccountNo, String teacherAccountNo, String appClassroomId,
                         String type, String uuid, String boardUrl,String eachBoardUrl,
                         String isBoardScore, String correctedPerson, ApiCallback<BaseResponse> apiCallback) {
        // Nine Strings are passed by position, so type comes fourth and uuid fifth, which differs
        // from LocalApiCommitLayerExample, where uuid comes before type. isBoardScore is sent as
        // text, not as a boolean. Null values are left out of the form.
        mApiStore.CommitPaper(operateAccountNo,teacherAccountNo,appClassroomId,
                type,uuid,boardUrl,eachBoardUrl,isBoardScore,correctedPerson)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }
}
