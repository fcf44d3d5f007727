/*
 * Sends a GET to teacher/control carrying type, ip, picName and teacherId as query parameters,
 * with the BaseResponse delivered asynchronously. Unlike most of its neighbours it uses a query
 * string rather than a form body. The constructor prepares the ApiStore implementation once for
 * all later calls.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class LocalApiProjectionScreen {
    private ApiStore mApiStore;

    public LocalApiProjectionScreen() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @GET("teacher/control")
        Call<BaseResponse> ProjectionScreen(
                @Query("type") String type,
                @Query("ip") String ip,
                @Query("picName") String picName,
                @Query("teacherId") String teacherId
        );
    }

    public void ProjectionScreen(String type,
                                 String ip,
                                 String picName,
                                 String teacherId,
                                 ApiCallback<BaseResponse> apiCallback
    ) {
        // Retrofit URL-encodes each value and leaves out null ones, so a null picName yields no
        // picName parameter at all.
        mApiStore.ProjectionScreen(
                type,
                ip,
                picName,
                teacherId
        ).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
