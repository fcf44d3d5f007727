/*
 * Requests the resources of one stage of a spoken game from teach/getSpokenGameStageResource.
 * getSpokenGameStageResource combines the account and school strings, the game, stage, progress
 * and paging numbers, the fixed interUser value and InterfaceParameters.interPwd into one JSON
 * string. That string is sent as requestJson on an ApiStore built once in the constructor via
 * YQHApiRequest.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageResourceResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetSpokenGameStageResource {
    private ApiStore mApiStore;

    public ApiGetSpokenGameStageResource() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Several int arguments sit next to each other, so swapping them still compiles without
     * warning. Keep the declared order: gameId, stageId, then accountNo, progressId, pageSize and
     * currentPage.
     */
    public void getSpokenGameStageResource(String operateAccountNo, String belongSchoolId,int gameId,int stageId,String accountNo,int progressId,int pageSize,int currentPage, ApiCallback<SpokenGameStageResourceResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("gameId", gameId);
            mJson.put("stageId", stageId);
            mJson.put("accountNo", accountNo);
            mJson.put("progressId", progressId);
            mJson.put("pageSize", pageSize);
            mJson.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The call is queued and the method returns; results come back through YQHApiCallback.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getSpokenGameStageResource")
        Call<SpokenGameStageResourceResponse> getData(@Query("requestJson") String requestJson);
    }
}
