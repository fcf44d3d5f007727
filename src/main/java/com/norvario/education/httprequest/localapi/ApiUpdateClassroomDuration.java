/*
 * Sends the running length of a class to classRoom/updateClassroomDurationLocal as a form-encoded
 * POST. updateClassroomDuration adds the fixed interUser value and the shared password to the
 * caller's values, queues the call, and hands the reply to the ApiCallback through YQHApiCallback.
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

public class ApiUpdateClassroomDuration {

    /**
     * Created with the object and reused for each update call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * 学生、老师接口请求
     * 操作者账号同时作为所属账号提交
     */
    public void updateClassroomDuration(String operateAccountNo, String belongSchoolId,
                                       int appClassroomId, int duration, ApiCallback<BaseResponse> apiCallback) {
        // The third argument fills belongAccountNo. appClassroomId and duration are both ints, so
        // swapping them compiles, and the server would then get each value under the other's name.
        // For example, an appClassroomId of 15 and a duration of 600 are sent as "15" and "600".
        mApiStore.Register("runLfb",InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId, operateAccountNo,
                appClassroomId, duration)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }


    /**
     * 接口请求类
     */
    private interface ApiStore {
        /**
         * 更新上课时长接口
         */
        @FormUrlEncoded
        @POST("classRoom/updateClassroomDurationLocal")
        Call<BaseResponse> Register(
                @Field("interUser") String interUser, //String	是	接口调用者（工号）
                @Field("interPwd") String interPwd, //String	是	密码
                @Field("operateAccountNo") String operateAccountNo, //String	是	操作者（工号）
                @Field("belongSchoolId") String belongSchoolId, //String	是	操作者所属学校内部id
                @Field("belongAccountNo") String belongAccountNo, //String	是	所属账号
                @Field("appClassroomId") int appClassroomId, //int	是	课堂的内部id
                @Field("duration") int duration //int	是	上课时长
        );
    }
}
