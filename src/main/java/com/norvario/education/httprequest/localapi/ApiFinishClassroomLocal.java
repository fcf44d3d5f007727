/*
 * Reports the end of a class to classRoom/finishClassroomLocal as a form-encoded POST. The
 * operator, school, owner account, classroom id and the two durations are sent after the fixed
 * interUser value and the shared password. The reply goes to the caller's ApiCallback through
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

public class ApiFinishClassroomLocal {

    /**
     * Created with the object and reused for every finishClassroomLocal call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    /**
     * 学生、老师接口请求
     */
    public void finishClassroomLocal(String operateAccountNo, String belongSchoolId, String belongAccountNo,
                                    long appClassroomId, int duration, int offlineDuration,
                                     ApiCallback<BaseResponse> apiCallback) {
        // appClassroomId is a long here, and each number is written into the form as decimal text,
        // so a duration of 2700 is sent as "2700". Because duration and offlineDuration are both
        // ints, swapping them compiles without error, and the server would then get each value
        // under the other's name.
        mApiStore.Register("runLfb",InterfaceParameters.interPwd,
                operateAccountNo, belongSchoolId, belongAccountNo,
                appClassroomId, duration, offlineDuration)
                .enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }


    /**
     * 接口请求类
     */
    private interface ApiStore {
        /**
         * 课堂结束上传老师接口
         */
        @FormUrlEncoded
        @POST("classRoom/finishClassroomLocal")
        Call<BaseResponse> Register(
                @Field("interUser") String interUser, //String	是	接口调用者（工号）
                @Field("interPwd") String interPwd, //String	是	密码
                @Field("operateAccountNo") String operateAccountNo, //String	是	操作者（工号）
                @Field("belongSchoolId") String belongSchoolId, //String	是	操作者所属学校内部id
                @Field("belongAccountNo") String belongAccountNo, //String	是	所属账号
                @Field("appClassroomId") long appClassroomId, //long	是	课堂的内部id
                @Field("duration") int duration, //int	是	上课时长
                @Field("offlineDuration") int offlineDuration
                );
    }
}
