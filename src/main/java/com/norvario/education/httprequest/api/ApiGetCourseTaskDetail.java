/*
 * Fetches the details of one course task from teach/getCourseTaskDetail. getCourseDetail puts the
 * fixed interUser/interPwd values and six caller identifiers into a JSONObject. It sends the
 * object as the requestJson query of a GET and passes the CourseDetailResponse to the callback
 * asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.CourseDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取任务详情的接口
 */
public class ApiGetCourseTaskDetail {

    private interface ApiStore {

        @GET("teach/getCourseTaskDetail")
        Call<CourseDetailResponse> getCourseDetail(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * operateAccountNo and accountNo are each sent under their own key; the method neither
     * compares them nor fills one from the other.
     */
    public void getCourseDetail(
            String operateAccountNo,
            String operateRoleType, //获取详情的人的角色,TEACHER/STUDENT
            String belongSchoolId,
            String accountNo,
            String tchCourseId,
            String taskId,
            ApiCallback<CourseDetailResponse> callback) {

        // A null argument is removed by put, so that key is absent from the request rather than
        // null.
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            object.put("operateRoleType", operateRoleType);
            object.put("belongSchoolId", belongSchoolId);
            object.put("accountNo", accountNo);
            object.put("tchCourseId", tchCourseId);
            object.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CourseDetailResponse> call = mApiStore.getCourseDetail(object.toString());
        // enqueue returns at once; the task detail reaches callback later through YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));

    }
}
