/*
 * Sends an asynchronous GET to teach/getDefaultConfig asking for a default configuration filtered
 * by account, school, grade, subject and term. The constructor gets an ApiStore implementation
 * from the shared YQHApiRequest once. Each getDefaultConfig call packs its filters, the fixed
 * interUser value and InterfaceParameters.interPwd into a JSON string, which is sent as the single
 * requestJson query parameter.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.GetDefaultConfigResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetDefaultConfig {
    private ApiGetDefaultConfig.ApiStore mApiStore;

    public ApiGetDefaultConfig() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiGetDefaultConfig.ApiStore.class);
    }

    public void getDefaultConfig(String operateAccountNo, String belongSchoolId, String classGrade, String subjectType, String termType, ApiCallback<GetDefaultConfigResponse> callback) {
        // A new object per call keeps requests independent. Any null argument is left out, because
        // org.json removes a key when it is given null.
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("classGrade", classGrade);
            mJson.put("subjectType", subjectType);
            mJson.put("termType", termType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // enqueue returns immediately, and the outcome reaches callback later through the
        // YQHApiCallback wrapper.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/getDefaultConfig")
        Call<GetDefaultConfigResponse> getData(@Query("requestJson") String requestJson);
    }
}
