/*
 * Asks the server to stop a listening record. getData puts the interface user and password, the
 * operator account, the school and the listening id into a JSON object. It sends the JSON as the
 * requestJson query of a GET to operate/stopListeningInfo and returns the BaseResponse to the
 * callback asynchronously through YQHApiCallback.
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
 * 停止听课
 */
public class StopListeningInfo {
    private ApiStore mApiStore;

    public StopListeningInfo() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String accountNo,String belongSchoolId,int listeningId, ApiCallback<BaseResponse> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // The accountNo argument is sent only as operateAccountNo, and no separate accountNo
            // key is added in this request.
            jsonObject.put("operateAccountNo", accountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("listeningId", listeningId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // enqueue returns at once, and success or failure is reported later through the wrapped
        // callback.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("operate/stopListeningInfo")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
