/*
 * Fetches the course catalogue for one textbook by writing the account, school, textbook,
 * grade-term and subject arguments with fixed login fields into a JSON object, sending it as the
 * requestJson query parameter of a GET to resource/getTextBookCourseInfo, and delivering the
 * TextBookCourseInfoResponse asynchronously to the given callback.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取视频课后课目录
 */

public class ApiGetTextBookCourseInfo {

    private ApiStore mApiStore;

    public ApiGetTextBookCourseInfo() {
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    public void getTextBookCourseInfo(String operateAccountNo,String operateSchoolId, String textBookId, int classGrade,String subjectType,ApiCallback<TextBookCourseInfoResponse> callback){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd", InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",operateAccountNo);
            // operateSchoolId is sent under belongSchoolId.
            jsonObject.put("belongSchoolId",operateSchoolId);
            jsonObject.put("textBookId",textBookId);
            // The int classGrade argument goes out as a JSON number under the key gradeTermId, not
            // classGrade.
            jsonObject.put("gradeTermId",classGrade);
            jsonObject.put("subjectType",subjectType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a put throws, the stack trace is printed and the partly filled object is still sent.
        Call<TextBookCourseInfoResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(callback));
    }



    private interface ApiStore {
        @GET("resource/getTextBookCourseInfo")
        Call<TextBookCourseInfoResponse> getData(@Query("requestJson") String requestJson);
    }
}
