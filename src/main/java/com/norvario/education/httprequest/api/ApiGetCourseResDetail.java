/*
 * Requests a page of resources attached to a course from teach/getTeachCourseResDetail.
 * getCourseResDetail combines the fixed interUser/interPwd values, the caller's identifiers and a
 * fixed page size into a JSONObject. It sends the object as requestJson on a GET and delivers the
 * CourseResDetail reply asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.CourseResDetail;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取课程资源详情的接口
 */
public class ApiGetCourseResDetail {

    private interface ApiStore {

        @GET("teach/getTeachCourseResDetail")
        Call<CourseResDetail> getCourseResDetail(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The nine String arguments map one to one onto JSON keys of the same names; none is
     * validated, and a null one is left out of the JSON.
     */
    public void getCourseResDetail(
            String operateAccountNo,
            String operateRoleType, //获取详情的人的角色,TEACHER/STUDENT
            String belongSchoolId,
            String accountNo,
            String tchCourseId,
            String sysCourseId,
            String relationSeqId,
            String resourceType,
            String currentPage,
            ApiCallback<CourseResDetail> callback) {

        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            object.put("operateRoleType", operateRoleType);
            object.put("belongSchoolId", belongSchoolId);
            object.put("accountNo", accountNo);
            object.put("tchCourseId", tchCourseId);
            object.put("sysCourseId", sysCourseId);
            object.put("relationSeqId", relationSeqId);
            object.put("resourceType", resourceType);
            // pageSize is always "20", so callers cannot change it; currentPage alone selects
            // which block of twenty is requested.
            object.put("pageSize", "20");
            object.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<CourseResDetail> call = mApiStore.getCourseResDetail(object.toString());
        // enqueue returns immediately; the reply reaches callback via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));

    }
}
