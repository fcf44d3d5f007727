/*
 * Moves one courseware from one micro-course package to another. move sends the source and target
 * package ids and the courseware's seqId as JSON in the requestJson query of a GET to
 * resource/moveMicroCoursePackageResource. The service is built once per instance from
 * YQHApiRequest, and the result reaches the callback asynchronously.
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
 * Description :　移动微课件
 */
public class ApiMoveMicroCoursePackageResource {
    private ApiStore mApiStore;

    public ApiMoveMicroCoursePackageResource() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Both package ids are ints, given target first and then source. Swapping them would still
     * compile, so check the argument order at each call site.
     */
    public void move(String operateAccountNo, int toPackageId, int fromPackageId,
                     int seqId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("toPackageId", toPackageId);//目标微课包流水ID
            jsonObject.put("fromPackageId", fromPackageId);// 源微课包流水ID
            // seqId is the courseware's entry id, the same kind of id the delete-courseware
            // request takes.
            jsonObject.put("seqId", seqId);// 待移动的微课包课件流水ID
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 移动微课包课件
         */
        @GET("resource/moveMicroCoursePackageResource")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
