/*
 * Fetches one page of micro-course packages, filtered by name, subject and grade, from
 * resource/getMicroCoursePackageList. getData packs the filters and paging values into JSON and
 * sends it as the requestJson query of a GET. Retrofit then converts the reply to
 * GetMicroCoursePackageList for the callback. The service is created once per instance from
 * YQHApiRequest.
 */
package com.norvario.education.httprequest.microapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 获取微课包列表
 */
public class ApiGetMicroCoursePackageList {
    private ApiStore mApiStore;

    public ApiGetMicroCoursePackageList() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String operateAccountNo, String packageName, String subjectType, String classGrade, int pageSize, int currentPage, ApiCallback<GetMicroCoursePackageList> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            // A null filter is dropped from the JSON by put instead of being sent as null. An
            // empty string is sent as it is.
            jsonObject.put("packageName", packageName);//微课包名称
            jsonObject.put("subjectType", subjectType);// 科目编码
            jsonObject.put("classGrade", classGrade); //年级编码
            // pageSize and currentPage are passed through unchecked and sent as JSON numbers. This
            // method does not enforce any range, such as rejecting zero or negative values.
            jsonObject.put("pageSize", pageSize);// 每页大小
            jsonObject.put("currentPage", currentPage);// 页码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetMicroCoursePackageList> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("resource/getMicroCoursePackageList")
        Call<GetMicroCoursePackageList> getData(@Query("requestJson") String requestJson);
    }
}
