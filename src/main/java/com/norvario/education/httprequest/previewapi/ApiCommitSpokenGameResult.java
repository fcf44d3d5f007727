/*
 * Reports the result of a spoken game. commitSpokenGameResult puts the task, completion flag,
 * duration, per-item results and game position into one JSON object with fixed credentials. It
 * posts that object as requestJson to teach/commitSpokenResult, and the BaseResponse comes back
 * asynchronously through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCommitSpokenGameResult {
    /**
     * The proxy is set up at the field declaration instead of in a constructor, which has the same
     * effect: each instance gets its own proxy from the shared request instance.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void commitSpokenGameResult(String operateAccountNo,
                                       String belongSchoolId,
                                       String taskId,
                                       String taskType,
                                       String isFinish,
                                       String accountNo,
                                       String duration,
                                       String classId,
                                       JSONArray spokenFinishInfoList,
                                       int gameId,
                                       int stageId,
                                       int progressId,
                                       ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("taskType", taskType);
            jsonObject.put("isFinish", isFinish);
            jsonObject.put("accountNo", accountNo);
            // duration and isFinish are passed in as strings and sent as JSON strings, whereas
            // gameId, stageId and progressId below are sent as numbers.
            jsonObject.put("duration", duration);
            jsonObject.put("classId", classId);
            // The results array is nested as a JSON array. A null array leaves the key out of the
            // request entirely.
            jsonObject.put("spokenFinishInfoList", spokenFinishInfoList);
            jsonObject.put("gameId", gameId);
            jsonObject.put("stageId", stageId);
            jsonObject.put("progressId", progressId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Unlike some sibling requests, this one writes no log line before sending.
        mApiStore.commitV2(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {

        @FormUrlEncoded
        @POST("teach/commitSpokenResult")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);
    }
}
