/*
 * Posts a JSON string built by the caller to public/addAppendV2 as the raw request body, and
 * reports the BaseResponse through YQHApiCallback. Nothing is added to the text, credentials
 * included, so the caller's JSON must already carry them if the server expects them.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class ApiAddAppendV2 {

    private ApiStore mApiStore;

    public ApiAddAppendV2() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void addAppendV2(String json, ApiCallback<BaseResponse> callback) {

        // Sent verbatim with a JSON UTF-8 content type, so the text must be complete, valid JSON.
        RequestBody appraiseContent = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mApiStore.AddAppraise(appraiseContent).enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        @POST("public/addAppendV2")
        Call<BaseResponse> AddAppraise(
                @Body RequestBody body);
    }

}
