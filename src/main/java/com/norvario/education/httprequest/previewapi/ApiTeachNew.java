/*
 * Fetches one course task's detail from the teachNew/getCourseTaskDetail endpoint. The constructor
 * binds the private ApiStore interface once per instance. Each getData call packs the caller's
 * ids, together with fixed credential and role values, into one JSON object. It sends that
 * object's text as the requestJson query parameter and returns at once; the reply reaches the
 * supplied callback through a YQHApiCallback wrapper.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.TeachNewResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Describe: 获取课程任务详情
 */
public class ApiTeachNew {
    /**
     * Built once in the constructor and reused by every getData call on this instance.
     */
    private ApiStore mApiStore;

    public ApiTeachNew() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    private interface ApiStore {
        /**
         * Each call is an HTTP GET to this path, resolved against whatever base the YQHApiRequest
         * instance uses; Retrofit URL-encodes the whole JSON text into the single requestJson
         * query parameter.
         */
        @GET("teachNew/getCourseTaskDetail")
        Call<TeachNewResponse> getData(@Query("requestJson") String data);
    }

    public void getData(String operateAccountNo,
                        String belongSchoolId,
                        String tchCourseId,
                        String accountNo,
                        String taskId,
                        ApiCallback<TeachNewResponse> callback) {

        JSONObject jsonData = new JSONObject();
        // interUser, interPwd and operateRoleType are constants and the other keys come from the
        // arguments; org.json's put with a null value removes the key, so a null argument is
        // simply left out of the request.
        try {
            jsonData.put("interUser", "runLfb");
            jsonData.put("interPwd", InterfaceParameters.interPwd);
            jsonData.put("operateAccountNo", operateAccountNo);
            jsonData.put("belongSchoolId", belongSchoolId);
            jsonData.put("operateRoleType", "A03");
            jsonData.put("tchCourseId", tchCourseId);
            jsonData.put("accountNo", accountNo);
            jsonData.put("taskId", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<TeachNewResponse> call = mApiStore.getData(jsonData.toString());
        // enqueue is asynchronous, so getData returns before any reply and the outcome arrives
        // only through callback.
        call.enqueue(new YQHApiCallback<TeachNewResponse>(callback));
    }
}
