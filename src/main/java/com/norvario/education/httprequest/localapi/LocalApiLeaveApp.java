/*
 * Posts a student's leave request, with userId, userName and teacherId, to student/leaveapp, and
 * returns the reply to the caller's ApiCallback through YQHApiCallback.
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

//学生发起请假接口
public class LocalApiLeaveApp {

    /**
     * Built once per instance and reused by every LeaveApp call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //请假
    public void LeaveApp(String userId, String userName, String teacherId,
                         ApiCallback<BaseResponse> apiCallback) {
        // All three values are Strings bound by position in the order userId, userName, teacherId.
        // A null value leaves that form field out.
        mApiStore.Register(userId,userName,teacherId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //请假接口地址
    private interface ApiStore{
        @FormUrlEncoded
        @POST("student/leaveapp")
        Call<BaseResponse> Register(
                @Field("userId") String userId,
                @Field("userName") String userName,
                @Field("teacherId") String teacherId);
    }
}
