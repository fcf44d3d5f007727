/*
 * Starts a speaking-contest task by writing the account, school, target account, game, class,
 * grade, subject and term with fixed login fields into a JSON object, sending it as the
 * requestJson query parameter of a GET to teach/startSpokenGame, and delivering only the generic
 * BaseResponse to the callback.
 */
package com.norvario.education.httprequest.previewapi;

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
 * 开始口语大赛任务
 */

public class ApiStartSpokenGame {

    private ApiStore mApiStore;

    public ApiStartSpokenGame() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * Parameter names differ from their keys: school goes to belongSchoolId, cellId to accountNo,
     * year to classGrade, subject to subjectType and type to termType, while gameId is an int sent
     * as a JSON number.
     */
    public void getStartSpokenGame(String rootAccountNo,String school,String cellId,int gameId,String classId,String type,String year,String subject,ApiCallback<BaseResponse> callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",school);
            jsonObject.put("accountNo",cellId);
            jsonObject.put("gameId",gameId);
            jsonObject.put("classId",classId);
            jsonObject.put("classGrade",year);
            jsonObject.put("subjectType",subject);
            jsonObject.put("termType",type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request starts a task but is still a GET with the JSON in the query string, and only
        // a BaseResponse comes back.
        Call<BaseResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }

    private interface ApiStore {
        @GET("teach/startSpokenGame")
        Call<BaseResponse> getData(@Query("requestJson") String requestJson);
    }
}
