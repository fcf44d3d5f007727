/*
 * Fetches how each student in a class has done on a task. getData wraps the task and class ids
 * with credentials into a JSON object. It sends the object as the requestJson query parameter of a
 * GET to teach/getClassStuTaskScore and returns a ClassStuTaskScoreResponse through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.ClassStuTaskScoreResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

// 获取 学生各类任务完成情况
public class ApiGetClassStuTaskScore {
    private ApiStore mApiStore;

    public ApiGetClassStuTaskScore() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * @param operateAccountNo String,操作账号，一般为当前登录用户
     * @param belongSchoolId   String所属学校id
     * @param taskId           String任务Id
     * @param classId          String班级id
     */
    public void getData(String operateAccountNo, String belongSchoolId, String taskId, String classId,  ApiCallback<ClassStuTaskScoreResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("taskId", taskId);
            // All four caller values are strings. A null value is dropped from the JSON, because
            // Android's JSONObject.put removes the key for null.
            jsonObject.put("classId", classId);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No request body is sent. Retrofit URL-encodes the JSON string into the query, and the
        // call runs asynchronously.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/getClassStuTaskScore")
        Call<ClassStuTaskScoreResponse> getData(@Query("requestJson") String requestJson);
    }
}
