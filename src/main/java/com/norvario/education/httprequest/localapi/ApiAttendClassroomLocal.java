/*
 * Reports the start of a class to classRoom/attendClassroomLocal as a form-encoded POST.
 * attendClassroomLocal puts the fixed interUser value and the shared password ahead of the
 * caller's six values, queues the request, and hands the reply to the ApiCallback through
 * YQHApiCallback.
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

public class ApiAttendClassroomLocal {

    /**
     * Built at construction and shared by all calls made through this instance.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * 学生、老师接口请求
     */
    public void attendClassroomLocal(String operateAccountNo, String belongSchoolId, String belongAccountNo,
                                    String belongClassId, String subjectType, String tchCourseId,
                                    ApiCallback<BaseResponse> apiCallback) {
        // All six caller values are Strings placed by position, so the argument order here must
        // match the field order in Register exactly. tchCourseId is the eighth form field.
        // Retrofit leaves out form fields whose value is null.
        mApiStore.Register("runLfb",InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId, belongAccountNo,
                belongClassId, subjectType, tchCourseId)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }


    /**
     * 接口请求类
     */
    private interface ApiStore {
        /**
         * 开始上课接口
         */
        @FormUrlEncoded
        @POST("classRoom/attendClassroomLocal")
        Call<BaseResponse> Register(
                @Field("interUser") String interUser, //String	是	接口调用者（工号）
                @Field("interPwd") String interPwd, //String	是	密码
                @Field("operateAccountNo") String operateAccountNo, //String	是	操作者（工号）
                @Field("belongSchoolId") String belongSchoolId, //String	是	操作者所属学校内部id
                @Field("belongAccountNo") String belongAccountNo, //String	是	所属账号
                @Field("belongClassId") String belongClassId, //String	是	所属班级id
                @Field("subjectType") String subjectType, //String	是	学科类型
                @Field("tchCourseId") String tchCourseId
                );
    }
}
