/*
 * Asks the server to gather exam questions for a test paper. collectExamQuestions puts the paper
 * id, subject, difficulty, knowledge points and rule list into one JSON object, serialises it, and
 * logs a copy without the password. It then posts the string as requestJson to
 * teach/collectExamQuestions and reports a BaseResponse through the callback.
 */
package com.norvario.education.httprequest.previewapi;

import android.util.Log;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.httpresponse.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class ApiCollectExamQuestions {
    private ApiStore mApiStore;

    public ApiCollectExamQuestions() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void collectExamQuestions(String operateAccountNo, String belongSchoolId,
            int testPaperId, String subjectType,int diffLevel, JSONArray knowledgePoints,
                                         JSONArray examRuleList, ApiCallback<BaseResponse> callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo", operateAccountNo);
            jsonObject.put("belongSchoolId", belongSchoolId);
            // testPaperId and diffLevel are ints, so they serialise as JSON numbers, while the
            // account and school ids go out as strings.
            jsonObject.put("testPaperId", testPaperId);
            jsonObject.put("subjectType", subjectType);
            // This key is diff_level with an underscore, unlike the camel-case keys around it.
            // Renaming it would change the field the server receives.
            jsonObject.put("diff_level", diffLevel);
            // Both arrays are nested as JSON arrays rather than strings, keeping their elements as
            // structured values.
            jsonObject.put("knowledgePoints", knowledgePoints);
            jsonObject.put("examRuleList", examRuleList);
            // shareType is always S03, and callers cannot change it.
            jsonObject.put("shareType", "S03");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is serialised before the password is removed, so the body that is sent still
        // carries it.
        String requestJson = jsonObject.toString();
        // 日志中不输出接口密码
        jsonObject.remove("interPwd");
        Log.i("ApiCollectExamQuestions", jsonObject.toString());
        mApiStore.getData(requestJson).enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @FormUrlEncoded
        @POST("teach/collectExamQuestions")
        Call<BaseResponse> getData(@Field("requestJson") String requestJson);
    }
}
