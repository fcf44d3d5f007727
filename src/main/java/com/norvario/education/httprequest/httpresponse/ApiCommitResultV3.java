/*
 * Submits an exam result. commitV3 takes a JSON string the caller has already built and sends it
 * as the form field requestJson in the body of a form-encoded POST to teach/commitExamResultV3.
 * The BaseResponse reaches the callback asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.httpresponse;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提交考试结果
 */

public class ApiCommitResultV3 {
    private ApiStore mApiStore;

    public ApiCommitResultV3() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * The string is passed unchanged, so building and validating it is up to the caller.
     */
    public void commitV3(String requestJson, ApiCallback<BaseResponse>  commitExamResultCallback) {
        mApiStore.commitV3(requestJson).enqueue(new YQHApiCallback<>(commitExamResultCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/commitExamResultV3")
        Call<BaseResponse> commitV3(@Field("requestJson") String requestJson);
    }
}
