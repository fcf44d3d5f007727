/*
 * Renames one courseware inside a micro-course package. modify sends the credentials, the operator
 * account, the new name and the courseware id as JSON in the requestJson query of a GET to
 * resource/modifyWarePackageCourseWare. The service is built once per instance from YQHApiRequest,
 * and the outcome comes back asynchronously through the wrapped callback.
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
 * Description : 修改微课包中的课件名称
 */
public class ApiModifyWarePackageCourseWare {
    private ApiStore mApiStore;

    public ApiModifyWarePackageCourseWare() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void modify(String operateAccountNo, String courseWareName, int courseWareId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("courseWareName", courseWareName);//课件名称
            // courseWareId identifies the courseware to rename and is sent as a JSON number. The
            // name is sent as given, with no trimming or length check.
            jsonObject.put("courseWareId", courseWareId);// 课件ID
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
        @GET("resource/modifyWarePackageCourseWare")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
