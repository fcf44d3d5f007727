/*
 * Removes a goods item from a user's mall collection. It sends the account and the goods id with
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
 * Description : 商城——取消收藏商品
 */

public class ApiCancelMallCollectInfo {
    private ApiCancelMallCollectInfo.ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiCancelMallCollectInfo.ApiStore.class);

    private interface ApiStore {
        @GET("mall/cancelMallCollectInfo.action")
        Call<BaseResponse> request(@Query("requestJson") String requestJson);
    }

    public void cancelMallCollectInfo(String collectAccountNo, int collectId, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("collectAccountNo", collectAccountNo);//当前登录用户账户id
            // Unlike ApiAddMallCollectInfo, which sends the id under objectId with a type code,
            // this call sends it under collectId and sends no objectTypeCd.
            jsonObject.put("collectId", collectId);//要取消收藏的商品id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs asynchronously, and the result reaches apiCallback through YQHApiCallback. Any put
        // failure above has already been printed, and the request goes out anyway.
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

}
