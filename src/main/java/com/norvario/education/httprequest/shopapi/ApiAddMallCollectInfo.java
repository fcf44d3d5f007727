/*
 * Adds a goods item to a user's mall collection. It sends fixed credentials, the account, a fixed
 * object type code and the goods id as one JSON string in the requestJson query parameter of an
 * asynchronous GET. The reply comes back as an AddMallCollectInfoResponse and is passed to the
 * caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.AddMallCollectInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 商城——添加收藏商品
 */

public class ApiAddMallCollectInfo {
    private ApiAddMallCollectInfo.ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiAddMallCollectInfo.ApiStore.class);

    private interface ApiStore {

        @GET("mall/addMallCollectInfo.action")
        Call<AddMallCollectInfoResponse> request(@Query("requestJson") String requestJson);
    }

    public void addMallCollectInfo(String collectAccountNo, int collectId, ApiCallback<AddMallCollectInfoResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("collectAccountNo", collectAccountNo);//当前登录用户账户id
            // The type code is a literal, so every call through this class sends the same
            // objectTypeCd. The goods id is sent under objectId, not under collectId as the
            // parameter name suggests.
            jsonObject.put("objectTypeCd", "O01");
            jsonObject.put("objectId", collectId);//要收藏商品id
        } catch (JSONException e) {
            // A failed put is only printed, and the call below still runs. In Android's org.json,
            // a null collectAccountNo simply leaves that key out of the body.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
