/*
 * Enters a speaking-contest stage and gets its task list by writing the account, school, game,
 * stage, target account and progress ids with fixed login fields into a JSON object, sending it as
 * the requestJson query parameter of a GET to teach/startSpokenGameStage, and delivering the
 * SpokenGameStageListResponse asynchronously.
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

/**
 * 进入口语大赛，获取任务列表
 *
 */

public class ApiStartSpokenGameStage {

    private ApiStore mApiStore;

    public ApiStartSpokenGameStage() {
        // The ApiStore implementation is obtained once here and reused by every request from this
        // object.
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * gameId, stageId and progressId are ints and go out as JSON numbers; cellId is sent as
     * accountNo and rootAccountNo as operateAccountNo.
     */
    public void getStartSpokenGameStage(String rootAccountNo,String schoolId,int gameId,int stageId,String cellId,int progressId,ApiCallback<SpokenGameStageListResponse> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser","runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("gameId",gameId);
            jsonObject.put("stageId",stageId);
            jsonObject.put("accountNo",cellId);
            jsonObject.put("progressId",progressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue returns at once and the stage list reaches the caller later through the wrapped
        // callback.
        Call<SpokenGameStageListResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/startSpokenGameStage")
        Call<SpokenGameStageListResponse> getData(@Query("requestJson") String requestJson);
    }
}
