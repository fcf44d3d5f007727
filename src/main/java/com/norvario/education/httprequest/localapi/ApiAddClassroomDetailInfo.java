/*
 * Sends one classroom-detail record to the classRoom/addClassroomDetailInfoLocal endpoint as a
 * form-encoded POST. attendClassroomLocal adds the fixed interUser value and the shared
 * InterfaceParameters.interPwd to the caller's classroom data, then queues the call. The reply
 * reaches the caller's ApiCallback through a YQHApiCallback wrapper.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiAddClassroomDetailInfo {

    /**
     * Created once when the object is constructed, and reused by every call to
     * attendClassroomLocal, which builds a fresh Call from it each time.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * 学生、老师接口请求
     * 操作者账号同时作为班级所属账号提交
     */
    public void attendClassroomLocal(String operateAccountNo, String belongSchoolId,
                                     int appClassroomId, String edActionType,
                                     String edActionKey, String remark, ApiCallback<BaseResponse> apiCallback) {
        // Arguments bind to the ApiStore fields by position: edActionType fills operateType and
        // edActionKey fills objectId. Every value except appClassroomId is a String, so swapping
        // two of them still compiles and sends them under the wrong names. enqueue returns at
        // once, and the result arrives later on the callback.
        mApiStore.Register("runLfb", InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId,
                operateAccountNo,appClassroomId,
                edActionType, edActionKey, remark)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }


    /**
     * 接口请求类
     */
    private interface ApiStore {
        /**
         * 添加课堂明细信息接口
         */
        @FormUrlEncoded
        @POST("classRoom/addClassroomDetailInfoLocal")
        Call<BaseResponse> Register(
                @Field("interUser") String interUser, //String	是	接口调用者（工号）
                @Field("interPwd") String interPwd, //String	是	接口调用者密码
                @Field("operateAccountNo") String operateAccountNo, //String	是	操作者（工号）
                @Field("belongSchoolId") String belongSchoolId, //String	是	操作者所属学校内部id
                @Field("belongAccountNo") String belongAccountNo, //String	是	班级所属账号（工号）
                @Field("appClassroomId") int appClassroomId, //int	是	课堂的内部id
                @Field("operateType") String operateType, //String	是	操作类型
                @Field("objectId") String objectId, //String	是	操作对象id
                @Field("remark") String remark //String	是	备注
        );
    }
}
