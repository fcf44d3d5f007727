/*
 * Adds one courseware entry to an existing micro-course package. add packs the name, the file and
 * preview URLs, the owning school and area, and the target package id into JSON. It sends that
 * JSON as the requestJson query of a GET to resource/addMicroCoursePackageResource. The service is
 * created once per instance from YQHApiRequest, and the reply reaches the callback asynchronously.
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
 * Description : 微课包中添加课件信息
 */
public class ApiAddMicroCoursePackageResource {
    private ApiStore mApiStore;

    public ApiAddMicroCoursePackageResource() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void add(String operateAccountNo, String courseWareName,
                    String url, String imgUrl, String belongSchoolId,
                    String belongAreaCode, int packageId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("courseWareName", courseWareName);//课件名称
            // A null url or imgUrl removes that key from the JSON rather than sending a null
            // value, because JSONObject.put drops null values.
            jsonObject.put("url", url);// 课件URL
            jsonObject.put("imgUrl", imgUrl); //课件预览图URL
            jsonObject.put("belongSchoolId", belongSchoolId);//归属学校id
            jsonObject.put("belongAreaCode", belongAreaCode);// 归属区域
            // packageId is an int, so it is written into the JSON as a number, not as a quoted
            // string.
            jsonObject.put("packageId", packageId);//微课包ID
            // The resource type is always the fixed code R01 for every courseware added here.
            // Callers cannot pass a different one.
            jsonObject.put("resourceType", "R01");//资源类型
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("resource/addMicroCoursePackageResource")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
