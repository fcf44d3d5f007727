/*
 * Cancels an exchange application. It sends the applicant's account number and the record id, plus
 * fixed credentials, as a JSON string in the requestJson query parameter of an asynchronous GET.
 * The reply is a plain BaseResponse handed to the caller's ApiCallback.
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
 * Description : 商城——取消兑换申请
 */

public class ApiCancelExchangeApply {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("mall/cancelExchangeApplyGoodsInfo.action")
        Call<BaseResponse> request(@Query("requestJson") String requestJson);
    }

    public void cancelExchangeApply(String convertAccountNo, int recordId, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("convertAccountNo", convertAccountNo);
            // recordId is written as a JSON number. ApiDelExchangeApply builds the same account
            // and record pair but calls a different endpoint.
            jsonObject.put("recordId", recordId);
        } catch (JSONException e) {
            // A failed put is only printed, and the request below is still sent.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
