/*
 * Fetches a teacher deploy score with a GET to teach/getTeacherDeployScore. A caller-built JSON
 * string is passed as the requestJson query parameter, and a DeployScoreResponse is returned
 * through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.DeployScoreResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDeployScore {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * requestJson is passed through unchanged; this method adds no credentials.
     */
    public void getDeployScore(String requestJson,ApiCallback<DeployScoreResponse> apiCallback){
        mApiStore.getDeploy(requestJson).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("teach/getTeacherDeployScore")
        Call<DeployScoreResponse> getDeploy(@Query("requestJson") String requestJson);
    }

}
