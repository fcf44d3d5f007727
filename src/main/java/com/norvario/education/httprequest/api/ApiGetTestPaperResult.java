/*
 * Fetches a test paper result with a GET to teach/getTestPaperResult. All parameters are packed
 * into one JSON string and sent as the requestJson query parameter. getUploadPolicy builds the
 * JSON and then queues the call, so the parsed GetTestPaperResultResponse reaches the caller's
 * ApiCallback through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import android.app.Activity;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetTestPaperResultResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Api获取试卷作答结果
 */
public class ApiGetTestPaperResult {

    /**
     * 定义ApiStore，用于URL地址中api的请求地址
     */
    private interface ApiStore {

        // 获取学生考试结果
        @GET("teach/getTestPaperResult")
        Call<GetTestPaperResultResponse> getUploadPolicy(
                @Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore;

    public ApiGetTestPaperResult() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getUploadPolicy(String operateAccountNo, String belongSchoolId, String tchCourseId, String
            taskId, String testPaperId,
                                ApiCallback<GetTestPaperResultResponse> callback, Activity activity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);

            // accountNo is filled from operateAccountNo, so the result is looked up for the
            // operating account itself. The method has no separate account parameter.
            jsonObject.put("accountNo", operateAccountNo);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("taskId", taskId);
            jsonObject.put("testPaperId", testPaperId);

        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with the keys put
            // before it.
            e.printStackTrace();
        }

        // Because this is a query parameter, Retrofit URL-encodes the whole JSON string into the
        // request URL.
        Call<GetTestPaperResultResponse> mCall = mApiStore.getUploadPolicy(jsonObject.toString());
        mCall.enqueue(new YQHApiCallback<GetTestPaperResultResponse>(callback, activity));
    }
}
