/*
 * Asks teach/getSpokenGameStage for a page of stages of one game for an account. The constructor
 * obtains an ApiStore through YQHApiRequest. getSpokenGameStageList writes the account and school
 * strings, the numeric game, progress and paging values, the fixed interUser value and
 * InterfaceParameters.interPwd into JSON, and enqueues the text as requestJson.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.SpokenGameStageListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetSpokenGameStageList {
    private ApiStore mApiStore;

    public ApiGetSpokenGameStageList() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getSpokenGameStageList(String operateAccountNo, String belongSchoolId,String accountNo,int gameId,int progressId,int pageSize,int currentPage, ApiCallback<SpokenGameStageListResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("accountNo", accountNo);
            // The int fields are always written as JSON numbers, so gameId 5 appears as "gameId":5
            // rather than as a string. A value of 0 is sent, not omitted.
            mJson.put("gameId", gameId);
            mJson.put("progressId", progressId);
            mJson.put("pageSize", pageSize);
            mJson.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        /**
         * The path has no leading slash, so Retrofit resolves it relative to its base URL.
         */
        @GET("teach/getSpokenGameStage")
        Call<SpokenGameStageListResponse> getData(@Query("requestJson") String requestJson);
    }
}
