/*
 * Requests an upload credential for a document type the caller chooses, under the module code T03,
 * in an asynchronous form and a deferred form. Both methods build the same requestJson for one GET
 * endpoint. getUploadPolicy enqueues it with YQHApiCallback, while getUploadPolicyExecute returns
 * the Call wrapped in SimpleResult and typed as HttpResult. Any change to the body must be made in
 * both builders.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.GetUploadPolicyRespones;
import com.norvario.education.preview.pager.base.HttpResult;
import com.norvario.education.preview.pager.base.SimpleResult;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class ApiGetUploadPolicy {
    private interface ApiStore {
        @GET("public/stsAuthUploadPolicyForApi")
        Call<GetUploadPolicyRespones> getUploadPolicy(@Query("requestJson") String requestjson);

    }

    /**
     * One proxy per instance serves both methods.
     */
    private ApiStore mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);

    /**
     * 获取上传图片的凭证
     */
    public void getUploadPolicy(String operateAccountNo, String belongSchoolId,
                                String docTypeCd, ApiCallback<GetUploadPolicyRespones> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("docTypeCd", docTypeCd);//上传文件格式  图片 T03 语音 T04 视频 T05
            jsonObject.put("sysTypeCd", "T03");//上传的模块是老师端 T03 还是公共的 T01
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApiStore.getUploadPolicy(jsonObject.toString()).enqueue(new YQHApiCallback<GetUploadPolicyRespones>(callback));
    }

    /**
     * The declared return type is HttpResult while a SimpleResult is built, so SimpleResult must
     * be a subtype of HttpResult. Callers see only the HttpResult view.
     */
    public HttpResult<GetUploadPolicyRespones> getUploadPolicyExecute(String operateAccountNo, String belongSchoolId,
                                                                      String docTypeCd) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            // docTypeCd is passed on from the caller unchecked, and only sysTypeCd is fixed.
            jsonObject.put("docTypeCd", docTypeCd);//上传文件格式  图片 T03 语音 T04 视频 T05
            jsonObject.put("sysTypeCd", "T03");//上传的模块是老师端 T03 还是公共的 T01
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The Call is created here but not enqueued.
        Call<GetUploadPolicyRespones> uploadPolicy = mApiStore.getUploadPolicy(jsonObject.toString());
        return new SimpleResult<GetUploadPolicyRespones>(uploadPolicy);
    }
}
