/*
 * Fetches the dictionary entries for one dictionary code. It sends the code and fixed credentials
 * as a JSON string in the requestJson query parameter of an asynchronous GET, and passes the
 * reply, a SysDictListResponse, to the caller's ApiCallback.
 */
package com.norvario.education.httprequest.shopapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.shopresponse.SysDictListResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 公告类型
 */

public class ApiGetSysDictList {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    private interface ApiStore {
        @GET("sysDict/getSysDictList")
        Call<SysDictListResponse> request(@Query("requestJson") String requestJson);
    }

    public void getSysDictList(String dictCode, ApiCallback<SysDictListResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // dictCode is sent unchanged. In Android's org.json, a null dictCode leaves the key
            // out of the body, so the server receives only the credentials.
            jsonObject.put("dictCode", dictCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Enqueued asynchronously; the result arrives through YQHApiCallback after this method has
        // returned.
        mApiStore.request(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }
}
