/*
 * Creates a micro-course package. Its fields go as one JSON string in the requestJson query
 * parameter of a GET to resource/addMicroCoursePackage, and Retrofit URL-encodes that string. The
 * constructor builds the service once from YQHApiRequest's shared instance. add assembles the JSON
 * and then enqueues the call, so the BaseResponse arrives asynchronously through the wrapped
 * callback.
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
 * Description : 添加微课包
 */
public class ApiAddMicroCoursePackage {
    private ApiStore mApiStore;

    public ApiAddMicroCoursePackage() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void add(String operateAccountNo, String packageName,
                    String subjectType, String classGrade, String classIdList, ApiCallback<BaseResponse> apiCallback) {

        JSONObject jsonObject = new JSONObject();

        try {
            // Every request in this group starts the payload with the fixed user name apiUser and
            // the password from InterfaceParameters, and only then adds the caller's fields.
            jsonObject.put("interUser", "apiUser");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);// 操作人账号
            jsonObject.put("packageName", packageName);//微课包名称
            jsonObject.put("subjectType", subjectType);// 科目编码
            jsonObject.put("classGrade", classGrade); //年级编码
            // The value is passed through unchanged, so the caller must join several class ids
            // with commas beforehand, for example "12,15,20".
            jsonObject.put("classIdList", classIdList);// 微课包班级id列表，用逗号隔开多个班级id
            jsonObject.put("remark", "");//备注
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put fails, only the stack trace is printed and the JSON built so far is still sent.
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(apiCallback));
    }

    private interface ApiStore {
        /**
         * 获取接口地址数据
         */
        @GET("resource/addMicroCoursePackage")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
