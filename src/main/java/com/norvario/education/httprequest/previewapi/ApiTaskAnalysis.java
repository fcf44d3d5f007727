/*
 * Fetches the answer analysis of one exam task by writing the account, school, task, course and
 * test paper ids with fixed login fields into a JSON object, sending it as the requestJson query
 * parameter of a GET to teach/taskAnalysis, and delivering the TaskAnalysisResponse asynchronously
 * to the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 考试答案解析接口
 */

public class ApiTaskAnalysis {

    private ApiStore mApiStore;

    public ApiTaskAnalysis(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * rgcId is sent as tchCourseId and testPaperId under its own name, and rootAccountNo fills
     * both operateAccountNo and accountNo.
     */
    public void getTtaskAnalysis(String rootAccountNo,String schoolId,String taskId,String rgcId,String testPaperId,ApiCallback<TaskAnalysisResponse> calback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("accountNo",rootAccountNo);
            jsonObject.put("taskId",taskId);
            // personType is always the fixed code P02, and no argument changes it.
            jsonObject.put("personType","P02");
            jsonObject.put("tchCourseId",rgcId);
            jsonObject.put("testPaperId",testPaperId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the stack trace is printed and the partly built request is still
        // queued.
        Call<TaskAnalysisResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(calback));

    }

    private interface ApiStore{

        @GET("teach/taskAnalysis")
        Call<TaskAnalysisResponse> getData(@Query("requestJson")String requestJson);

    }

}
