/*
 * Sends an append to an existing appraisal. getData packs the caller's values and fixed interface
 * credentials into one JSON string, posts it as the requestJson form field to public/addAppend,
 * and hands the BaseResponse to the callback through YQHApiCallback.
 */
package com.norvario.education.httprequest.previewapi;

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

public class ApiAddAppend {

    private ApiStore mApiStore;

    public ApiAddAppend() {
        // Builds the Retrofit proxy once per instance from the shared YQHApiRequest instance, so
        // getData can be called repeatedly on the same object.
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String operateAccountNo, String belongSchoolId,
                        String appraiseId, String classId, String appendContent, String appraiseAccountNo, ApiCallback<BaseResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("appraiseId", appraiseId);//评价主键ID
            jsonObject.put("classId", classId);
            jsonObject.put("appendContent", appendContent);
            jsonObject.put("appraiseAccountNo", appraiseAccountNo);
            // The same appraiseAccountNo value is written under both appraiseAccountNo and
            // appraisedAccountNo, so the two keys always match.
            jsonObject.put("appraisedAccountNo", appraiseAccountNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue runs the call asynchronously and returns at once, so the result reaches the
        // caller only through the callback.
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("public/addAppend")
        Call<BaseResponse> getData(@Field("requestJson") String requestJson);
    }
}
