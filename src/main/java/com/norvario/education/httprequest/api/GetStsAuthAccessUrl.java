/*
 * Requests an authorised access address for a resource. getStsAuthAccessUrl combines the caller's
 * url, resource id and type with the interface user and password, the CommonDatas account and
 * school, and two fixed codes in one JSON object. It sends the JSON as the requestJson query of a
 * GET to public/stsAuthAccessUrl and passes the parsed GetStsAuthAccessUrlRespones to the callback
 * asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetStsAuthAccessUrlRespones;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取资源授权访问地址
 */
public class GetStsAuthAccessUrl {
    private ApiStore mApiStore;

    public GetStsAuthAccessUrl() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getStsAuthAccessUrl(String url,String resourceId,String resourceType, ApiCallback<GetStsAuthAccessUrlRespones> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", CommonDatas.getBelongSchoolId());
            jsonObject.put("url", url);
            jsonObject.put("resourceId", resourceId);
            jsonObject.put("resourceType", resourceType);
            // sysTypeCd and counterType are fixed codes sent on every call, whatever the
            // arguments.
            jsonObject.put("sysTypeCd", "S01");
            jsonObject.put("counterType", "C04");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The interface method is named getCourseResDetail, but it maps to
        // public/stsAuthAccessUrl; the path annotation, not the method name, decides the endpoint.
        mApiStore.getCourseResDetail(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("public/stsAuthAccessUrl")
        Call<GetStsAuthAccessUrlRespones> getCourseResDetail(@Query("requestJson") String requestJson);
    }
}
