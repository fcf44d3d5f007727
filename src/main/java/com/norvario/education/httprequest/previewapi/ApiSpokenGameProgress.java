/*
 * Fetches a page of speaking-contest progress entries by writing the account, school, target
 * account, grade, subject, term, task status and paging values with fixed login fields into a JSON
 * object, sending it as the requestJson query parameter of a GET to teach/getSpokenGameProgress,
 * and delivering the SpokenGameProgressResponse asynchronously.
 */
package com.norvario.education.httprequest.previewapi;

import com.norvario.education.httprequest.ApiCallback;
import com.norvario.education.httprequest.InterfaceParameters;
import com.norvario.education.httprequest.YQHApiCallback;
import com.norvario.education.httprequest.YQHApiRequest;
import com.norvario.education.httprequest.previewresponse.SpokenGameProgressResponse;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 口语大赛接口--获取进度列表
 */

public class ApiSpokenGameProgress {

    private ApiStore mApiStore;

    public ApiSpokenGameProgress(){
        mApiStore = YQHApiRequest.getInstance().create(ApiStore.class);
    }

    /**
     * rootAccountNo goes to operateAccountNo, schoolId to belongSchoolId and cellId to accountNo;
     * classGrade, subjectType, termType and gameTaskStatus pass through unchanged under keys of
     * the same name.
     */
    public void getData(String rootAccountNo,String schoolId,String cellId,String classGrade,String subjectType,String termType,String gameTaskStatus,int pageSize,int currentPage, ApiCallback<SpokenGameProgressResponse> calback){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("interUser", "runLfb");
            jsonObject.put("interPwd",InterfaceParameters.interPwd);
            jsonObject.put("operateAccountNo",rootAccountNo);
            jsonObject.put("belongSchoolId",schoolId);
            jsonObject.put("accountNo",cellId);
            jsonObject.put("classGrade",classGrade);
            jsonObject.put("subjectType",subjectType);
            jsonObject.put("termType",termType);
            jsonObject.put("gameTaskStatus",gameTaskStatus);
            // pageSize and currentPage are ints and go out as JSON numbers, so the first page of
            // 10 sends pageSize 10 and currentPage 1.
            jsonObject.put("pageSize",pageSize);
            jsonObject.put("currentPage",currentPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Call is built on each invocation, so the method can be called again for further
        // pages.
        Call<SpokenGameProgressResponse> call = mApiStore.getData(jsonObject.toString());
        call.enqueue(new YQHApiCallback<>(calback));

    }

    private interface ApiStore{

        @GET("teach/getSpokenGameProgress")
        Call<SpokenGameProgressResponse> getData(@Query("requestJson")String requestJson);

    }

}
