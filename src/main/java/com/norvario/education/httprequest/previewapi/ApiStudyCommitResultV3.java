/*
 * Submits exam answers by writing the account, school, task, finish flag, target account,
 * duration, answer array, sub type, grade and term with fixed login fields into a JSON object,
 * logging it, and posting it as the form field requestJson to teach/commitExamResultV3, with the
 * generic BaseResponse delivered asynchronously to the callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;
import com.norvario.education.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 提交考试答案结果
 */

public class ApiStudyCommitResultV3 {
    private ApiStore mApiStore;

    public ApiStudyCommitResultV3(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * cellId is sent as accountNo and time as the int duration; isFinish is a String, so it goes
     * out as a JSON string and not as a boolean.
     */
    public void commitV3(String rootAccountNo, String schoolId, String taskId, String taskType, String isFinish, String cellId,int time, JSONArray item, String subType, String classGrade, String termType, ApiCallback<BaseResponse> calback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("taskId",taskId);
            jsonObject.put("taskType",taskType);
            jsonObject.put("isFinish",isFinish);
            jsonObject.put("accountNo",cellId);
            jsonObject.put("duration",time);
            // item is nested as a JSON array under tchExamResultInfo, and an empty array is sent
            // as [].
            jsonObject.put("tchExamResultInfo",item);
            jsonObject.put("subType",subType);
            jsonObject.put("classGrade",classGrade);
            jsonObject.put("termType",termType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The complete submission JSON is logged at info level before the call is made.
        LogUtils.i("交卷接口",jsonObject.toString());
        // The interface method is named commitV2, but the path on its annotation is
        // teach/commitExamResultV3.
        Call<BaseResponse> call = mApiStore.commitV2(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(calback));
    }

    private interface ApiStore{

        /**
         * As a form-encoded POST, the answer JSON travels in the request body and not in the URL.
         */
        @FormUrlEncoded
        @POST("teach/commitExamResultV3")
        Call<BaseResponse> commitV2(@Field("requestJson") String requestJson);

    }
}
