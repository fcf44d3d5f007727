/*
 * Requests a direct-upload credential whose file type and module type are fixed in code.
 * getUploadForDirect takes only the school id and reads the operating account from CommonDatas. It
 * sends the JSON as the requestJson query of a GET, enqueued with YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetUploadForDirectRespones;
import com.norvario.education.utils.CommonDatas;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetUploadForDirect {
     private interface ApiStore {
         @GET("public/stsAuthUploadPolicyForDirect")
        Call<GetUploadForDirectRespones> getUploadPolicy(@Query("requestJson") String requestjson);
    }

    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * 获取上传音频的凭证
     */
    public void getUploadForDirect(String belongSchoolId,ApiCallback<GetUploadForDirectRespones> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            // The account is read from CommonDatas when the request is built, so its value at that
            // moment is what gets sent.
            jsonObject.put("operateAccountNo", CommonDatas.getAccountId());
            jsonObject.put("belongSchoolId", belongSchoolId);
            // Unlike in ApiGetUploadPolicy, the caller cannot choose either code, and the module
            // code here is T01 rather than T03.
            jsonObject.put("docTypeCd", "T04");//上传文件格式  图片 T03 语音 T04 视频 T05
            jsonObject.put("sysTypeCd", "T01");//上传的模块是老师端 T03 还是公共的 T01
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getUploadPolicy(jsonObject.toString()).enqueue(new YQHApiCallback<GetUploadForDirectRespones>(callback));
    }
}
