/*
 * Submits spoken-practice results for a task. The method gathers the credentials, task and account
 * identifiers, finish flag, duration, class and the spokenFinishInfoList array into one JSON
 * object. Its text is POSTed as the form field requestJson to teach/commitSpokenResult, and a
 * BaseResponse is reported through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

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

public class ApiCommitSpokenResult {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void commitSpokenResult(String operateAccountNo, String belongSchoolId
            , String taskId, String taskType, String isFinish, String accountNo
            , String duration, String classId
            , JSONArray spokenFinishInfoList
            , ApiCallback<BaseResponse> apiCallback) {
        // Here duration is a String, so it is written as a JSON string (for example "125"), while
        // spokenFinishInfoList is nested as an array. org.json's put drops any key whose argument
        // is null.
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
            jsonObject.put("duration", duration);
            jsonObject.put("classId", classId);
            jsonObject.put("spokenFinishInfoList", spokenFinishInfoList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request is sent even if a put above threw, carrying only the fields set before the
        // failure.
        mApiStore.commitV2(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/commitSpokenResult")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);
    }

}
