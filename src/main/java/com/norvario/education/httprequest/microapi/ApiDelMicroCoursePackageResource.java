/*
 * Removes one courseware from a micro-course package, identified by its record id seqId. del
 * builds the JSON payload, sends it as the requestJson query of a GET to
 * resource/delMicroCoursePackageResource, and reports asynchronously to the callback. The service
 * is created once from YQHApiRequest.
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
 * Description : 删除微课包中的课件
 */
public class ApiDelMicroCoursePackageResource {
    private ApiStore mApiStore;

    public ApiDelMicroCoursePackageResource() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void del(String operateAccountNo, int seqId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            // seqId names the courseware's entry within a package, the same kind of id the move
            // request takes. It is not a package id.
            jsonObject.put("seqId", seqId);// 微课包课件流水ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        // Enqueueing returns at once, and the caller learns the outcome only through apiCallback.
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 删除微课包课件
         */
        @GET("resource/delMicroCoursePackageResource")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
