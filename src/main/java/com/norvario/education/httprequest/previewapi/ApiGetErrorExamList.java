/*
 * Requests a paged error-exam list from teach/getErrorExamList for an account, school, subject,
 * grade and term. An ApiStore created once in the constructor via YQHApiRequest serves every
 * getData call. Each call builds the JSON query with the fixed interUser value and
 * InterfaceParameters.interPwd, converts it to text and enqueues the GET, so the result arrives
 * asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ErrorExamListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetErrorExamList {
    private ApiStore mApiStore;

    public ApiGetErrorExamList() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String operateAccountNo, String belongSchoolId, String subjectType, String classGrade, String termType, int pageSize,int currentPage,String historyErrorExam, ApiCallback<ErrorExamListResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("subjectType", subjectType);
            mJson.put("classGrade", classGrade);
            // accountNo is filled from operateAccountNo, so both keys always carry the same
            // account.
            mJson.put("accountNo", operateAccountNo);
            mJson.put("termType", termType);
            mJson.put("pageSize", pageSize);
            mJson.put("currentPage", currentPage);
            mJson.put("historyErrorExam", historyErrorExam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // toString runs before enqueue, so the text sent is fixed at this point, and the
        // JSONObject is not used after this line.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getErrorExamList")
        Call<ErrorExamListResponse> getData(@Query("requestJson") String requestJson);
    }
}
