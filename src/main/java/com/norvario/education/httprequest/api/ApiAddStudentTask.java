/*
 * Saves a class task for a student. AddStudentTask puts the credentials and seven caller strings
 * into JSON and sends its text as the requestJson query parameter of a GET to
 * teach/addStudentTask. The AddStudentTaskResponse is routed through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.AddStudentTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @des 学生的班级任务保存接口
 */
public class ApiAddStudentTask {

    private ApiStore mApiStore;

    public ApiAddStudentTask() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Every value, duration included, is a String and is stored in the JSON as text, for example
     * "duration":"30".
     */
    public void AddStudentTask(String operateAccountNo, String belongSchoolId, String testPaperId,
                                               String tchCourseId, String taskOrigin, String duration,  String taskName,
                               ApiCallback<AddStudentTaskResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", InterfaceParameters.interUser);
            jsonObject.put("interPwd", InterfaceParameters.interPwd);

            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("testPaperId",testPaperId);

            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("taskOrigin", taskOrigin);
            jsonObject.put("duration",duration);
            jsonObject.put("taskName",taskName);
        } catch (JSONException e) {
            // A put failure is only printed, and the partially filled JSON is still sent.
            e.printStackTrace();
        }
        mApiStore.AddStudentTask(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        /**
         * As a GET, the JSON, including the task name, is URL-encoded into the query string and so
         * counts toward URL length.
         */
        @GET("teach/addStudentTask")
        Call<AddStudentTaskResponse> AddStudentTask(@Query("requestJson") String requestJson);
    }
}
