/*
 * Deletes the append entry identified by appendId. getData builds a JSON object with the
 * credentials, operating account, school and the numeric appendId. It POSTs that text to
 * public/delAppend as the form field requestJson and delivers the BaseResponse through
 * YQHApiCallback.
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
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiDelAppend {
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * appendId is an int, so it always appears in the JSON as a number, while a null String field
     * is dropped from the JSON.
     */
    public void getData(String operateAccountNo, String belongSchoolId, int appendId, ApiCallback<BaseResponse> apiCallback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("appendId", appendId);
        } catch (JSONException e) {
            // The exception is only printed; the request below is still sent with the keys already
            // set.
            e.printStackTrace();
        }
        // The JSON is sent as the POST form field "requestJson", so the credentials stay out of
        // the URL.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("public/delAppend")
        Call<BaseResponse> getData(@Field("requestJson") String requestJson);
    }

}
