/*
 * Fetches one page of the coursewares inside a micro-course package from
 * resource/getMicroCoursePackageResource. getData builds JSON with the credentials, account,
 * packageId and paging values, and sends it as the requestJson query of a GET. The response body
 * is converted to GetMicroCoursePackageResourceResponse for the callback. The service is built
 * once from YQHApiRequest.
 */
package com.norvario.education.httprequest.microapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.microresponse.GetMicroCoursePackageResourceResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description : 获取微课里课件信息
 */
public class ApiGetMicroCoursePackageResource {
    private ApiStore mApiStore;

    public ApiGetMicroCoursePackageResource() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getData(String operateAccountNo, int packageId, int pageSize, int currentPage,
                                ApiCallback<GetMicroCoursePackageResourceResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            // packageId selects the package whose coursewares are listed. It is the same int id
            // that the add-courseware request takes.
            jsonObject.put("packageId", packageId);//微课包课程ID
            jsonObject.put("pageSize", pageSize);// 每页大小
            jsonObject.put("currentPage", currentPage);// 页码
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Call's type parameter must match the callback's. A change to the response class
        // therefore has to be made in ApiStore and in getData together.
        Call<GetMicroCoursePackageResourceResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("resource/getMicroCoursePackageResource")
        Call<GetMicroCoursePackageResourceResponse> getData(@Query("requestJson") String requestJson);
    }
}
