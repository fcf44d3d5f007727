/*
 * Submits a listening exam result by POSTing a caller-built JSON string as the form field
 * requestJson to operate/commitListeningExamResult. A ListeningPaperResultResponse is returned
 * asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.ListeningPaperResultResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCommitListeningExamResult {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The requestJson string is sent unchanged; this method adds no credentials or other fields.
     */
    public void commit(String requestJson,ApiCallback<ListeningPaperResultResponse> callback){
        mApiStore.commitV3(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("operate/commitListeningExamResult")
        Call<ListeningPaperResultResponse> commitV3(@Field("requestJson") String requestJson);
    }
}
