/*
 * Posts a teacher's id, form-encoded, to teacher/unlockScreen and passes the reply to a callback.
 * The service proxy is built once in the constructor from YQHLocalApiRequest's shared instance,
 * and each UnlockScreen call enqueues its own request.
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
 * Description : 解锁班级　取消禁看
 */

public class LocalApiUnlockScreen {
    private ApiStore mApiStore;

    public LocalApiUnlockScreen() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }


    public void UnlockScreen(String teacherId, ApiCallback<BaseResponse> apiCallback) {
        // A fresh Call is made on every invocation because a Retrofit Call can be enqueued only
        // once. The request runs off the calling thread.
        Call<BaseResponse> call = mApiStore.Register(teacherId);
        call.enqueue(new YQHApiCallback<>(apiCallback));

    }

    private interface ApiStore {
        /**
         * 解锁屏幕接口
         */
        @FormUrlEncoded
        @POST("teacher/unlockScreen")
        Call<BaseResponse> Register(@Field("teacherId") String teacherId);
    }
}
