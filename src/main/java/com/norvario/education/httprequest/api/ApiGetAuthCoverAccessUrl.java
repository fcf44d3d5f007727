/*
 * Asks public/stsAuthCoverAccessUrlApiPost for an access address for a given url. It sends only
 * {"url": ...} as the requestJson query of a GET and delivers the GetUploadPolicyRespones reply
 * asynchronously to the callback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取某个link的临时地址
 */
public class ApiGetAuthCoverAccessUrl {

    private interface ApiStore {

        @GET("public/stsAuthCoverAccessUrlApiPost")
        Call<GetUploadPolicyRespones> getUploadPolicy(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getAuthCoverAccessUrl(String url, ApiCallback<GetUploadPolicyRespones> callback) {
        // No interUser or interPwd keys are added here; the JSON carries only the url, and a null
        // url leaves an empty object {}.
        JSONObject object = new JSONObject();
        try {
            object.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Call<GetUploadPolicyRespones> call = mApiStore.getUploadPolicy(object.toString());
        // The call is asynchronous; getAuthCoverAccessUrl returns before the reply reaches
        // callback.
        call.enqueue(new YQHApiCallback<>(callback));
    }
}
