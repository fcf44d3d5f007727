/*
 * Retrieves a paged list of error-exam details for one course from teach/getErrorExamDetail. The
 * constructor binds an ApiStore through YQHApiRequest. getData folds its nine request arguments,
 * the fixed interUser value and InterfaceParameters.interPwd into a JSON string, which Retrofit
 * places in the requestJson query parameter before the call is enqueued.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ErrorExamDetailResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetErrorExamDetail {
    private ApiStore mApiStore;

    public ApiGetErrorExamDetail() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * pageSize and currentPage are ints, so unlike the string arguments they are always sent, even
     * when they are 0.
     */
    public void getData(String operateAccountNo, String belongSchoolId, String subjectType, String classGrade,String sysCourseId, String termType, int pageSize,int currentPage,String historyErrorExam, ApiCallback<ErrorExamDetailResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("subjectType", subjectType);
            mJson.put("classGrade", classGrade);
            mJson.put("sysCourseId", sysCourseId);
            mJson.put("termType", termType);
            // With pageSize 10 and currentPage 2, the JSON carries "pageSize":10,"currentPage":2;
            // how pages are counted is left to the server.
            mJson.put("pageSize", pageSize);
            mJson.put("currentPage", currentPage);
            mJson.put("historyErrorExam", historyErrorExam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getErrorExamDetail")
        Call<ErrorExamDetailResponse> getData(@Query("requestJson") String requestJson);
    }
}
