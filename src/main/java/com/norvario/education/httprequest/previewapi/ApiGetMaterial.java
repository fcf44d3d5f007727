/*
 * Loads textbook version information from resource/getTextBookVersionInfo. An ApiStore is built
 * once in the constructor through YQHApiRequest. getMaterial puts the account, school and grade
 * level, together with the fixed interUser value and InterfaceParameters.interPwd, into a JSON
 * string and enqueues it as the requestJson query of a GET whose result is delivered through
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.GetTextBookVersionInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetMaterial {
    private ApiStore mApiStore;

    public ApiGetMaterial() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getMaterial(String operateAccountNo, String belongSchoolId, String gradeLevel, ApiCallback<GetTextBookVersionInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("operateAccountNo", operateAccountNo);
            mJson.put("belongSchoolId", belongSchoolId);
            // The gradeLevel argument is sent under the key yearSection, the same key
            // ApiGetGradeTermInfo uses.
            mJson.put("yearSection", gradeLevel);
            // Only page 1, with up to 20 entries, is ever requested.
            mJson.put("pageSize", 20);
            mJson.put("currentPage", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("resource/getTextBookVersionInfo")
        Call<GetTextBookVersionInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
