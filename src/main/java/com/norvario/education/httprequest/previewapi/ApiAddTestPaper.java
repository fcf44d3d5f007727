/*
 * Creates a test paper. addTestPaper wraps the caller's testPaperInfo object with credentials and
 * account fields and keeps the full JSON string for sending. It logs a copy without the password,
 * posts requestJson to resource/addTestPaper, and reports through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import android.util.Log;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.AddTestPagerResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 创建试卷
 */
public class ApiAddTestPaper {
    private ApiStore mApiStore;

    public ApiAddTestPaper() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void addTestPaper(String operateAccountNo, String belongSchoolId, JSONObject testPaperInfo, ApiCallback<AddTestPagerResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            // testPaperInfo is nested as a JSON object, so it appears in the request as an object
            // rather than an escaped string. Android's JSONObject drops the key when the value is
            // null.
            jsonObject.put("testPaperInfo", testPaperInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialising first keeps interPwd in the body that is sent, while the log line below
        // omits it.
        String requestJson = jsonObject.toString();
        // 日志中不输出接口密码
        jsonObject.remove("interPwd");
        Log.i("创建试卷ApiAddTestPaper：", jsonObject.toString());
        // The call is queued asynchronously, and the AddTestPagerResponse is handed to the
        // callback when it arrives.
        mApiStore.getData(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("resource/addTestPaper")
        Call<AddTestPagerResponse> getData(@Field("requestJson") String requestJson);
    }

}
