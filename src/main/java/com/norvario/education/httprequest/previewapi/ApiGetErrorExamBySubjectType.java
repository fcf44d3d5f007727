/*
 * Fetches error-exam data from teach/getErrorExamBySubjectType. One ApiStore, built in the
 * constructor through YQHApiRequest, carries every call. getData assembles a JSON object from the
 * arguments, the fixed interUser value and InterfaceParameters.interPwd, serializes it, and
 * enqueues the GET with the caller's callback wrapped in YQHApiCallback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ErrorExamBySubjectTypeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetErrorExamBySubjectType {
    private ApiGetErrorExamBySubjectType.ApiStore mApiStore;

    public ApiGetErrorExamBySubjectType() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiGetErrorExamBySubjectType.ApiStore.class);
    }

    public void getData(String operateAccountNo, String belongSchoolId, String termType, String classGrade, String historyErrorExam, ApiCallback<ErrorExamBySubjectTypeResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            // accountNo repeats operateAccountNo, so both keys always hold the same value; there
            // is no separate parameter for another account.
            mJson.put("accountNo", operateAccountNo);
            mJson.put("termType", termType);
            mJson.put("classGrade", classGrade);
            // historyErrorExam is passed through as an unchanged string. A null value drops the
            // key, as it does for every put here.
            mJson.put("historyErrorExam", historyErrorExam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getErrorExamBySubjectType")
        Call<ErrorExamBySubjectTypeResponse> getData(@Query("requestJson") String requestJson);
    }
}
