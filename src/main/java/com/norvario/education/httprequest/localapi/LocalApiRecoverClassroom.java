/*
 * Fetches classroom recovery data with a GET to layer/recoverClassroom, passing operateAccountNo
 * and classId as query parameters. The result is typed as RecoverClassRoomResponse rather than
 * BaseResponse and reaches the caller asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.localapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHLocalApiRequest;
import com.norvario.education.httprequest.httpresponse.RecoverClassRoomResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class LocalApiRecoverClassroom {
    private ApiStore mApiStore;

    public LocalApiRecoverClassroom() {
        mApiStore = YQHLocalApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        @GET("layer/recoverClassroom")
        Call<RecoverClassRoomResponse> recover(
                @Query("operateAccountNo") String operateAccountNo,
                @Query("classId") String classId
        );
    }

    public void recover(String operateAccountNo, String classId, ApiCallback<RecoverClassRoomResponse> apiCallback) {
        // The wrapper's type argument must match the callback's response type. A null classId
        // drops that query parameter.
        mApiStore.recover(operateAccountNo, classId).enqueue(new YQHApiCallback<RecoverClassRoomResponse>(apiCallback));
    }
}
