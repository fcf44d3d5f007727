/*
 * Fetches the students of one class from school/getClassStudent. GetClassStu puts the fixed
 * interUser/interPwd values and the caller's account, school and class ids into a JSONObject. It
 * sends that object as the requestJson query of a GET and hands the reply to the ApiCallback
 * asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetClassStuResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取全班学生信息接口
 */
public class ApiGetClassStu {

    private interface ApiStore {

        @GET("school/getClassStudent")
        Call<GetClassStuResponse> getClassStu(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void GetClassStu(String operateAccountNo, String belongSchoolId, String classId, ApiCallback<GetClassStuResponse> callback) {
        // JSONObject.put removes a key whose value is null, so for example a null classId sends a
        // request with no classId key at all.
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            object.put("operateAccountNo", operateAccountNo);
            object.put("belongSchoolId", belongSchoolId);
            object.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<GetClassStuResponse> call = mApiStore.getClassStu(object.toString());
        // enqueue returns immediately; GetClassStu has no return value, and the student data only
        // reaches callback later.
        call.enqueue(new YQHApiCallback<>(callback));
    }
}
