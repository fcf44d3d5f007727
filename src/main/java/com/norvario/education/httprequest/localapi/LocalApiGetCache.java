/*
 * Reads a cache entry from cache/getInfo with cacheKey as a GET query parameter. It offers two
 * ways to get the reply: a queued call with a callback, or an unstarted Call wrapped in a
 * SimpleResult for the caller to run.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.preview.pager.base.SimpleResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取缓存信息
 */

public class LocalApiGetCache {

    /**
     * Created with the object and shared by both read methods.
     */
    private ApiStore mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);

    //获取包含在该Url中的Json信息
    public void GetCache(String cacheKey, ApiCallback<BaseResponse> apiCallback) {
        // The reply comes back asynchronously through YQHApiCallback. Retrofit URL-encodes
        // cacheKey into the query string and leaves it out if it is null.
        mApiStore.login(cacheKey).enqueue(new YQHApiCallback<BaseResponse>(apiCallback));
    }

    /**
     * Unlike GetCache, this neither enqueues nor executes anything here. The network request only
     * happens when SimpleResult or its caller runs the Call.
     */
    public SimpleResult<BaseResponse> getCacheExecute(String cacheKey) {
        // The Call is fresh each time, and a Retrofit Call can only be run once.
        Call<BaseResponse> call = mApiStore.login(cacheKey);
        return new SimpleResult<BaseResponse>(call);
    }

    //获取包含在该Url中的Json信息
    private interface ApiStore{
        @GET("cache/getInfo")
        Call<BaseResponse> login(
                @Query("cacheKey") String cacheKey);
    }
}
