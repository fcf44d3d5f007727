/*
 * Queries school/getMySchoolInfo for school information about an account. Unlike the other request
 * classes here, getData sends no operateAccountNo or belongSchoolId. The JSON holds only the fixed
 * interUser value, InterfaceParameters.interPwd, userType and accountNo, and it is enqueued
 * through an ApiStore that YQHApiRequest builds once in the constructor.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.MySchoolInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetMySchoolInfo {
    private ApiGetMySchoolInfo.ApiStore mApiStore;

    public ApiGetMySchoolInfo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiGetMySchoolInfo.ApiStore.class);
    }

    public void getData(String userType, String accountNo, ApiCallback<MySchoolInfoResponse> callback) {
        JSONObject mJson = new JSONObject();

        try {
            mJson.put("interUser", "runLfb");
            mJson.put("interPwd", InterfaceParameters.interPwd);
            mJson.put("userType", userType);
            mJson.put("accountNo", accountNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns without waiting; the MySchoolInfoResponse or the failure reaches callback later
        // via YQHApiCallback.
        this.mApiStore.getData(mJson.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("school/getMySchoolInfo")
        Call<MySchoolInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
