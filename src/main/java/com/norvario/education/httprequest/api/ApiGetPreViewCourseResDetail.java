/*
 * Loads the resource detail list for a prepared course, one page at a time. getCourseResDetail
 * copies ten caller values into a JSON object, along with the interface credentials and a fixed
 * page size. It then sends the serialized object as the requestJson query parameter of a GET and
 * enqueues it, so the method returns before any response arrives.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.MicroResDetail;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 *获取备课资源库资源详情
 */
public class ApiGetPreViewCourseResDetail {
    private interface ApiStore {
        @GET("teach/getTeachCourseResDetail")
        Call<MicroResDetail> getCourseResDetail(@Query("requestJson") String requestjson);

    }

    /**
     * The proxy is created per instance from the object YQHApiRequest.getInstance() returns.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getCourseResDetail(String operateAccountNo, String operateRoleType,String belongSchoolId,
                                   String accountNo, String tchCourseId, String sysCourseId,
                                   String relationSeqId, String resourceType, String coursewareClassify,
                                   String currentPage, ApiCallback<MicroResDetail> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // Values are stored as given. With org.json, a null argument removes the key instead
            // of sending null.
            jsonObject.put("operateAccountNo",operateAccountNo);
            jsonObject.put("operateRoleType",operateRoleType);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("accountNo", accountNo);
            jsonObject.put("tchCourseId", tchCourseId);
            jsonObject.put("sysCourseId", sysCourseId);
            jsonObject.put("relationSeqId",relationSeqId);
            jsonObject.put("resourceType",resourceType);
            jsonObject.put("coursewareClassify",coursewareClassify);
            // Page size is fixed at the string "20", so only currentPage varies between calls.
            jsonObject.put("pageSize","20");
            jsonObject.put("currentPage",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getCourseResDetail(jsonObject.toString()).enqueue(new YQHApiCallback<MicroResDetail>(callback));
    }
}
