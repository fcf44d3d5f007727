/*
 * Writes a key and value to cache/teacherInfo together with an expire number, as a form-encoded
 * POST. The reply reaches the caller's ApiCallback through YQHApiCallback.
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

public class LocalApiCacheTeacherInfo {
    /**
     * Built once when the object is constructed and reused by each CacheInfo call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //发送Json信息
    public void CacheInfo(String cacheKey,String value, int expire, ApiCallback<BaseResponse> apiCallback) {
        // This sends the same path and fields as LocalApiCacheInfo, plus expire. Because expire is
        // an int, it is always sent, even when it is 0.
        mApiStore.Register(cacheKey,value, expire).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("cache/teacherInfo")
        Call<BaseResponse> Register(@Field("cacheKey") String cacheKey,
                                    @Field("value") String value, @Field("expire") int expire);
    }
}
