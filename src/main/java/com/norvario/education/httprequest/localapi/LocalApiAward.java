/*
 * Posts a reward request to teacher/award with two form fields, list and teacherId, and returns
 * the reply to the caller's ApiCallback through YQHApiCallback.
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
 * 一键奖励接口
 */

public class LocalApiAward {

    /**
     * Created once per instance and reused by every Award call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //一键奖励
    public void Award(String list, String teacherId, ApiCallback<BaseResponse> apiCallback) {
        // list travels as a single form value, so any joining of several entries into it has to be
        // done by the caller first. A null value leaves that field out of the body.
        mApiStore.Register(list,teacherId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //一键奖励接口地址
    private interface ApiStore{
        @FormUrlEncoded
        @POST("teacher/award")
        Call<BaseResponse> Register(
                @Field("list") String list,
                @Field("teacherId") String teacherId);
    }
}
