/*
 * Fetches exam information for a test paper. getTestPaperInfo writes the operator, school and
 * paper id into JSON alongside the interface credentials. It sends the JSON as the requestJson
 * query of a GET and enqueues the call, with the caller's callback wrapped in YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.TestPaperInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取试卷信息
 */
public class ApiGetTestPaperInfo {
    /**
     * The interface is private to this class, and getTestPaperInfo is the only caller of
     * getCourseDetail.
     */
    private interface ApiStore {
        @GET("resource/getTestPaperExamInfo")
        Call<TestPaperInfoResponse> getCourseDetail(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getTestPaperInfo(String operateAccountNo, String belongSchoolId,
                                 String testPaperId, ApiCallback<TestPaperInfoResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            // testPaperId is sent as the string given; a null value leaves the key out.
            jsonObject.put("testPaperId", testPaperId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getCourseDetail(jsonObject.toString()).enqueue(new YQHApiCallback<TestPaperInfoResponse>(callback));
    }
}
