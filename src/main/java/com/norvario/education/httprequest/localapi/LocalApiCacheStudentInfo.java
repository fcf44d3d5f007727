/*
 * Writes a cache entry for one student to cache/studentInfo as a form-encoded POST. The entry
 * carries a key, a value, an expire number and the studentId, and the reply goes to the
 * ApiCallback through YQHApiCallback.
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

public class LocalApiCacheStudentInfo {
    /**
     * Created with the object and shared by all CacheInfo calls.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //发送Json信息
    public void CacheInfo(String cacheKey,String value, int expire, String studentId, ApiCallback<BaseResponse> apiCallback) {
        // expire is a primitive int, so it is always sent, with 0 as "0". It is never left out.
        // value must already be a serialized string, because it is sent as it is.
        mApiStore.Register(cacheKey,value, expire, studentId).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("cache/studentInfo")
        Call<BaseResponse> Register(@Field("cacheKey") String cacheKey,
                                    @Field("value") String value, @Field("expire") int expire,
                                    @Field("studentId") String studentId);
    }
}
