/*
 * Requests a page of course records for a class from teach/getClassTeachCourseInfo. GetCourseInfo
 * copies its eleven caller values, next to the fixed interUser/interPwd, into a JSONObject. It
 * sends the JSON text as the requestJson query of a GET and reports the GetCourseInfoResponse to
 * the ApiCallback asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetCourseInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取课程列表的接口
 */
public class ApiGetCourseInfo {

    private interface ApiStore {

        @GET("teach/getClassTeachCourseInfo")
        Call<GetCourseInfoResponse> getCourseInfo(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * The parameter order differs from the order of puts below; for example, belongSchoolId comes
     * before operateRoleType here. All eleven values are Strings, so a caller who swaps two still
     * compiles and sends them under the wrong keys.
     */
    public void GetCourseInfo(String operateAccountNo,
                              String belongSchoolId,
                              String operateRoleType, //获取详情的人的角色,TEACHER/STUDENT
                              String accountNo,
                              String subjectType,
                              String termType,
                              String isFinish,
                              String classId,
                              String classGrade,
                              String pageSize,
                              String currentPage,
                              ApiCallback<GetCourseInfoResponse> callback) {

        // Each argument becomes a JSON key of the same name; a null argument is removed by put
        // instead of being sent as null.
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            // operateRoleType is passed through unchecked; the parameter comment gives TEACHER or
            // STUDENT as its values.
            object.put("operateRoleType", operateRoleType);
            object.put("belongSchoolId", belongSchoolId);
            object.put("accountNo", accountNo);
            object.put("subjectType", subjectType);
            object.put("termType", termType);
            object.put("isFinish", isFinish);
            object.put("classId", classId);
            object.put("classGrade", classGrade);
            // pageSize and currentPage are sent as text exactly as given, for example "10" and
            // "2"; nothing here checks that they are numeric.
            object.put("pageSize", pageSize);
            object.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetCourseInfoResponse> call = mApiStore.getCourseInfo(object.toString());
        // The call runs asynchronously; results reach callback through YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));

    }
}
