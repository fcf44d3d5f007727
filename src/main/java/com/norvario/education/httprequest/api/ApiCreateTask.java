/*
 * Creates a course task. createTask copies its many arguments into one JSON object under
 * server-side key names, adds a fixed system type code and logs a copy of the object. It then
 * POSTs the text as the form field requestJson to teach/createCourseTask and delivers a
 * CreateCourseTaskResponse asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.CreateCourseTaskResponse;
import com.norvario.education.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCreateTask {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Several arguments are renamed on the way: courseId becomes tchCourseId and tastName becomes
     * taskName, while tastOrigin and tastType keep their spelling. classTaskInfo, subgroupIdList
     * and accountNoList go out as plain strings, not nested JSON, under keys ending in 1.
     */
    public void createTask(String operateAccountNo, String belongSchoolId
            , String courseId, String tastOrigin, String tastName, String tastType
            , String resourceType, String resourceId, String testPaperId, String duration
            , String statusCd, String classCount, String des
            , String classTaskInfo
            , String subgroupIdList
            , String accountNoList
            , ApiCallback<CreateCourseTaskResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("tchCourseId", courseId);
            jsonObject.put("tastOrigin", tastOrigin);
            jsonObject.put("taskName", tastName);
            jsonObject.put("tastType", tastType);
            jsonObject.put("resourceType", resourceType);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("testPaperId", testPaperId);
            jsonObject.put("duration", duration);
            jsonObject.put("statusCd", statusCd);
            jsonObject.put("classCount", classCount);
            jsonObject.put("des", des);
            jsonObject.put("classTaskInfo1", classTaskInfo);
            jsonObject.put("subgroupIdList1", subgroupIdList);
            jsonObject.put("accountNoList1", accountNoList);
            // Every task created here carries sysTypeCd "S01"; no argument changes it.
            jsonObject.put("sysTypeCd", "S01");
            // log the parameters without the interface password
            JSONObject logObject = new JSONObject(jsonObject.toString());
            logObject.remove("interPwd");
            LogUtils.d("创建参数" + logObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If any put or the reparse throws, the exception is printed and the fields set before the
        // failure are still sent.
        mApiStore.createTask(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/createCourseTask")
        Call<CreateCourseTaskResponse> createTask(@Field("requestJson") String requestJson);
    }

}
