/*
 * Reads a class's counter summary. getData builds a JSON object from the credentials, the caller's
 * account, school and class, and fixed roleType and counterType values. It sends the object as the
 * requestJson query parameter of a GET request and returns the result through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.ClassCounterSummaryResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetClassCounterSummary {
    private ApiStore mApiStore;

    public ApiGetClassCounterSummary() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String operateAccountNo, String belongSchoolId, String classId, ApiCallback<ClassCounterSummaryResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            // roleType A03 and counterType U01 are constants, so this class can only ask for that
            // one role and counter type.
            jsonObject.put("roleType", "A03");
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("classId", classId);
            jsonObject.put("counterType", "U01");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Because this is a GET, Retrofit URL-encodes the whole JSON, including interPwd, into the
        // query string. There is no request body.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("counter/getClassCounterSummary")
        Call<ClassCounterSummaryResponse> getData(@Query("requestJson") String requestJson);
    }
}
