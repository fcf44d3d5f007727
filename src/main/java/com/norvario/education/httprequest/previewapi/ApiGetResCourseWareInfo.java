/*
 * Fetches courseware resources from resource/getResCourseWareInfo for a set of courses. The
 * constructor builds an ApiStore through YQHApiRequest. getResCourseWareInfo nests the caller's
 * course id array and filter object inside the request JSON, adds a fixed ordering code, a fixed
 * page size, the fixed interUser value and InterfaceParameters.interPwd, and enqueues the
 * serialized text as requestJson.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ResCourseWareInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetResCourseWareInfo {
    private ApiStore mApiStore;

    public ApiGetResCourseWareInfo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getResCourseWareInfo(String operateAccountNo, String belongSchoolId, String queryType, JSONArray sysCourseIdList, int currentPage, JSONObject filterParam,ApiCallback<ResCourseWareInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("queryType", queryType);
            // sysCourseIdList and filterParam are embedded as nested JSON. Because toString runs
            // before this method returns, later changes to them by the caller do not alter this
            // request.
            mJson.put("sysCourseIdList",sysCourseIdList);
            mJson.put("orderByType", "T01");
            // Pages hold 6 items; with currentPage 3 and pages counted from 1, that page covers
            // items 13 to 18.
            mJson.put("pageSize", 6);
            mJson.put("currentPage", currentPage);
            mJson.put("filterParam", filterParam);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("resource/getResCourseWareInfo")
        Call<ResCourseWareInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
