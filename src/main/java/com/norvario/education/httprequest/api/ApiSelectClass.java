/*
 * Queries school/getGradeSubjectInfo with a GET and hands back a getSchoolClassResponse through
 * YQHApiCallback. The caller builds the whole requestJson string, including any credentials,
 * because nothing is added here.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.getSchoolClassResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiSelectClass {
    private ApiStore mApiStore;

    public ApiSelectClass() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getSchoolClass(String requestJson,ApiCallback<getSchoolClassResponse> callback) {
        // The string goes out as the requestJson query parameter, and Retrofit URL-encodes it.
        mApiStore.getSchoolClass(requestJson).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("school/getGradeSubjectInfo")
        Call<getSchoolClassResponse> getSchoolClass(@Query("requestJson") String requestJson);
    }

}
