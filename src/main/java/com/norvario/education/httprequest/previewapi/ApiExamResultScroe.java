/*
 * Fetches exam result scores by posting a caller-built JSON string as requestJson to
 * teach/examResultScroe. Unlike the other request classes, this one adds no credentials or fields,
 * so the caller's string must already contain everything the server expects.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ExamResultScroeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiExamResultScroe {
    private ApiStore mApiStore;

    public ApiExamResultScroe() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void examResultScroe(String requestJson, ApiCallback<ExamResultScroeResponse> callback) {
        // The string is sent as given, and the response later arrives through the callback.
        mApiStore.examResultScroe(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/examResultScroe")
        Call<ExamResultScroeResponse> examResultScroe(@Field("requestJson") String requestJson);
    }
}
