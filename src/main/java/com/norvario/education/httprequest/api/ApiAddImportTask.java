/*
 * Registers an import task for a file already at sourceUrl. getData builds JSON from the
 * credentials, the caller's file and account values, and fixed codes. It sends the text as the
 * requestJson query parameter of a GET to public/addImportTask, with the BaseResponse handled by
 * YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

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
 * @des 教育云导入接口
 */
public class ApiAddImportTask {

    private ApiStore mApiStore;

    public ApiAddImportTask() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Only five values come from the caller, and the rest of the JSON is fixed here.
     */
    public void getData(String fileName, String fileKey, String sourceUrl,
            String belongSchoolId, String accountNo, ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", InterfaceParameters.interUser);
            jsonObject.put("interPwd", InterfaceParameters.interPwd);

            // taskType, belongType, shareType and resourceType are constants, so every task is
            // sent with the same codes.
            jsonObject.put("taskType", "T04");
            jsonObject.put("fileName", fileName);
            jsonObject.put("belongType", "B02");
            // accountNo fills belongId, belongAccountNo and operateAccountNo alike.
            jsonObject.put("belongId", accountNo);

            jsonObject.put("fileKey", fileKey);
            jsonObject.put("sourceUrl", sourceUrl);
            // dstUrl is set to the same value as sourceUrl.
            jsonObject.put("dstUrl", sourceUrl);

            jsonObject.put("belongAccountNo", accountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);//学校账号
            jsonObject.put("belongAreaCode", "513400");//地区编码
            jsonObject.put("shareType", "S01");
            jsonObject.put("operateAccountNo", accountNo);

            // Sent as the string "-1", not as a number.
            jsonObject.put("resourceId", "-1");
            jsonObject.put("resourceType", "R01");
        } catch (JSONException e) {
            // Any keys after a failing put are missing, yet the request is still enqueued.
            e.printStackTrace();
        }
        mApiStore.getData(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("public/addImportTask")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
