/*
 * Fetches a user's annual point count. getData wraps the credentials and the int account number in
 * JSON and sends the text as the requestJson query parameter of a GET to
 * counter/getAnnuallyIntegralCount. The CumulationResponse arrives through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.CumulationResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * @des 获取用户年度积分
 */
public class ApiAnnuallyIntegralCount {

    private ApiStore mApiStore;

    public ApiAnnuallyIntegralCount() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(int accountNo, ApiCallback<CumulationResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", InterfaceParameters.interUser);
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // The account is put as a JSON number rather than a string, so 1024 serializes as
            // "accountNo":1024.
            jsonObject.put("accountNo", accountNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        /**
         * The whole JSON, including the credentials, is URL-encoded into the query string.
         */
        @GET("counter/getAnnuallyIntegralCount")
        Call<CumulationResponse> getData(@Query("requestJson")String requestJson);
    }
}
