/*
 * Sends a form-encoded POST to HomePage/CallSend carrying a phone number, login name, timestamp
 * and sign, and passes the reply back to the caller. The constructor builds the Retrofit service
 * once from YQHApiRequest's shared instance. Each call then queues the request, so the result
 * arrives later through a YQHApiCallback bound to the given activity.
 */
package com.norvario.education.httprequest.api;

import android.app.Activity;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class APiPost {

    private ApiStore mApiStore;

    public APiPost() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Call
     *
     * @param phone     phone
     * @param loginName loginName
     * @param timestamp timestamp
     * @param sign      sign
     * @param callback  返回回调
     * @param activity  activity
     */
    public void call(String phone, String loginName, String timestamp, String sign, ApiCallback<BaseResponse>
            callback, Activity activity) {
        // Only the first four form fields come from the caller; versionCode and deviceType are
        // sent as the fixed strings "9" and "1" on every call.
        Call<BaseResponse> mCall = mApiStore.call(phone, loginName, timestamp, sign, "9", "1");
        mCall.enqueue(new YQHApiCallback<BaseResponse>(callback, activity));
    }


    private interface ApiStore {
        @FormUrlEncoded
        @POST("HomePage/CallSend")
        Call<BaseResponse> call(
                @Field("phone") String phone,
                @Field("loginName") String loginName,
                @Field("timestamp") String timestamp,
                @Field("sign") String sign,
                @Field("versionCode") String versionCode,
                @Field("deviceType") String deviceType);
    }
}
