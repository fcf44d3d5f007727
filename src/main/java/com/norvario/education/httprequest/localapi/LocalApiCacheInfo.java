/*
 * Writes a cacheKey and value pair to cache/teacherInfo as a form-encoded POST and hands the reply
 * to the ApiCallback through YQHApiCallback.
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
 * 单机缓存老师学生信息
 */

public class LocalApiCacheInfo {
    /**
     * Built when the object is constructed and reused for each CacheInfo call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //发送Json信息
    public void CacheInfo(String cacheKey,String value, ApiCallback<BaseResponse> apiCallback) {
        // Unlike LocalApiCacheTeacherInfo, which posts to the same path, this request sends no
        // expire field. value is sent as one form string, so any JSON in it must already be
        // serialized.
        mApiStore.Register(cacheKey,value).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("cache/teacherInfo")
        Call<BaseResponse> Register(@Field("cacheKey") String cacheKey,
                                    @Field("value") String value);
    }
}
