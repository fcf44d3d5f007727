/*
 * Sends a reply tied to an append id and an appraise id to the server. getData puts the operator
 * account, school, both ids and the reply text into one JSON object. The ApiStore built in the
 * constructor sends that JSON as the requestJson query of a GET to public/updateAppend, and the
 * caller's callback receives the result asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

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
 * 追评
 */

public class ApiUpdateAppend {
    private ApiStore mApiStore;

    public ApiUpdateAppend() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String accountNo,String belongSchoolId,int appendId,int appraiseId,String
            replyContent,ApiCallback<BaseResponse> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // The single accountNo argument fills both operateAccountNo and accountNo, so the
            // server gets the same value under two keys.
            jsonObject.put("operateAccountNo", accountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("appendId", appendId);
            jsonObject.put("appraiseId", appraiseId);
            jsonObject.put("replyContent", replyContent);
            jsonObject.put("accountNo", accountNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("public/updateAppend")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
