/*
 * Fetches the details of one course task by writing the account, role, school, target account,
 * course and task id with fixed login fields into a JSON object, sending it as the requestJson
 * query parameter of a GET to teachNew/getCourseTaskDetail, and delivering the
 * CourseDetailResponse asynchronously to the callback.
 */
package com.norvario.education.httprequest.previewapi;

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
 * 获取课程详细信息
 */

public class ApiNewCourseTaskDetail {

    private ApiStore mApiStore;

    public ApiNewCourseTaskDetail(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Each String argument maps to one key: rootAccountNo to operateAccountNo, personType to
     * operateRoleType, schoolId to belongSchoolId, cellId to accountNo, course to tchCourseId and
     * id to taskId.
     */
    public void getCourseDetail(String rootAccountNo,String personType,String schoolId,String cellId,String course,String id, ApiCallback<CourseDetailResponse> calback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("operateRoleType",personType);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("accountNo",cellId);
            jsonObject.put("tchCourseId",course);
            jsonObject.put("taskId",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Call is queued at once, and the caller gets its result only through the wrapped
        // callback.
        Call<CourseDetailResponse> call = mApiStore.getCourseDetail(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(calback));

    }

    private interface ApiStore{

        /**
         * The path lies under teachNew and not teach, so this request differs from the
         * teach/getCourseTaskDetail request that ApiStudyTeachNew makes and it returns a
         * CourseDetailResponse.
         */
        @GET("teachNew/getCourseTaskDetail")
        Call<CourseDetailResponse> getCourseDetail(@Query("requestJson")String requestJson);

    }

}
