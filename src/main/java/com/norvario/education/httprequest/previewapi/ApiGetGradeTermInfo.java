/*
 * Asks resource/getGradeTermInfo for grade and term information for a school year section. The
 * constructor obtains an ApiStore through YQHApiRequest. getGradeTermInfo builds the requestJson
 * string from the caller's account, school and yearSection, plus the fixed interUser value and
 * InterfaceParameters.interPwd, then enqueues the GET.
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

public class ApiGetGradeTermInfo {
    private ApiStore mApiStore;

    public ApiGetGradeTermInfo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getGradeTermInfo(String operateAccountNo, String belongSchoolId, String yearSection, ApiCallback<GetGradeTermInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("yearSection", yearSection);
            // Paging is fixed at the first page of 20, so this class never requests results beyond
            // the first 20.
            mJson.put("pageSize", 20);
            mJson.put("currentPage", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The call is queued and the method returns at once; the GetGradeTermInfoResponse or
        // failure comes back later through YQHApiCallback.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("resource/getGradeTermInfo")
        Call<GetGradeTermInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
