/*
 * Deletes a course summit entry. deleteBoard builds a JSON object with the credentials, operating
 * account, school, seqId, tchCourseId and classId. It sends that text as the requestJson query
 * parameter of a GET to teach/deleteCourseSummitInfo and reports a BaseResponse via
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiDeleteBoard {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void deleteBoard(String operateAccountNo, String belongSchoolId, String seqId, String tchCourseId, String classId, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("seqId", seqId);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("classId", classId);
        } catch (JSONException e) {
            // The exception is only printed; the request still goes out with the keys set so far.
            e.printStackTrace();
        }
        // Because the endpoint is a GET, Retrofit URL-encodes the whole JSON text, braces and
        // quotes included, into the query string.
        mApiStore.deleteBoard(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @GET("teach/deleteCourseSummitInfo")
        Call<BaseResponse> deleteBoard(@Query("requestJson") String requestJson);
    }

}
