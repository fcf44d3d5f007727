/*
 * Reports an error-correction entry for an exam. addErrorCorrectInfo gathers the credentials and
 * eleven caller fields into JSON and logs it with the password masked. It then posts the text as
 * the form field requestJson to oprExamCorrect/addErrorCorrectInfo, and the BaseResponse reply
 * goes to YQHApiCallback.
 */
package com.norvario.education.httprequest.api;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiAddErrorCorrectInfo {

    private ApiStore mApiStore;

    public ApiAddErrorCorrectInfo() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * A null argument makes JSONObject.put remove the key, so that field is simply absent from the
     * JSON.
     */
    public void addErrorCorrectInfo(String operateAccountNo, String belongSchoolId, String teacherAccountNo, String errorType, String examId, String knowledgePointId, String subjectType, String classGrade, String phoneNo, String correctInfo, String examGroupId, ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", InterfaceParameters.interUser);
            jsonObject.put("interPwd", InterfaceParameters.interPwd);

            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            jsonObject.put("teacherAccountNo", teacherAccountNo);
            jsonObject.put("errorType", errorType);
            jsonObject.put("examId", examId);
            jsonObject.put("knowledgePointId", knowledgePointId);
            jsonObject.put("subjectType", subjectType);
            jsonObject.put("classGrade", classGrade);
            jsonObject.put("phoneNo", phoneNo);
            jsonObject.put("correctInfo", correctInfo);
            jsonObject.put("examGroupId", examGroupId);
        } catch (JSONException e) {
            // On failure, the fields put so far are still logged and sent.
            e.printStackTrace();
        }
        // Every occurrence of the hashed password in the text becomes "***" only in the logged
        // copy, and the unmasked text is what is sent.
        LogUtils.files("addErrorCorrectInfo请求参数:" + jsonObject.toString().replace(InterfaceParameters.interPwd, "***"));
        mApiStore.add(jsonObject.toString()).enqueue(new YQHApiCallback<>(callback));
    }


    private interface ApiStore {
        /**
         * FormUrlEncoded carries the JSON in a URL-encoded POST body instead of the query string
         * used by the GET endpoints.
         */
        @FormUrlEncoded
        @POST("oprExamCorrect/addErrorCorrectInfo")
        Call<BaseResponse> add(@Field("requestJson") String requestJson);
    }

}
