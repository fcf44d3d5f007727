/*
 * Deletes an exchange application. It sends the applicant's account number and the record id with
 * fixed credentials as a JSON string in the requestJson query parameter of an asynchronous GET,
 * and passes the plain BaseResponse to the caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商城——删除兑换申请
 */

public class ApiDelExchangeApply {

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("mall/delExchangeApplyGoodsInfo.action")
        Call<BaseResponse> request(@Query("requestJson") String requestJson);
    }

    public void delExchangeApply(String convertAccountNo, int recordId, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("convertAccountNo", convertAccountNo);
            // The body is the same as the one ApiCancelExchangeApply sends. Only the endpoint path
            // above tells the two actions apart.
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Enqueued asynchronously, so this method returns before the server answers. A put failure
        // above is only printed.
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
