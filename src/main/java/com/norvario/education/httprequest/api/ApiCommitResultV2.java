/*
 * Submits an account's exam answers for a task. commitV2 packs the credentials, task, account,
 * duration, finish flag and the per-question results array into one JSON object. Its text is
 * POSTed as the form field requestJson to teach/commitExamResultV3, and the BaseResponse is
 * delivered via YQHApiCallback.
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

public class ApiCommitResultV2 {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void commitV2(String operateAccountNo, String belongSchoolId
            , String taskId, String taskType, String isFinish
            , String accountNo, int duration, JSONArray tchExamResultInfo
            , String modifyAfterSubmit, ApiCallback<BaseResponse> apiCallback) {
        // Keys mirror the parameter names. tchExamResultInfo is nested as a JSON array, not a
        // string, and duration is an int, so it is written as a JSON number (for example 125
        // rather than "125").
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
            jsonObject.put("tchExamResultInfo", tchExamResultInfo);
            jsonObject.put("modifyAfterSubmit", modifyAfterSubmit);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the partly built object is still
            // sent.
            e.printStackTrace();
        }
        mApiStore.commitV2(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/commitExamResultV3")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);
    }

}
