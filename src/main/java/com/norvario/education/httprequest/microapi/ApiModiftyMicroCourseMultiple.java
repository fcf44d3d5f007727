/*
 * Updates a micro-course package's name, subject, grade and class list in one request to
 * resource/modifyMicroCoursePackage. modifty packs these fields with the credentials and the
 * package id into JSON, sends it as the requestJson query of a GET, and reports asynchronously to
 * the callback. The service is built once per instance from YQHApiRequest.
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
 * Description : 修改微课包 多个班级
 */
public class ApiModiftyMicroCourseMultiple {
    private ApiStore mApiStore;

    public ApiModiftyMicroCourseMultiple() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void modifty(String operateAccountNo, int packageId, String packageName,
                        String subjectType, String classGrade, String classIdList, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            // packageId picks the package to change. The single-class variant calls the same
            // endpoint but sends no subject or grade.
            jsonObject.put("packageId", packageId);//微课包ID
            jsonObject.put("packageName", packageName);//微课包名称
            jsonObject.put("subjectType", subjectType);// 科目编码
            jsonObject.put("classGrade", classGrade); //年级编码
            // Several classes go in one comma-joined string, for example "3,7". The string is not
            // split or checked here.
            jsonObject.put("classIdList", classIdList);// 微课包班级id列表，用逗号隔开多个班级id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 修改微课包
         */
        @GET("resource/modifyMicroCoursePackage")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
