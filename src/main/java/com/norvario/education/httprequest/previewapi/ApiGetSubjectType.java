/*
 * Requests the textbook subject types for one account, school and year section by putting the
 * arguments and fixed login fields into a JSON object, sending it as the requestJson query
 * parameter of a GET to resource/getSubjectType, and handing the GetSubjectTypeResponse to the
 * caller's callback asynchronously.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.GetSubjectTypeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取教材科目类型
 *
 */

public class ApiGetSubjectType {


    private ApiStore mApiStore;

    public ApiGetSubjectType() {
        // The ApiStore implementation comes from the YQHApiRequest instance once, and every later
        // getSubjectType call on this object reuses it.
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getSubjectType(String accountNo, String schoolId, String yearSection, ApiCallback<GetSubjectTypeResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", accountNo);
            jsonObject.put("belongSchoolId", schoolId);
            jsonObject.put("yearSection", yearSection);
            // Paging is fixed at page 1 with size 20, and no argument changes these two values.
            jsonObject.put("pageSize", 20);
            jsonObject.put("currentPage", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Each call builds a new Call, so the method can be called repeatedly; enqueue returns at
        // once and the result arrives later through the wrapped callback.
        Call<GetSubjectTypeResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("resource/getSubjectType")
        Call<GetSubjectTypeResponse> getData(@Query("requestJson") String requestJson);
    }
}
