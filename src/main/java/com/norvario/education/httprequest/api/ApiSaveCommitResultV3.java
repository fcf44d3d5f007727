/*
 * Submits a task's exam results to teach/commitExamResultV3 as a form-encoded POST whose single
 * requestJson field holds the whole JSON payload. commitV3 gathers the task, account, duration,
 * the tchExamResultInfo array and the modifyAfterSubmit flag. It adds these to the interface
 * credentials and a fixed answerSaveMode code, serialises the object and enqueues the call. The
 * BaseResponse reaches the caller through YQHApiCallback.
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

public class ApiSaveCommitResultV3 {
    private ApiStore mApiStore;

    public ApiSaveCommitResultV3() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void commitV3(
                     String operateAccountNo, String belongSchoolId, String taskId, String taskType,
                     String isFinish,
                     String accountNo,
                     long duration,
                     JSONArray tchExamResultInfo,
                     String modifyAfterSubmit,
                     ApiCallback<BaseResponse> callback){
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
            // duration is put as a long, so it serialises as a JSON number, not as a quoted
            // string.
            jsonObject.put("duration", duration);
            // The JSONArray is nested as an array value, so its elements appear inline inside
            // requestJson rather than as an escaped string.
            jsonObject.put("tchExamResultInfo", tchExamResultInfo);
            jsonObject.put("modifyAfterSubmit", modifyAfterSubmit);
            // answerSaveMode is fixed, so callers cannot choose another save mode through this
            // method.
            jsonObject.put("answerSaveMode", "M02");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        // The ApiStore method is called commitV2, but its @POST annotation binds it to the
        // commitExamResultV3 path, and the annotation alone decides where the request goes.
        mApiStore.commitV2(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/commitExamResultV3")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);
    }

}
