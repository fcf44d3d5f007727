/*
 * Requests one page of in-class course information by packing the caller's filters into a single
 * JSON string and sending it as the requestJson query parameter of a GET. getData builds the JSON
 * and hands it to the Retrofit proxy held in mApiStore. It then enqueues the call, so the result
 * reaches the caller's ApiCallback through a YQHApiCallback wrapper.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetInClassInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetInClassInfo {

    private interface ApiStore {
        @GET("teach/getCourseSummitInfo")
        Call<GetInClassInfoResponse> getData(@Query("requestJson") String requestjson);

    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getData(String accountType,String operateAccountNo,
                        String belongSchoolId, String tchCourseId,
                        String currentPage, String resourceClass,String classId,
                        ApiCallback<GetInClassInfoResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("currentPage", currentPage);
            // Page size is fixed at 20 and sent as a string, so callers choose only which page
            // through currentPage.
            jsonObject.put("pageSize", "20");
            jsonObject.put("resourceClass", resourceClass);
            jsonObject.put("accountType", accountType);
            jsonObject.put("classId",classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is serialized once, here. enqueue returns at once, and the response arrives
        // later on the wrapped callback.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<GetInClassInfoResponse>(callback));
    }
}
