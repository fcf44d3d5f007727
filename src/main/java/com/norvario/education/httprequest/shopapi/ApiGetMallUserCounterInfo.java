/*
 * Fetches a user's stock information in one asynchronous GET. It sends the account number and
 * fixed credentials as a JSON string in the requestJson query parameter, and passes the reply, a
 * UserCounterInfoResponse, to the caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.UserCounterInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商城——获取用户库存信息
 */

public class ApiGetMallUserCounterInfo {

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("mall/getMallUserCounterInfo.action")
        Call<UserCounterInfoResponse> request(@Query("requestJson") String requestJson);
    }

    public void getMallUserCounterInfo(String convertAccountNo, ApiCallback<UserCounterInfoResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // The account number is the only filter. No paging values are sent, so the server
            // decides how much is returned.
            jsonObject.put("convertAccountNo", convertAccountNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns before the reply arrives. A put failure above is only printed, and the request
        // is still sent.
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
