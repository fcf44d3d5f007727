/*
 * Sends a student task record to teach/saveStudentTask as a GET with the JSON payload in
 * requestJson. saveStuTask places the caller's account, school, course, task, operType and
 * duration next to the interface credentials. It then enqueues the call, and the BaseResponse
 * comes back through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 开始结束做题记录
 */
public class ApiSaveStudentTask {
    private ApiStore mApiStore;

    public ApiSaveStudentTask() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void saveStuTask(String operateAccountNo, String belongSchoolId, String accountNo,
                            String tchCourseId, String operType, String taskId,
                            String duration, ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("accountNo", accountNo);

            jsonObject.put("tchCourseId", tchCourseId);
            // operType is forwarded exactly as given, and nothing here checks its value, so the
            // caller alone decides which record is written.
            jsonObject.put("operType", operType);
            jsonObject.put("taskId", taskId);

            // duration arrives as a String and is put as a JSON string, unlike the numeric
            // duration sent by the exam-answer requests.
            jsonObject.put("duration", duration);

        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        mApiStore.saveStuTask(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/saveStudentTask")
        Call<BaseResponse> saveStuTask(@Query("requestJson") String requestJson);
    }

}
