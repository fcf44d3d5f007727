/*
 * Requests self-learning task data from teach/getSelfLeaning for an account, term, subject and
 * grade. getSelfLeaning builds the requestJson string from its arguments, the fixed interUser
 * value, InterfaceParameters.interPwd, two fixed type codes and a page size of 20. It then
 * enqueues the request on the ApiStore that the constructor obtained from YQHApiRequest.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetSelfLeaning {
    private ApiStore mApiStore;

    public ApiGetSelfLeaning() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getSelfLeaning(String operateAccountNo, String belongSchoolId,String accountNo,String termType,String subjectType,String classGrade,int currentPage, ApiCallback<GetSelfLeaningResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("accountNo", accountNo);
            mJson.put("termType", termType);
            mJson.put("subjectType", subjectType);
            // personType P02 and taskType T11 are constants, so they are identical in every
            // request and callers cannot change them.
            mJson.put("personType", "P02");
            mJson.put("taskType", "T11");
            mJson.put("classGrade", classGrade);
            // The page size is fixed at 20 while currentPage comes from the caller, so stepping
            // through results means calling again with currentPage 2, 3 and so on.
            mJson.put("pageSize", 20);
            mJson.put("currentPage", currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getSelfLeaning")
        Call<GetSelfLeaningResponse> getData(@Query("requestJson") String requestJson);
    }
}
