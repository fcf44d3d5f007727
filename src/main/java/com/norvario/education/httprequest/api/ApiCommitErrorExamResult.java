/*
 * Submits an error exam result by POSTing a caller-built JSON string as the form field requestJson
 * to teach/commitErrorExamV2. The ErrorExamDetailResponse is returned asynchronously through
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCommitErrorExamResult {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The JSON is forwarded as given; unlike the classes that build their own JSON, this method
     * adds nothing such as interUser or interPwd.
     */
    public void commitErrorExamResult(String requestJson,ApiCallback<ErrorExamDetailResponse> callback){
        mApiStore.commitV2(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/commitErrorExamV2")
        Call<ErrorExamDetailResponse> commitV2(@Field("requestJson") String requestJson);
    }
}
