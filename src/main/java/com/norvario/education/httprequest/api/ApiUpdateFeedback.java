/*
 * Updates a feedback record on the server. getData builds a JSON object with the feedback id and
 * status, and adds resolution details only when asked. It sends the JSON as the requestJson query
 * of a GET to oprParentFeedback/updateFeedback and hands the asynchronous result to the caller's
 * callback through YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 修改回馈
 */

public class ApiUpdateFeedback {
    private ApiStore mApiStore;

    public ApiUpdateFeedback() {
        this.mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(int feedbackId,String feedbackStatus,String problemSolved,int evaluationScore,boolean is,ApiCallback<BaseResponse> callback){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("feedbackId", feedbackId);
            jsonObject.put("feedbackStatus",feedbackStatus);
            // problemSolved and evaluationScore are sent only when the flag is true, and are
            // otherwise ignored; for example, is=false with evaluationScore 5 sends just the id
            // and the status.
            if(is){
                jsonObject.put("problemSolved", problemSolved);
                jsonObject.put("evaluationScore", evaluationScore);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("oprParentFeedback/updateFeedback")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
