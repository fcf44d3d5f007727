/*
 * Fetches the teachers of one class from school/getClassTeacher. getClassTeacher sends the fixed
 * interUser/interPwd values plus classId as a requestJson GET query and delivers the
 * ClassTeacherResponse asynchronously.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.ClassTeacherResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取班级任课教师的接口
 */
public class ApiGetClassTeacher {

    private interface ApiStore {

        /**
         * Declared as a GET whose only input is the requestJson string, whatever its method name.
         */
        @GET("school/getClassTeacher")
        Call<ClassTeacherResponse> update(@Query("requestJson") String requestJson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    public void getClassTeacher(String classId, ApiCallback<ClassTeacherResponse> callback) {
        JSONObject object = new JSONObject();
        try {
            object.put("interUser", "runLfb");
            object.put("interPwd", InterfaceParameters.interPwd);
            // A null classId is dropped by put, leaving only the two fixed keys in the JSON.
            object.put("classId", classId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ClassTeacherResponse> call = mApiStore.update(object.toString());
        // The reply comes back later through YQHApiCallback to callback; getClassTeacher itself
        // returns nothing.
        call.enqueue(new YQHApiCallback<>(callback));
    }

}
