/*
 * Loads a page of course information for a class. getData puts eleven caller filters, including
 * paging, plus credentials into a JSON object. It sends the object as the requestJson query
 * parameter of a GET to teach/getClassTeachCourseInfo, and the ClassTeachCourseInfoResponse is
 * delivered asynchronously through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ClassTeachCourseInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetClassTeachCourseInfo {
    private ApiStore mApiStore;

    public ApiGetClassTeachCourseInfo() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Every parameter is a positional string, so a caller that swaps two of them still compiles
     * but filters on the wrong field.
     */
    public void getData(String operateAccountNo, String belongSchoolId, String operateRoleType, String subjectType,
                        String courseType, String termType, String classGrade, String isFinish, String classId,String pageSize, String currentPage, ApiCallback<ClassTeachCourseInfoResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("operateRoleType", operateRoleType);
            jsonObject.put("subjectType", subjectType);
            jsonObject.put("courseType", courseType);
            jsonObject.put("termType", termType);
            jsonObject.put("classGrade", classGrade);
            jsonObject.put("isFinish", isFinish);
            jsonObject.put("classId", classId);
            // pageSize and currentPage are sent as strings, so values such as "20" and "1" go out
            // quoted rather than as JSON numbers. The key here is currentPage, while ApiGetComment
            // uses currPage.
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put had thrown above, the partly filled object is still sent, because the exception
        // is only printed.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/getClassTeachCourseInfo")
        Call<ClassTeachCourseInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
