/*
 * Posts a JSON string built by the caller to public/addAppraiseV2 as the raw request body. The
 * AddAppraiseResponse reply is delivered through YQHApiCallback. Nothing is added to the text, so
 * the caller's JSON must carry every field the endpoint needs, including the credentials if it
 * expects them.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.AddAppraiseResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @des 发表评论
 */
public class ApiAddAppraiseV2 {

    private ApiStore mApiStore;

    public ApiAddAppraiseV2() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void AddAppraise(String json, ApiCallback<AddAppraiseResponse> callback) {

        // The media type marks the body as UTF-8 JSON, and the string is not checked before
        // sending.
        RequestBody appraiseContent = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mApiStore.AddAppraise(appraiseContent).enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        @POST("public/addAppraiseV2")
        Call<AddAppraiseResponse> AddAppraise(
                @Body RequestBody body);
    }

}
