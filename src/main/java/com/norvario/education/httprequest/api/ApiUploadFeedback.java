/*
 * Submits a user's problem report. getData puts the account number, problem type, title,
 * problemOrigin and telOrQQ into one JSON object and sends it as the requestJson query of a GET to
 * oprParentFeedback/uploadFeedback. The reply is parsed as UploadFeedbackResponse and passed to
 * the callback asynchronously through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.UploadFeedbackResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 用户提交问题接口
 */

public class ApiUploadFeedback {
    private ApiStore mApiStore;

    public ApiUploadFeedback() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String accountNo,String problemType,String problemTitle,String problemOrigin,String telOrQQ,ApiCallback<UploadFeedbackResponse> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            // Unlike the other requests in this package, no interUser or interPwd keys are added;
            // the JSON carries only these five caller-supplied values.
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("problemType", problemType);
            jsonObject.put("problemTitle", problemTitle);
            jsonObject.put("problemOrigin", problemOrigin);
            jsonObject.put("telOrQQ", telOrQQ);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("oprParentFeedback/uploadFeedback")
        Call<UploadFeedbackResponse> getData(@Query("requestJson") String requestJson);
    }
}
