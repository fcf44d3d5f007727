/*
 * Sends one class-student operation to school/operClassStudent as a GET carrying one JSON string
 * in requestJson. operClassStudent merges the caller's accounts, class, cadre type and sequence id
 * with the interface credentials and two fixed codes. It then enqueues the call, and the result
 * comes back through a YQHApiCallback that wraps the caller's callback.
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
 * 班级管理——学生
 */
public class ApiOperClassStudent {
    private ApiStore mApiStore;

    public ApiOperClassStudent() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void operClassStudent(String operateAccountNo, String oldClassId, String accountNo,
                                 String cadreType, String seqId, ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            // operateType and statusCd are fixed here, so every call through this class sends the
            // same A02/S01 pair and only the identifying fields vary.
            jsonObject.put("operateType", "A02");
            // The oldClassId argument goes out under the key classId.
            jsonObject.put("classId",oldClassId);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("statusCd","S01");
            jsonObject.put("cadreType",cadreType);
            jsonObject.put("seqId",seqId);
        } catch (JSONException ex) {
            // If any put throws, the trace is printed and execution continues, so the request
            // below is still enqueued with the fields added before the failure.
            ex.printStackTrace();
        }

        mApiStore.update(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("school/operClassStudent")
        Call<BaseResponse> update(@Query("requestJson") String requestJson);
    }

}
