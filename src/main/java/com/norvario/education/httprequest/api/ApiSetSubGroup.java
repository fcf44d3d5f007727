/*
 * Sets a student's identity type within a subgroup through teach/setSubGroupStudentType, a GET
 * carrying one JSON string in requestJson. setSubGroup copies its five string arguments and
 * interPwd into the object and enqueues the call. The BaseResponse reaches the caller through
 * YQHApiCallback.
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
 * 设置小组学生身份类型
 */
public class ApiSetSubGroup {
    private ApiStore mApiStore;

    public ApiSetSubGroup() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     *
     * @param operateAccountNo  操作者用户号码
     * @param belongSchoolId  学校id
     * @param subGroupId  小组id
     * @param accountNo     被操作者用户号码
     * @param identityType  学生身份类型
     * @param callback  回调
     */
    public void setSubGroup(String operateAccountNo, String belongSchoolId, String subGroupId,
                            String accountNo, String identityType, ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // This payload carries interPwd but no interUser key, unlike most requests in this
            // package.
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("subGroupId", subGroupId);
            jsonObject.put("accountNo", accountNo);
            // identityType is forwarded as given, with no validation here.
            jsonObject.put("identityType",identityType);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The request runs asynchronously: setSubGroup returns before the server answers, and the
        // result is available only through callback.
        mApiStore.update(jsonObject.toString()).enqueue(new YQHApiCallback(callback));
    }

    private interface ApiStore {
        @GET("teach/setSubGroupStudentType")
        Call<BaseResponse> update(@Query("requestJson") String requestJson);
    }

}
