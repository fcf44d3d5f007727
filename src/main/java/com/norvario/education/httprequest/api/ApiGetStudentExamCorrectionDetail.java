/*
 * Loads the data for a student's group-exam correction page. getData puts the caller's account,
 * course, task, exam and group identifiers into a JSON object together with the interface
 * credentials. It serializes the object as the requestJson query of a GET and enqueues the call,
 * so the result reaches the caller through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetStudentExamCorrectionDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取分组考试纠错页面的信息
 */
public class ApiGetStudentExamCorrectionDetail {

    private interface ApiStore {
        @GET("teach/getStudentExamCorrectionDetail")
        Call<GetStudentExamCorrectionDetailResponse> getData(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * operateAccountNo 当前用户账号, belongSchoolId 学校ID, studentAccountNo 学生账号,
     * teacherAccountNo 老师账号 , tchCourseId： 备课ID , taskId:作业ID, examId:考试ID
     *
     * @param callback 回调
     */
    public void getData(String operateAccountNo, String belongSchoolId, String studentAccountNo,
                        String teacherAccountNo, String tchCourseId, String taskId, int examId,String groupId,String examGroupId,
                        ApiCallback<GetStudentExamCorrectionDetailResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // A null string argument removes that key from the JSON rather than sending null, so
            // the server sees the field as absent.
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("studentAccountNo", studentAccountNo);
            jsonObject.put("teacherAccountNo", teacherAccountNo);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("taskId", taskId);
            // examId is the only numeric field and is stored as a JSON number, so 15 is sent as
            // 15, not "15". The other identifiers, including groupId and examGroupId, go out as
            // strings.
            jsonObject.put("examId", examId);
            jsonObject.put("groupId",groupId);
            jsonObject.put("examGroupId",examGroupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<GetStudentExamCorrectionDetailResponse>(callback));
    }

}
