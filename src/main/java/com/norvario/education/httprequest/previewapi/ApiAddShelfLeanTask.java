/*
 * Creates a self-study task for a teacher. addShelfLeanTask builds a JSON object from the caller's
 * values plus fixed credentials and constants, serialises it, and logs a copy without the
 * password. It then posts the serialised string as requestJson to teach/addShelfLeanTask, and the
 * AddShelfLeanTaskResponse arrives asynchronously through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import android.util.Log;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.AddShelfLeanTaskResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 教师创建自主练习任务
 */
public class ApiAddShelfLeanTask {
    private ApiStore mApiStore;

    public ApiAddShelfLeanTask() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void addShelfLeanTask(String operateAccountNo, String belongSchoolId, String accountNo, String defaultAccountNo
            , String tchCourseId, String testPaperId, String classGrade, String subjectType, String termType
            , String taskType, String taskOrigin, String classId, ApiCallback<AddShelfLeanTaskResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);//学校id
            jsonObject.put("accountNo", accountNo);//自主学习任务的所属人，即老师自己
            jsonObject.put("defaultAccountNo", defaultAccountNo);//学校默认管理员账号
            jsonObject.put("tchCourseId", tchCourseId);//备课id
            jsonObject.put("testPaperId", testPaperId);//试卷id
            // personType is fixed to P02 and is not taken from the caller.
            jsonObject.put("personType", "P02");//对象类别
            jsonObject.put("classGrade", classGrade);
            jsonObject.put("subjectType", subjectType);
            jsonObject.put("termType", termType);//学期
            jsonObject.put("taskType", taskType);//自主学习任务类型
            jsonObject.put("taskOrigin", taskOrigin);//自主学习任务来源
            jsonObject.put("classId", classId);
            // duration is put as the number 20, not as a string, so it serialises without quotes.
            // Every call sends this same value.
            jsonObject.put("duration", 20);//时长
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string is captured before the password is removed. Reversing these two steps would
        // send the request without interPwd.
        String requestJson = jsonObject.toString();
        // 日志中不输出接口密码
        jsonObject.remove("interPwd");
        Log.i("ApiAddShelfLeanTask", jsonObject.toString());
        // This sends requestJson, not jsonObject, so the removal above affects only the logged
        // text.
        mApiStore.addShelfLeanTask(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {

        @FormUrlEncoded
        @POST("teach/addShelfLeanTask")
        Call<AddShelfLeanTaskResponse> addShelfLeanTask(@Field("requestJson") String requestJson);
    }
}
