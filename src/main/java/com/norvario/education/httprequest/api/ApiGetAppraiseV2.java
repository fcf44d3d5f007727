/*
 * Sends the appraisal query as one JSON document. GetCourseInfo packs the fixed interUser/interPwd
 * values and the caller's filters into a JSONObject. The string form of that object becomes the
 * single requestJson query parameter of a GET to public/getAppraiseV2. The reply is delivered
 * asynchronously to the supplied ApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetAppraiseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 回去老师或者学生的消息 接口
 */
public class ApiGetAppraiseV2 {

    private interface ApiStore {

        /**
         * All request data travels in requestJson, so the whole JSON text is URL-encoded into the
         * query string.
         */
        @GET("public/getAppraiseV2")
        Call<GetAppraiseResponse> getAppraise(@Query("requestJson") String requestJson);
    }

    /**
     * Built once per instance from the shared YQHApiRequest and reused by every GetCourseInfo
     * call.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void GetCourseInfo(String objectTypeCd,
                              String objectId,
                              String currPage,
                              String pageSize,
                              String operateAccountNo,
                              String roleType,
                              String belongSchoolId,
                              String classId,
                              boolean isAppendMode,
                              ApiCallback<GetAppraiseResponse> callback) {
        // With org.json, putting a null value removes the key, so a null argument is left out of
        // the JSON rather than sent as null.
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("objectTypeCd", objectTypeCd);
            object.put("objectId", objectId);
            object.put("currPage", currPage);
            object.put("pageSize", pageSize);
            object.put("operateAccountNo", operateAccountNo);
            object.put("roleType", roleType);
            object.put("belongSchoolId", belongSchoolId);
            object.put("classId", classId);
            // isAppendMode goes in as a JSON boolean, for example true, not as the string "true".
            object.put("isAppendMode", isAppendMode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // toString yields compact JSON text such as {"interUser":"runLfb",...}; the order of keys
        // is not guaranteed.
        Call<GetAppraiseResponse> call = mApiStore.getAppraise(object.toString());
        // enqueue returns at once; the result reaches callback via YQHApiCallback.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
