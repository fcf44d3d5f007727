/*
 * Links a courseware resource from a micro-course package into a teaching course. add builds a
 * JSON object from the course, package, relation and resource ids, plus fixed role, type and
 * status codes. It sends that object as the requestJson query of a GET to teach/addTeachCourseRes.
 * The service comes from YQHApiRequest once per instance, and the outcome reaches the callback
 * asynchronously.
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
 * Description : 添加课程列表中的微课件数据
 */
public class ApiAddTeachCourseRes {
    private ApiStore mApiStore;

    public ApiAddTeachCourseRes() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void add(String operateAccountNo, String belongSchoolId, int tchCourseId,
                    int sysCourseId, int relationSeqId, int resourceId, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("belongSchoolId", belongSchoolId);//学校ID
            // The role type, resource type and status are fixed codes (A02, R01, S04) sent on
            // every call. They are not taken from the caller.
            jsonObject.put("operateRoleType", "A02"); // 操作人角色类型
            jsonObject.put("tchCourseId", tchCourseId);//课时ID
            // All four ids are ints and serialize as JSON numbers.
            jsonObject.put("sysCourseId", sysCourseId);// 微课包ID
            jsonObject.put("relationSeqId", relationSeqId);// 微课包课程流水ID
            jsonObject.put("resourceType", "R01");//资源类型
            jsonObject.put("resourceId", resourceId);// 资源ID
            jsonObject.put("statusCd", "S04");// 状态
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Call is made for each add, so one instance can serve repeated requests.
        Call<BaseResponse>  call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("teach/addTeachCourseRes")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
