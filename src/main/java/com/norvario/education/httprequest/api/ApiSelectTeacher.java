/*
 * Queries school/getTeacherByStuAccountNo with a GET and returns a SelectTeacherResponse through
 * YQHApiCallback. The caller supplies the complete requestJson string, credentials included, since
 * this class adds no fields.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.SelectTeacherResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiSelectTeacher {
    private ApiStore mApiStore;

    public ApiSelectTeacher() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getTeacher(String requestJson,ApiCallback<SelectTeacherResponse> callback) {
        // The string goes out as the requestJson query parameter, and Retrofit URL-encodes it.
        mApiStore.getTeacher(requestJson).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("school/getTeacherByStuAccountNo")
        Call<SelectTeacherResponse> getTeacher(@Query("requestJson") String requestJson);
    }

}
