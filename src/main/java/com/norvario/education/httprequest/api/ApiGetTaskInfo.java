/*
 * Requests a page of the task list for a course. Two getData overloads share one body builder. The
 * shorter overload forwards with taskType set to null. The longer one writes all values into JSON,
 * adds taskType only when it is not empty, and enqueues a GET that carries the JSON as
 * requestJson.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.StudentCourseTaskInfo;
import com.norvario.education.utils.EmptyUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetTaskInfo {
    private interface ApiStore {
        @GET("teach/getCourseTaskList")
        Call<StudentCourseTaskInfo> getData(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * Passes null for taskType, so the request goes out without a taskType key.
     */
    public void getData(String operateAccountNo, String belongSchoolId,
                        String accountNo, String tchCourseId,
                        String operateRoleType, String pageSize,
                        String currentPage, String classId, ApiCallback<StudentCourseTaskInfo> callback) {
        getData(operateAccountNo, belongSchoolId, accountNo, tchCourseId, operateRoleType, pageSize, currentPage, null, classId, callback);
    }

    public void getData(String operateAccountNo, String belongSchoolId,
                        String accountNo, String tchCourseId,
                        String operateRoleType, String pageSize,
                        String currentPage, String taskType, String classId, ApiCallback<StudentCourseTaskInfo> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("operateRoleType", operateRoleType);
            // pageSize and currentPage are caller-supplied strings here, so this class fixes no
            // page size.
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("classId", classId);
            jsonObject.put("currentPage", currentPage);

            // Only a value that EmptyUtils.isNotEmpty accepts is written. The null from the
            // shorter overload leaves the JSON without a taskType key.
            if (EmptyUtils.isNotEmpty(taskType)) {
                jsonObject.put("taskType", taskType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue returns immediately, and results come back through the YQHApiCallback that wraps
        // callback.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<StudentCourseTaskInfo>(callback));
    }
}
