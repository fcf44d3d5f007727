/*
 * Fetches the students of a class sub-group for one subject, in an asynchronous form and a
 * deferred form. getData and getDataExecute build an identical requestJson string from the same
 * five values plus the interface credentials. getData enqueues it with YQHApiCallback, while
 * getDataExecute returns the unsent Call wrapped in SimpleResult. Any new field must be added to
 * both builders to keep the two forms in step.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.StudentDataResponse;
import com.norvario.education.preview.pager.base.SimpleResult;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取班级学生信息
 */
public class ApiGetStudentData {


    private interface ApiStore {
        @GET("teach/getSubGroupStudent")
        Call<StudentDataResponse> getData(@Query("requestJson") String requestjson);
    }

    /**
     * One proxy is built per instance and is shared by both methods.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * @param operateAccountNo 教师id
     * @param belongSchoolId 学校id
     * @param accountNo 学生id
     * @param classId 班级id
     * @param subjectType 科目编号 S16英语
     * @param callback
     */
    public void getData(String operateAccountNo, String belongSchoolId, String accountNo, String classId, String subjectType, ApiCallback<StudentDataResponse> callback) {
        // If a put throws JSONException, the stack trace is printed and the request still goes out
        // with the fields added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("classId", classId);
            jsonObject.put("subjectType", subjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<StudentDataResponse>(callback));
    }

    /**
     * Builds the same body as getData but takes no callback. The Call is not enqueued here; the
     * caller receives a SimpleResult built around it.
     */
    public SimpleResult<StudentDataResponse> getDataExecute(String operateAccountNo, String belongSchoolId, String accountNo, String classId, String subjectType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("classId", classId);
            jsonObject.put("subjectType", subjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<StudentDataResponse> responseCall = mApiStore.getData(jsonObject.toString());
        return new SimpleResult(responseCall);
    }
}
