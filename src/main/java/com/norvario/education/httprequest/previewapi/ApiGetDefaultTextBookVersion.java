/*
 * Requests the default textbook version for an account, school, subject, grade and term from
 * resource/getDefaultTextBookVersionInfo. The ApiStore is created once in the constructor via
 * YQHApiRequest. getDefaultTextBookVersion then serializes the arguments, the fixed interUser
 * value and InterfaceParameters.interPwd into JSON and passes that text as requestJson.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.GetDefaultTextBookVersionResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetDefaultTextBookVersion {
    private ApiGetDefaultTextBookVersion.ApiStore mApiStore;

    public ApiGetDefaultTextBookVersion() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiGetDefaultTextBookVersion.ApiStore.class);
    }

    /**
     * Here subjectType comes before classGrade, unlike ApiGetDefaultConfig, so callers passing
     * these strings by position must not swap them.
     */
    public void getDefaultTextBookVersion(String operateAccountNo, String belongSchoolId, String subjectType, String classGrade, String termType, ApiCallback<GetDefaultTextBookVersionResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            mJson.put("subjectType", subjectType);
            mJson.put("classGrade", classGrade);
            mJson.put("termType", termType);
        } catch (JSONException e) {
            // If a put throws, the trace is printed and execution continues, so the request is
            // still sent with whatever keys were added before the failure.
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        /**
         * Retrofit URL-encodes the JSON text, so a body such as {"interUser":...} travels as
         * requestJson=%7B%22interUser%22... in the query string.
         */
        @GET("resource/getDefaultTextBookVersionInfo")
        Call<GetDefaultTextBookVersionResponse> getData(@Query("requestJson") String requestJson);
    }
}
