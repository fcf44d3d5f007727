/*
 * Deletes a micro-course package by id. delete puts the credentials, the operator account and
 * packageId into JSON and sends it as the requestJson query of a GET to
 * resource/delMicroCoursePackage. The service is built once per instance from YQHApiRequest, and
 * the BaseResponse comes back asynchronously through the wrapped callback.
 */
package com.norvario.education.httprequest.microapi;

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
 * Description : 删除微课包
 */
public class ApiDelMicroCoursePackage {
    private ApiStore mApiStore;

    public ApiDelMicroCoursePackage() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void delete(String operateAccountNo, int packageId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("packageId", packageId);// 微课包流水ID
        } catch (JSONException e) {
            // A failed put only prints its stack trace. The request is still sent with whatever
            // keys were added before the failure.
            e.printStackTrace();
        }
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("resource/delMicroCoursePackage")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
