/*
 * Requests level information from counter/getMylevelInfo for an account in a given school and
 * role. The constructor gets an ApiStore from YQHApiRequest. getMylevelInfo fills a JSON object
 * with the arguments, the fixed interUser value and InterfaceParameters.interPwd, adds a
 * one-element counter type list, and enqueues the serialized text as requestJson.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.MylevelInfoResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetMylevelInfo {
    private ApiGetMylevelInfo.ApiStore mApiStore;

    public ApiGetMylevelInfo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiGetMylevelInfo.ApiStore.class);
    }

    public void getMylevelInfo(String operateAccountNo, String belongSchoolId, String roleType, String accountNo, ApiCallback<MylevelInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("roleType", roleType);
            mJson.put("accountNo", accountNo);
            // The list always holds exactly one entry with the fixed code U11, serialized as
            // "counterTypeList":[{"counterType":"U11"}]. Callers cannot choose other counter
            // types.
            JSONArray counterTypeList = new JSONArray();
            JSONObject counterType = new JSONObject();
            counterType.put("counterType", "U11");
            counterTypeList.put(counterType);
            mJson.put("counterTypeList", counterTypeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The outcome arrives asynchronously via YQHApiCallback. If a put above fails, the partly
        // built JSON is still sent.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("counter/getMylevelInfo")
        Call<MylevelInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
