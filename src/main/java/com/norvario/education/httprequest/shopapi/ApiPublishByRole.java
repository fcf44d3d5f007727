/*
 * Builds a JSON request from fixed interface credentials, the paging values and a role type. It
 * sends the request as the requestJson query parameter of a GET to the publish-by-role endpoint.
 * The response arrives asynchronously through a YQHApiCallback that wraps the caller's callback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.PublishByRoleResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiPublishByRole {

    /**
     * Retrofit proxy created once per instance from the shared YQHApiRequest client.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * 描述：按角色类型分页查询发布信息
     */
    public void publishByRole(int pageSize, int currentPage, String roleType, ApiCallback<PublishByRoleResponse> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("interUser", "demoUser");
            json.put("interPwd", InterfaceParameters.interPwd);
            json.put("pageSize", pageSize);
            json.put("currentPage", currentPage);
            json.put("type", "T07");
            json.put("roleType", roleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<PublishByRoleResponse> call = mApiStore.deleteBoard(json.toString());
        // enqueue returns at once, and the outcome reaches callback later through the
        // YQHApiCallback wrapper.
        call.enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {

        @GET("oprInformationPublish/getPublishByRole")
        Call<PublishByRoleResponse> deleteBoard(@Query("requestJson") String token);
    }
}
