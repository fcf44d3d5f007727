/*
 * Posts a teacherId to teacher/lockScreen as a form-encoded POST and passes the reply to the
 * caller's ApiCallback through YQHApiCallback.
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
 * 一键锁屏接口类
 */
public class LocalApiLockScreen {

    /**
     * Built once when the object is constructed and reused for each LockScreen call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //一键锁屏接口地址
    private interface ApiStore{
        @FormUrlEncoded
        @POST("teacher/lockScreen")
        Call<BaseResponse> Register(
                @Field("teacherId") String teacherId);
    }

    //锁屏功能
    public void LockScreen(String teacherId, ApiCallback<BaseResponse> apiCallback) {
        // teacherId is the only field sent, and if it is null Retrofit leaves it out of the body.
        // The call is queued, so LockScreen returns before the server answers.
        mApiStore.Register(teacherId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }
}
