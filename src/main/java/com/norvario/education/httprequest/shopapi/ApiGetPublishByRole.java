/*
 * Fetches the notices published for a role. It sends the type and role as a JSON string in the
 * requestJson query parameter of an asynchronous GET, and passes the reply, a
 * GetPublishByRoleResponse, to the caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.GetPublishByRoleResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 通知公告接口
 */

public class ApiGetPublishByRole {

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("oprInformationPublish/getPublishByRole")
        Call<GetPublishByRoleResponse> request(@Query("requestJson") String requestJson);
    }

    public void getPublishByRole(String type, String roleType, ApiCallback<GetPublishByRoleResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body holds only type and roleType. Unlike the other requests in this package, it
            // adds no interUser or interPwd keys.
            jsonObject.put("type", type);
            jsonObject.put("roleType", roleType);
        } catch (JSONException e) {
            // A failed put is only printed, and the request below still goes out.
            e.printStackTrace();
        }
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
