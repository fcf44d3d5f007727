/*
 * Writes listener data to cache/listenerInfo as a form-encoded POST with cacheKey, value and type.
 * Despite its name, GetCache sends data and does not read any. The reply comes back through
 * YQHApiCallback.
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
 * 单机缓存监听信息
 */

public class LocalApiListeningInfo {
    /**
     * Created with the object and reused by each GetCache call.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //发送Json信息
    public void GetCache(String cacheKey, String value, String type, ApiCallback<BaseResponse> apiCallback) {
        // The three Strings map by position to cacheKey, value and type. value must already be
        // serialized, because it is sent as one form string.
        mApiStore.listening(cacheKey, value, type).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    //发送Json信息
    private interface ApiStore{
        @FormUrlEncoded
        @POST("cache/listenerInfo")
        Call<BaseResponse> listening(@Field("cacheKey") String cacheKey,
                                     @Field("value") String value,
                                     @Field("type") String type);
    }
}
