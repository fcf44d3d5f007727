/*
 * Asks the teach/getClassroomDetailInfo endpoint for a classroom's detail records with a
 * form-encoded POST. It sends the operator, school and classroom id after the fixed interUser
 * value and the shared password, and passes the reply to the ApiCallback through YQHApiCallback.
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

public class ApiGetClassroomDetailInfo {

    /**
     * Created once per instance and reused by every getClassroomDetailInfo call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * 学生、老师接口请求
     */
    public void getClassroomDetailInfo(String operateAccountNo, String belongSchoolId,
                                     int appClassroomId,
                                     ApiCallback<BaseResponse> apiCallback) {
        // Unlike the classRoom requests in this package, this one sends no belongAccountNo field.
        // appClassroomId is an int, sent as decimal text. The call is queued, so the method
        // returns before any response arrives.
        mApiStore.Register("runLfb", InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId,appClassroomId)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }


    /**
     * 接口请求类
     */
    private interface ApiStore {
        /**
         * 获取课堂明细信息接口
         */
        @FormUrlEncoded
        @POST("teach/getClassroomDetailInfo")
        Call<BaseResponse> Register(
                @Field("interUser") String interUser, //String	是	接口调用者（工号）
                @Field("interPwd") String interPwd, //String	是	接口调用者密码
                @Field("operateAccountNo") String operateAccountNo, //String	是	操作者（工号）
                @Field("belongSchoolId") String belongSchoolId, //String	是	操作者所属学校内部id
                @Field("appClassroomId") int appClassroomId //int	是	课堂的内部id
        );
    }
}
